/*
 * Builds the monthly attendance statistics report for a year-month, one row per person.
 * responsePageData renders one page for the grid, and listAttMonthStatisticalReport returns all
 * rows for a query string. Both turn the month into its first and last day with AttDateUtils, then
 * call putResultList, which maps DAO columns into AttMonthStatisticalReport beans. Rows pass
 * through the static resultList, so both callers fill it and read it back under the class lock.
 */
package com.zk.att.page;

import com.zk.att.bean.AttMonthStatisticalReport;
import com.zk.att.dao.IAttRecordDao;
import com.zk.att.util.AttDateUtils;
import com.zk.att.util.AttRuleUtils;
import com.zk.auth.page.AuthPageUtil;
import com.zk.auth.util.AuthPermUtil;
import com.zk.common.bean.PagerBean;
import com.zk.common.exception.ZKBusinessException;
import com.zk.common.util.PageUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AttMonthStatisticalReportGetAll {
	/**
	 * Static, so it is shared by every instance and request; it is touched only inside blocks
	 * synchronized on this class.
	 */
	private static List<AttMonthStatisticalReport> resultList;

	@Autowired
	private IAttRecordDao attRecordDao;

	public void responsePageData(HttpServletRequest request,
			HttpServletResponse response, PagerBean pager, Object object,
			String packageName) {
		try {
			// Permission HQL with alias "e" is added only when no type parameter is given and the
			// pager asks for auth filtering.
			if (StringUtils.isBlank(request.getParameter("type")) && pager.getIsAuthFilter()) {
				pager.putConnectHql(getAuthConnectHql(object.getClass()));
			}
			PageUtil.putRequestParamToPager(request, pager);
			Integer deptId = null;
			if (StringUtils.isNotBlank(request.getParameter("deptId"))) {
				deptId = Integer.valueOf(request.getParameter("deptId"));
			}
			String pin = request.getParameter("pin");
			String searchDate = request.getParameter("searchDate");
			// searchDate is year-month: "2014-04" splits into year 2014 and month 4, giving the
			// first and last day of April 2014.
			Date startDate = AttDateUtils.getFirstDayOfMonth(Integer.parseInt(searchDate.split("-")[0]), Integer.parseInt(searchDate.split("-")[1]));
			Date endDate = AttDateUtils.getLastDayOfMonth(Integer.parseInt(searchDate.split("-")[0]), Integer.parseInt(searchDate.split("-")[1]));
			pager.setTotalCount(attRecordDao.countAttMonthStatisticalReport(
					deptId, pin, startDate, endDate));
			// Ceiling division of rows by page size, e.g. 41 rows at 20 per page gives (41 - 1 +
			// 20) / 20 = 3.
			pager.setPageCount((pager.getTotalCount() - 1 + pager.getPageSize()) / pager.getPageSize());
			
			// The lock stops another request from replacing the static list between filling it and
			// handing it to the pager.
			synchronized (AttMonthStatisticalReportGetAll.class) {
				putResultList(deptId, pin, startDate, endDate, pager.getPosStart(), pager.getPageSize());
				pager.setList(resultList);
			}

			new AuthPageUtil().putPagerDataToResponse(request, response, pager, packageName);
		} catch (Exception e) {
			// Any failure, including a malformed deptId or searchDate, is rethrown as
			// ZKBusinessException.
			throw new ZKBusinessException(e);
		}
	}
	
	protected String getAuthConnectHql(Class<?> objectClass) {
		return AuthPermUtil.getFilterHqlByUser(objectClass, "e");
	}

	// 返回月考勤统计表
	public List<AttMonthStatisticalReport> listAttMonthStatisticalReport(String queryConditions) {
		// Pairs are matched by key prefix, and blank values stay null. Without a searchDate
		// nothing is queried and an empty list is returned.
		String[] conditionArray = queryConditions.split("&");
		Integer deptId = null;
		String pin = null;
		String searchDate = null;
		// deptId=5&pin=1&searchDate=2014-04
		for(String condition : conditionArray){
			if (condition.startsWith("deptId")) {
				String deptValue = StringUtils.substringAfter(condition, "=");
				deptId = StringUtils.isNotBlank(deptValue) ? Integer.valueOf(deptValue) : null;
			} else if (condition.startsWith("pin")) {
				pin = StringUtils.trimToNull(StringUtils.substringAfter(condition, "="));
			} else if (condition.startsWith("searchDate")){
				searchDate = StringUtils.trimToNull(StringUtils.substringAfter(condition, "="));
			}
		}

		synchronized (AttMonthStatisticalReportGetAll.class) {
			if(searchDate != null){
				Date startDate = AttDateUtils.getFirstDayOfMonth(Integer.parseInt(searchDate.split("-")[0]), Integer.parseInt(searchDate.split("-")[1]));
				Date endDate = AttDateUtils.getLastDayOfMonth(Integer.parseInt(searchDate.split("-")[0]), Integer.parseInt(searchDate.split("-")[1]));
				// A null posStart with the full row count as page size asks the DAO for every row.
				putResultList(deptId, pin, startDate, endDate, null, attRecordDao.countAttMonthStatisticalReport(deptId, pin, startDate, endDate));
				return resultList;
			}
		}
		return new ArrayList<AttMonthStatisticalReport>();
	}

	/**
	 * Maps each row by column position: 0-4 are department number, department name, pin, first
	 * name and last name (null becomes ""). Columns 5-12 and 19-21 are integers converted by
	 * AttRuleUtils.convertHour (null becomes 0), and 13-15 and 16-18 are late and early counts by
	 * severity (null becomes "0"). Ids start at 1 in each result, and callers hold the class lock
	 * because the static list is replaced here.
	 */
	private void putResultList(Integer deptId, String pin, Date startDate, Date endDate, Integer posStart, Integer pageSize) {
		int idx = 1;
		AttMonthStatisticalReport amsr = null;
		resultList = new ArrayList<AttMonthStatisticalReport>(pageSize);
		List<Object[]> objectArrayList = new ArrayList<Object[]>(pageSize);

		objectArrayList = attRecordDao.listAttMonthStatisticalReport(deptId,
				pin, startDate, endDate, posStart, pageSize);
		for (Object[] objectArray : objectArrayList) {
			amsr = new AttMonthStatisticalReport();
			amsr.setId(idx);
			amsr.setDeptNo(objectArray[0] == null ? "" : objectArray[0]
					.toString());
			amsr.setDeptName(objectArray[1] == null ? "" : objectArray[1]
					.toString());
			amsr.setPersonPin(objectArray[2] == null ? "" : objectArray[2]
					.toString());
			amsr.setPersonName(objectArray[3] == null ? "" : objectArray[3]
					.toString());
			amsr.setPersonLastName(objectArray[4] == null ? "" : objectArray[4]
					.toString());
			amsr.setShouldHour(AttRuleUtils.convertHour(Integer
					.valueOf(objectArray[5] == null ? "0" : objectArray[5]
							.toString())));
			amsr.setActualHour(AttRuleUtils.convertHour(Integer
					.valueOf(objectArray[6] == null ? "0" : objectArray[6]
							.toString())));
			amsr.setValidHour(AttRuleUtils.convertHour(Integer
					.valueOf(objectArray[7] == null ? "0" : objectArray[7]
							.toString())));
			amsr.setAbsentHour(AttRuleUtils.convertHour(Integer
					.valueOf(objectArray[8] == null ? "0" : objectArray[8]
							.toString())));
			amsr.setOvertimeUsualHour(AttRuleUtils
					.convertHour(Integer.valueOf(objectArray[9] == null ? "0"
							: objectArray[9].toString())));
			amsr.setOvertimeRestHour(AttRuleUtils
					.convertHour(Integer.valueOf(objectArray[10] == null ? "0"
							: objectArray[10].toString())));
			amsr.setOvertimeHolidayHour(AttRuleUtils
					.convertHour(Integer.valueOf(objectArray[11] == null ? "0"
							: objectArray[11].toString())));
			amsr.setOvertimeHour(AttRuleUtils.convertHour(Integer
					.valueOf(objectArray[12] == null ? "0" : objectArray[12]
							.toString())));
			amsr.setLateSlightSign(objectArray[13] == null ? "0"
					: objectArray[13].toString());
			amsr.setLateSecondarySign(objectArray[14] == null ? "0"
					: objectArray[14].toString());
			amsr.setLateSeriousSign(objectArray[15] == null ? "0"
					: objectArray[15].toString());
			// Total late count is the sum of the three severities, e.g. "2", "1" and "0" give 3.
			amsr.setLateSign(Integer.valueOf(amsr.getLateSlightSign())
					+ Integer.valueOf(amsr.getLateSecondarySign())
					+ Integer.valueOf(amsr.getLateSeriousSign()));
			amsr.setEarlySlightSign(objectArray[16] == null ? "0"
					: objectArray[16].toString());
			amsr.setEarlySecondarySign(objectArray[17] == null ? "0"
					: objectArray[17].toString());
			amsr.setEarlySeriousSign(objectArray[18] == null ? "0"
					: objectArray[18].toString());
			// Same sum for leaving early.
			amsr.setEarlySign(Integer.valueOf(amsr.getEarlySlightSign())
					+ Integer.valueOf(amsr.getEarlySecondarySign())
					+ Integer.valueOf(amsr.getEarlySeriousSign()));
			amsr.setLeaveHour(AttRuleUtils.convertHour(Integer
					.valueOf(objectArray[19] == null ? "0" : objectArray[19]
							.toString())));
			amsr.setTravelHour(AttRuleUtils.convertHour(Integer
					.valueOf(objectArray[20] == null ? "0" : objectArray[20]
							.toString())));
			amsr.setOutHour(AttRuleUtils.convertHour(Integer
					.valueOf(objectArray[21] == null ? "0" : objectArray[21]
							.toString())));

			resultList.add(amsr);
			idx++;
		}
	}
}
