package com.zk.pers.dao;

import com.zk.common.dao.generic.IBaseDao;
import com.zk.pers.entity.PersPerson;

/** Stand-in for the platform: the DAO of PersPerson. */
public interface IPersPersonDao extends IBaseDao<PersPerson> {
}
