package com.zk.common.util;

import com.google.gson.Gson;

/** Stand-in for the platform: JSON text of an object (Gson). */
public class GsonUtil {

    public static String toJson(Object o) {
        return new Gson().toJson(o);
    }
}
