/*
 * Person schedule data access over the generic base DAO. It adds a shift-reference check, a list
 * keyed by the id parameter named attDeptId, and a count and list over a start and end date.
 */
package com.zk.att.dao;

import com.zk.att.entity.AttPersonSch;
import com.zk.common.dao.generic.IBaseDao;

import java.util.Date;
import java.util.List;

public interface IAttPersonSchDao extends IBaseDao<AttPersonSch>{

	/**
	 * 校验班次时间段设置的假期和班次是否被用在其他地方(人员、部门班次设置、临时班次设置)
	 *
	 * @param ids
	 * @return
	 */
	Boolean isAttShiftExistFkData(Integer[] ids);

	/**
	 * （这里需要注意了，根据id = Integer.MAX_VALUE的排班设置就是人员全排，不用部门信息的）
	 * @param attDeptId
	 * @return
	 */
	List<AttPersonSch> listAttPersonSch(Integer attDeptId);

	int countAttPersonSch(Date startDate, Date endDate);

	List<AttPersonSch> listAttPersonSch(Date startDate, Date endDate);

}
