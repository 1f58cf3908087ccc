/*
 * Hibernate Criteria queries over AttRecord rows, which hold pin, department, name and attDate
 * columns plus minute and count columns. The report queries come in count/list pairs. Each count
 * groups by the same properties under the same filters as its list and returns the size of the
 * grouped result, which equals the number of rows the list yields without paging, so the two must
 * change together. The other methods count records in an inclusive attDate range that have a
 * non-zero value in one column, list remark rows, or rank people by summed actualMinute. Every
 * call starts from a fresh createCriteria.
 */
package com.zk.att.dao.impl;

import com.zk.att.dao.IAttRecordDao;
import com.zk.att.entity.AttRecord;
import com.zk.att.util.AttAuthUtils;
import com.zk.common.dao.generic.BaseDao;

import java.util.Date;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.ProjectionList;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

@Repository
public class AttRecordDao extends BaseDao<AttRecord> implements IAttRecordDao{
	
	/**
	 * 统计考勤月明细表
	 */
	@Override
	public int countAttMonthDetailReport(Integer deptId, String pin,
			Date startDate, Date endDate) {
		
		Criteria crite = this.createCriteria();
		ProjectionList proList = Projections.projectionList();
		// Grouping on these five values gives one result row for each distinct combination of them
		// among the filtered records, not one per record.
		proList.add(Projections.groupProperty("deptNo"));
		proList.add(Projections.groupProperty("deptName"));
		proList.add(Projections.groupProperty("pin"));
		proList.add(Projections.groupProperty("name"));
		proList.add(Projections.groupProperty("lastName"));
		// Filters: a given deptId restricts to that department, otherwise the deptId restriction
		// is handed to AttAuthUtils.filterAuth. A null pin means every person. Both attDate bounds
		// are inclusive.
		crite.setProjection(proList);
		
		// 过滤权限
		if(deptId != null)
			crite.add(Restrictions.eq("deptId", deptId));
		else
			AttAuthUtils.filterAuth(crite, "deptId");
		
		// 输入的卡号
		if(pin != null)
			crite.add(Restrictions.eq("pin", pin));
		
		// 时间区间：考勤日期大于等于查询选择的开始日期
		crite.add(Restrictions.ge("attDate", startDate));
		// 时间区间：考勤日期小于等于查询选择的结束日期
		crite.add(Restrictions.le("attDate", endDate));
		
		// The groups are fetched and counted in Java rather than counted in the database. The size
		// equals the total rows listAttMonthDetailReport returns across all pages for the same
		// arguments.
		return crite.list().size();
	}

