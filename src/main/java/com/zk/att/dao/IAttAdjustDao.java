/*
 * AttAdjust data access on top of the generic base DAO, adding a shift-reference check and a count
 * and list that filter by pins and a date range.
 */
package com.zk.att.dao;

import com.zk.att.entity.AttAdjust;
import com.zk.common.dao.generic.IBaseDao;

import java.util.Date;
import java.util.List;

public interface IAttAdjustDao extends IBaseDao<AttAdjust>{
	/**
	 * 校验班次时间段设置的假期和班次是否被用在其他地方(人员、部门班次设置、临时班次设置)
	 * 
	 * @param ids
	 * @return
	 */
	Boolean isAttShiftExistFkData(Integer[] ids);

	int countAttAdjust(List<String> pins, Date startDate, Date endDate);

	List<AttAdjust> listAttAdjust(List<String> pins, Date startDate, Date endDate);

}
