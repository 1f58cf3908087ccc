package com.zk.auth.util;

import com.zk.common.util.PropertiesUtil;

/** Stand-in for the platform: which modules are installed (the comma-separated setting system.addModule). */
public class AuthOperateUtil {

    public static boolean isExistInSystemModule(String code) {
        String modules = PropertiesUtil.getValue("system.addModule");
        if (modules == null) {
            return false;
        }
        for (String module : modules.split(",")) {
            if (module.trim().equals(code)) {
                return true;
            }
        }
        return false;
    }
}
