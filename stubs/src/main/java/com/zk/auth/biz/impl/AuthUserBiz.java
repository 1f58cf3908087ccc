package com.zk.auth.biz.impl;

import com.zk.auth.biz.IAuthUserBiz;
import com.zk.auth.dao.IAuthUserDao;
import com.zk.auth.entity.AuthUser;
import com.zk.common.biz.generic.BaseBiz;

import org.springframework.stereotype.Service;

/** Stand-in for the platform: the user service (AuthPermUtil loads the current user through it). */
@Service
public class AuthUserBiz extends BaseBiz<AuthUser, IAuthUserDao> implements IAuthUserBiz {
}
