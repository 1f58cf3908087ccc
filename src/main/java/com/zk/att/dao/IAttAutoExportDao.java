/*
 * AttAutoExport data access that declares nothing beyond the inherited generic base DAO
 * operations.
 */
package com.zk.att.dao;

import com.zk.att.entity.AttAutoExport;
import com.zk.common.dao.generic.IBaseDao;

public interface IAttAutoExportDao extends IBaseDao<AttAutoExport>{

}
