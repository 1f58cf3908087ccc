package com.zk.auth.page;

import com.zk.common.bean.PagerBean;
import com.zk.common.util.PageUtil;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.hibernate.Hibernate;
import org.springframework.beans.BeanWrapperImpl;

import com.opensymphony.xwork2.ActionContext;

/**
 * Stand-in for the platform: the grid writer. It answers a list request with
 * {"totalCount", "pageCount", "posStart", "rows": [...]}, a row holding each simple property
 * (text, number, boolean, date) of the row object. The list's column definition, the resource
 * grid/&lt;action bean&gt;.xml, may add columns whose value an action method gives
 * (&lt;column name="x" fields="id" converter="method"/&gt;: method(value, request), or
 * method(Object[] values) for several fields, or method(value, "a") with arg="a"; ${key} messages
 * in the text it gives are translated), columns holding the value of a property path of the row
 * (&lt;column name="x" fields="person.pin"/&gt;) and may hide a column while an action method
 * (&lt;column name="x" showCondition="method"/&gt;: method(Element column)) answers false.
 */
public class AuthPageUtil {

    public void putPagerDataToResponse(HttpServletRequest request, HttpServletResponse response, PagerBean pager,
            String packageName) {
        try {
            List<Element> columns = columns();
            Object action = columns.isEmpty() ? null : ActionContext.getContext().getActionInvocation().getAction();
            JSONArray rows = new JSONArray();
            for (Object row : pager.getList()) {
                JSONObject json = toJson(row);
                putPathColumns(json, row, columns);
                for (Element column : columns) {
                    String name = column.attributeValue("name");
                    String condition = column.attributeValue("showCondition");
                    String converter = column.attributeValue("converter");
                    if (condition != null && !(Boolean) action.getClass().getMethod(condition, Element.class).invoke(action, column)) {
                        json.remove(name);
                    } else if (converter != null) {
                        String[] fields = column.attributeValue("fields").split(",");
                        Object[] values = new Object[fields.length];
                        for (int i = 0; i < fields.length; i++) {
                            values[i] = value(row, fields[i]);
                        }
                        String arg = column.attributeValue("arg");
                        Object value = fields.length > 1
                                ? action.getClass().getMethod(converter, Object[].class).invoke(action, (Object) values)
                                : arg != null
                                ? action.getClass().getMethod(converter, Object.class, String.class).invoke(action, values[0], arg)
                                : action.getClass().getMethod(converter, Object.class, HttpServletRequest.class)
                                        .invoke(action, values[0], request);
                        json.put(name, value instanceof String ? PageUtil.i18n((String) value) : value);
                    }
                }
                rows.put(json);
            }
            JSONObject json = new JSONObject();
            json.put("totalCount", pager.getTotalCount());
            json.put("pageCount", pager.getPageCount());
            json.put("posStart", pager.getPosStart());
            json.put("rows", rows);
            response.setContentType("application/json;charset=UTF-8");
            response.getWriter().write(json.toString());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The column definitions of the current action's list, none outside an action or without them. */
    public static List<Element> columns() {
        ActionContext context = ActionContext.getContext();
        if (context == null || context.getActionInvocation() == null) {
            return new ArrayList<Element>();
        }
        String name = context.getName();
        InputStream xml = AuthPageUtil.class.getResourceAsStream("/grid/" + name.substring(0, name.indexOf('_')) + ".xml");
        try {
            return xml == null ? new ArrayList<Element>() : new SAXReader().read(xml).getRootElement().elements("column");
        } catch (DocumentException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Writes the columns that name a property path of the row (&lt;column name="x" fields="a.b"/&gt;, no
     * converter) with the value of that path, none where a step of it is null.
     */
    public static void putPathColumns(JSONObject json, Object row, List<Element> columns) throws JSONException {
        for (Element column : columns) {
            if (column.attributeValue("fields") != null && column.attributeValue("converter") == null) {
                json.put(column.attributeValue("name"), format(value(row, column.attributeValue("fields"))));
            }
        }
    }

    /** The value of the property path of the row, null where a step of it is null. */
    private static Object value(Object row, String path) {
        Object value = row;
        for (String property : path.split("\\.")) {
            value = value == null ? null : new BeanWrapperImpl(value).getPropertyValue(property);
        }
        return value;
    }

    private static Object format(Object value) {
        return value instanceof Date ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format((Date) value) : value;
    }

    public static JSONObject toJson(Object row) throws JSONException {
        JSONObject json = new JSONObject();
        try {
            for (PropertyDescriptor pd : Introspector.getBeanInfo(Hibernate.getClass(row)).getPropertyDescriptors()) {
                Class<?> type = pd.getPropertyType();
                if (pd.getReadMethod() == null || !(type.isPrimitive() || Number.class.isAssignableFrom(type)
                        || type == String.class || type == Boolean.class || Date.class.isAssignableFrom(type))) {
                    continue;
                }
                json.put(pd.getName(), format(pd.getReadMethod().invoke(row)));
            }
        } catch (JSONException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return json;
    }
}
