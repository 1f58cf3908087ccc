package com.zk.pers.util;

import java.lang.reflect.InvocationTargetException;
import java.util.Map;

/** Stand-in for the platform: person helpers. */
public class PersPersonUtil {

    /** Calls target.&lt;method&gt;(params) reflectively; what the method throws is thrown on, unchecked. */
    public static void invokeMethod(Object target, String method, Map<String, Object> params) {
        try {
            target.getClass().getMethod(method, Map.class).invoke(target, params);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException) {
                throw (RuntimeException) e.getCause();
            }
            throw new IllegalStateException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot call " + method + "(Map) on " + target.getClass().getName(), e);
        }
    }
}
