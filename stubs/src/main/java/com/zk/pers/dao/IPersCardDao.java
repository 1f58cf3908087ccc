package com.zk.pers.dao;

import com.zk.common.dao.generic.IBaseDao;
import com.zk.pers.entity.PersCard;

/** Stand-in for the platform: the DAO of PersCard. */
public interface IPersCardDao extends IBaseDao<PersCard> {
}
