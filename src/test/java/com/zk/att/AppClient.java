package com.zk.att;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Properties;

/** Test helper: HTTP calls to the app that mvn verify starts, and SQL on its database. */
public class AppClient {

    public static final String BASE = System.getProperty("app.url", "http://127.0.0.1:18080");

    /** POSTs the form fields (name, value, name, value, ...) to the path and returns the reply body. */
    public static String post(String path, String... fields) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        return send(path, "application/x-www-form-urlencoded", form.toString().getBytes("UTF-8"));
    }

    /** POSTs the body with its content type to the path and returns the reply body. */
    public static String send(String path, String contentType, byte[] body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(BASE + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", contentType);
        c.getOutputStream().write(body);
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0;) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    /** A connection to the app's database; text parameters are typed by the server, so ids may be given as text. */
    public static Connection db() throws Exception {
        Properties settings = new Properties();
        settings.setProperty("user", "postgres");
        settings.setProperty("password", "postgres");
        settings.setProperty("stringtype", "unspecified");
        return DriverManager.getConnection(System.getProperty("jdbc.url", "jdbc:postgresql://127.0.0.1:5432/test"), settings);
    }

    public static int update(String sql, Object... params) throws Exception {
        try (Connection c = db(); PreparedStatement ps = c.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) {
                ps.setObject(i + 1, params[i]);
            }
            return ps.executeUpdate();
        }
    }

    /** The first column of the first row, or null. */
    public static Object value(String sql, Object... params) throws Exception {
        try (Connection c = db(); PreparedStatement ps = c.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) {
                ps.setObject(i + 1, params[i]);
            }
            ResultSet rs = ps.executeQuery();
            return rs.next() ? rs.getObject(1) : null;
        }
    }
}
