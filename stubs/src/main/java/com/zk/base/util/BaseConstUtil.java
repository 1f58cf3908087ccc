package com.zk.base.util;

/** Stand-in for the platform: result constants. */
public class BaseConstUtil {

    /** Result code of a failed operation. */
    public static final Short FAILED = -1;
}
