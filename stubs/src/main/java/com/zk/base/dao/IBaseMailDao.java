package com.zk.base.dao;

import com.zk.base.entity.BaseMail;
import com.zk.common.dao.generic.IBaseDao;

/** Stand-in for the platform: the DAO of the mail records. */
public interface IBaseMailDao extends IBaseDao<BaseMail> {
}
