package com.zk.auth.dao;

import com.zk.common.dao.generic.IBaseDao;
import com.zk.auth.entity.AuthUser;

/** Stand-in for the platform: the DAO of AuthUser. */
public interface IAuthUserDao extends IBaseDao<AuthUser> {
}
