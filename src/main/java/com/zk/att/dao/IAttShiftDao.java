package com.zk.att.dao;

import com.zk.att.entity.AttShift;
import com.zk.common.dao.generic.IBaseDao;

import java.util.Date;
import java.util.List;
import java.util.Set;

public interface IAttShiftDao extends IBaseDao<AttShift> {
	/**
	 * 校验班次时间段设置的假期和班次是否被用在其他地方(人员、部门班次设置、临时班次设置)
	 * 
	 * @param ids
	 * @return
	 */
	Boolean isAttTimeSlotExistFkData(Integer[] ids);

	/**
	 * Returns a Set rather than a List, so the result holds no two AttShift entries equal by
	 * equals and carries no guaranteed order.
	 */
	Set<AttShift> listAttShiftSet(List<Integer> attPersonShiftIds);

	/**
	 * 获取没被删除的班次数量，不需要参照时间
	 * 
	 * @return
	 */
	int countAttShiftNumber();

	/**
	 * 获取没被删除的某些日期的班次数量
	 * @param checkDate
	 * @return
	 */
	int countAttShift(Date checkDate);

	/**
	 * 获取没被删除的某些日期的班次列表
	 * @param checkDate
	 * @return
	 */
	List<AttShift> listAttShift(Date checkDate);

}
