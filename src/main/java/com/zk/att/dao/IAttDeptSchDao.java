package com.zk.att.dao;

import com.zk.att.entity.AttDeptSch;
import com.zk.common.dao.generic.IBaseDao;

import java.util.Date;
import java.util.List;

/**
 * listAttDeptSch is overloaded by department id and by date range, and countAttDeptSch matches
 * only the date-range form.
 */
public interface IAttDeptSchDao extends IBaseDao<AttDeptSch>{
	/**
	 * 校验班次时间段设置的假期和班次是否被用在其他地方(人员、部门班次设置、临时班次设置)
	 *
	 * @param ids
	 * @return
	 */
	Boolean isAttShiftExistFkData(Integer[] ids);
	
	/**
	 * 获取某部门的排班（这里需要注意了，根据id = Integer.MAX_VALUE的排班设置就是全部门，不用上级部门的）
	 * @param attDeptId
	 * @return
	 */
	List<AttDeptSch> listAttDeptSch(Integer attDeptId);

	/**
	 * 获取排班记录总数
	 * @param startDate
	 * @param endDate
	 * @return
	 */
	int countAttDeptSch(Date startDate, Date endDate);

	/**
	 * 获取排班记录
	 * @param startDate
	 * @param endDate
	 * @return
	 */
	List<AttDeptSch> listAttDeptSch(Date startDate, Date endDate);
}
