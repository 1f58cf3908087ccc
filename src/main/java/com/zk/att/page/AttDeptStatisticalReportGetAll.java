/*
 * Builds a monthly statistics report per department from attendance records, either as one page
 * written to the HTTP response or as a full list for export. Both entry points split a searchDate
 * parameter on "-" into a year and a month and turn it into the first and last day of that month.
 * They then call putResultList under the class lock, because it replaces the shared static result
 * list they read next. Each database row becomes one report object. Its hour columns pass through
 * AttRuleUtils.convertHour, and its late and early counts are summed into totals.
 */
package com.zk.att.page;

import com.zk.att.bean.AttDeptStatisticalReport;
import com.zk.att.dao.IAttRecordDao;
import com.zk.att.util.AttDateUtils;
import com.zk.att.util.AttRuleUtils;
import com.zk.auth.page.AuthPageUtil;
import com.zk.auth.util.AuthPermUtil;
import com.zk.common.bean.PagerBean;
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
public class AttDeptStatisticalReportGetAll {
	
	/**
	 * Shared by every instance and request; callers hold the class lock while putResultList
	 * replaces it and they return or page it.
	 */
	private static List<AttDeptStatisticalReport> resultList;
	
	@Autowired
	private IAttRecordDao attRecordDao;

	/**
	 * Failures here, such as a missing searchDate or a non-numeric deptId, are only printed, and
	 * nothing is written to the response.
	 */
	@SuppressWarnings("unchecked")
	public void responsePageData(HttpServletRequest request, HttpServletResponse response, PagerBean pager,
			Object object,String packageName) {
		try {
			// A blank type parameter, not only a missing one, lets the permission filter with
			// alias "e" be added when the pager asks for filtering.
			if (StringUtils.isBlank(request.getParameter("type"))&&pager.getIsAuthFilter()){
				pager.putConnectHql(getAuthConnectHql(object.getClass()));
			}
			PageUtil.putRequestParamToPager(request, pager);
			Integer deptId = null;
			if (StringUtils.isNotBlank(request.getParameter("deptId"))){
				deptId = Integer.valueOf(request.getParameter("deptId"));
			}
			String pin = request.getParameter("pin");
			String searchDate = request.getParameter("searchDate");
			// Part 0 of searchDate is the year and part 1 is the month, so a value with fewer than
			// two parts throws.
			Date startDate=AttDateUtils.getFirstDayOfMonth(Integer.parseInt(searchDate.split("-")[0]),Integer.parseInt(searchDate.split("-")[1]) );
			Date endDate=AttDateUtils.getLastDayOfMonth(Integer.parseInt(searchDate.split("-")[0]),Integer.parseInt(searchDate.split("-")[1]) );
			
			pager.setTotalCount(attRecordDao.countAttDeptStatisticalReport(deptId,pin,startDate,endDate));
			// Rounds up with integer division: 45 departments at 20 per page give (45-1+20)/20 = 3
			// pages. The page size must not be zero.
			pager.setPageCount((pager.getTotalCount() - 1 + pager.getPageSize()) / pager.getPageSize());

			synchronized (AttDeptStatisticalReportGetAll.class) {
				putResultList(deptId,pin,startDate,endDate,pager.getPosStart(), pager.getPageSize());
				pager.setList(resultList);
			}
			
			AuthPageUtil pageUtil = new AuthPageUtil();
			pageUtil.putPagerDataToResponse(request, response, pager,packageName);

		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置授权条件Hql语句
	 * @param objectClass
	 * @return
	 */
	protected String getAuthConnectHql(Class<?> objectClass) {
		return AuthPermUtil.getFilterHqlByUser(objectClass, "e");
	}
	@SuppressWarnings("unchecked")
	public List<AttDeptStatisticalReport> listAttDeptStatisticalReport(String queryConditions) {
		String[] conditionArray = queryConditions.split("&");
		Integer deptId = null;
		String pin = null;
		String searchDate=null;
		for (String condition : conditionArray) {
			if (condition.startsWith("deptId")) {
				String deptValue = StringUtils.substringAfter(condition, "=");
				deptId = StringUtils.isNotBlank(deptValue) ? Integer.valueOf(deptValue) : null;
			} else if (condition.startsWith("pin")) {
				pin = StringUtils.trimToNull(StringUtils.substringAfter(condition, "="));
			}else if(condition.startsWith("searchDate")){
				searchDate = StringUtils.trimToNull(StringUtils.substringAfter(condition, "="));
			}
		}
		// Without searchDate no query runs, and an empty list is returned.
		List<AttDeptStatisticalReport> list = new ArrayList<AttDeptStatisticalReport>();
		if (searchDate != null) {
			Date startDate= AttDateUtils.getFirstDayOfMonth(Integer.parseInt(searchDate.split("-")[0]),Integer.parseInt(searchDate.split("-")[1]));
			Date endDate=AttDateUtils.getLastDayOfMonth(Integer.parseInt(searchDate.split("-")[0]),Integer.parseInt(searchDate.split("-")[1]));			
			synchronized (AttDeptStatisticalReportGetAll.class) {
				// A null start position with the full count as page size makes the query return
				// every row in one list.
				putResultList(deptId,pin,startDate,endDate,null,attRecordDao.countAttDeptStatisticalReport(deptId,pin,startDate,endDate));
				list = resultList;
			}
		}
		return list;
	}
	
	/**
	 * Replaces the static resultList, so callers must hold the class lock. Ids restart at 1 on
	 * every call, so each page numbers its rows from 1.
	 */
	@SuppressWarnings("unchecked")
	public void putResultList(Integer deptId,String pin,Date startDate,Date endDate, Integer posStart, Integer pageSize) {
		int idx = 1;
		AttDeptStatisticalReport adsr = null;
		
		resultList = new ArrayList<AttDeptStatisticalReport>(pageSize.intValue());
		List<Object[]> objectArrayList = new ArrayList<Object[]>(pageSize.intValue());
		objectArrayList=attRecordDao.listAttDeptStatisticalReport(deptId,pin,startDate,endDate,posStart,pageSize);
		for (Object[] objectArray: objectArrayList) {
			adsr = new AttDeptStatisticalReport();
			adsr.setId(idx);
			// Columns 0 and 1, the department number and name, stay null when missing, whereas the
			// numeric columns below default to "0".
			adsr.setDeptNo(objectArray[0] == null ? null : objectArray[0].toString());
			adsr.setDeptName(objectArray[1] == null ? null : objectArray[1].toString());
			
			// Columns 2 to 9 feed the should, actual, valid, absent, three overtime kinds and
			// total overtime hours. Each is parsed as an integer before convertHour, so a
			// non-integer string throws NumberFormatException.
			adsr.setShouldHour(AttRuleUtils.convertHour(Integer.valueOf(objectArray[2] == null ? "0" : objectArray[2].toString())));
			adsr.setActualHour(AttRuleUtils.convertHour(Integer.valueOf(objectArray[3] == null ? "0" : objectArray[3].toString())));
			adsr.setValidHour(AttRuleUtils.convertHour(Integer.valueOf(objectArray[4] == null ? "0" : objectArray[4].toString())));
			
			adsr.setAbsentHour(AttRuleUtils.convertHour(Integer.valueOf(objectArray[5] == null ? "0" : objectArray[5].toString())));
			
			adsr.setOvertimeUsualHour(AttRuleUtils.convertHour(Integer.valueOf(objectArray[6] == null ? "0" : objectArray[6].toString())));
			adsr.setOvertimeRestHour(AttRuleUtils.convertHour(Integer.valueOf(objectArray[7] == null ? "0" : objectArray[7].toString())));
			adsr.setOvertimeHolidayHour(AttRuleUtils.convertHour(Integer.valueOf(objectArray[8] == null ? "0" : objectArray[8].toString())));
			adsr.setOvertimeHour(AttRuleUtils.convertHour(Integer.valueOf(objectArray[9] == null ? "0" : objectArray[9].toString())));
			
			adsr.setLateSlightSign(objectArray[10] == null ? "0" : objectArray[10].toString());
			adsr.setLateSecondarySign(objectArray[11] == null ? "0" : objectArray[11].toString());
			adsr.setLateSeriousSign(objectArray[12] == null ? "0" : objectArray[12].toString());
			// Columns 10 to 12 are stored as strings, and their sum is the late total, so counts
			// of 2, 1 and 0 give 3. Columns 13 to 15 do the same for early leave.
			adsr.setLateSign(Integer.parseInt(adsr.getLateSlightSign())+Integer.parseInt(adsr.getLateSecondarySign())+Integer.parseInt(adsr.getLateSeriousSign()));
			
			adsr.setEarlySlightSign(objectArray[13] == null ? "0" : objectArray[13].toString());
			adsr.setEarlySecondarySign(objectArray[14] == null ? "0" : objectArray[14].toString());
			adsr.setEarlySeriousSign(objectArray[15] == null ? "0" : objectArray[15].toString());
			adsr.setEarlySign(Integer.parseInt(adsr.getEarlySlightSign())+Integer.parseInt(adsr.getEarlySecondarySign())+Integer.parseInt(adsr.getEarlySeriousSign()));
			
			// Columns 16 to 18 hold leave, travel and out time, and are converted the same way as
			// the hours above.
			adsr.setLeaveHour(AttRuleUtils.convertHour(Integer.valueOf(objectArray[16] == null ? "0" : objectArray[16].toString())));
			adsr.setTravelHour(AttRuleUtils.convertHour(Integer.valueOf(objectArray[17] == null ? "0" : objectArray[17].toString())));
			adsr.setOutHour(AttRuleUtils.convertHour(Integer.valueOf(objectArray[18] == null ? "0" : objectArray[18].toString())));
			
			resultList.add(adsr);
			
			idx++;
		}
	}

}
