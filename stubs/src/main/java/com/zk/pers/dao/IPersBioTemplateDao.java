package com.zk.pers.dao;

import com.zk.common.dao.generic.IBaseDao;
import com.zk.pers.entity.PersBioTemplate;

/** Stand-in for the platform: the DAO of PersBioTemplate. */
public interface IPersBioTemplateDao extends IBaseDao<PersBioTemplate> {
}