	/**
	 * 查询考勤月明细表
	 */
	@Override
	public List<Object[]> listAttMonthDetailReport(Integer deptId, String pin,
			Date startDate, Date endDate, Integer posStart, Integer pageSize) {
		
		Criteria crite = this.createCriteria();
		ProjectionList proList = Projections.projectionList();
		proList.add(Projections.groupProperty("deptNo"));
		proList.add(Projections.groupProperty("deptName"));
		proList.add(Projections.groupProperty("pin"));
		proList.add(Projections.groupProperty("name"));
		// Rows are Object[] read by position: 0–4 are deptNo, deptName, pin, name and lastName,
		// and 5–21 are the seventeen sums in the order added. For example, 5 is shouldMinute, 12
		// is overtimeMinute, 13–15 are the late counts, 16–18 the early counts and 21 is
		// outMinute. Inserting a projection shifts every later index.
		proList.add(Projections.groupProperty("lastName"));
		// 投影属性：标准出勤（分钟）
		proList.add(Projections.sum("shouldMinute"));
		// 投影属性：实际出勤（分钟）
		proList.add(Projections.sum("actualMinute"));
		// 投影属性：有效出勤（分钟）
		proList.add(Projections.sum("validMinute"));
		// 投影属性：缺勤（分钟）
		proList.add(Projections.sum("absentMinute"));
		// 投影属性：平时加班（分钟）
		proList.add(Projections.sum("overtimeUsualMinute"));
		// 投影属性：休息日加班（分钟）
		proList.add(Projections.sum("overtimeRestMinute"));
		// 投影属性：节日加班（分钟）
		proList.add(Projections.sum("overtimeHolidayMinute"));
		// 投影属性：加班合计（分钟）
		proList.add(Projections.sum("overtimeMinute"));
		// 投影属性：轻微迟到（次）
		proList.add(Projections.sum("lateSlightSign"));
		// 投影属性：中度迟到（次）
		proList.add(Projections.sum("lateSecondarySign"));
		// 投影属性：严重迟到（次）
		proList.add(Projections.sum("lateSeriousSign"));
		// 投影属性：轻微早退（次）
		proList.add(Projections.sum("earlySlightSign"));
		// 投影属性：中度早退（次）
		proList.add(Projections.sum("earlySecondarySign"));
		// 投影属性：严重早退（次）
		proList.add(Projections.sum("earlySeriousSign"));
		// 投影属性：请假合计（分钟）
		proList.add(Projections.sum("leaveMinute"));
		// 投影属性：公出合计（分钟）
		proList.add(Projections.sum("travelMinute"));
		// 投影属性：出差合计（分钟）
		proList.add(Projections.sum("outMinute"));
		
		// The grouping and the filters that follow mirror countAttMonthDetailReport, which keeps
		// that count equal to the unpaged row total here.
		crite.setProjection(proList);
		
		// 过滤权限
		if(deptId != null)
			crite.add(Restrictions.eq("deptId", deptId));
		else
			AttAuthUtils.filterAuth(crite, "deptId");
		// 输入的卡号
		if(pin != null)
			crite.add(Restrictions.eq("pin", pin));
		
		// 时间区间：考勤日期大于等于查询选择的开始日期
		crite.add(Restrictions.ge("attDate", startDate));
		// 时间区间：考勤日期小于等于查询选择的结束日期
		crite.add(Restrictions.le("attDate", endDate));

		// Paging applies only when both values are given. posStart 20 with pageSize 10 returns
		// groups 21–30, and if either is null every group is returned. No order is added, so which
		// groups fall on a page follows the database's group order.
		if (null != posStart && null != pageSize) {
			crite.setFirstResult(posStart);
			crite.setMaxResults(pageSize);
		}

		return crite.list();
	}

	/**
	 * 统计考勤记录异常信息个数
	 */
	@Override
	public int countAttMonthDetailReportOfRemark(String pin, Date startDate, Date endDate) {
		
		// Only pin and the inclusive date range filter the records, and remark is not tested.
		// Every record of that pin in the range is counted, which matches the row count of the
		// three-argument listAttMonthDetailReportOfRemark.
		Criteria crite = this.createCriteria();
		crite.setProjection(Projections.count("id"));
		crite.add(Restrictions.eq("pin", pin));
		crite.add(Restrictions.ge("attDate", startDate));
		crite.add(Restrictions.le("attDate", endDate));
		
		return Integer.parseInt(crite.uniqueResult().toString());
	}
	
	/**
	 * 查询考勤记录异常信息列表
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<Object[]> listAttMonthDetailReportOfRemark(String pin, Date startDate, Date endDate) {

		Criteria crite = this.createCriteria();
		ProjectionList proList = Projections.projectionList();
		// 投影属性：考勤日期
		proList.add(Projections.property("attDate"));
		// 投影属性：异常信息
		proList.add(Projections.property("remark"));
		// Each row is [attDate, remark]. No order is added.
		crite.setProjection(proList);
		crite.add(Restrictions.eq("pin", pin));
		crite.add(Restrictions.ge("attDate", startDate));
		crite.add(Restrictions.le("attDate", endDate));

		return crite.list();
	}

	/**
	 * 统计考勤异常情况
	 */
	@Override
	public int countAttMonthDetailReportOfRemark(Integer deptId, String pin,
			Date startDate, Date endDate) {
		
		Criteria crite = this.createCriteria();
		// Unlike the report queries, a null deptId adds no department restriction here, and with
		// pin also null every record in the date range is counted.
		crite.setProjection(Projections.count("id"));
		// 部门ID
		if (deptId != null)
			crite.add(Restrictions.eq("deptId", deptId));
		// 输入的卡号
		if (pin != null)
			crite.add(Restrictions.eq("pin", pin));

		crite.add(Restrictions.ge("attDate", startDate));
		crite.add(Restrictions.le("attDate", endDate));
		
		// Uses the same filters as the four-argument list below, so the two agree for equal
		// arguments.
		return Integer.parseInt(crite.uniqueResult().toString());
	}

