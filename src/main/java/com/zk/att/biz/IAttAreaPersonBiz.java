/*
 * Declares area-to-person operations for AttAreaPerson: assigning people to an area, removing them
 * by id, reading emails, cards and devices tied to an area, and sending commands to an AttDevice.
 */
package com.zk.att.biz;

import com.zk.att.entity.AttAreaPerson;
import com.zk.att.entity.AttDevice;
import com.zk.common.biz.generic.IBaseBiz;
import com.zk.pers.entity.PersCard;
import com.zk.pers.entity.PersPerson;

import java.util.List;

public interface IAttAreaPersonBiz extends IBaseBiz<AttAreaPerson> {

	/**
	 * personIds are passed as a single String rather than an array.
	 */
	boolean addPersForArea(String personIds, Integer areaId, String pin);

	boolean dataUserSms(String title, String content, String startTime, String endTime, String id);

	void deleteUser(Integer[] ids);
	
	String getEmailStringByAreaId(Integer id, String prefixSuffix);
	
	int countEmailStringByAreaId(Integer areaId);
	
	List<PersCard> listPersCard(PersPerson persPerson);

	/**
	 * 发送设备命令
	 * 
	 * @param device
	 * @param cmdTypes
	 * @return
	 */
	int sendDevCmd(AttDevice device, String cmd, boolean escaped, int... cmdTypes);

	List<AttDevice> listattDevice(Integer id);

	List<Integer> listAttPersonId(Integer areaId);

}
