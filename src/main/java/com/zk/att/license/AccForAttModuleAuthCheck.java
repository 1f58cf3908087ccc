/*
 * Counts attendance points stored with deviceModule "0" and reports that number as the control
 * count for SystemModule.ACCESSCONTROLDOOR; enable() always returns true, so this check is always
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
public class AccForAttModuleAuthCheck implements IModuleAuthDefault {

    @Autowired
    private IAttPointBiz attPointBiz;

    @Override
    public boolean enable() {
        return true;
    }

    @Override
    public SystemModule module() {
        return SystemModule.ACCESSCONTROLDOOR;
    }

    @Override
    public int controlCount() {
        // The count is the size of the whole result list, so when no point matches, the count
        // reported is 0.
        List<AttPoint> attPointList = attPointBiz.findBy("deviceModule","0");
        return attPointList.size();
    }
}