	/**
	 * 获取考勤异常情况
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<Object[]> listAttMonthDetailReportOfRemark(Integer deptId,
			String pin, Date startDate, Date endDate) {
		
		Criteria crite = this.createCriteria();
		ProjectionList proList = Projections.projectionList();
		// 投影属性：卡号
		proList.add(Projections.property("pin"));
		// 投影属性：考勤日期
		proList.add(Projections.property("attDate"));
		// 投影属性：异常信息
		proList.add(Projections.property("remark"));
		// Each row is [pin, attDate, remark].
		crite.setProjection(proList);
		
		// 部门ID
		if(deptId != null)
			crite.add(Restrictions.eq("deptId", deptId));
		// 输入的卡号
		if(pin != null)
			crite.add(Restrictions.eq("pin", pin));
		crite.add(Restrictions.ge("attDate", startDate));
		crite.add(Restrictions.le("attDate", endDate));
		
		// 升序（卡号、考勤日期）
		crite.addOrder(Order.asc("pin"));
		// Sorting by pin first and then attDate keeps each person's rows together in date order.
		crite.addOrder(Order.asc("attDate"));
		return crite.list();
	}

	/**
	 * 统计考勤月统计表
	 */
	@Override
	public int countAttMonthStatisticalReport(Integer deptId, String pin,
			Date startDate, Date endDate) {
		
		Criteria crite = this.createCriteria();
		ProjectionList proList = Projections.projectionList();
		proList.add(Projections.groupProperty("deptNo"));
		proList.add(Projections.groupProperty("deptName"));
		proList.add(Projections.groupProperty("pin"));
		proList.add(Projections.groupProperty("name"));
		proList.add(Projections.groupProperty("lastName"));
		// Same grouping and filters as countAttMonthDetailReport; the two count methods build
		// identical queries.
		crite.setProjection(proList);
		
		// 过滤权限
		if(deptId != null)
			crite.add(Restrictions.eq("deptId", deptId));
		else
			AttAuthUtils.filterAuth(crite, "deptId");
		
		// 输入的卡号
		if(pin != null)
			crite.add(Restrictions.eq("pin", pin));
		
		// 时间区间：考勤日期大于等于查询选择的开始日期
		crite.add(Restrictions.ge("attDate", startDate));
		// 时间区间：考勤日期小于等于查询选择的结束日期
		crite.add(Restrictions.le("attDate", endDate));
		
		// Equals the unpaged row total of listAttMonthStatisticalReport.
		return crite.list().size();
	}

