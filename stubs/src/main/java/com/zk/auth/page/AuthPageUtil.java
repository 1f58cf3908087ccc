package com.zk.auth.page;

import com.zk.common.bean.PagerBean;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.hibernate.Hibernate;

/**
 * Stand-in for the platform: the grid writer. It answers a list request with
 * {"totalCount", "pageCount", "posStart", "rows": [...]}, a row holding each simple property
 * (text, number, boolean, date) of the row object.
 */
public class AuthPageUtil {

    public void putPagerDataToResponse(HttpServletRequest request, HttpServletResponse response, PagerBean pager,
            String packageName) {
        try {
            JSONArray rows = new JSONArray();
            for (Object row : pager.getList()) {
                rows.put(toJson(row));
            }
            JSONObject json = new JSONObject();
            json.put("totalCount", pager.getTotalCount());
            json.put("pageCount", pager.getPageCount());
            json.put("posStart", pager.getPosStart());
            json.put("rows", rows);
            response.setContentType("application/json;charset=UTF-8");
            response.getWriter().write(json.toString());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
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
                Object value = pd.getReadMethod().invoke(row);
                if (value instanceof Date) {
                    value = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format((Date) value);
                }
                json.put(pd.getName(), value);
            }
        } catch (JSONException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return json;
    }
}
