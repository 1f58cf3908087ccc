package com.zk.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.Iterator;
import java.util.Properties;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;

/**
 * Stand-in for the platform: the one shared, mutable settings object. It holds the platform's
 * settings (system.properties), the module's defaults (att.properties) and the changes saved with
 * setProperty, which are kept in the file named by system.propertiesStore so a restart keeps them.
 * It also stands in for the device communication server (sendWebRequest).
 */
public class PropertiesUtil {

    private static Properties properties;

    public static synchronized Properties getProperties() {
        if (properties == null) {
            Properties p = new Properties();
            load(p, PropertiesUtil.class.getResourceAsStream("/system.properties"));
            load(p, PropertiesUtil.class.getResourceAsStream("/att.properties"));
            p.putAll(System.getProperties());
            try {
                load(p, new FileInputStream(storeFile(p)));
            } catch (IOException e) {
                // nothing saved yet
            }
            properties = p;
        }
        return properties;
    }

    public static String getValue(String key) {
        return getProperties().getProperty(key);
    }

    public static synchronized void setProperty(String key, String value) {
        getProperties().setProperty(key, value);
        File file = storeFile(properties);
        Properties saved = new Properties();
        try {
            if (file.exists()) {
                load(saved, new FileInputStream(file));
            }
            saved.setProperty(key, value);
            if (file.getAbsoluteFile().getParentFile() != null) {
                file.getAbsoluteFile().getParentFile().mkdirs();
            }
            Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
            try {
                saved.store(writer, null);
            } finally {
                writer.close();
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot save " + file, e);
        }
    }

    /**
     * Stand-in for the device communication server: records the request as {"path", "body"} at the
     * end of the Redis list ADMS_STUB_REQUESTS and answers success: retValue 0 (true for
     * adms/enableOrDisableDev). It keeps which devices it was told to disable (hash
     * ADMS_STUB_DISABLED); operate/delRedisCmd drops the devices' queued commands (ADMS_STUB_COMMANDS,
     * see AdmsResource) and operate/getAttDeviceInfo answers, for each device, status 1 while it has
     * pushed its info (PUSH_DEV_INFO_sn) and is not disabled, and its queued command count.
     */
    public static JSONObject sendWebRequest(String path, JSONObject body) throws JSONException {
        JSONObject request = new JSONObject();
        request.put("path", path);
        request.put("body", body);
        Redis redis = Redis.getInstance();
        redis.rpush("ADMS_STUB_REQUESTS", request.toString());
        JSONObject answer = new JSONObject();
        if ("adms/enableOrDisableDev".equals(path)) {
            for (Iterator<?> sns = body.keys(); sns.hasNext();) {
                String sn = (String) sns.next();
                redis.setValueToHash("ADMS_STUB_DISABLED", sn, String.valueOf(!body.getBoolean(sn)));
            }
            answer.put("retValue", true);
        } else {
            answer.put("retValue", 0);
        }
        if ("operate/getAttDeviceInfo".equals(path) || "operate/delRedisCmd".equals(path)) {
            JSONArray data = new JSONArray();
            JSONArray sns = body.getJSONArray("sns");
            for (int i = 0; i < sns.length(); i++) {
                for (String sn : sns.getString(i).split(",")) {
                    int cmdCount = 0;
                    for (String cmd : redis.lrange("ADMS_STUB_COMMANDS", 0, -1)) {
                        JSONObject cmdJson = new JSONObject(cmd);
                        if (!sn.equals(cmdJson.getString("sn"))) {
                            continue;
                        } else if ("operate/delRedisCmd".equals(path)) {
                            redis.lrem("ADMS_STUB_COMMANDS", 1, cmd);
                        } else {
                            cmdCount += cmdJson.getJSONArray("cmd").length();
                        }
                    }
                    boolean online = redis.exists("PUSH_DEV_INFO_" + sn)
                            && !"true".equals(redis.getFromHash("ADMS_STUB_DISABLED", sn));
                    data.put(new JSONObject().put("sn", sn).put("status", online ? 1 : 0).put("cmdCount", cmdCount));
                }
            }
            answer.put("data", data);
        }
        return answer;
    }

    private static File storeFile(Properties p) {
        return new File(p.getProperty("system.propertiesStore"));
    }

    static void load(Properties p, InputStream in) {
        if (in == null) {
            return;
        }
        try {
            Reader reader = new InputStreamReader(in, "UTF-8");
            try {
                p.load(reader);
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
