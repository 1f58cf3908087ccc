/*
 * Builds a per-person, per-day punch report from attendance transactions, either as one page
 * written to the HTTP response or as a full list for export. responsePageData counts matching
 * rows, sets the page count and fills one page, while listAttDayCardDetailReport parses a query
 * string and asks for every row at once. Both call putResultList while holding the class lock,
 * because it replaces the shared static result list that they read next. Only the full-list path
 * joins in each day's individual punch times, built by getCardTimeMap; getCardTimeText fetches
 * those times for one row on demand.
 */
package com.zk.att.page;

import com.zk.att.bean.AttDayCardDetailReport;
import com.zk.att.biz.IAttTransactionBiz;
import com.zk.att.util.AttDateUtils;
import com.zk.auth.page.AuthPageUtil;
import com.zk.auth.util.AuthPermUtil;
import com.zk.common.bean.PagerBean;
import com.zk.common.exception.ZKBusinessException;
import com.zk.common.util.PageUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AttDayCardDetailReportGetAll {
	
	/**
	 * Shared by every instance and request; each putResultList call replaces it, and the public
	 * methods fill and read it while holding the class lock.
	 */
	private static List<AttDayCardDetailReport> resultList;
	
	@Autowired
	private IAttTransactionBiz attTransactionBiz;

	/**
	 * Expects beginTime and endTime in the format of AttDateUtils.sdfDatetimeyMdHms. A missing
	 * date raises NullPointerException and a non-numeric deptId raises NumberFormatException, and
	 * every such failure is rethrown as ZKBusinessException.
	 */
	@SuppressWarnings("unchecked")
	public void responsePageData(HttpServletRequest request, HttpServletResponse response, PagerBean pager, 
			Object object,String packageName){
		try {
			// The user's permission filter, with alias "e", is added only when no type parameter
			// is sent and the pager asks for filtering.
			if (request.getParameter("type")==null && pager.getIsAuthFilter()){
				pager.putConnectHql(getAuthConnectHql(object.getClass()));
			}
			PageUtil.putRequestParamToPager(request, pager);
			
			Integer deptId = null;
			if (null!=request.getParameter("deptId")){
				deptId = Integer.valueOf(request.getParameter("deptId"));
			}
			String pin = request.getParameter("pin");
			Date startDate= AttDateUtils.sdfDatetimeyMdHms.parse(request.getParameter("beginTime").toString());
			Date endDate=AttDateUtils.sdfDatetimeyMdHms.parse(request.getParameter("endTime").toString());
			
			pager.setTotalCount(attTransactionBiz.countAttTransaction(deptId,pin,startDate,endDate));
			// Rounds up with integer division and needs a non-zero page size: 45 rows at 20 per
			// page give (45-1+20)/20 = 3 pages, and 0 rows give 19/20 = 0.
			pager.setPageCount((pager.getTotalCount() - 1 + pager.getPageSize()) / pager.getPageSize());

			// The lock covers both the rebuild and the read, so another request cannot replace
			// resultList between them.
			synchronized (AttDayCardDetailReportGetAll.class) {
				putResultList(deptId,pin,startDate,endDate,pager.getPosStart(), pager.getPageSize());
				pager.setList(resultList);
			}
			AuthPageUtil pageUtil = new AuthPageUtil();
			pageUtil.putPagerDataToResponse(request, response, pager,packageName);

		}catch (Exception e) {
			throw new ZKBusinessException(e);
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
	
	/**
	 * Counts, then lists, one person's punch times on one date and joins them with ";", so two
	 * times come back as "08:00;17:30". Every argument is converted with toString, so none may be
	 * null.
	 */
	@SuppressWarnings("unchecked")
	public String getCardTimeText(Object personPin, Object personName, Object personLastName, Object deptNo, Object deptName, Object cardDate) {
		int aorNumber = attTransactionBiz.countAttTransactionOfCardTime(personPin.toString(), personName.toString(), personLastName.toString(), deptNo.toString(), deptName.toString(), cardDate.toString());
		List<Object> attTimeList = new ArrayList<Object>(aorNumber);
		attTimeList = attTransactionBiz.listAttTransactionOfCardTime(personPin.toString(), personName.toString(), personLastName.toString(), deptNo.toString(), deptName.toString(), cardDate.toString());
		return StringUtils.join(attTimeList, ";");
	}

	/**
	 * Takes a raw query string of "key=value" pairs joined by "&". A blank deptId or pin becomes
	 * null, and "%20" in a date is turned back into a space before parsing.
	 */
	@SuppressWarnings("unchecked")
	public List<AttDayCardDetailReport> listAttDayCardDetailReport(String queryConditions) {
		List<AttDayCardDetailReport> list = new ArrayList<AttDayCardDetailReport>();
		try {
			Integer deptId = null;
			String pin = null;
			Date startDate = null;
			Date endDate = null;
			String[] conditionArray = queryConditions.split("&");
			for (String condition : conditionArray) {
				if (condition.startsWith("deptId")) {
					String deptValue = StringUtils.substringAfter(condition, "=");
					deptId = StringUtils.isNotBlank(deptValue) ? Integer.valueOf(deptValue) : null;
				} else if (condition.startsWith("pin")) {
					pin = StringUtils.trimToNull(StringUtils.substringAfter(condition, "="));
				} else if (condition.startsWith("beginTime")) {
					// split("=")[1] throws when the value is empty; the exception is caught below
					// and the empty list is returned.
					startDate = AttDateUtils.sdfDatetimeyMdHms.parse(condition.split("=")[1].replace("%20", " "));
				} else if (condition.startsWith("endTime")) {
					endDate = AttDateUtils.sdfDatetimeyMdHms.parse(condition.split("=")[1].replace("%20", " "));
				}
			}
			synchronized (AttDayCardDetailReportGetAll.class) {
				// A null start position with the full row count as page size asks the query for
				// every row, and it also selects the branch that fills in the punch times.
				putResultList(deptId,pin,startDate,endDate,null,attTransactionBiz.countAttTransaction(deptId,pin,startDate,endDate));
				list = resultList;
			}
		} catch (Exception e) {
			// On failure the trace is printed and an empty list is returned.
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * Groups raw rows (pin, name, date, time) under the key pin + name + date and appends each
	 * time followed by ";", so two punches on one day map to "08:00;17:30;".
	 */
	@SuppressWarnings("unchecked")
	private Map<String,String> getCardTimeMap(Integer deptId,String pin,Date startDate, Date endDate){
		String personPin = null;
		String personName = null;
		String attDate = null;
		String attTime = null;
		String mapKey = null;
		String mapValue = null;
		
		int aorNumber = attTransactionBiz.countAttTransaction(deptId,pin,startDate,endDate);
		// Sized at count * 4/3 to stay under the default 0.75 load factor: 30 rows give an initial
		// capacity of 40.
		Map<String, String> cardTimeMap = new HashMap<String, String>(aorNumber * 4 / 3);
		List<Object[]> aorList = new ArrayList<Object[]>(aorNumber);
		aorList=attTransactionBiz.listAttTransaction(pin, startDate, endDate);
		for (Object[] objectArray : aorList) {
			personPin = objectArray[0].toString();
			personName = objectArray[1]==null?"":objectArray[1].toString();
			attDate = objectArray[2].toString();
			attTime = objectArray[3].toString() + ";";
			mapKey = personPin + personName + attDate;
			mapValue = cardTimeMap.get(mapKey);
            if (null == mapValue) {
            	cardTimeMap.put(mapKey, attTime);				
			} else {
				cardTimeMap.put(mapKey, mapValue + attTime);
			}
		}
		return cardTimeMap;
	}
	
	/**
	 * Replaces resultList with one report per row, so callers must hold the class lock. Ids
	 * restart at 1 on every call, so each page numbers its rows from 1.
	 */
	@SuppressWarnings("unchecked")
	private void putResultList(Integer deptId,String pin,Date startDate,Date endDate, Integer posStart, Integer pageSize) {
		int idx = 1;
		String personPin = null;
		String personName = null;
		String attDate = null;
		AttDayCardDetailReport attDayCardDetailReport = null;
		
		resultList = new ArrayList<AttDayCardDetailReport>(pageSize.intValue());
		//分页获取结果集----objectArrayList
		List<Object[]> objectArrayList = new ArrayList<Object[]>(pageSize.intValue());
		objectArrayList=attTransactionBiz.listAttTransaction(deptId,pin,startDate,endDate,posStart,pageSize);
		// A null posStart marks the full-list path. Only this path sets cardTime, which it looks
		// up with the same pin + name + date key that getCardTimeMap builds.
		if (null == posStart) {
			Map<String, String> cardTimeMap = getCardTimeMap(deptId,pin,startDate,endDate);
			for (Object[] objectArray : objectArrayList) {
				attDayCardDetailReport = new AttDayCardDetailReport();
				attDayCardDetailReport.setId(idx);
				// Row columns are: 0 pin, 1 date, 2 punch count, 3 earliest time, 4 latest time, 5
				// department number, 6 department name, 7 first name, 8 last name. Null text
				// columns become "".
				personPin=objectArray[0].toString();
				attDayCardDetailReport.setPersonPin(personPin);
				attDate=objectArray[1].toString();
				attDayCardDetailReport.setCardDate(attDate);
				attDayCardDetailReport.setCardNumber(Integer.valueOf(objectArray[2].toString()));
				attDayCardDetailReport.setEarliestTime(objectArray[3].toString());
				attDayCardDetailReport.setLatestTime(objectArray[4].toString());
				personName=objectArray[7]==null?"":objectArray[7].toString();
				attDayCardDetailReport.setCardTime(cardTimeMap.get(personPin + personName + attDate));
				attDayCardDetailReport.setDeptNo(objectArray[5]==null?"":objectArray[5].toString());
				attDayCardDetailReport.setDeptName(objectArray[6]==null?"":objectArray[6].toString());
				attDayCardDetailReport.setPersonName(personName);
				attDayCardDetailReport.setPersonLastName(objectArray[8]==null?"":objectArray[8].toString());
				
				resultList.add(attDayCardDetailReport);
								
				idx++;
			}
		} else {
			for (Object[] objectArray: objectArrayList) {
				attDayCardDetailReport = new AttDayCardDetailReport();
				attDayCardDetailReport.setId(idx);
				
				personPin = objectArray[0].toString();
				attDayCardDetailReport.setPersonPin(personPin);
				attDayCardDetailReport.setCardDate(objectArray[1].toString());
				attDayCardDetailReport.setCardNumber(Integer.valueOf(objectArray[2].toString()));
				attDayCardDetailReport.setEarliestTime(objectArray[3].toString());
				attDayCardDetailReport.setLatestTime(objectArray[4].toString());
				attDayCardDetailReport.setDeptNo(objectArray[5]==null?"":objectArray[5].toString());
				attDayCardDetailReport.setDeptName(objectArray[6]==null?"":objectArray[6].toString());
				personName=objectArray[7]==null?"":objectArray[7].toString();
				attDayCardDetailReport.setPersonName(personName);
				attDayCardDetailReport.setPersonLastName(objectArray[8]==null?"":objectArray[8].toString());
				
				resultList.add(attDayCardDetailReport);
				
				idx++;
			}
		}	
	}

}
