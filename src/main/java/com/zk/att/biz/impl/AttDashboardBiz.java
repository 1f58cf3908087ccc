/*
 * Builds the attendance dashboard figures as JSON. The figures are today's arrived and not-arrived
 * counts, two ranked lists of hours from attendance records for a week range and a month range,
 * the share of today's punches in five time slots, and counts of this month's exception kinds.
 * Each public method fills the JSON object or array it is given and returns that same object.
 * Counts come from the person, transaction and record services, and dates are derived from the
 * current time through AttDateUtils.
 */
package com.zk.att.biz.impl;

import com.zk.att.biz.IAttDashboardBiz;
import com.zk.att.biz.IAttPersonBiz;
import com.zk.att.biz.IAttRecordBiz;
import com.zk.att.biz.IAttTransactionBiz;
import com.zk.att.dao.IAttRecordDao;
import com.zk.att.entity.AttRecord;
import com.zk.att.util.AttDateUtils;
import com.zk.base.util.JSONObjectUtil;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.util.PageUtil;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 仪表盘模块
 */
@Service
public class AttDashboardBiz extends BaseBiz<AttRecord, IAttRecordDao> implements IAttDashboardBiz {
	
	@Autowired
	private IAttPersonBiz attPersonBiz;
	@Autowired
	private IAttTransactionBiz attTransactionBiz;
	@Autowired
	private IAttRecordBiz attRecordBiz;
	
	/**
	 * 获得已到&未到情况
	 * @param retJson
	 * @return
	 */
	@Override
	public JSONObject getAttDanceNnumber(JSONObject retJson) {
		// Builds today's date as yyyy-MM-dd, padding the month and day to two digits. For example,
		// month 3 and day 7 give "-03-07".
		Calendar now = Calendar.getInstance();
		String month = "";
		String day = "";
		if(now.get(Calendar.MONTH) + 1 <10){
			month ="0" + String.valueOf(now.get(Calendar.MONTH) + 1);
		}else{
			month = String.valueOf(now.get(Calendar.MONTH) + 1);
		}
		if(now.get(Calendar.DAY_OF_MONTH) <10){
			day = "0" + String.valueOf(now.get(Calendar.DAY_OF_MONTH));
		}else{
			day = String.valueOf(now.get(Calendar.DAY_OF_MONTH));
		}
		String date = String.valueOf(now.get(Calendar.YEAR)) + "-" + month + "-" + day;
		
		// Not arrived is the expected count minus the actual count, shown as 0 if negative. If
		// either count fails, every figure is written as 0.
		try {
			//应出勤人数
			int shouldNumber =  attPersonBiz.countPerpsonNumber();
			//实际出勤人数
			int actualNumber = attTransactionBiz.countAttDanceNnumber(date);
			//未到人数
			int notArrivedNumber = shouldNumber-actualNumber;
			JSONObjectUtil.setToJson(retJson, "actualNumber", actualNumber);
			JSONObjectUtil.setToJson(retJson, "notArrivedNumber", notArrivedNumber<0?0:notArrivedNumber);
		} catch (Exception e) {
			e.printStackTrace();
			JSONObjectUtil.setToJson(retJson, "actualNumber", 0);
			JSONObjectUtil.setToJson(retJson, "notArrivedNumber", 0);
			JSONObjectUtil.setToJson(retJson, "perpsonNumber", 0);
		}
		return retJson;
	}
	
	
	/**
	 * 考勤之星周数据
	 */
	@Override
	public JSONArray getAttWorkaholicWeekData(JSONArray jsonArray) {
		Date date = new Date();
		// Both ranges are derived by AttDateUtils from the start of today and passed to the same
		// ranked-list builder.
		Date minDate = AttDateUtils.getMinOfDay(date);
		Date startDate = AttDateUtils.getLastMonDayOfDay(minDate);
		Date endDate = AttDateUtils.getLastSunDayOfDay(minDate);
		putJsonArray(jsonArray,startDate,endDate);
		return jsonArray;
	}

