package com.zk.common.util;

import com.zk.auth.page.AuthPageUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletResponse;

import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.hibernate.SessionFactory;
import org.springframework.beans.BeanWrapperImpl;
import org.springframework.util.ClassUtils;

/** Stand-in for the platform: export helpers. */
public class ExportUtil {

    private static final ThreadLocal<Map<String, Object>> PARAMS = new ThreadLocal<Map<String, Object>>();

    /**
     * Appends the list's search conditions (queryConditions "&amp;entity.x=v&amp;...") to the HQL
     * (alias e) as PageUtil.putCondition does, text exact for the names in enumFields, then orders by
     * id. The values are kept for takeParams.
     */
    public static String packageHQL(String queryConditions, List<String> enumFields, String hql) {
        StringBuilder sb = new StringBuilder(hql);
        Map<String, Object> params = new HashMap<String, Object>();
        Matcher from = Pattern.compile("from\\s+([\\w.]+)\\s+e\\b").matcher(hql);
        from.find();
        BeanWrapperImpl wrapper = new BeanWrapperImpl(ClassUtils.resolveClassName(ApplicationContextUtil
                .getBean(SessionFactory.class).getMetamodel().getImportedClassName(from.group(1)), null));
        for (String pair : (queryConditions == null ? "" : queryConditions).split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0 || !pair.startsWith("entity.")) {
                continue;
            }
            String name = pair.substring(0, eq);
            String value = decode(pair.substring(eq + 1));
            if (!value.isEmpty()) {
                PageUtil.putCondition(sb, params, wrapper, name.substring("entity.".length()), value, enumFields.contains(name));
            }
        }
        PARAMS.set(params);
        return sb.append(" order by e.id desc").toString();
    }

    /** The values of the conditions that packageHQL appended last on this thread (none after they are taken). */
    public static Map<String, Object> takeParams() {
        Map<String, Object> params = PARAMS.get();
        PARAMS.remove();
        return params == null ? new HashMap<String, Object>() : params;
    }

    /**
     * The lines describing a report's filter: one "name: value" for each non-empty condition of
     * queryConditions ("&amp;searchDate=2024-01&amp;pin=7"), named by its column label in
     * jsonColumn (field → label) where it has one.
     */
    public static List<String> getPageHeaderParam(String queryConditions, JSONObject jsonColumn) {
        List<String> lines = new ArrayList<String>();
        for (String pair : queryConditions.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0 || eq == pair.length() - 1) {
                continue;
            }
            String name = decode(pair.substring(0, eq));
            if (jsonColumn != null && jsonColumn.has(name)) {
                name = jsonColumn.optString(name);
            }
            lines.add(name + ": " + decode(pair.substring(eq + 1)));
        }
        return lines;
    }

    /**
     * Sends a report as a CSV file named fileNamePrefix.csv to params' "response": the
     * "pageHeaderParam" lines, then a header of the "jsonColumn" labels and one line per row of
     * "dataSource" with the row's value of each column (every simple property when jsonColumn is
     * null).
     */
    @SuppressWarnings("unchecked")
    public static void exportReportToFile(Map<String, Object> params) throws IOException, JSONException {
        HttpServletResponse response = (HttpServletResponse) params.get("response");
        List<String> pageHeaderParam = (List<String>) params.get("pageHeaderParam");
        JSONObject jsonColumn = (JSONObject) params.get("jsonColumn");
        List<?> dataSource = (List<?>) params.get("dataSource");
        response.setContentType("text/csv;charset=UTF-8");
        response.setHeader("Content-Disposition", "attachment; filename=" + params.get("fileNamePrefix") + ".csv");
        PrintWriter out = response.getWriter();
        if (pageHeaderParam != null) {
            for (String line : pageHeaderParam) {
                out.println(cell(line));
            }
        }
        for (int i = 0; i < dataSource.size(); i++) {
            JSONObject row = AuthPageUtil.toJson(dataSource.get(i));
            JSONObject columns = jsonColumn != null ? jsonColumn : row;
            StringBuilder header = new StringBuilder();
            StringBuilder line = new StringBuilder();
            for (Iterator<?> it = columns.keys(); it.hasNext();) {
                String field = (String) it.next();
                String separator = header.length() == 0 ? "" : ",";
                header.append(separator).append(cell(jsonColumn != null ? jsonColumn.optString(field) : field));
                line.append(separator).append(cell(row.isNull(field) ? "" : row.getString(field)));
            }
            if (i == 0) {
                out.println(header);
            }
            out.println(line);
        }
        out.flush();
    }

    /** A CSV cell: the value quoted. */
    public static String cell(String value) {
        return "\"" + value.replace("\"", "\"\"") + "\"";
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
