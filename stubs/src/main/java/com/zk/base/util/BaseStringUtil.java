package com.zk.base.util;

import java.util.Collection;

/** Stand-in for the platform: string helpers. */
public class BaseStringUtil {

    /** The items' texts joined by separator, e.g. [4, 5] and "," give "4,5". */
    public static String join(Collection<?> items, String separator) {
        StringBuilder sb = new StringBuilder();
        for (Object item : items) {
            if (sb.length() > 0) {
                sb.append(separator);
            }
            sb.append(item);
        }
        return sb.toString();
    }
}