	/**
	 * 考勤之星月数据
	 */
	@Override
	public JSONArray getAttWorkaholicMonthData(JSONArray jsonArray) {
		Date date = new Date();
		// Same as the weekly figures, but with start and end dates from the month helpers.
		Date minDate = AttDateUtils.getMinOfDay(date);
		Date startDate = AttDateUtils.getLastMonthOfFirstDay(minDate);
		Date endDate = AttDateUtils.getLastMonthOfLastDay(minDate);
		putJsonArray(jsonArray,startDate,endDate);
		return jsonArray;
	}
	
	/**
	 * 组装JsonArray对象
	 * @param jsonArray
	 * @param startDate
	 * @param endDate
	 */
	private void putJsonArray(JSONArray jsonArray,Date startDate,Date endDate){
		// Each query row holds pin, name and hours in that order. A null pin or name becomes an
		// empty string, and entries get consecutive ids from 1 in query order.
		Map<String,Object> map = new HashMap<String,Object>();
		List<Object[]> list = attRecordBiz.listAttWorkaholicData(startDate,endDate);
		int i = 1;
		for (Object[] listObj : list) {
			String pin = listObj[0]==null?"":listObj[0].toString();
			String name = listObj[1]==null?"":listObj[1].toString();
			map.put("id", i);
			map.put("hour", listObj[2]);
			map.put("name", name+"("+pin+")");
			map.put("pin", pin);
			jsonArray.put(map);
			i++;
		}
	}
	
