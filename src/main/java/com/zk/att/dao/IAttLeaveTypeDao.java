/*
 * AttLeaveType persistence that declares nothing beyond the inherited generic base DAO.
 */
package com.zk.att.dao;

import com.zk.att.entity.AttLeaveType;
import com.zk.common.dao.generic.IBaseDao;

public interface IAttLeaveTypeDao extends IBaseDao<AttLeaveType>{

}
