package com.zk.base.dao.impl;

import com.zk.common.dao.generic.BaseDao;
import com.zk.base.dao.IBaseAreaDao;
import com.zk.base.entity.BaseArea;

import org.springframework.stereotype.Repository;

/** Stand-in for the platform: the DAO of BaseArea. */
@Repository
public class BaseAreaDao extends BaseDao<BaseArea> implements IBaseAreaDao {
}
