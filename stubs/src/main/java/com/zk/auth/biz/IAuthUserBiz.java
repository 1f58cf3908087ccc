package com.zk.auth.biz;

import com.zk.auth.entity.AuthUser;
import com.zk.common.biz.generic.IBaseBiz;

/** Stand-in for the platform: the user service. */
public interface IAuthUserBiz extends IBaseBiz<AuthUser> {
}
