package com.zk.pers.dao.impl;

import com.zk.common.dao.generic.BaseDao;
import com.zk.pers.dao.IPersBioTemplateDao;
import com.zk.pers.entity.PersBioTemplate;

import org.springframework.stereotype.Repository;

/** Stand-in for the platform: the DAO of PersBioTemplate. */
@Repository
public class PersBioTemplateDao extends BaseDao<PersBioTemplate> implements IPersBioTemplateDao {
}
