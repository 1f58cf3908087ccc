package com.zk.common.util;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the platform: string helpers. */
public class StringUtil {

    /** "1,2,3" gives [1, 2, 3]; empty parts are skipped. */
    public static List<Integer> stringToList(String csv) {
        List<Integer> list = new ArrayList<Integer>();
        for (String part : csv.split(",")) {
            if (!part.trim().isEmpty()) {
                list.add(Integer.valueOf(part.trim()));
            }
        }
        return list;
    }
}
