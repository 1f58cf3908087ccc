package com.zk.base.dao;

import com.zk.common.dao.generic.IBaseDao;
import com.zk.base.entity.BaseArea;

/** Stand-in for the platform: the DAO of BaseArea. */
public interface IBaseAreaDao extends IBaseDao<BaseArea> {
}
