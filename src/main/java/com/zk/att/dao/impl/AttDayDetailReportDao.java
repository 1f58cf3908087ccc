package com.zk.att.dao.impl;

import com.zk.att.dao.IAttDayDetailReportDao;
import com.zk.att.entity.AttRecord;
import com.zk.common.dao.generic.BaseDao;

import org.springframework.stereotype.Repository;

/**
 * Works on AttRecord entities and adds no queries beyond BaseDao.
 */
@Repository
public class AttDayDetailReportDao extends BaseDao<AttRecord> implements IAttDayDetailReportDao {

}
