/*
 * Builds the yearly attendance statistics report for a given year, one row per person, with the
 * same columns as the monthly report. searchDate is a year such as 2014, which AttDateUtils turns
 * into its first and last day. responsePageData renders one page, and listAttYearStatisticalReport
 * returns every row for a query string. Both fill the static resultList through putResultList and
 * read it back while holding the class lock, and failures in responsePageData surface as
 * ZKBusinessException.
 */
package com.zk.att.page;

import com.zk.att.bean.AttYearStatisticalReport;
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
public class AttYearStatisticalReportGetAll {
	/**
	 * Shared across all instances and requests; the class lock in this class guards each fill and
	 * read.
	 */
	private static List<AttYearStatisticalReport> resultList;

	@Autowired
	private IAttRecordDao attRecordDao;

	public void responsePageData(HttpServletRequest request,
			HttpServletResponse response, PagerBean pager, Object object,
			String packageName) {
		try {
			// Permission HQL with alias "e" is added only when no type parameter is sent and the
			// pager has auth filtering on.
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
			// "2014" gives the first and last day of 2014. A non-numeric value throws
			// NumberFormatException, which is rethrown as ZKBusinessException.
			Date startDate = AttDateUtils.getFirstDayOfYear(Integer.parseInt(searchDate));
			Date endDate = AttDateUtils.getLastDayOfYear(Integer.parseInt(searchDate));
			pager.setTotalCount(attRecordDao.countAttYearStatisticalReport(deptId, pin, startDate, endDate));
			// Ceiling division: 20 rows at 20 per page gives (20 - 1 + 20) / 20 = 1 page.
			pager.setPageCount((pager.getTotalCount() - 1 + pager.getPageSize()) / pager.getPageSize());
			
			// Keeps another request from replacing the static list before the pager receives it.
			synchronized (AttYearStatisticalReportGetAll.class) {
				putResultList(deptId, pin, startDate, endDate, pager.getPosStart(), pager.getPageSize());
				pager.setList(resultList);
			}

			new AuthPageUtil().putPagerDataToResponse(request, response, pager, packageName);
		} catch (Exception e) {
			throw new ZKBusinessException(e);
		}
	}
	
	protected String getAuthConnectHql(Class<?> objectClass) {
		return AuthPermUtil.getFilterHqlByUser(objectClass, "e");
	}
	
	// 返回年考勤统计表
	public List<AttYearStatisticalReport> listAttYearStatisticalReport(String queryConditions) {
		// Pairs are matched by key prefix, and blank values stay null. Without a searchDate no
		// query runs and an empty list is returned.
		String[] conditionArray = queryConditions.split("&");
		Integer deptId = null;
		String pin = null;
		String searchDate = null;
		// deptId=5&pin=1&searchDate=2014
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

		synchronized (AttYearStatisticalReportGetAll.class) {
			if(searchDate != null){
				Date startDate = AttDateUtils.getFirstDayOfYear(Integer.parseInt(searchDate));
				Date endDate = AttDateUtils.getLastDayOfYear(Integer.parseInt(searchDate));
				// A null start position with the full row count as page size asks the DAO for
				// every row.
				putResultList(deptId, pin, startDate, endDate, null, attRecordDao.countAttYearStatisticalReport(deptId, pin, startDate, endDate));
				return resultList;
			}
		}
		return new ArrayList<AttYearStatisticalReport>();
	}

	/**
	 * Public, but it replaces the static list without locking, so callers must hold the class lock
	 * as the two methods here do. Ids start at 1 in each result. Only columns 3 and 4 are
	 * null-checked, so the query must supply values for every other column.
	 */
	public void putResultList(Integer deptId, String pin, Date startDate, Date endDate, Integer posStart, Integer pageSize) {
		int idx = 1;
		AttYearStatisticalReport aysr = null;
		resultList = new ArrayList<AttYearStatisticalReport>(pageSize);
		List<Object[]> objectArrayList = new ArrayList<Object[]>(pageSize);

		objectArrayList = attRecordDao.listAttYearStatisticalReport(deptId, pin, startDate, endDate, posStart, pageSize);

		for (Object[] objectArray : objectArrayList) {
			aysr = new AttYearStatisticalReport();
			aysr.setId(idx);
			aysr.setDeptNo(objectArray[0].toString());
			aysr.setDeptName(objectArray[1].toString());
			aysr.setPersonPin(objectArray[2].toString());
			aysr.setPersonName(objectArray[3] == null ? "" : objectArray[3].toString());
			aysr.setPersonLastName(objectArray[4] == null ? "" : objectArray[4].toString());
			// Columns 5-12 and 19-21 are integer totals converted by AttRuleUtils.convertHour;
			// columns 13-15 and 16-18 are late and early counts by severity.
			aysr.setShouldHour(AttRuleUtils.convertHour(Integer.valueOf(objectArray[5].toString())));
			aysr.setActualHour(AttRuleUtils.convertHour(Integer.valueOf(objectArray[6].toString())));
			aysr.setValidHour(AttRuleUtils.convertHour(Integer.valueOf(objectArray[7].toString())));
			aysr.setAbsentHour(AttRuleUtils.convertHour(Integer.valueOf(objectArray[8].toString())));
			aysr.setOvertimeUsualHour(AttRuleUtils.convertHour(Integer.valueOf(objectArray[9].toString())));
			aysr.setOvertimeRestHour(AttRuleUtils.convertHour(Integer.valueOf(objectArray[10].toString())));
			aysr.setOvertimeHolidayHour(AttRuleUtils.convertHour(Integer.valueOf(objectArray[11].toString())));
			aysr.setOvertimeHour(AttRuleUtils.convertHour(Integer.valueOf(objectArray[12].toString())));
			aysr.setLateSlightSign(objectArray[13].toString());
			aysr.setLateSecondarySign(objectArray[14].toString());
			aysr.setLateSeriousSign(objectArray[15].toString());
			// Late total sums the three severity counts, e.g. 1 + 0 + 2 = 3.
			aysr.setLateSign(Integer.valueOf(aysr.getLateSlightSign()) + Integer.valueOf(aysr.getLateSecondarySign()) + Integer.valueOf(aysr.getLateSeriousSign()));
			aysr.setEarlySlightSign(objectArray[16].toString());
			aysr.setEarlySecondarySign(objectArray[17].toString());
			aysr.setEarlySeriousSign(objectArray[18].toString());
			// Same sum for leaving early.
			aysr.setEarlySign(Integer.valueOf(aysr.getEarlySlightSign()) + Integer.valueOf(aysr.getEarlySecondarySign()) + Integer.valueOf(aysr.getEarlySeriousSign()));
			aysr.setLeaveHour(AttRuleUtils.convertHour(Integer.valueOf(objectArray[19].toString())));
			aysr.setTravelHour(AttRuleUtils.convertHour(Integer.valueOf(objectArray[20].toString())));
			aysr.setOutHour(AttRuleUtils.convertHour(Integer.valueOf(objectArray[21].toString())));

			resultList.add(aysr);
			idx++;
		}
	}
}
