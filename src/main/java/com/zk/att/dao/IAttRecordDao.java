/*
 * Report queries over AttRecord rows, built on the generic base DAO. The month detail, month
 * statistical, department statistical and year statistical reports each pair an int count with a
 * List<Object[]> loader. Both take department id, pin and dates, and the loader also takes page
 * and pageSize. Remark queries come in a pin-only form and a department-plus-pin form, neither
 * with paging. A workaholic row loader and status counters cover a plain date range.
 */
package com.zk.att.dao;

import com.zk.att.entity.AttRecord;
import com.zk.common.dao.generic.IBaseDao;

import java.util.Date;
import java.util.List;

public interface IAttRecordDao extends IBaseDao<AttRecord>{
	int countAttMonthDetailReport(Integer deptId, String pin, Date startDate, Date endDate);

	/**
	 * Rows come back as untyped Object[] arrays, so callers read columns by position and depend on
	 * the order the query selects them in.
	 */
	List<Object[]> listAttMonthDetailReport(Integer deptId, String pin, Date startDate, Date endDate, Integer page, Integer pageSize);

	int countAttMonthDetailReportOfRemark(String pin, Date startDate, Date endDate);

	List<Object[]> listAttMonthDetailReportOfRemark(String pin, Date startDate, Date endDate);

	int countAttMonthDetailReportOfRemark(Integer deptId, String pin, Date startDate, Date endDate);

	List<Object[]> listAttMonthDetailReportOfRemark(Integer deptId, String pin, Date startDate, Date endDate);

	int countAttMonthStatisticalReport(Integer deptId, String pin, Date startDate, Date endDate);

	List<Object[]> listAttMonthStatisticalReport(Integer deptId, String pin, Date startDate, Date endDate, Integer page, Integer pageSize);

	int countAttDeptStatisticalReport(Integer deptId, String pin, Date startDate, Date endDate);

	List<Object[]> listAttDeptStatisticalReport(Integer deptId, String pin, Date startDate, Date endDate, Integer page, Integer pageSize);

	int countAttYearStatisticalReport(Integer deptId, String pin, Date startDate, Date endDate);

	List<Object[]> listAttYearStatisticalReport(Integer deptId, String pin, Date startDate, Date endDate, Integer page, Integer pageSize);

	List<Object[]> getAttWorkaholicData(Date startDate, Date endDate);

	/**
	 * This and the six counters after it take only a start and end date, with no pin or department
	 * filter.
	 */
	int countNormalTimes(Date startDate, Date endDate);

	int countAbsentTimes(Date startDate, Date endDate);

	int countLateTimes(Date startDate, Date endDate);

	int countEarlyTimes(Date startDate, Date endDate);

	int countTripTimes(Date startDate, Date endDate);

	int countOutTimes(Date startDate, Date endDate);

	int countLeaveTimes(Date startDate, Date endDate);



}
