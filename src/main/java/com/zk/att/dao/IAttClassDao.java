/*
 * AttClass data access over the generic base DAO: a shift-reference check, plus a count and a list
 * that share one filter of class type, pin list and date range.
 */
package com.zk.att.dao;

import com.zk.att.entity.AttClass;
import com.zk.common.dao.generic.IBaseDao;

import java.util.Date;
import java.util.List;

public interface IAttClassDao extends IBaseDao<AttClass> {
	/**
	 * 校验班次时间段设置的假期和班次是否被用在其他地方(人员、部门班次设置、临时班次设置)
	 * 
	 * @param ids
	 * @return
	 */
	Boolean isAttShiftExistFkData(Integer[] ids);

	int countAttClass(Short classTypeId, List<String> pinList, Date startDate, Date endDate);

	List<AttClass> listAttClass(Short classTypeId, List<String> pinList, Date startDate, Date endDate);
}
