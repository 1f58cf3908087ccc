package com.zk.pers.biz.impl;

import com.zk.common.biz.generic.BaseBiz;
import com.zk.pers.biz.IPersPersonBiz;
import com.zk.pers.dao.IPersPersonDao;
import com.zk.pers.entity.PersPerson;

import org.springframework.stereotype.Service;

/** Stand-in for the platform: the person service. */
@Service
public class PersPersonBiz extends BaseBiz<PersPerson, IPersPersonDao> implements IPersPersonBiz {

    public PersPerson getPersonByPin(String pin) {
        return dao.findUniqueBy("pin", pin);
    }
}
