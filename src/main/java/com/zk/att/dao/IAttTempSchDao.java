package com.zk.att.dao;

import com.zk.att.entity.AttTempSch;
import com.zk.common.dao.generic.IBaseDao;

import java.util.Date;
import java.util.List;

/**
 * listAttTempSch is overloaded by department id and by date range, and countAttTempSch pairs with
 * the date-range form only.
 */
public interface IAttTempSchDao extends IBaseDao<AttTempSch>{
	/**
	 * 校验班次时间段设置的假期和班次是否被用在其他地方(人员、部门班次设置、临时班次设置)
	 *
	 * @param ids
	 * @return
	 */
	Boolean isAttShiftExistFkData(Integer[] ids);
	
	/**
	 * 获取某部门下个人临时排班，即使是null，在前面也应该过滤
	 *
	 * @param attDeptId
	 * @return
	 */
	List<AttTempSch> listAttTempSch(Integer attDeptId);

	/**
	 * 获取某段日期内的临时班次数量
	 * @param startDate
	 * @param endDate
	 * @return
	 */
	int countAttTempSch(Date startDate, Date endDate);

	/**
	 * 获取某段日期内的临时班次
	 * @param startDate
	 * @param endDate
	 * @return
	 */
	List<AttTempSch> listAttTempSch(Date startDate, Date endDate);
}
