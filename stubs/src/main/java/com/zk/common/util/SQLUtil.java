package com.zk.common.util;

import java.util.Properties;

/** Stand-in for the platform: named HQL, read from every classpath file hql/*.properties. */
public class SQLUtil {

    private static Properties queries;

    public static synchronized String getHQL(String key) {
        if (queries == null) {
            queries = PageUtil.loadAll("classpath*:hql/*.properties");
        }
        return queries.getProperty(key);
    }
}
