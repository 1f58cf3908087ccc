/*
 * Counts attendance points stored with deviceModule "1" and reports that number as the control
 * count for SystemModule.PARKINGLPRCAMERA; enable() always returns true, so the check is always
 * active for that module.
 */
package com.zk.att.license;

import com.zk.att.biz.IAttPointBiz;
import com.zk.att.entity.AttPoint;
import com.zk.common.guard.annotation.InmutableClassSign;
import com.zk.common.guard.auth.IModuleAuthDefault;
import com.zk.common.guard.license.bean.SystemModule;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
@InmutableClassSign(module = "att")
public class ParkForAttModuleAuthCheck implements IModuleAuthDefault {

    @Autowired
    private IAttPointBiz attPointBiz;

    @Override
    public boolean enable() {
        return true;
    }

    @Override
    public SystemModule module() {
        return SystemModule.PARKINGLPRCAMERA;
    }

    @Override
    public int controlCount() {
        // The "1" filter is what separates these points from the "0" ones counted for
        // ACCESSCONTROLDOOR; zero matches report 0.
        List<AttPoint> attPointList = attPointBiz.findBy("deviceModule","1");
        return attPointList.size();
    }
}
