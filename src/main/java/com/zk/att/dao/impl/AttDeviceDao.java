/*
 * Looks up attendance devices by exact device name or exact IP address using equality criteria on
 * the device entity.
 */
package com.zk.att.dao.impl;

import com.zk.att.dao.IAttDeviceDao;
import com.zk.att.entity.AttDevice;
import com.zk.common.dao.generic.BaseDao;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

@Repository
public class AttDeviceDao extends BaseDao<AttDevice> implements IAttDeviceDao {

	@Override
	public List<AttDevice> listAttDeviceByName(String deviceName) {
		Criteria criteria = this.createCriteria();
		criteria.add(Restrictions.eq("devName", deviceName));
		// A list is returned, so several devices with the same name all come back, and no match
		// gives an empty list.
		List<AttDevice> attDeviceList=criteria.list();
		return attDeviceList;
	}

	@Override
	public List<AttDevice> getIp(String ip) {
		Criteria criteria = this.createCriteria();
		criteria.add(Restrictions.eq("ipAddress", ip));
		List<AttDevice> aDList=criteria.list();
		return aDList;
	}
	

}
