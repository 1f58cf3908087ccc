package com.zk.common.web;

import com.zk.auth.page.AuthPageUtil;
import com.zk.common.biz.generic.IBaseBiz;
import com.zk.common.util.ExportUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.dom4j.Element;

/** Stand-in for the platform: CrudAction plus the export of a list as a CSV file. */
@SuppressWarnings("serial")
public class ExportCrudAction<T, B extends IBaseBiz<T>> extends CrudAction<T, B> {

    protected int exportResult;

    /** The rows of the export HQL, its conditions' values those of ExportUtil.packageHQL. */
    public List<?> getDataSource(String hql) {
        return biz.findByPage(hql, ExportUtil.takeParams(), 0, 0);
    }

    /**
     * Sends the rows as a CSV file: a column a simple property (of any row) or a property-path column of
     * the list's column definition (AuthPageUtil.putPathColumns); fieldConstraint "dateShort" keeps
     * the date of a date-time; converContent maps a value to its label ("value=label").
     */
    public String exportNew(List<?> dataSource, Map<String, String> fieldConstraint,
            Map<String, List<String>> converContent, Map<String, Object> other) throws IOException, JSONException {
        response.setContentType("text/csv;charset=UTF-8");
        response.setHeader("Content-Disposition", "attachment; filename=" + entityClass.getSimpleName() + ".csv");
        PrintWriter out = response.getWriter();
        // a row leaves out its empty properties, so the columns are those of all the rows
        List<JSONObject> rows = new ArrayList<JSONObject>();
        Set<String> fields = new TreeSet<String>();
        List<Element> columns = AuthPageUtil.columns();
        for (Object o : dataSource) {
            JSONObject row = AuthPageUtil.toJson(o);
            AuthPageUtil.putPathColumns(row, o, columns);
            rows.add(row);
            for (Iterator<?> it = row.keys(); it.hasNext();) {
                fields.add((String) it.next());
            }
        }
        for (int i = 0; i < rows.size(); i++) {
            JSONObject row = rows.get(i);
            StringBuilder header = new StringBuilder();
            StringBuilder line = new StringBuilder();
            for (String field : fields) {
                String value = row.isNull(field) ? "" : row.getString(field);
                if (fieldConstraint != null && "dateShort".equals(fieldConstraint.get(field)) && value.length() > 10) {
                    value = value.substring(0, 10);
                }
                value = label(converContent, field, value);
                String separator = header.length() == 0 ? "" : ",";
                header.append(separator).append(ExportUtil.cell(field));
                line.append(separator).append(ExportUtil.cell(value));
            }
            if (i == 0) {
                out.println(header);
            }
            out.println(line);
        }
        out.flush();
        return null;
    }

    private static String label(Map<String, List<String>> converContent, String field, String value) {
        Map<String, String> labels = new HashMap<String, String>();
        if (converContent != null && converContent.get(field) != null) {
            for (String pair : converContent.get(field)) {
                labels.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
            }
        }
        return labels.containsKey(value) ? labels.get(value) : value;
    }
}
