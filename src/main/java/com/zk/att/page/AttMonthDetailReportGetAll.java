/*
 * Builds a monthly attendance detail report with one row per person. Each row holds department,
 * name, converted hour totals and late and early counts, and in unpaged exports also a remark for
 * each calendar day. responsePageData serves a paged grid: it reads deptId, pin and searchDate
 * from the request, counts matching rows through IAttRecordDao, computes the page count, then
 * fills the pager and writes it out via AuthPageUtil. listAttMonthDetailReport parses an
 * '&'-joined condition string and loads every row together with daily remarks. Both paths call
 * putResultList, which rewrites the static resultList, inside a lock on the class object and read
 * that list back before leaving the lock. getJsonColumn and getAttSymbolsJson supply the column
 * headers and the symbol legend, and getRemarkText renders one person's month of remarks as HTML
 * spans.
 */
package com.zk.att.page;

import com.zk.att.bean.AttMonthDetailReport;
import com.zk.att.dao.IAttRecordDao;
import com.zk.att.util.AttDateUtils;
import com.zk.auth.page.AuthPageUtil;
import com.zk.auth.util.AuthPermUtil;
import com.zk.common.bean.PagerBean;
import com.zk.common.exception.ZKBusinessException;
import com.zk.common.util.PageUtil;
import com.zk.common.util.PropertiesUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;

