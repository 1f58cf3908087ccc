package com.zk.att.dao;

import com.zk.att.entity.AttGroupSch;
import com.zk.common.dao.generic.IBaseDao;

import java.util.Date;
import java.util.List;

/**
 * Holds reference checks for both shifts and groups, and IAttPersonDao declares a matching
 * isAttGroupExistFkData.
 */
public interface IAttGroupSchDao extends IBaseDao<AttGroupSch>{
	/**
	 * 校验班次时间段设置的假期和班次是否被用在其他地方(人员、部门班次设置、临时班次设置)
	 *
	 * @param ids
	 * @return
	 */
	Boolean isAttShiftExistFkData(Integer[] ids);

	/**
	 * 校验人员组是否被用在其他地方(排班设置、作息时间)
	 *
	 * @param ids
	 * @return
	 */
	Boolean isAttGroupExistFkData(Integer[] ids);

	/**
	 * Overload by group id, while the date-range overload below is the one paired with
	 * countAttGroupSch.
	 */
	List<AttGroupSch> listAttGroupSch(Integer attGroupId);

	/**
	 * 获取组排班数量
	 * @param startDate
	 * @param endDate
	 * @return
	 */
	int countAttGroupSch(Date startDate, Date endDate);

	/**
	 * 获取组排班列表
	 * @param startDate
	 * @param endDate
	 * @return
	 */
	List<AttGroupSch> listAttGroupSch(Date startDate, Date endDate);

}
