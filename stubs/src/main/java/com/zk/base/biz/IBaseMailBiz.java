package com.zk.base.biz;

import com.zk.base.entity.BaseMail;
import com.zk.common.biz.generic.IBaseBiz;

/** Stand-in for the platform: the mail records and whether mail can be sent. */
public interface IBaseMailBiz extends IBaseBiz<BaseMail> {

    /** True when the mail settings are complete. */
    boolean completeMailInfo();
}