	/**
	 * 获取考勤月统计表信息
	 */
	@Override
	public List<Object[]> listAttMonthStatisticalReport(Integer deptId, String pin,
											Date startDate, Date endDate, Integer posStart, Integer pageSize) {
		
		Criteria crite = this.createCriteria();
		ProjectionList proList = Projections.projectionList();
		proList.add(Projections.groupProperty("deptNo"));
		proList.add(Projections.groupProperty("deptName"));
		proList.add(Projections.groupProperty("pin"));
		proList.add(Projections.groupProperty("name"));
		proList.add(Projections.groupProperty("lastName"));
		// 投影属性：标准出勤（分钟）
	    proList.add(Projections.sum("shouldMinute"));
	    // 投影属性：实际出勤（分钟）
	    proList.add(Projections.sum("actualMinute"));
	    // 投影属性：有效出勤（分钟）
	    proList.add(Projections.sum("validMinute"));
	    // 投影属性：缺勤（分钟）
	    proList.add(Projections.sum("absentMinute"));
	    // 投影属性：平时加班（分钟）
	    proList.add(Projections.sum("overtimeUsualMinute"));
	    // 投影属性：休息日加班（分钟）
	    proList.add(Projections.sum("overtimeRestMinute"));
	    // 投影属性：节日加班（分钟）
	    proList.add(Projections.sum("overtimeHolidayMinute"));
	    // 投影属性：加班合计（分钟）
	    proList.add(Projections.sum("overtimeMinute"));
	    // 投影属性：轻微迟到（次）
	    proList.add(Projections.sum("lateSlightSign"));
	    // 投影属性：中度迟到（次）
	    proList.add(Projections.sum("lateSecondarySign"));
	    // 投影属性：严重迟到（次）
	    proList.add(Projections.sum("lateSeriousSign"));
	    // 投影属性：轻微早退（次）
	    proList.add(Projections.sum("earlySlightSign"));
	    // 投影属性：中度早退（次）
	    proList.add(Projections.sum("earlySecondarySign"));
	    // 投影属性：严重早退（次）
	    proList.add(Projections.sum("earlySeriousSign"));
	    // 投影属性：请假合计（分钟）
	    proList.add(Projections.sum("leaveMinute"));
	    // 投影属性：公出合计（分钟）
	    proList.add(Projections.sum("travelMinute"));
	    // 投影属性：出差合计（分钟）
	    proList.add(Projections.sum("outMinute"));
	    
		// The projection order is the same as in listAttMonthDetailReport, so rows use the same
		// positions: 0–4 grouping values, 5–21 sums.
		crite.setProjection(proList);
		
		// 过滤权限
		if(deptId != null)
			crite.add(Restrictions.eq("deptId", deptId));
		else
			AttAuthUtils.filterAuth(crite, "deptId");
		
		// 输入的卡号
		if(pin != null)
			crite.add(Restrictions.eq("pin", pin));
		
		// 时间区间：考勤日期大于等于查询选择的开始日期
		crite.add(Restrictions.ge("attDate", startDate));
		// 时间区间：考勤日期小于等于查询选择的结束日期
		crite.add(Restrictions.le("attDate", endDate));

		// Same paging rule as the other report lists: both values are needed, otherwise all groups
		// are returned.
		if (null != posStart && null != pageSize) {
			crite.setFirstResult(posStart);
			crite.setMaxResults(pageSize);
		}
		
		return crite.list();
	}

	/**
	 * 统计部门考勤统计表
	 */
	@Override
	public int countAttDeptStatisticalReport(Integer deptId, String pin,
			Date startDate, Date endDate) {
		
		Criteria crite = this.createCriteria();
		ProjectionList proList = Projections.projectionList();
		proList.add(Projections.groupProperty("deptNo"));
		proList.add(Projections.groupProperty("deptName"));
		// Grouping only on deptNo and deptName gives one row per department.
		crite.setProjection(proList);
		
		// 过滤权限
		if(deptId != null)
			crite.add(Restrictions.eq("deptId", deptId));
		else
			AttAuthUtils.filterAuth(crite, "deptId");
		
		// A given pin narrows the count to departments where that person has records in the range.
		if(pin != null)
			crite.add(Restrictions.eq("pin", pin));
		
		crite.add(Restrictions.ge("attDate", startDate));
		crite.add(Restrictions.le("attDate", endDate));
		
		return crite.list().size();
	}

