/*
 * AttLeaveImage persistence that declares nothing beyond the inherited generic base DAO.
 */
package com.zk.att.dao;

import com.zk.att.entity.AttLeaveImage;
import com.zk.common.dao.generic.IBaseDao;

public interface IAttLeaveImageDao extends IBaseDao<AttLeaveImage>{
}