import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AttMonthDetailReportGetAll {
	/**
	 * Shared by every instance and thread. putResultList replaces it with a new list on each call,
	 * so callers both fill and read it while holding the lock on AttMonthDetailReportGetAll.class.
	 */
	private static List<AttMonthDetailReport> resultList;

	/**
	 * Loaded once per instance. It supplies the symbol legend, system.language, and the
	 * att.countConvertThree, att.countConvertOne, att.oneHour and att.halfAnHour settings that
	 * convertHour parses as integers on every call.
	 */
	Properties appConfig = PropertiesUtil.getProperties();

	/**
	 * Spring injects this DAO; every count and list query goes through it, and deptId and pin are
	 * passed as given, including null.
	 */
	@Autowired
	private IAttRecordDao attRecordDao;
    

    /**
     * Serves one page of the report. Any failure inside, such as a missing searchDate or a
     * non-numeric deptId, leaves the method wrapped in ZKBusinessException.
     */
    public void responsePageData(HttpServletRequest request,
			HttpServletResponse response, PagerBean pager, Object object,
			String packageName){
        try {
        	// The permission filter is added only when the request carries no 'type' parameter and
        	// the pager asks for auth filtering; object only supplies the class the filter is
        	// built for.
        	if (request.getParameter("type") == null && pager.getIsAuthFilter()) {

    			pager.putConnectHql(getAuthConnectHql(object.getClass()));
    		}

    		// Runs before getPageSize and getPosStart are read below, so the pager state they
    		// return is the state after the request parameters were applied.
    		PageUtil.putRequestParamToPager(request, pager);
    		
    		Integer deptId = null;//部门ID
        	// deptId stays null when the parameter is absent and is passed to the DAO as null; a
        	// non-numeric value throws NumberFormatException.
        	if(null != request.getParameter("deptId")){
        		deptId = Integer.valueOf(request.getParameter("deptId"));
        	}
        	String pin = request.getParameter("pin");//员工编号
        	String searchDate = request.getParameter("searchDate");//查找日期
        	// searchDate must hold at least a year and a month separated by '-', such as 'YYYY-MM'
        	// or 'YYYY-MM-DD', and any further parts are ignored. A null or shorter value throws
        	// here.
        	int year = Integer.parseInt(searchDate.split("-")[0]);//年
        	int month = Integer.parseInt(searchDate.split("-")[1]);//月
        	// The first and last days of the month bound the count, the list and the remark
        	// queries, so the report covers the whole month whatever day searchDate names.
        	Date startDate = AttDateUtils.getFirstDayOfMonth(year, month);//查找日期的本月第一天
        	Date endDate = AttDateUtils.getLastDayOfMonth(year, month);//查找日期的本月最后一天
        	pager.setTotalCount(attRecordDao.countAttMonthDetailReport(deptId, pin, startDate, endDate));
        	// Ceiling division: with 45 rows and a page size of 20, (45 - 1 + 20) / 20 = 64 / 20 =
        	// 3 pages, and with 0 rows it gives 19 / 20 = 0.
        	pager.setPageCount(
				(pager.getTotalCount() - 1 + pager.getPageSize()) / pager.getPageSize());
        	// The lock covers both the rebuild of the static resultList and the handoff to the
        	// pager, so a concurrent request cannot swap the list in between. A non-null start
        	// position selects putResultList's paged branch, which fills no daily remark fields.
        	synchronized (AttMonthDetailReportGetAll.class) {
        		putResultList(deptId, pin, startDate, endDate, pager.getPosStart(), pager.getPageSize());
        		pager.setList(resultList);
        	}
        	// Writes the filled pager to the response; packageName is only passed through.
        	new AuthPageUtil().putPagerDataToResponse(request, response, pager, packageName);
        } catch (Exception e) {
			// Every exception in the method, including number-format and null failures from the
			// parameter parsing above, surfaces to the caller only as ZKBusinessException.
			throw new ZKBusinessException(e);
		}
    }
    /**
     * Asks AuthPermUtil for the user-based filter HQL for objectClass, with 'e' as the entity
     * alias. The method is protected, so a subclass can supply a different fragment.
     */
    protected String getAuthConnectHql(Class<?> objectClass) {
		return AuthPermUtil.getFilterHqlByUser(objectClass, "e");
	}

    private static long nextDay(long time) {
    	Calendar calendar = Calendar.getInstance();
    	calendar.setTimeInMillis(time);
    	// Calendar.add moves by one calendar day and keeps the local time of day, so stepping
    	// stays on the same clock time across a daylight-saving change, where adding a fixed
    	// 86,400,000 ms would shift by an hour. Month and year roll over, so the last day of a
    	// month steps to the 1st of the next.
    	calendar.add(Calendar.DAY_OF_MONTH, 1);
    	return calendar.getTimeInMillis();
    }
    
    /**
     * 获取考勤符号
     * 
     * @return
     */
    public Object getAttSymbolsJson(){
    	// Builds an HTML legend of twelve 'label：symbol' pairs. Each label is localized through
    	// PageUtil.i18n and each symbol is read from appConfig; a missing property is concatenated
    	// as the text 'null'.
    	JSONObject symbolsJson = new JSONObject();
    	try {
    		/**考勤符号**/
    		String attSymbols = "";
    		//出勤
    		attSymbols += PageUtil.i18n("${att_rule_arrive}：") + 
    			"<span style = \"padding-right: 10px;\">" + appConfig.getProperty("att.arrive") + "</span>";
    		//迟到
    		attSymbols += PageUtil.i18n("${att_common_late}：") + 
    			"<span style = \"padding-right: 10px;\">" + appConfig.getProperty("att.Late") + "</span>";
    		//早退
    		attSymbols += PageUtil.i18n("${att_common_early}：") + 
    			"<span style = \"padding-right: 10px;\">" + appConfig.getProperty("att.leaveearly") + "</span>";
    		//旷工
    		attSymbols += PageUtil.i18n("${att_common_absent}：") + 
    			"<span style = \"padding-right: 10px;\">" + appConfig.getProperty("att.absent") + "</span>";
    		//未签到
    		attSymbols += PageUtil.i18n("${att_rule_noSignIn}：") + 
    			"<span style = \"padding-right: 10px;\">" + appConfig.getProperty("att.noSignIn") + "</span>";
    		//未签退
    		attSymbols += PageUtil.i18n("${att_rule_noSignOff}：") + 
    			"<span style = \"padding-right: 10px;\">" + appConfig.getProperty("att.noSignOff") + "</span>";
    		//请假
    		attSymbols += PageUtil.i18n("${att_common_leave}：") + 
    			"<span style = \"padding-right: 10px;\">" + appConfig.getProperty("att.Leave") + "</span>";
    		//加班
    		attSymbols += PageUtil.i18n("${att_common_overtime}：") + 
    			"<span style = \"padding-right: 10px;\">" + appConfig.getProperty("att.overtime") + "</span>";
    		//休息
    		attSymbols += PageUtil.i18n("${att_rule_off}：") + 
    			"<span style = \"padding-right: 10px;\">" + appConfig.getProperty("att.off") + "</span>";
    		//调班
    		attSymbols += PageUtil.i18n("${att_rule_class}：") + 
    			"<span style = \"padding-right: 10px;\">" + appConfig.getProperty("att.classes") + "</span>";
    		//出差
    		attSymbols += PageUtil.i18n("${att_common_travel}：") + 
    			"<span style = \"padding-right: 10px;\">" + appConfig.getProperty("att.travel") + "</span>";
    		//外出
    		attSymbols += PageUtil.i18n("${att_common_out}：") + 
    			"<span style = \"padding-right: 10px;\">" + appConfig.getProperty("att.out") + "</span>";
    		
    		// 'result' is put only after 'attSymbols' succeeds, so a JSONException on the first
    		// put leaves both keys absent.
    		symbolsJson.put("attSymbols", attSymbols);
    		symbolsJson.put("result", "success");
    		
    	} catch (JSONException e) {
    		// On JSONException the trace is printed and the object is returned as far as it was
    		// filled, without throwing.
    		e.printStackTrace();
    	}
    	return symbolsJson;
    }
    
    /**
     * 获取考勤细化
     * 
     * @return
     */
    public String getRemarkText(String pin, HttpServletRequest request){
    	/**============================================定义参数开始======================================================**/
    	String searchDate = request.getParameter("searchDate");
    	// Renders one person's month as a row of fixed-width HTML spans, one per calendar day,
    	// after a 6px spacer. The year-month parsing matches responsePageData, so searchDate must
    	// have at least two '-'-separated parts.
    	int year = Integer.parseInt(searchDate.split("-")[0]);//年
    	int month = Integer.parseInt(searchDate.split("-")[1]);//月
    	Date startDate = AttDateUtils.getFirstDayOfMonth(year, month);//查找日期的本月第一天
    	Date endDate = AttDateUtils.getLastDayOfMonth(year, month);//查找日期的本月最后一天
    	// Captured once, so every day in the loop is compared with the same instant.
    	Long nowTime = new java.util.Date().getTime();//当前时间
    	List<String> pinList = new ArrayList<String>();
    	pinList.add(pin);//员工编号
    	/**============================================定义参数结束======================================================**/
        //特殊集合【备注】
    	int acrNumber = attRecordDao.countAttMonthDetailReportOfRemark(pin, startDate, endDate);
    	// Initial capacity acrNumber * 4 / 3 lets the counted entries fit under HashMap's default
    	// 0.75 load factor. For 30 remarks the capacity is 40, and 40 * 0.75 = 30; with zero
    	// remarks the capacity is 0, which HashMap accepts.
    	Map<String, String> remarkMap = new HashMap<String, String>(acrNumber * 4 / 3);
    	List<Object[]> acrList = new ArrayList<Object[]>(acrNumber);
        //查找
    	acrList = attRecordDao.listAttMonthDetailReportOfRemark(pin, startDate, endDate);
        //特殊集合【备注】赋值
        for (Object[] obj : acrList) {
			// Only one pin is queried here, so keys are the date alone, formatted by sdfDateyMd.
			// Column 0 is the date and column 1 the remark, and a second remark on the same date
			// replaces the first.
			remarkMap.put(AttDateUtils.sdfDateyMd.format((Date) obj[0]), obj[1].toString());
		}
        pinList.clear();
        acrList.clear();
    	String attDateStr = null;
    	// The spacer comes first, then one 30px span per day from the first to the last day of the
    	// month, so a 31-day month yields 32 spans in total.
    	StringBuilder remarkTextSb = new StringBuilder("<span style = 'float: left; width: 6px;'>&nbsp;</span>");
    	//按日历天循环
    	for (Long attDateLong = startDate.getTime(); attDateLong <= endDate.getTime(); 
    			attDateLong = nextDay(attDateLong)) {
			// The date is formatted with the same sdfDateyMd as the map keys, which is what lets
			// the lookup below match.
			attDateStr = AttDateUtils.sdfDateyMd.format(new Date(attDateLong));
			if (remarkMap.get(attDateStr) == null) {
				//表示该天没数值;需要记录旷工
				if (attDateLong < nowTime){
					// A day before now with no remark gets the ${att_statistical_abbrest}
					// placeholder as literal text; here it is not passed through PageUtil.i18n,
					// unlike in setAttMonthDetailReportDay.
					remarkTextSb.append(
							"<span style = 'float: left; width: 30px;'>${att_statistical_abbrest}</span>");
				} else {
					// Days whose timestamp is not before now get an empty span, so the rest of the
					// month stays blank instead of showing the absence mark.
					remarkTextSb.append(
							"<span style = 'float: left; width: 30px;'></span>");
				}
			} else {
				//表示该天有数值;
				remarkTextSb.append(
						"<span style = 'float: left; width: 30px;'>").append(remarkMap.get(attDateStr))
							.append("</span>");
			}
		}
    	remarkMap.clear();
    	// The map has been cleared; only the concatenated HTML string is returned.
    	return remarkTextSb.toString();
    }
    
    /**
     * 按查询条件获取全部结果（不分页）
     * @param queryConditions
     * @return
     */
    public List<AttMonthDetailReport> listAttMonthDetailReport(String queryConditions){
    	// Splits a string such as 'deptId=3&pin=1001&searchDate=YYYY-MM'. Parts with no recognized
    	// prefix are ignored, and a later part with the same prefix overrides an earlier one.
    	String[] conditionArray = queryConditions.split("&");//查询条件分配
    	/**============================================定义参数开始======================================================**/
    	Integer deptId = null;//部门ID
    	String pin = null;//员工编号
    	String searchDate = null;//查找日期
    	/**============================================定义参数结束======================================================**/
    	for (String condition : conditionArray) {
			// Keys are matched by prefix, so any key starting with "pin" is taken as pin. A key
			// with an empty value, such as "deptId=", sets no filter.
			if (condition.startsWith("deptId")) {
				String deptValue = StringUtils.substringAfter(condition, "=");
				// A non-blank, non-numeric deptId value throws NumberFormatException out of this
				// method.
				deptId = StringUtils.isNotBlank(deptValue) ? Integer.valueOf(deptValue) : null;
			} else if (condition.startsWith("pin")) {
				// trimToNull strips surrounding whitespace and turns a whitespace-only value into
				// null, so the DAO never receives a blank pin.
				pin = StringUtils.trimToNull(StringUtils.substringAfter(condition, "="));
			} else if (condition.startsWith("searchDate")) {
				searchDate = StringUtils.trimToNull(StringUtils.substringAfter(condition, "="));
			}
		}
    	// Without searchDate nothing is loaded, and an empty list is returned.
    	if (searchDate != null) {
    		// Same year-month parsing as responsePageData; a searchDate with no '-' throws
    		// ArrayIndexOutOfBoundsException here.
    		int year = Integer.parseInt(searchDate.split("-")[0]);//年
        	int month = Integer.parseInt(searchDate.split("-")[1]);//月
        	Date startDate = AttDateUtils.getFirstDayOfMonth(year, month);//查找日期的本月第一天
        	Date endDate = AttDateUtils.getLastDayOfMonth(year, month);//查找日期的本月最后一天
        	synchronized (AttMonthDetailReportGetAll.class) {
        		// A null posStart selects putResultList's unpaged branch, which also fills the
        		// daily remark fields. Passing the total row count as the page size lets the
        		// single list query return every matching row. Count and list both run inside the
        		// same lock.
        		putResultList(deptId, pin, startDate, endDate, null, 
    				attRecordDao.countAttMonthDetailReport(deptId, pin, startDate, endDate));
        		// Returning inside the synchronized block hands back the list this call built; a
        		// later call replaces the static field but leaves this list object alone.
        		return resultList;
        	}
		}
		return new ArrayList<AttMonthDetailReport>();
    }
    
    /**
     * 考勤备注
     * @param deptId
     * @param pin
     * @param startDate
     * @param endDate
     * @return
     */
    private Map<String, String> getRemarkMap(
    		Integer deptId, String pin, Date startDate, Date endDate){
    	/**============================================定义参数开始======================================================**/  	
    	String personPin = null;//员工PIN
    	// Loads every remark for the department, pin and date range in one query. It indexes them
    	// by pin followed directly by the formatted date, so setAttMonthDetailReportDay can look
    	// up any person-day without another query.
    	String attDate = null;//考勤日期
    	String remark = null;//考勤备注
    	String mapKey = null;//考勤key
    	/**============================================定义参数结束======================================================**/
    	
        //特殊集合【备注】
    	int acrNumber = attRecordDao.countAttMonthDetailReportOfRemark(deptId, pin, startDate, endDate);
    	// Sized like the map in getRemarkText, so the counted remarks fit without rehashing.
    	Map<String, String> remarkMap = new HashMap<String, String>(acrNumber * 4 / 3);
    	List<Object[]> objectArrayList = new ArrayList<Object[]>(acrNumber);
        //查找
    	objectArrayList = attRecordDao.listAttMonthDetailReportOfRemark(deptId, pin, startDate, endDate);
        for (Object[] objectArray : objectArrayList) {
//        	0	remark_.person_pin, 
//        	1	remark_.att_date, 
//        	2	remark_.remark
        	personPin = objectArray[0].toString();
        	// Column 1 must be a java.util.Date for this cast, and columns 0 and 2 must be
        	// non-null for toString.
        	attDate = AttDateUtils.sdfDateyMd.format((Date) objectArray[1]);
        	remark = objectArray[2].toString();
        	// Pin and date are joined with no separator: pin '12' and date text 'D' give the key
        	// '12D'. setAttMonthDetailReportDay builds its lookup keys the same way, so both
        	// places must keep the same format.
        	mapKey = personPin + attDate;
        	remarkMap.put(mapKey, remark);
        }
    	return remarkMap;
    }
    
    /**
     * 设置结果值
     * @param deptId
     * @param pin
     * @param startDate
     * @param endDate
     * @param posStart
     * @param pageSize
     */
    private void putResultList(
    		Integer deptId, String pin, Date startDate, Date endDate, Integer posStart, Integer pageSize){
    	/**============================================定义参数开始======================================================**/
    	int idx = 1;//序号
    	// Runs one list query and maps each row's 22 columns into an AttMonthDetailReport,
    	// numbering rows from 1 within this result. It writes the static resultList, so callers
    	// hold the class lock while calling it and reading the field.
    	String personPin = null;//员工PIN
    	AttMonthDetailReport amdr = null;//月明细报表行
    	/**============================================定义参数结束======================================================**/
    	
        resultList = new ArrayList<AttMonthDetailReport>(pageSize);
        List<Object[]> objectArrayList = new ArrayList<Object[]>(pageSize);
        // posStart and pageSize go straight to the DAO; listAttMonthDetailReport passes null and
        // the total count to fetch every row.
        objectArrayList = attRecordDao.listAttMonthDetailReport(deptId, pin, startDate, endDate, posStart, pageSize);
        if (null == posStart) {//不分页时带出每日备注
        	//员工集合
        	Map<String, String> remarkMap = getRemarkMap(deptId, pin, startDate, endDate);
        	//循环赋值
	        for (Object[] objectArray : objectArrayList) {
	        	//索引 
	        	amdr = new AttMonthDetailReport();
	        	// idx restarts at 1 on every call, so in paged mode the numbering counts from the
	        	// start of the page, not of the whole result.
	        	amdr.setId(idx);
	        	//部门
//	        	0	dept_.no, 
//	        	1	dept_.name, 
	        	amdr.setDeptNo(objectArray[0].toString());
	        	amdr.setDeptName(objectArray[1].toString());
	        	//员工PIN + 员工中文姓名 + 员工英文姓名
//	        	2	pers_.pin, 
//	        	3	pers_.name, 
//	        	4	pers_.last_name
	        	personPin = objectArray[2].toString();
	        	amdr.setPersonPin(personPin);
	        	// Only the name columns 3 and 4 may be null, and they become empty strings. The
	        	// other columns are dereferenced with toString and must be non-null.
	        	amdr.setPersonName(objectArray[3] == null ? "" : objectArray[3].toString());
	        	amdr.setPersonLastName(objectArray[4] == null ? "" : objectArray[4].toString());
//	        	5	arc_.should_hour, 
//	        	6	arc_.actual_hour, 
//	        	7	arc_.valid_hour, 
//	        	8	arc_.absent_hour, 
//	        	9	arc_.overtime_usual_hour, 
//	        	10	arc_.overtime_rest_hour, 
//	        	11	arc_.overtime_holiday_hour, 
//	        	12	arc_.overtime_hour, 
//	        	13	acs.late_slight_sign, 
//	        	14	acs.late_secondary_sign, 
//	        	15	acs.late_serious_sign, 
//	        	16	acs.early_slight_sign, 
//	        	17	acs.early_secondary_sign, 
//	        	18	acs.early_serious_sign, 
//	        	19	arc_.leave_hour, 
//	        	20	arc_.travel_hour, 
//	        	21	arc_.out_hour
	        	amdr.setShouldHour(convertHour(Integer.valueOf(objectArray[5].toString())));
	        	// Columns 5 to 12 and 19 to 21 are parsed as integers and passed to convertHour,
	        	// which treats them as minutes. Text that is not an integer throws
	        	// NumberFormatException.
	        	amdr.setActualHour(convertHour(Integer.valueOf(objectArray[6].toString())));
	        	amdr.setValidHour(convertHour(Integer.valueOf(objectArray[7].toString())));
	        	amdr.setAbsentHour(convertHour(Integer.valueOf(objectArray[8].toString())));
	        	amdr.setOvertimeUsualHour(convertHour(Integer.valueOf(objectArray[9].toString())));
	        	amdr.setOvertimeRestHour(convertHour(Integer.valueOf(objectArray[10].toString())));
	        	amdr.setOvertimeHolidayHour(convertHour(Integer.valueOf(objectArray[11].toString())));
	        	amdr.setOvertimeHour(convertHour(Integer.valueOf(objectArray[12].toString())));
	        	amdr.setLateSlightSign(objectArray[13].toString());
	        	amdr.setLateSecondarySign(objectArray[14].toString());
	        	amdr.setLateSeriousSign(objectArray[15].toString());
	        	// The total late count is the sum of the three severity columns, each parsed as an
	        	// integer: '1', '0' and '2' give 3. The early count below is built the same way.
	        	amdr.setLateSign(Integer.valueOf(amdr.getLateSlightSign()) 
	        			+ Integer.valueOf(amdr.getLateSecondarySign())
					+ Integer.valueOf(amdr.getLateSeriousSign()));
	        	amdr.setEarlySlightSign(objectArray[16].toString());
	        	amdr.setEarlySecondarySign(objectArray[17].toString());
	        	amdr.setEarlySeriousSign(objectArray[18].toString());
	        	amdr.setEarlySign(Integer.valueOf(amdr.getEarlySlightSign()) 
	        			+ Integer.valueOf(amdr.getEarlySecondarySign())
					+ Integer.valueOf(amdr.getEarlySeriousSign()));
	        	amdr.setLeaveHour(convertHour(Integer.valueOf(objectArray[19].toString())));
	        	amdr.setTravelHour(convertHour(Integer.valueOf(objectArray[20].toString())));
	        	amdr.setOutHour(convertHour(Integer.valueOf(objectArray[21].toString())));
	        	//考勤备注
	    		setAttMonthDetailReportDay(startDate, amdr, personPin, remarkMap);

	        	// The daily fields are filled before the row is added, and only in this unpaged
	        	// branch.
	        	resultList.add(amdr);
	        	idx += 1;
			}
        } else {
        	//循环赋值
	        for (Object[] objectArray : objectArrayList) {
	        	//索引 
	        	amdr = new AttMonthDetailReport();
	        	// Uses the same column mapping as the unpaged branch but has no remarkMap, so rows
	        	// built here leave all 31 day fields unset.
	        	amdr.setId(idx);
	        	//部门
//	        	0	dept_.no, 
//	        	1	dept_.name, 
	        	amdr.setDeptNo(objectArray[0].toString());
	        	amdr.setDeptName(objectArray[1].toString());
	        	//员工PIN + 员工中文姓名 + 员工英文姓名
//	        	2	pers_.pin, 
//	        	3	pers_.name, 
//	        	4	pers_.last_name
	        	personPin = objectArray[2].toString();
	        	amdr.setPersonPin(personPin);
	        	amdr.setPersonName(objectArray[3] == null ? "" : objectArray[3].toString());
	        	amdr.setPersonLastName(objectArray[4] == null ? "" : objectArray[4].toString());
//	        	5	arc_.should_hour, 
//	        	6	arc_.actual_hour, 
//	        	7	arc_.valid_hour, 
//	        	8	arc_.absent_hour, 
//	        	9	arc_.overtime_usual_hour, 
//	        	10	arc_.overtime_rest_hour, 
//	        	11	arc_.overtime_holiday_hour, 
//	        	12	arc_.overtime_hour, 
//	        	13	acs.late_slight_sign, 
//	        	14	acs.late_secondary_sign, 
//	        	15	acs.late_serious_sign, 
//	        	16	acs.early_slight_sign, 
//	        	17	acs.early_secondary_sign, 
//	        	18	acs.early_serious_sign, 
//	        	19	arc_.leave_hour, 
//	        	20	arc_.travel_hour, 
//	        	21	arc_.out_hour
	        	amdr.setShouldHour(convertHour(Integer.valueOf(objectArray[5].toString())));
	        	amdr.setActualHour(convertHour(Integer.valueOf(objectArray[6].toString())));
	        	amdr.setValidHour(convertHour(Integer.valueOf(objectArray[7].toString())));
	        	amdr.setAbsentHour(convertHour(Integer.valueOf(objectArray[8].toString())));
	        	amdr.setOvertimeUsualHour(convertHour(Integer.valueOf(objectArray[9].toString())));
	        	amdr.setOvertimeRestHour(convertHour(Integer.valueOf(objectArray[10].toString())));
	        	amdr.setOvertimeHolidayHour(convertHour(Integer.valueOf(objectArray[11].toString())));
	        	amdr.setOvertimeHour(convertHour(Integer.valueOf(objectArray[12].toString())));
	        	amdr.setLateSlightSign(objectArray[13].toString());
	        	amdr.setLateSecondarySign(objectArray[14].toString());
	        	amdr.setLateSeriousSign(objectArray[15].toString());
	        	amdr.setLateSign(Integer.valueOf(amdr.getLateSlightSign()) 
	        			+ Integer.valueOf(amdr.getLateSecondarySign())
					+ Integer.valueOf(amdr.getLateSeriousSign()));
	        	amdr.setEarlySlightSign(objectArray[16].toString());
	        	amdr.setEarlySecondarySign(objectArray[17].toString());
	        	amdr.setEarlySeriousSign(objectArray[18].toString());
	        	amdr.setEarlySign(Integer.valueOf(amdr.getEarlySlightSign()) 
	        			+ Integer.valueOf(amdr.getEarlySecondarySign())
					+ Integer.valueOf(amdr.getEarlySeriousSign()));
	        	amdr.setLeaveHour(convertHour(Integer.valueOf(objectArray[19].toString())));
	        	amdr.setTravelHour(convertHour(Integer.valueOf(objectArray[20].toString())));
	        	amdr.setOutHour(convertHour(Integer.valueOf(objectArray[21].toString())));
	        	resultList.add(amdr);
	        	idx += 1;
			}
        }
        
    }
    
    /**
     * Fills all 31 day fields by stepping one calendar day from startDate. In a month shorter
     * than 31 days, the last fields are looked up with dates from the following month.
     */
    private void setAttMonthDetailReportDay(
    		Date startDate, AttMonthDetailReport amdr, String personPin, Map<String, String> remarkMap){
    	/**============================================定义参数开始======================================================**/
    	String attDateStr = null;//考勤日
    	// Read once per row, so all 31 day fields of one person are compared with the same
    	// instant.
    	Long nowTime = new java.util.Date().getTime();//当前时间
    	/**============================================定义参数结束======================================================**/
    	//每次加一个日历天
    	Long attDateLong = startDate.getTime();
		// Every field follows one rule. If a remark is stored under personPin plus the formatted
		// date, that remark is used. Otherwise the field is empty when the day's timestamp is at
		// or after now, and holds the localized ${att_statistical_abbrest} text when it lies in
		// the past.
		attDateStr = AttDateUtils.sdfDateyMd.format(new Date(attDateLong));
		amdr.setFirstDay(remarkMap.get(personPin + attDateStr) == null ? 
				(attDateLong >= nowTime ? "" : PageUtil.i18n("${att_statistical_abbrest}")) : remarkMap.get(personPin + attDateStr));
		// The cursor advances before each key is rebuilt, so the nth setter reads startDate plus n
		// - 1 calendar days.
		attDateLong = nextDay(attDateLong);
		attDateStr = AttDateUtils.sdfDateyMd.format(new Date(attDateLong));
		amdr.setSecondDay(remarkMap.get(personPin + attDateStr) == null ? 
				(attDateLong >= nowTime ? "" : PageUtil.i18n("${att_statistical_abbrest}")) : remarkMap.get(personPin + attDateStr));
		attDateLong = nextDay(attDateLong);
		attDateStr = AttDateUtils.sdfDateyMd.format(new Date(attDateLong));
		amdr.setThirdDay(remarkMap.get(personPin + attDateStr) == null ? 
				(attDateLong >= nowTime ? "" : PageUtil.i18n("${att_statistical_abbrest}")) : remarkMap.get(personPin + attDateStr));
		attDateLong = nextDay(attDateLong);
		attDateStr = AttDateUtils.sdfDateyMd.format(new Date(attDateLong));
		amdr.setFourthDay(remarkMap.get(personPin + attDateStr) == null ? 
				(attDateLong >= nowTime ? "" : PageUtil.i18n("${att_statistical_abbrest}")) : remarkMap.get(personPin + attDateStr));
		attDateLong = nextDay(attDateLong);
		attDateStr = AttDateUtils.sdfDateyMd.format(new Date(attDateLong));
		amdr.setFifthDay(remarkMap.get(personPin + attDateStr) == null ? 
				(attDateLong >= nowTime ? "" : PageUtil.i18n("${att_statistical_abbrest}")) : remarkMap.get(personPin + attDateStr));
		attDateLong = nextDay(attDateLong);
		attDateStr = AttDateUtils.sdfDateyMd.format(new Date(attDateLong));
		amdr.setSixthDay(remarkMap.get(personPin + attDateStr) == null ? 
				(attDateLong >= nowTime ? "" : PageUtil.i18n("${att_statistical_abbrest}")) : remarkMap.get(personPin + attDateStr));
		attDateLong = nextDay(attDateLong);
		attDateStr = AttDateUtils.sdfDateyMd.format(new Date(attDateLong));
		amdr.setSeventhDay(remarkMap.get(personPin + attDateStr) == null ? 
				(attDateLong >= nowTime ? "" : PageUtil.i18n("${att_statistical_abbrest}")) : remarkMap.get(personPin + attDateStr));
		attDateLong = nextDay(attDateLong);
		attDateStr = AttDateUtils.sdfDateyMd.format(new Date(attDateLong));
		amdr.setEighthDay(remarkMap.get(personPin + attDateStr) == null ? 
				(attDateLong >= nowTime ? "" : PageUtil.i18n("${att_statistical_abbrest}")) : remarkMap.get(personPin + attDateStr));
		attDateLong = nextDay(attDateLong);
		attDateStr = AttDateUtils.sdfDateyMd.format(new Date(attDateLong));
		amdr.setNinthDay(remarkMap.get(personPin + attDateStr) == null ? 
				(attDateLong >= nowTime ? "" : PageUtil.i18n("${att_statistical_abbrest}")) : remarkMap.get(personPin + attDateStr));
		attDateLong = nextDay(attDateLong);
		attDateStr = AttDateUtils.sdfDateyMd.format(new Date(attDateLong));
		amdr.setTenthDay(remarkMap.get(personPin + attDateStr) == null ? 
				(attDateLong >= nowTime ? "" : PageUtil.i18n("${att_statistical_abbrest}")) : remarkMap.get(personPin + attDateStr));
		attDateLong = nextDay(attDateLong);
		attDateStr = AttDateUtils.sdfDateyMd.format(new Date(attDateLong));
		amdr.setEleventhDay(remarkMap.get(personPin + attDateStr) == null ? 
				(attDateLong >= nowTime ? "" : PageUtil.i18n("${att_statistical_abbrest}")) : remarkMap.get(personPin + attDateStr));
		attDateLong = nextDay(attDateLong);
		attDateStr = AttDateUtils.sdfDateyMd.format(new Date(attDateLong));
		amdr.setTwelfthDay(remarkMap.get(personPin + attDateStr) == null ? 
				(attDateLong >= nowTime ? "" : PageUtil.i18n("${att_statistical_abbrest}")) : remarkMap.get(personPin + attDateStr));
		attDateLong = nextDay(attDateLong);
		attDateStr = AttDateUtils.sdfDateyMd.format(new Date(attDateLong));
		amdr.setThirteenthDay(remarkMap.get(personPin + attDateStr) == null ? 
				(attDateLong >= nowTime ? "" : PageUtil.i18n("${att_statistical_abbrest}")) : remarkMap.get(personPin + attDateStr));
		attDateLong = nextDay(attDateLong);
		attDateStr = AttDateUtils.sdfDateyMd.format(new Date(attDateLong));
		amdr.setFourteenthDay(remarkMap.get(personPin + attDateStr) == null ? 
				(attDateLong >= nowTime ? "" : PageUtil.i18n("${att_statistical_abbrest}")) : remarkMap.get(personPin + attDateStr));
		attDateLong = nextDay(attDateLong);
		attDateStr = AttDateUtils.sdfDateyMd.format(new Date(attDateLong));
		amdr.setFifteenthDay(remarkMap.get(personPin + attDateStr) == null ? 
				(attDateLong >= nowTime ? "" : PageUtil.i18n("${att_statistical_abbrest}")) : remarkMap.get(personPin + attDateStr));
		attDateLong = nextDay(attDateLong);
		attDateStr = AttDateUtils.sdfDateyMd.format(new Date(attDateLong));
		amdr.setSixteenthDay(remarkMap.get(personPin + attDateStr) == null ? 
				(attDateLong >= nowTime ? "" : PageUtil.i18n("${att_statistical_abbrest}")) : remarkMap.get(personPin + attDateStr));
		attDateLong = nextDay(attDateLong);
		attDateStr = AttDateUtils.sdfDateyMd.format(new Date(attDateLong));
		amdr.setSeventeenthDay(remarkMap.get(personPin + attDateStr) == null ? 
				(attDateLong >= nowTime ? "" : PageUtil.i18n("${att_statistical_abbrest}")) : remarkMap.get(personPin + attDateStr));
		attDateLong = nextDay(attDateLong);
		attDateStr = AttDateUtils.sdfDateyMd.format(new Date(attDateLong));
		amdr.setEighteenthDay(remarkMap.get(personPin + attDateStr) == null ? 
				(attDateLong >= nowTime ? "" : PageUtil.i18n("${att_statistical_abbrest}")) : remarkMap.get(personPin + attDateStr));
		attDateLong = nextDay(attDateLong);
		attDateStr = AttDateUtils.sdfDateyMd.format(new Date(attDateLong));
		amdr.setNineteenthDay(remarkMap.get(personPin + attDateStr) == null ? 
				(attDateLong >= nowTime ? "" : PageUtil.i18n("${att_statistical_abbrest}")) : remarkMap.get(personPin + attDateStr));
		attDateLong = nextDay(attDateLong);
		attDateStr = AttDateUtils.sdfDateyMd.format(new Date(attDateLong));
		amdr.setTwentiethDay(remarkMap.get(personPin + attDateStr) == null ? 
				(attDateLong >= nowTime ? "" : PageUtil.i18n("${att_statistical_abbrest}")) : remarkMap.get(personPin + attDateStr));
		attDateLong = nextDay(attDateLong);
		attDateStr = AttDateUtils.sdfDateyMd.format(new Date(attDateLong));
		amdr.setTwentyFistDay(remarkMap.get(personPin + attDateStr) == null ? 
				(attDateLong >= nowTime ? "" : PageUtil.i18n("${att_statistical_abbrest}")) : remarkMap.get(personPin + attDateStr));
		attDateLong = nextDay(attDateLong);
		attDateStr = AttDateUtils.sdfDateyMd.format(new Date(attDateLong));
		amdr.setTwentySecondDay(remarkMap.get(personPin + attDateStr) == null ? 
				(attDateLong >= nowTime ? "" : PageUtil.i18n("${att_statistical_abbrest}")) : remarkMap.get(personPin + attDateStr));
		attDateLong = nextDay(attDateLong);
		attDateStr = AttDateUtils.sdfDateyMd.format(new Date(attDateLong));
		amdr.setTwentyThirdDay(remarkMap.get(personPin + attDateStr) == null ? 
				(attDateLong >= nowTime ? "" : PageUtil.i18n("${att_statistical_abbrest}")) : remarkMap.get(personPin + attDateStr));
		attDateLong = nextDay(attDateLong);
		attDateStr = AttDateUtils.sdfDateyMd.format(new Date(attDateLong));
		amdr.setTwentyFourthDay(remarkMap.get(personPin + attDateStr) == null ? 
				(attDateLong >= nowTime ? "" : PageUtil.i18n("${att_statistical_abbrest}")) : remarkMap.get(personPin + attDateStr));
		attDateLong = nextDay(attDateLong);
		attDateStr = AttDateUtils.sdfDateyMd.format(new Date(attDateLong));
		amdr.setTwentyFifthDay(remarkMap.get(personPin + attDateStr) == null ? 
				(attDateLong >= nowTime ? "" : PageUtil.i18n("${att_statistical_abbrest}")) : remarkMap.get(personPin + attDateStr));
		attDateLong = nextDay(attDateLong);
		attDateStr = AttDateUtils.sdfDateyMd.format(new Date(attDateLong));
		amdr.setTwentySixthDay(remarkMap.get(personPin + attDateStr) == null ? 
				(attDateLong >= nowTime ? "" : PageUtil.i18n("${att_statistical_abbrest}")) : remarkMap.get(personPin + attDateStr));
		attDateLong = nextDay(attDateLong);
		attDateStr = AttDateUtils.sdfDateyMd.format(new Date(attDateLong));
		amdr.setTwentySeventhDay(remarkMap.get(personPin + attDateStr) == null ? 
				(attDateLong >= nowTime ? "" : PageUtil.i18n("${att_statistical_abbrest}")) : remarkMap.get(personPin + attDateStr));
		attDateLong = nextDay(attDateLong);
		attDateStr = AttDateUtils.sdfDateyMd.format(new Date(attDateLong));
		amdr.setTwentyEighthDay(remarkMap.get(personPin + attDateStr) == null ? 
				(attDateLong >= nowTime ? "" : PageUtil.i18n("${att_statistical_abbrest}")) : remarkMap.get(personPin + attDateStr));
    	attDateLong = nextDay(attDateLong);
    	attDateStr = AttDateUtils.sdfDateyMd.format(new Date(attDateLong));
    	amdr.setTwentyNinthDay(remarkMap.get(personPin + attDateStr) == null ? 
    			(attDateLong >= nowTime ? "" : PageUtil.i18n("${att_statistical_abbrest}")) : remarkMap.get(personPin + attDateStr));
    	attDateLong = nextDay(attDateLong);
    	attDateStr = AttDateUtils.sdfDateyMd.format(new Date(attDateLong));
    	amdr.setThirtiethDay(remarkMap.get(personPin + attDateStr) == null ? 
    			(attDateLong >= nowTime ? "" : PageUtil.i18n("${att_statistical_abbrest}")) : remarkMap.get(personPin + attDateStr));
		attDateLong = nextDay(attDateLong);
		attDateStr = AttDateUtils.sdfDateyMd.format(new Date(attDateLong));
		// getJsonColumn adds a header for this field only when the month has 31 days.
		amdr.setThirtyFistDay(remarkMap.get(personPin + attDateStr) == null ? 
				(attDateLong >= nowTime ? "" : PageUtil.i18n("${att_statistical_abbrest}")) : remarkMap.get(personPin + attDateStr));
    }
    
    /**
     * Builds the column header map for the report grid. The keys match the names of the fields
     * filled by putResultList, and the values are localized labels or 'day(weekday)' headings.
     */
    public JSONObject getJsonColumn(String searchDate){   
    	JSONObject jsonColumn = new JSONObject();
    	// These parses sit outside the try, so a malformed searchDate propagates to the caller
    	// instead of being printed like a JSONException.
    	int year = Integer.parseInt(searchDate.split("-")[0]);//年
    	int month = Integer.parseInt(searchDate.split("-")[1]);//月
    	try {
			/**============================================设置column值开始================================================**/
    		jsonColumn.put("deptName", PageUtil.i18n("${pers_dept_deptName}"));//部门
    		jsonColumn.put("personPin", PageUtil.i18n("${pers_person_pin}"));//pin
    		jsonColumn.put("personName", PageUtil.i18n("${pers_person_name}"));//姓名
    		String language = appConfig.getProperty("system.language");
    		// The last-name column appears for any system.language other than zh_CN, including
    		// when the property is unset.
    		if (!"zh_CN".equals(language)) {
				jsonColumn.put("personLastName", PageUtil.i18n("${pers_person_lastName}"));//姓氏
			}
    		// 01 to 07 are octal literals whose values equal 1 to 7, so each heading pairs day n
    		// with that day's weekday text from AttDateUtils.
    		jsonColumn.put("firstDay", "1(" + AttDateUtils.getDayOfWeekForString(year, month, 01) + ")");//日期1
    		jsonColumn.put("secondDay", "2(" + AttDateUtils.getDayOfWeekForString(year, month, 02) + ")");//日期2
    		jsonColumn.put("thirdDay", "3(" + AttDateUtils.getDayOfWeekForString(year, month, 03) + ")");//日期3
    		jsonColumn.put("fourthDay", "4(" + AttDateUtils.getDayOfWeekForString(year, month, 04) + ")");//日期4
    		jsonColumn.put("fifthDay", "5(" + AttDateUtils.getDayOfWeekForString(year, month, 05) + ")");//日期5
    		jsonColumn.put("sixthDay", "6(" + AttDateUtils.getDayOfWeekForString(year, month, 06) + ")");//日期6
    		jsonColumn.put("seventhDay", "7(" + AttDateUtils.getDayOfWeekForString(year, month, 07) + ")");//日期7
    		jsonColumn.put("eighthDay", "8(" + AttDateUtils.getDayOfWeekForString(year, month, 8) + ")");//日期8
    		jsonColumn.put("ninthDay", "9(" + AttDateUtils.getDayOfWeekForString(year, month, 9) + ")");//日期9
    		jsonColumn.put("tenthDay", "10(" + AttDateUtils.getDayOfWeekForString(year, month, 10) + ")");//日期10
    		jsonColumn.put("eleventhDay", "11(" + AttDateUtils.getDayOfWeekForString(year, month, 11) + ")");//日期11
    		jsonColumn.put("twelfthDay", "12(" + AttDateUtils.getDayOfWeekForString(year, month, 12) + ")");//日期12
    		jsonColumn.put("thirteenthDay", "13(" + AttDateUtils.getDayOfWeekForString(year, month, 13) + ")");//日期13
    		jsonColumn.put("fourteenthDay", "14(" + AttDateUtils.getDayOfWeekForString(year, month, 14) + ")");//日期14
    		jsonColumn.put("fifteenthDay", "15(" + AttDateUtils.getDayOfWeekForString(year, month, 15) + ")");//日期15
    		jsonColumn.put("sixteenthDay", "16(" + AttDateUtils.getDayOfWeekForString(year, month, 16) + ")");//日期16
    		jsonColumn.put("seventeenthDay", "17(" + AttDateUtils.getDayOfWeekForString(year, month, 17) + ")");//日期17
    		jsonColumn.put("eighteenthDay", "18(" + AttDateUtils.getDayOfWeekForString(year, month, 18) + ")");//日期18
    		jsonColumn.put("nineteenthDay", "19(" + AttDateUtils.getDayOfWeekForString(year, month, 19) + ")");//日期19
    		jsonColumn.put("twentiethDay", "20(" + AttDateUtils.getDayOfWeekForString(year, month, 20) + ")");//日期20
    		jsonColumn.put("twentyFistDay", "21(" + AttDateUtils.getDayOfWeekForString(year, month, 21) + ")");//日期21
    		jsonColumn.put("twentySecondDay", "22(" + AttDateUtils.getDayOfWeekForString(year, month, 22) + ")");//日期22
    		jsonColumn.put("twentyThirdDay", "23(" + AttDateUtils.getDayOfWeekForString(year, month, 23) + ")");//日期23
    		jsonColumn.put("twentyFourthDay", "24(" + AttDateUtils.getDayOfWeekForString(year, month, 24) + ")");//日期24
    		jsonColumn.put("twentyFifthDay", "25(" + AttDateUtils.getDayOfWeekForString(year, month, 25) + ")");//日期25
    		jsonColumn.put("twentySixthDay", "26(" + AttDateUtils.getDayOfWeekForString(year, month, 26) + ")");//日期26
    		jsonColumn.put("twentySeventhDay", "27(" + AttDateUtils.getDayOfWeekForString(year, month, 27) + ")");//日期27
    		jsonColumn.put("twentyEighthDay", "28(" + AttDateUtils.getDayOfWeekForString(year, month, 28) + ")");//日期28
    		// Headers for days 29 to 31 are added only when the month has those days: a 28-day
    		// month gets 28 day columns, a 30-day month 30.
    		int maxDays = AttDateUtils.getMaxDaysOfMonth(year, month);//该月有多少天
    		if (maxDays > 28)
    			jsonColumn.put("twentyNinthDay", "29(" + AttDateUtils.getDayOfWeekForString(year, month, 29) + ")");//日期29
    		if (maxDays > 29)
        		jsonColumn.put("thirtiethDay", "30(" + AttDateUtils.getDayOfWeekForString(year, month, 30) + ")");//日期30
    		if (maxDays > 30)
        		jsonColumn.put("thirtyFistDay", "31(" + AttDateUtils.getDayOfWeekForString(year, month, 31) + ")");//日期31
    		// Summary headers cover should, actual, valid, absent, leave, travel and out hours;
    		// the overtime hours and late and early counts filled in putResultList get no header
    		// here.
    		jsonColumn.put("shouldHour", PageUtil.i18n("${att_statistical_should}"));//应出勤小时
    		jsonColumn.put("actualHour", PageUtil.i18n("${att_statistical_actual}"));//实际出勤小时
    		jsonColumn.put("validHour", PageUtil.i18n("${att_statistical_valid}"));//有效出勤小时
    		jsonColumn.put("absentHour", PageUtil.i18n("${att_common_absent}"));//旷工小时
    		jsonColumn.put("leaveHour", PageUtil.i18n("${att_common_leave}"));//请假小时
    		jsonColumn.put("travelHour", PageUtil.i18n("${att_common_travel}"));//出差小时
    		jsonColumn.put("outHour", PageUtil.i18n("${att_common_out}"));//外出小时
			/**============================================设置column值结束================================================**/
		} catch (JSONException e) {
			// As in getAttSymbolsJson, a JSONException is printed and the partly filled object is
			// returned.
			e.printStackTrace();
		}
    	return jsonColumn;
    }
	
    /**
     * Turns a minute count into hour text. att.countConvertThree selects 0, 1 or 2 decimal places,
     * and att.countConvertOne selects either exact division or rounding to whole and half hours.
     */
    private String convertHour(Integer convertObject) {
    	DecimalFormat df = null;
    	//数字格式化的保留小数位。0:保留整数位；1:保留一位小数位；2:保留两位小数位；
		Integer pointNumber = Integer.valueOf(appConfig.getProperty("att.countConvertThree"));
    	// Both settings are parsed on each call, and a missing or non-numeric value throws
    	// NumberFormatException from Integer.valueOf.
    	switch(pointNumber){
			case 0:
				df = new DecimalFormat("0");//保留整数位
				break;
			case 1:
				df = new DecimalFormat("0.0");//保留一位小数位
				break;
			case 2:
				df = new DecimalFormat("0.00");//保留两位小数位
				break;
			default: break;
		}
    	Double convertResult = null;
		//计算小时的方式。0：按照分钟折算成小时，如90分钟算为1.5小时；1：按照半小时、整小时折算小时
    	Integer convertHour = Integer.valueOf(appConfig.getProperty("att.countConvertOne"));
		switch(convertHour){
			case 0:
				// Exact conversion: 90 minutes gives 1.5, which formats as '2' with 0 places
				// (DecimalFormat's default HALF_EVEN rounding), '1.5' with 1 place and '1.50' with
				// 2.
				convertResult = convertObject / (double)60;
				break;
			case 1:
				Integer oneHour = Integer.valueOf(appConfig.getProperty("att.oneHour"));
				Integer halfAnHour = Integer.valueOf(appConfig.getProperty("att.halfAnHour"));
				int remainder = convertObject % 60;
				// convertObject / 60 is integer division, so quotient starts at the whole hours
				// and remainder holds the leftover minutes. With att.halfAnHour 30 and att.oneHour
				// 50, 100 minutes gives remainder 40 and 1 + 0.5 = 1.5, while 110 minutes gives
				// remainder 50 and 2.0.
				double quotient = convertObject / 60;
				// The full-hour threshold is checked first, so a remainder that reaches both
				// thresholds counts as a whole extra hour, not a half.
				if (remainder >= oneHour) {
					quotient += 1;
				} else if (remainder >= halfAnHour){
					quotient += 0.5;
				}
				convertResult = quotient;
				break;
			default: break;
		}
		// The converted value goes through the chosen pattern: 1.5 with two places becomes '1.50',
		// and 2.0 with no places becomes '2'.
		return df.format(convertResult);
    }

}