	/**
	 * 部门考勤统计表：用于查询部门考勤统计表的部分列属性
	 */
	@Override
	public List<Object[]> listAttDeptStatisticalReport(Integer deptId, String pin, 
			Date startDate, Date endDate, Integer posStart, Integer pageSize) {
		
		Criteria crite = this.createCriteria();
		ProjectionList proList = Projections.projectionList();
		proList.add(Projections.groupProperty("deptNo"));
		// Department rows are laid out as 0 deptNo, 1 deptName, then 2–18 for the seventeen sums
		// in the order added, e.g. 2 shouldMinute and 18 outMinute.
		proList.add(Projections.groupProperty("deptName"));
		// 投影属性：标准出勤（分钟）
		proList.add(Projections.sum("shouldMinute"));
		// 投影属性：实际出勤（分钟）
		proList.add(Projections.sum("actualMinute"));
		// 投影属性：有效出勤（分钟）
		proList.add(Projections.sum("validMinute"));
		// 投影属性：缺勤（分钟）
		proList.add(Projections.sum("absentMinute"));
		// 投影属性：平时加班（分钟）
		proList.add(Projections.sum("overtimeUsualMinute"));
		// 投影属性：休息日加班（分钟）
		proList.add(Projections.sum("overtimeRestMinute"));
		// 投影属性：节日加班（分钟）
		proList.add(Projections.sum("overtimeHolidayMinute"));
		// 投影属性：加班合计（分钟）
		proList.add(Projections.sum("overtimeMinute"));
		// 投影属性：轻微迟到（次）
		proList.add(Projections.sum("lateSlightSign"));
		// 投影属性：中度迟到（次）
		proList.add(Projections.sum("lateSecondarySign"));
		// 投影属性：严重迟到（次）
		proList.add(Projections.sum("lateSeriousSign"));
		// 投影属性：轻微早退（次）
		proList.add(Projections.sum("earlySlightSign"));
		// 投影属性：中度早退（次）
		proList.add(Projections.sum("earlySecondarySign"));
		// 投影属性：严重早退（次）
		proList.add(Projections.sum("earlySeriousSign"));
		// 投影属性：请假合计（分钟）
		proList.add(Projections.sum("leaveMinute"));
		// 投影属性：公出合计（分钟）
		proList.add(Projections.sum("travelMinute"));
		// 投影属性：出差合计（分钟）
		proList.add(Projections.sum("outMinute"));
		crite.setProjection(proList);
		
		// 过滤权限
		if (deptId != null)
			crite.add(Restrictions.eq("deptId", deptId));
		else
			AttAuthUtils.filterAuth(crite, "deptId");
		// With a pin, each department's sums cover only that person's records.
		if (pin != null)
			crite.add(Restrictions.eq("pin", pin));
		
		// 考勤日期大于等于查询选择的开始日期
		crite.add(Restrictions.ge("attDate", startDate));
		// 考勤日期小于等于查询选择的结束日期
		crite.add(Restrictions.le("attDate", endDate));

		// Paging happens only when posStart and pageSize are both present.
		if (null != posStart && null != pageSize) {
			crite.setFirstResult(posStart);
			crite.setMaxResults(pageSize);
		}

		return crite.list();
	}

	/**
	 * 统计考勤年统计表
	 */
	@Override
	public int countAttYearStatisticalReport(Integer deptId, String pin,
			Date startDate, Date endDate) {
		
		Criteria crite = this.createCriteria();
		ProjectionList proList = Projections.projectionList();
		proList.add(Projections.groupProperty("deptNo"));
		proList.add(Projections.groupProperty("deptName"));
		proList.add(Projections.groupProperty("pin"));
		proList.add(Projections.groupProperty("name"));
		proList.add(Projections.groupProperty("lastName"));
		// Same grouping and filters as the monthly counts. The year span comes only from the
		// startDate and endDate passed in.
		crite.setProjection(proList);
		
		// 过滤权限
		if(deptId != null)
			crite.add(Restrictions.eq("deptId", deptId));
		else
			AttAuthUtils.filterAuth(crite, "deptId");
		
		// 输入的卡号
		if(pin != null)
			crite.add(Restrictions.eq("pin", pin));
		
		// 时间区间：考勤日期大于等于查询选择的开始日期
		crite.add(Restrictions.ge("attDate", startDate));
		// 时间区间：考勤日期小于等于查询选择的结束日期
		crite.add(Restrictions.le("attDate", endDate));
		
		// Equals the unpaged row total of listAttYearStatisticalReport.
		return crite.list().size();
	}

