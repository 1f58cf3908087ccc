package com.zk.common.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

/** Stand-in for the platform: export helpers. */
public class ExportUtil {

    /**
     * Appends the list's search conditions (queryConditions "&amp;entity.x=v&amp;...") to the HQL
     * (alias e), exact for the names in enumFields and "like" for the others, then orders by id.
     */
    public static String packageHQL(String queryConditions, List<String> enumFields, String hql) {
        StringBuilder sb = new StringBuilder(hql);
        for (String pair : (queryConditions == null ? "" : queryConditions).split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0 || !pair.startsWith("entity.")) {
                continue;
            }
            String name = pair.substring(0, eq);
            String value = decode(pair.substring(eq + 1)).replace("'", "''");
            if (value.isEmpty() || !name.matches("entity\\.[A-Za-z0-9_.]+")) {
                continue;
            }
            String field = "e." + name.substring("entity.".length());
            if (enumFields.contains(name)) {
                sb.append(" and ").append(field).append(" = '").append(value).append("'");
            } else {
                sb.append(" and ").append(field).append(" like '%").append(value).append("%'");
            }
        }
        return sb.append(" order by e.id desc").toString();
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
