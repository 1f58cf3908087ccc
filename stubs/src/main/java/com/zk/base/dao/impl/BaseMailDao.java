package com.zk.base.dao.impl;

import com.zk.base.dao.IBaseMailDao;
import com.zk.base.entity.BaseMail;
import com.zk.common.dao.generic.BaseDao;

import org.springframework.stereotype.Repository;

/** Stand-in for the platform: the DAO of the mail records. */
@Repository
public class BaseMailDao extends BaseDao<BaseMail> implements IBaseMailDao {
}
