package com.zk.base.util;

import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;

/** Stand-in for the platform: JSON helpers. */
public class JSONObjectUtil {

    /** json.put(key, value) without the checked exception. */
    public static void setToJson(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
