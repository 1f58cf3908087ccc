package com.zk.common.util;

import java.util.Collection;

/** Stand-in for the platform: null/empty checks. */
public class Validator {

    /** True when o is not null and, for a text or a collection, not empty. */
    public static boolean isNotNull(Object o) {
        if (o instanceof String) {
            return !((String) o).trim().isEmpty();
        }
        if (o instanceof Collection) {
            return !((Collection<?>) o).isEmpty();
        }
        return o != null;
    }

    public static boolean isNull(Object o) {
        return !isNotNull(o);
    }
}
