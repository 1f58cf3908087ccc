/*
 * AttDevice data access that adds two list lookups to the base DAO: one by device name and one
 * through getIp with a string.
 */
package com.zk.att.dao;

import com.zk.att.entity.AttDevice;
import com.zk.common.dao.generic.IBaseDao;

import java.util.List;

public interface IAttDeviceDao extends IBaseDao<AttDevice>{
	List<AttDevice> listAttDeviceByName(String deviceName);
	List<AttDevice> getIp(String newStr);
}