	/**
	 * 今日打卡次数情况
	 */
	@Override
	public JSONArray getTodayCountNumber(JSONArray jsonArray) {
		//获取当天日期
		Calendar calendar = Calendar.getInstance();
		// The same date string is used for the day total and for all five slot counts.
		String date = AttDateUtils.sdfDateyMd.format(calendar.getTime());
		//统计当天打卡记录总数
		int totalNumber = attTransactionBiz.countDateData(date);
		
		//统计@0:00-8:00时间段内打卡记录总数
		int timeSlotOne = attTransactionBiz.countTimeSlotData(date,"00:00:00","08:00:00");
		//统计@8:00-12:00时间段内打卡记录总数
		int timeSlotTwo = attTransactionBiz.countTimeSlotData(date,"08:00:00","12:00:00");
		//统计@12:00-14:00时间段内打卡记录总数
		int timeSlotThree = attTransactionBiz.countTimeSlotData(date,"12:00:00","14:00:00");
		//统计@14:00-18:00时间段内打卡记录总数
		int timeSlotFour = attTransactionBiz.countTimeSlotData(date,"14:00:00","18:00:00");
		//统计@18:00-23:59时间段内打卡记录总数
		int timeSlotFive = attTransactionBiz.countTimeSlotData(date,"18:00:00","23:59:59");
		Map<String,Object> timeSlotOneMap = new HashMap<String,Object>();
		Map<String,Object> timeSlotTwoMap = new HashMap<String,Object>();
		Map<String,Object> timeSlotThreeMap = new HashMap<String,Object>();
		Map<String,Object> timeSlotFourMap = new HashMap<String,Object>();
		Map<String,Object> timeSlotFiveMap = new HashMap<String,Object>();
		timeSlotOneMap.put("name", "00:00~08:00");
		// Each slot's count is a rounded percentage of the day's total. For example, 3 of 8
		// punches give 37.5, which rounds to 38. Rounding means the five values need not add up to
		// 100, and a total of 0 gives 0 for every slot.
		timeSlotOneMap.put("value", totalNumber ==0?0:Math.round((timeSlotOne*100.0)/totalNumber));
		timeSlotTwoMap.put("name", "08:00~12:00");
		timeSlotTwoMap.put("value", totalNumber ==0?0:Math.round((timeSlotTwo*100.0)/totalNumber));
		timeSlotThreeMap.put("name", "12:00~14:00");
		timeSlotThreeMap.put("value", totalNumber ==0?0:Math.round((timeSlotThree*100.0)/totalNumber));
		timeSlotFourMap.put("name", "14:00~18:00");
		timeSlotFourMap.put("value", totalNumber ==0?0:Math.round((timeSlotFour*100.0)/totalNumber));
		timeSlotFiveMap.put("name", "18:00~23:59");
		timeSlotFiveMap.put("value", totalNumber ==0?0:Math.round((timeSlotFive*100.0)/totalNumber));
		// Slots are output in time order, from midnight to the end of the day.
		jsonArray.put(timeSlotOneMap);
		jsonArray.put(timeSlotTwoMap);
		jsonArray.put(timeSlotThreeMap);
		jsonArray.put(timeSlotFourMap);
		jsonArray.put(timeSlotFiveMap);
		return jsonArray;
	}
	
	
	/**
	 * 本月各种异常的次数
	 */
	@Override
	public JSONArray getExceptionCountNumber(JSONArray jsonArray) {
		// The range runs from the first day of the current month at 00:00:00 to the current time.
		// The format-and-parse round trip drops the milliseconds from the end time. If parsing
		// fails, the error is printed and both dates stay null for the counts below.
		Calendar calendar = Calendar.getInstance();
		//获取当月第一天日期时间
		Date date = AttDateUtils.getMonthOfFirstDay(calendar.getTime());
		Date startDate = null;
		Date endDate = null;
		try {
			//获取当月的开始时间
			startDate = AttDateUtils.sdfDatetimeyMdHms.parse((AttDateUtils.sdfDateyMd.format(date))+" 00:00:00");
			//获取当前时间作为结束时间
			endDate = AttDateUtils.sdfDatetimeyMdHms.parse(AttDateUtils.sdfDatetimeyMdHms.format(calendar.getTime()));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		//缺勤次数
		int absentNumber = attRecordBiz.countAbsentTimes(startDate, endDate);
		//迟到次数
		int lateNumber = attRecordBiz.countLateTimes(startDate, endDate);
		//早退次数
		int earlyNumber = attRecordBiz.countEarlyTimes(startDate, endDate);
		//出差次数
		int tripNumber = attRecordBiz.countTripTimes(startDate, endDate);
		//外出次数
		int outNumber = attRecordBiz.countOutTimes(startDate, endDate);
		//请假次数
		int leaveNumber = attRecordBiz.countLeaveTimes(startDate, endDate);
		Map<String,Object> absentMap = new HashMap<String,Object>();
		Map<String,Object> lateMap = new HashMap<String,Object>();
		Map<String,Object> earlyMap = new HashMap<String,Object>();
		Map<String,Object> tripMap = new HashMap<String,Object>();
		Map<String,Object> outMap = new HashMap<String,Object>();
		Map<String,Object> leaveMap = new HashMap<String,Object>();
		absentMap.put("name",PageUtil.i18n("${att_common_absent}"));
		absentMap.put("value",absentNumber);
		lateMap.put("name",PageUtil.i18n("${att_common_late}"));
		lateMap.put("value",lateNumber);
		earlyMap.put("name",PageUtil.i18n("${att_common_early}"));
		earlyMap.put("value",earlyNumber);
		tripMap.put("name",PageUtil.i18n("${att_common_travel}"));
		tripMap.put("value",tripNumber);
		outMap.put("name",PageUtil.i18n("${att_common_out}"));
		outMap.put("value",outNumber);
		leaveMap.put("name",PageUtil.i18n("${att_common_leave}"));
		leaveMap.put("value",leaveNumber);
		// The output order (late, early, leave, trip, out, absent) differs from the order in which
		// the counts are computed.
		jsonArray.put(lateMap);
		jsonArray.put(earlyMap);
		jsonArray.put(leaveMap);
		jsonArray.put(tripMap);
		jsonArray.put(outMap);
		jsonArray.put(absentMap);
		return jsonArray;
	}
}
