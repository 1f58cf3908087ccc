package com.zk.pers.dao.impl;

import com.zk.common.dao.generic.BaseDao;
import com.zk.pers.dao.IPersCardDao;
import com.zk.pers.entity.PersCard;

import org.springframework.stereotype.Repository;

/** Stand-in for the platform: the DAO of PersCard. */
@Repository
public class PersCardDao extends BaseDao<PersCard> implements IPersCardDao {
}
