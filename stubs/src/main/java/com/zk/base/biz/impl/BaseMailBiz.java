package com.zk.base.biz.impl;

import com.zk.base.biz.IBaseMailBiz;
import com.zk.base.dao.IBaseMailDao;
import com.zk.base.entity.BaseMail;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.util.PropertiesUtil;

import org.springframework.stereotype.Service;

/**
 * Stand-in for the platform: the mail records. Mail can be sent (to the outbox of the mail
 * stand-in) when the settings system.mail.from and system.mail.outbox are both set.
 */
@Service
public class BaseMailBiz extends BaseBiz<BaseMail, IBaseMailDao> implements IBaseMailBiz {

    public boolean completeMailInfo() {
        return isSet("system.mail.from") && isSet("system.mail.outbox");
    }

    private static boolean isSet(String key) {
        String value = PropertiesUtil.getValue(key);
        return value != null && !value.trim().isEmpty();
    }
}
