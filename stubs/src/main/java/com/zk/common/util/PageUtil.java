package com.zk.common.util;

import com.zk.common.bean.PagerBean;
import com.zk.common.web.DateConverter;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.time.DateUtils;
import org.springframework.beans.BeanWrapper;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;

/**
 * Stand-in for the platform: page helpers. Messages come from every classpath file
 * i18n/*_&lt;system.language&gt;.properties (UTF-8).
 */
public class PageUtil {

    private static final Pattern KEY = Pattern.compile("\\$\\{([^}]+)\\}");
    private static Properties messages;

    public static String i18n(String text) {
        if (text == null) {
            return null;
        }
        Matcher m = KEY.matcher(text);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            String key = m.group(1);
            String value = "currentLanguage".equals(key) ? language() : messages().getProperty(key, key);
            m.appendReplacement(sb, Matcher.quoteReplacement(value));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    private static String language() {
        return PropertiesUtil.getProperties().getProperty("system.language", "en");
    }

    private static synchronized Properties messages() {
        if (messages == null) {
            messages = loadAll("classpath*:i18n/*_" + language() + ".properties");
        }
        return messages;
    }

    static Properties loadAll(String pattern) {
        Properties p = new Properties();
        try {
            for (Resource r : new PathMatchingResourcePatternResolver().getResources(pattern)) {
                PropertiesUtil.load(p, r.getInputStream());
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return p;
    }

    /** " field in (ids)" or " field not in (ids)"; only digits and commas of ids are kept. */
    public static String processInConnectHql(String op, String field, String ids) {
        String clean = ids == null ? "" : ids.replaceAll("[^0-9,-]", "").replaceAll(",+", ",").replaceAll("^,|,$", "");
        return " " + field + " " + op + " (" + (clean.isEmpty() ? "-1" : clean) + ")";
    }

    /**
     * Appends the condition of a list or export filter, "property is value", to hql (alias e), the value
     * bound as a parameter of params in the property's type: text by "like" (equal where exact), a date
     * (in a form's format) by its day, numbers and flags equal. Nothing where the row has no such property.
     */
    public static void putCondition(StringBuilder hql, Map<String, Object> params, BeanWrapper wrapper,
            String property, String value, boolean exact) {
        if (!property.matches("[A-Za-z0-9_.]+") || !wrapper.isReadableProperty(property)) {
            return;
        }
        String param = "p" + params.size();
        String field = " and e." + property;
        Class<?> type = wrapper.getPropertyType(property);
        if (type == String.class && !exact) {
            hql.append(field).append(" like :").append(param);
            params.put(param, "%" + value + "%");
        } else if (Date.class.isAssignableFrom(type)) {
            Date day = DateUtils.truncate((Date) new DateConverter().convertFromString(null, new String[]{value}, Date.class),
                    Calendar.DATE);
            hql.append(field).append(" >= :").append(param).append(field).append(" < :").append(param).append("end");
            params.put(param, day);
            params.put(param + "end", DateUtils.addDays(day, 1));
        } else {
            hql.append(field).append(" = :").append(param);
            params.put(param, wrapper.convertIfNecessary(value, type));
        }
    }

    public static void putRequestParamToPager(HttpServletRequest request, PagerBean pager) {
        if (request.getParameter("pageSize") != null) {
            pager.setPageSize(Integer.parseInt(request.getParameter("pageSize")));
        }
        if (request.getParameter("posStart") != null) {
            pager.setPosStart(Integer.parseInt(request.getParameter("posStart")));
        }
        String orderBy = request.getParameter("orderBy");
        if (orderBy != null && orderBy.matches("[A-Za-z0-9_.]+")) {
            pager.setOrderBy(orderBy);
            pager.setOrderType("desc".equalsIgnoreCase(request.getParameter("orderType")) ? "desc" : "asc");
        }
    }
}
