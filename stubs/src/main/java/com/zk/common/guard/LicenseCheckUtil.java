package com.zk.common.guard;

import com.zk.common.guard.license.bean.ModuleBean;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the platform's licence server. It always refuses: no device type is permitted, no
 * module is licensed and every count is over the limit. No setting, date or start changes that.
 */
public class LicenseCheckUtil {

    public enum LicenseModule {
        ATT, ACCESSCONTROLDOOR, PARKINGLPRCAMERA
    }

    public enum ResultCode {
        SUCCESS, COUNT_OUT
    }

    /**
     * The licence per device type: register type → permitted count. Empty (not null, which would
     * mean "not licensed per device type"), so no type is permitted.
     */
    public static Map<String, Object> getDeviceRegisterType(LicenseModule module) {
        return new HashMap<String, Object>();
    }

    /** The module's licence, null: not licensed. */
    public static ModuleBean getModuleInfo(LicenseModule module) {
        return null;
    }

    public static ResultCode isCountOutAccessControlDoor(int count) {
        return ResultCode.COUNT_OUT;
    }

    public static ResultCode isCountOutParkingLprCamera(int count) {
        return ResultCode.COUNT_OUT;
    }
}
