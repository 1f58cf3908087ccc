/*
 * AttGroup data access that relies only on the inherited generic base DAO operations.
 */
package com.zk.att.dao;

import com.zk.att.entity.AttGroup;
import com.zk.common.dao.generic.IBaseDao;

public interface IAttGroupDao extends IBaseDao<AttGroup>{

}
