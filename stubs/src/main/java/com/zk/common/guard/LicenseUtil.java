package com.zk.common.guard;

/** Stand-in for the platform's licence server. It always refuses: every licensed count is 0. */
public class LicenseUtil {

    public static LicenseContext getLicenseContext() {
        return new LicenseContext();
    }

    /** The licence in force. */
    public static class LicenseContext {

        /** The number of devices licensed for the module code (Module.getCode()): none. */
        public int getControlCount(String moduleCode) {
            return 0;
        }
    }
}
