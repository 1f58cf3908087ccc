/*
 * Reports the attendance module's usage to the license guard: enable() always returns true,
 * module() names SystemModule.ATT, and controlCount() returns whatever device count the
 * device-license business layer supplies.
 */
package com.zk.att.license;

import com.zk.att.biz.IAttDeviceLicenseBiz;
import com.zk.common.guard.annotation.InmutableClassSign;
import com.zk.common.guard.auth.IModuleAuthDefault;
import com.zk.common.guard.license.bean.SystemModule;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
@InmutableClassSign(module = "att")
public class AttModuleAuthCheck implements IModuleAuthDefault {

    @Autowired
    private IAttDeviceLicenseBiz attDeviceLicenseBiz;

    @Override
    public boolean enable() {
        return true;
    }

    @Override
    public SystemModule module() {
        return SystemModule.ATT;
    }

    @Override
    public int controlCount() {
        // No counting happens here; the number comes straight from getDeviceCount().
        return attDeviceLicenseBiz.getDeviceCount();
    }
}
