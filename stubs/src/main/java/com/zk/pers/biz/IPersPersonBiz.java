package com.zk.pers.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.pers.entity.PersPerson;

/** Stand-in for the platform: the person service. */
public interface IPersPersonBiz extends IBaseBiz<PersPerson> {

    /** The person with this pin, or null. */
    PersPerson getPersonByPin(String pin);
}