	/**
	 * 查询考勤年统计表
	 */
	@Override
	public List<Object[]> listAttYearStatisticalReport(Integer deptId, String pin,
											Date startDate, Date endDate, Integer posStart, Integer pageSize) {
		
		Criteria crite = this.createCriteria();
		ProjectionList proList = Projections.projectionList();
		proList.add(Projections.groupProperty("deptNo"));
		proList.add(Projections.groupProperty("deptName"));
		proList.add(Projections.groupProperty("pin"));
		proList.add(Projections.groupProperty("name"));
		proList.add(Projections.groupProperty("lastName"));
		// 投影属性：标准出勤（分钟）
		proList.add(Projections.sum("shouldMinute"));
        // 投影属性：实际出勤（分钟）
        proList.add(Projections.sum("actualMinute"));
        // 投影属性：有效出勤（分钟）
        proList.add(Projections.sum("validMinute"));
        // 投影属性：缺勤（分钟）
        proList.add(Projections.sum("absentMinute"));
        // 投影属性：平时加班（分钟）
        proList.add(Projections.sum("overtimeUsualMinute"));
        // 投影属性：休息日加班（分钟）
        proList.add(Projections.sum("overtimeRestMinute"));
        // 投影属性：节日加班（分钟）
        proList.add(Projections.sum("overtimeHolidayMinute"));
        // 投影属性：加班合计（分钟）
        proList.add(Projections.sum("overtimeMinute"));
        // 投影属性：轻微迟到（次）
        proList.add(Projections.sum("lateSlightSign"));
        // 投影属性：中度迟到（次）
        proList.add(Projections.sum("lateSecondarySign"));
        // 投影属性：严重迟到（次）
        proList.add(Projections.sum("lateSeriousSign"));
        // 投影属性：轻微早退（次）
        proList.add(Projections.sum("earlySlightSign"));
        // 投影属性：中度早退（次）
        proList.add(Projections.sum("earlySecondarySign"));
        // 投影属性：严重早退（次）
        proList.add(Projections.sum("earlySeriousSign"));
        // 投影属性：请假合计（分钟）
        proList.add(Projections.sum("leaveMinute"));
        // 投影属性：公出合计（分钟）
        proList.add(Projections.sum("travelMinute"));
        // 投影属性：出差合计（分钟）
        proList.add(Projections.sum("outMinute"));
		// Same projection order as the monthly lists, so a year row has the same 22 positions.
		crite.setProjection(proList);
		
		// 过滤权限
		if(deptId != null)
			crite.add(Restrictions.eq("deptId", deptId));
		else
			AttAuthUtils.filterAuth(crite, "deptId");
		
		// 输入的卡号
		if(pin != null)
			crite.add(Restrictions.eq("pin", pin));
		
		// 时间区间：考勤日期大于等于查询选择的开始日期
		crite.add(Restrictions.ge("attDate", startDate));
		// 时间区间：考勤日期小于等于查询选择的结束日期
		crite.add(Restrictions.le("attDate", endDate));

		// Paging follows the same both-or-neither rule as the other report lists.
		if (null != posStart && null != pageSize) {
			crite.setFirstResult(posStart);
			crite.setMaxResults(pageSize);
		}
		
		return crite.list();
	}

	/**
	 * 考勤工作狂统计
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<Object[]> getAttWorkaholicData(Date startDate, Date endDate) {
		
		Criteria crite = this.createCriteria();
		ProjectionList proList = Projections.projectionList();
		proList.add(Projections.groupProperty("pin"));
		// Results are grouped per pin and name, so the ranking is per person.
		proList.add(Projections.groupProperty("name"));
	
		// The alias lets the Order below refer to the summed column by name.
		proList.add(Projections.sum("actualMinute")
				.as("sumActualMinute"));
		// Each row is [pin, name, sumActualMinute]. The actualMinute ≠ 0 filter acts on records
		// before grouping, so zero days do not change any sum, and a person whose records in the
		// range are all zero does not appear.
		crite.setProjection(proList);
		
		// 实际出勤（分钟）！= 0
		crite.add(Restrictions.ne("actualMinute", 0));
		// 时间区间：考勤日期大于等于查询选择的开始日期
		crite.add(Restrictions.ge("attDate", startDate));
		// 时间区间：考勤日期小于等于查询选择的结束日期
		crite.add(Restrictions.le("attDate", endDate));
		
		// 降序（投影属性：实际出勤总分钟数）
		crite.addOrder(Order.desc("sumActualMinute"));
		// 获取前10个人
		crite.setFirstResult(0);
		// Only the first ten groups after the descending sort are returned. If several people tie
		// around tenth place, the database decides which of them are kept.
		crite.setMaxResults(10);

		return crite.list();
	}

	/**
	 * 获取时间段内正常考勤的次数（考勤点个数）
	 */
	@Override
	public int countNormalTimes(Date startDate, Date endDate) {
		
		Criteria crite = this.createCriteria();
		// The condition compares two columns of the same record. A record with validMinute 480 and
		// shouldMinute 480 is counted, while one with 470 against 480 is not.
		crite.setProjection(Projections.count("id"));
		// 有效出勤时间（分钟）>= 标准出勤时间（分钟）
		crite.add(Restrictions.geProperty("validMinute", "shouldMinute"));
		crite.add(Restrictions.ge("attDate", startDate));
		crite.add(Restrictions.le("attDate", endDate));
		
		// The result counts records, not people. A person meeting the condition on three dates
		// adds 3.
		return Integer.parseInt(crite.uniqueResult().toString());
	}

