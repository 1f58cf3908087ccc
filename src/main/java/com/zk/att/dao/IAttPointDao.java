/*
 * AttPoint data access that adds an int count, a long count and an id list by device module.
 */
package com.zk.att.dao;

import com.zk.att.entity.AttPoint;
import com.zk.common.dao.generic.IBaseDao;

import java.util.List;

public interface IAttPointDao extends IBaseDao<AttPoint>{

	int countAttPoint();

	long getPointCount();

	List<Integer> listGetIdByDeviceModule(String deviceModule);

}
