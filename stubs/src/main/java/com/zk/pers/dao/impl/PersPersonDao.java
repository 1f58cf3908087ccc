package com.zk.pers.dao.impl;

import com.zk.common.dao.generic.BaseDao;
import com.zk.pers.dao.IPersPersonDao;
import com.zk.pers.entity.PersPerson;

import org.springframework.stereotype.Repository;

/** Stand-in for the platform: the DAO of PersPerson. */
@Repository
public class PersPersonDao extends BaseDao<PersPerson> implements IPersPersonDao {
}
