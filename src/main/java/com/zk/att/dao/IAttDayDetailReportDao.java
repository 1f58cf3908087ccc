/*
 * AttRecord access for the day detail report, using only the inherited base DAO methods.
 */
package com.zk.att.dao;

import com.zk.att.entity.AttRecord;
import com.zk.common.dao.generic.IBaseDao;

public interface IAttDayDetailReportDao extends IBaseDao<AttRecord>{

}