	/**
	 * 获取时间段内缺勤的次数（考勤点个数）
	 */
	@Override
	public int countAbsentTimes(Date startDate, Date endDate) {
		
		Criteria crite = this.createCriteria();
		// Any non-zero absentMinute counts the record once, however many minutes it holds.
		crite.setProjection(Projections.count("id"));
		// 缺勤时间（分钟）不等于0
		crite.add(Restrictions.ne("absentMinute", 0));
		crite.add(Restrictions.ge("attDate", startDate));
		crite.add(Restrictions.le("attDate", endDate));
		
		return Integer.parseInt(crite.uniqueResult().toString());
	}

	/**
	 * 获取时间段内迟到的次数（考勤点个数）
	 */
	@Override
	public int countLateTimes(Date startDate, Date endDate) {
		
		Criteria crite = this.createCriteria();
		// lateMinute is tested here, while the report sums use the three late count columns
		// instead.
		crite.setProjection(Projections.count("id"));
		// 迟到时间（分钟）不等于0
		crite.add(Restrictions.ne("lateMinute", 0));
		crite.add(Restrictions.ge("attDate", startDate));
		crite.add(Restrictions.le("attDate", endDate));
		
		return Integer.parseInt(crite.uniqueResult().toString());
	}

	/**
	 * 获取时间段内早退的次数（考勤点个数）
	 */
	@Override
	public int countEarlyTimes(Date startDate, Date endDate) {
		
		Criteria crite = this.createCriteria();
		// A record counts once whenever earlyMinute is non-zero; the report lists sum the early
		// count columns instead.
		crite.setProjection(Projections.count("id"));
		// 早退时间（分钟）不等于0
		crite.add(Restrictions.ne("earlyMinute", 0));
		crite.add(Restrictions.ge("attDate", startDate));
		crite.add(Restrictions.le("attDate", endDate));

		return Integer.parseInt(crite.uniqueResult().toString());
	}

	/**
	 * 获取时间段内公出的次数（考勤点个数）
	 */
	@Override
	public int countTripTimes(Date startDate, Date endDate) {
		
		Criteria crite = this.createCriteria();
		// travelMinute is the column whose sum the report lists place at position 20 (18 in
		// department rows).
		crite.setProjection(Projections.count("id"));
		// 公出时间（分钟）不等于0
		crite.add(Restrictions.ne("travelMinute", 0));
		
		crite.add(Restrictions.ge("attDate", startDate));
		crite.add(Restrictions.le("attDate", endDate));
		
		return Integer.parseInt(crite.uniqueResult().toString());
	}

	/**
	 * 获取时间段内出差的次数（考勤点个数）
	 */
	@Override
	public int countOutTimes(Date startDate, Date endDate) {
		
		Criteria crite = this.createCriteria();
		// outMinute is the last summed column in the report rows. Here any non-zero value counts
		// the record once.
		crite.setProjection(Projections.count("id"));
		// 出差时间（分钟）不等于0
		crite.add(Restrictions.ne("outMinute", 0));

		crite.add(Restrictions.ge("attDate", startDate));
		crite.add(Restrictions.le("attDate", endDate));
		
		return Integer.parseInt(crite.uniqueResult().toString());
	}

	/**
	 * 获取时间段内请假的次数（考勤点数）
	 */
	@Override
	public int countLeaveTimes(Date startDate, Date endDate) {
		
		Criteria crite = this.createCriteria();
		// A record counts once whenever leaveMinute is non-zero, whatever its size.
		crite.setProjection(Projections.count("id"));
		// 请假时间（分钟）不等于0
		crite.add(Restrictions.ne("leaveMinute", 0));
		
		crite.add(Restrictions.ge("attDate", startDate));
		crite.add(Restrictions.le("attDate", endDate));
		
		return Integer.parseInt(crite.uniqueResult().toString());
	}

}
