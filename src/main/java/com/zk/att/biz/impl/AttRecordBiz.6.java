package com.zk.att.biz.impl;
import com.zk.att.biz.IAttRecordBiz;
import com.zk.att.dao.IAttRecordDao;
import com.zk.att.entity.AttRecord;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.util.PropertiesUtil;

import java.text.ParseException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import org.springframework.stereotype.Service;

@Service
public class AttRecordBiz extends BaseBiz<AttRecord,IAttRecordDao> implements IAttRecordBiz{

	/**
	 * Read once when the bean is created; every att.* key used below comes from this object.
	 */
	Properties appConfig = PropertiesUtil.getProperties();
	
	/**
	 * 一次有效卡：只要有一个时段打过卡（签到或签退），即按排班时长计入实际及有效时长，否则按旷工处理
	 * @param factTimeList 出勤刷卡数据：[考勤时段id, 签到时间, 签退时间]，从下标1开始处理
	 * @param attTimeSlotDataMap 考勤时段数据：考勤时段id -> 时段信息
	 * @return 人员考勤每日汇总
	 * @throws ParseException 
	 */
	private Map<String,Object> onceValidCard(List<Object[]> factTimeList,Map<Integer, Object[]> attTimeSlotDataMap) throws ParseException {
		Map<String,Object> acrMap = new HashMap<String,Object>();
		String shiftTimeDatas = "";//排班时间：***-***;***-***;
		String cardValidDatas = "";//刷卡数据：***-***;
		Integer shouldMinuteTotal = 0;		  // 应上：n分钟
		Integer actualMinuteTotal = 0;        // 实际：n分钟
		Integer validMinuteTotal = 0;         // 有效：n分钟
		Integer lateMinuteTotal = 0;          // 迟到：n分钟
		Integer lateSlightSignTotal = 0;      // 轻度迟到：n次
		Integer lateSecondarySignTotal = 0;   // 中度迟到：n次
		Integer lateSeriousSignTotal = 0;     // 严重迟到：n次
		Integer earlyMinuteTotal = 0;         // 早退：n分钟
		Integer earlySlightSignTotal = 0;     // 轻度早退：n次
		Integer earlySecondarySignTotal = 0;  // 中度早退：n次
		Integer earlySeriousSignTotal = 0;    // 严重早退：n次
		Integer absentMinuteTotal = 0;        // 旷工：n分钟
		Integer overtimeUsualMinuteTotal = 0; // 平时加班：n分钟
		Integer overtimeRestMinuteTotal = 0;  // 休息日加班：n分钟
		Integer overtimeHolidayMinuteTotal = 0;// 节假日加班：n分钟
		Integer overtimeMinuteTotal = 0;      // 加班合计：n分钟
		String remark = "";
		Boolean hasOnceValidCard = false;
		// Index 0 is skipped. Processing starts with the second row.
		for(int i = 1; i < factTimeList.size();i++) {			
			Object[] factTimeArray = factTimeList.get(i);
			Integer attTimeSlotId = Integer.valueOf(factTimeArray[0].toString());
			// Every slot id in the rows must be a key of this map; a null lookup fails on the next
			// line.
			Object[] attTimeSlotDataArray = attTimeSlotDataMap.get(attTimeSlotId);
			Integer periodType = Integer.valueOf(attTimeSlotDataArray[1].toString());
			String noSignIn = appConfig.getProperty("att.noSignIn");
			String noSignOff = appConfig.getProperty("att.noSignOff");
			// Only period type 0 slots are counted. Other slots add nothing to any total or text.
			if(periodType == 0){
				String toTime = attTimeSlotDataArray[3].toString();
				String offTime = attTimeSlotDataArray[6].toString();
				Integer workingHours = Integer.valueOf(attTimeSlotDataArray[8].toString());
				shouldMinuteTotal += workingHours;
				shiftTimeDatas += toTime + "-" + offTime + ";";
				if(noSignIn.equals(factTimeArray[1].toString())) {
					// The missing-card marker is kept unchanged, not cut, so later parsing can
					// still recognise it.
					cardValidDatas += factTimeArray[1].toString() + "-";
				}else {
					// Index 11 skips the "yyyy-MM-dd " prefix, keeping only the time part of a
					// "yyyy-MM-dd HH:mm:ss" stamp.
					cardValidDatas += factTimeArray[1].toString().substring(11) + "-";
				}
				if(noSignOff.equals(factTimeArray[2].toString())) {
					cardValidDatas += factTimeArray[2].toString() + ";";
				}else {
					cardValidDatas += factTimeArray[2].toString().substring(11) + ";";
				}
				actualMinuteTotal += workingHours;
				validMinuteTotal += workingHours;
				if(noSignIn.equals(factTimeArray[1].toString()) && noSignOff.equals(factTimeArray[2].toString())) {
					absentMinuteTotal += workingHours;
				}else {
					hasOnceValidCard = true;
					absentMinuteTotal += 0;
				}
			}
		}
		acrMap.put("shiftTimeDatas", shiftTimeDatas);
		acrMap.put("cardValidDatas", cardValidDatas);
		acrMap.put("shouldMinuteTotal", shouldMinuteTotal);
		// Actual and valid minutes build up for every slot but are reported only if some slot had
		// a card. Absence is all or nothing: with two 240-minute slots and one card, actual is 480
		// and absent 0.
		acrMap.put("actualMinuteTotal", hasOnceValidCard ? actualMinuteTotal : 0);
		acrMap.put("validMinuteTotal", hasOnceValidCard ? validMinuteTotal : 0);
		acrMap.put("lateMinuteTotal", lateMinuteTotal);
		acrMap.put("lateSlightSignTotal", lateSlightSignTotal);
		acrMap.put("lateSecondarySignTotal", lateSecondarySignTotal);
		acrMap.put("lateSeriousSignTotal", lateSeriousSignTotal);
		acrMap.put("earlyMinuteTotal", earlyMinuteTotal);
		acrMap.put("earlySlightSignTotal", earlySlightSignTotal);
		acrMap.put("earlySecondarySignTotal", earlySecondarySignTotal);
		acrMap.put("earlySeriousSignTotal", earlySeriousSignTotal);
		// Absent minutes are reported only when no slot had any card at all.
		acrMap.put("absentMinuteTotal", hasOnceValidCard ? 0 : absentMinuteTotal);
		acrMap.put("overtimeUsualMinuteTotal", overtimeUsualMinuteTotal);
		acrMap.put("overtimeRestMinuteTotal", overtimeRestMinuteTotal);
		acrMap.put("overtimeHolidayMinuteTotal", overtimeHolidayMinuteTotal);
		acrMap.put("overtimeMinuteTotal", overtimeMinuteTotal);
		if(hasOnceValidCard) {
			// remark is never set before this point, so any carded day is marked with the arrive
			// text.
			if("".equals(remark)) {
				remark = appConfig.getProperty("att.arrive");
			}
		}else {
			remark = appConfig.getProperty("att.absent");
		}
		acrMap.put("remark", remark);
		return acrMap;
	}
	
	/**
	 * 只计算刷卡时长：签到和签退都有时，按两次刷卡之间的时长计入实际及有效时长
	 * @param factTimeList 出勤刷卡数据：[考勤时段id, 签到时间, 签退时间]，从下标1开始处理
	 * @param attTimeSlotDataMap 考勤时段数据：考勤时段id -> 时段信息
	 * @return 人员考勤每日汇总
	 * @throws ParseException 
	 */
	private Map<String,Object> onlyCalculateCard(List<Object[]> factTimeList,Map<Integer, Object[]> attTimeSlotDataMap) throws ParseException {
		Map<String,Object> acrMap = new HashMap<String,Object>();
		String shiftTimeDatas = "";//排班时间：***-***;***-***;
		String cardValidDatas = "";//刷卡数据：***-***;
		Integer shouldMinuteTotal = 0;		  // 应上：n分钟
		Integer actualMinuteTotal = 0;        // 实际：n分钟
		Integer validMinuteTotal = 0;         // 有效：n分钟
		Integer lateMinuteTotal = 0;          // 迟到：n分钟
		Integer lateSlightSignTotal = 0;      // 轻度迟到：n次
		Integer lateSecondarySignTotal = 0;   // 中度迟到：n次
		Integer lateSeriousSignTotal = 0;     // 严重迟到：n次
		Integer earlyMinuteTotal = 0;         // 早退：n分钟
		Integer earlySlightSignTotal = 0;     // 轻度早退：n次
		Integer earlySecondarySignTotal = 0;  // 中度早退：n次
		Integer earlySeriousSignTotal = 0;    // 严重早退：n次
		Integer absentMinuteTotal = 0;        // 旷工：n分钟
		Integer overtimeUsualMinuteTotal = 0; // 平时加班：n分钟
		Integer overtimeRestMinuteTotal = 0;  // 休息日加班：n分钟
		Integer overtimeHolidayMinuteTotal = 0;// 节假日加班：n分钟
		Integer overtimeMinuteTotal = 0;      // 加班合计：n分钟
		String remark = "";
		for(int i = 1; i < factTimeList.size();i++) {			
			Object[] factTimeArray = factTimeList.get(i);
			Integer attTimeSlotId = Integer.valueOf(factTimeArray[0].toString());
			Object[] attTimeSlotDataArray = attTimeSlotDataMap.get(attTimeSlotId);
			Integer periodType = Integer.valueOf(attTimeSlotDataArray[1].toString());
			String noSignIn = appConfig.getProperty("att.noSignIn");
			String noSignOff = appConfig.getProperty("att.noSignOff");
			if(periodType == 0){
				String toTime = attTimeSlotDataArray[3].toString();
				String offTime = attTimeSlotDataArray[6].toString();
				Integer workingHours = Integer.valueOf(attTimeSlotDataArray[8].toString());
				shiftTimeDatas += toTime + "-" + offTime + ";";
				if(noSignIn.equals(factTimeArray[1].toString())) {
					cardValidDatas += factTimeArray[1].toString() + "-";
				}else {
					cardValidDatas += factTimeArray[1].toString().substring(11) + "-";
				}
				if(noSignOff.equals(factTimeArray[2].toString())) {
					cardValidDatas += factTimeArray[2].toString() + ";";
				}else {
					cardValidDatas += factTimeArray[2].toString().substring(11) + ";";
				}
				shouldMinuteTotal += workingHours;
				// Minutes count only when both cards exist. A slot with a single card adds to
				// scheduled minutes but not to actual or valid minutes.
				if(!noSignIn.equals(factTimeArray[1].toString()) && !noSignOff.equals(factTimeArray[2].toString())) {
					actualMinuteTotal += getDiffTime(factTimeArray[1], factTimeArray[2]);
					validMinuteTotal += getDiffTime(factTimeArray[1], factTimeArray[2]);
				}
			}
		}
		acrMap.put("shiftTimeDatas", shiftTimeDatas);
		acrMap.put("cardValidDatas", cardValidDatas);
		acrMap.put("shouldMinuteTotal", shouldMinuteTotal);
		acrMap.put("actualMinuteTotal", actualMinuteTotal);
		acrMap.put("validMinuteTotal", validMinuteTotal);
		acrMap.put("lateMinuteTotal", lateMinuteTotal);
		acrMap.put("lateSlightSignTotal", lateSlightSignTotal);
		acrMap.put("lateSecondarySignTotal", lateSecondarySignTotal);
		acrMap.put("lateSeriousSignTotal", lateSeriousSignTotal);
		acrMap.put("earlyMinuteTotal", earlyMinuteTotal);
		acrMap.put("earlySlightSignTotal", earlySlightSignTotal);
		acrMap.put("earlySecondarySignTotal", earlySecondarySignTotal);
		acrMap.put("earlySeriousSignTotal", earlySeriousSignTotal);
		acrMap.put("absentMinuteTotal", absentMinuteTotal);
		acrMap.put("overtimeUsualMinuteTotal", overtimeUsualMinuteTotal);
		acrMap.put("overtimeRestMinuteTotal", overtimeRestMinuteTotal);
		acrMap.put("overtimeHolidayMinuteTotal", overtimeHolidayMinuteTotal);
		acrMap.put("overtimeMinuteTotal", overtimeMinuteTotal);
		// The remark is always the arrive text, and absent minutes stay 0 whatever the cards show.
		remark = appConfig.getProperty("att.arrive");
		acrMap.put("remark", remark);
		return acrMap;
	}
	
	/**
	 * 免刷卡：按排班时长计入应上、实际及有效时长
	 * @param factTimeList 出勤刷卡数据：[考勤时段id, ...]，从下标1开始处理
	 * @param attTimeSlotDataMap 考勤时段数据：考勤时段id -> 时段信息
	 * @return 人员考勤每日汇总
	 */
	private Map<String,Object> freeCard(List<Object[]> factTimeList,Map<Integer, Object[]> attTimeSlotDataMap){
		Map<String,Object> acrMap = new HashMap<String,Object>();
		String shiftTimeDatas = "";//排班时间：***-***;***-***;
		String cardValidDatas = "";//刷卡数据：***-***;
		Integer shouldMinuteTotal = 0;		  // 应上：n分钟
		Integer actualMinuteTotal = 0;        // 实际：n分钟
		Integer validMinuteTotal = 0;         // 有效：n分钟
		Integer lateMinuteTotal = 0;          // 迟到：n分钟
		Integer lateSlightSignTotal = 0;      // 轻度迟到：n次
		Integer lateSecondarySignTotal = 0;   // 中度迟到：n次
		Integer lateSeriousSignTotal = 0;     // 严重迟到：n次
		Integer earlyMinuteTotal = 0;         // 早退：n分钟
		Integer earlySlightSignTotal = 0;     // 轻度早退：n次
		Integer earlySecondarySignTotal = 0;  // 中度早退：n次
		Integer earlySeriousSignTotal = 0;    // 严重早退：n次
		Integer absentMinuteTotal = 0;        // 旷工：n分钟
		Integer overtimeUsualMinuteTotal = 0; // 平时加班：n分钟
		Integer overtimeRestMinuteTotal = 0;  // 休息日加班：n分钟
		Integer overtimeHolidayMinuteTotal = 0;// 节假日加班：n分钟
		Integer overtimeMinuteTotal = 0;      // 加班合计：n分钟
		String remark = "";
		for(int i = 1; i < factTimeList.size();i++) {			
			Object[] factTimeArray = factTimeList.get(i);
			Integer attTimeSlotId = Integer.valueOf(factTimeArray[0].toString());
			Object[] attTimeSlotDataArray = attTimeSlotDataMap.get(attTimeSlotId);
			Integer periodType = Integer.valueOf(attTimeSlotDataArray[1].toString());
			if(periodType == 0){
				String toTime = attTimeSlotDataArray[3].toString();
				String offTime = attTimeSlotDataArray[6].toString();
				Integer workingHours = Integer.valueOf(attTimeSlotDataArray[8].toString());
				shiftTimeDatas += toTime + "-" + offTime + ";";
				shouldMinuteTotal += workingHours;
				actualMinuteTotal += workingHours;
				validMinuteTotal += workingHours;
			}else{
				// Slots with a non-zero period type appear in the schedule text as the span from
				// index 2 to index 7 but add no minutes.
				String startInTime = attTimeSlotDataArray[2].toString();
				String endOffTime = attTimeSlotDataArray[7].toString();
				shiftTimeDatas += startInTime + "-" + endOffTime + ";";
			}
		}
		acrMap.put("shiftTimeDatas", shiftTimeDatas);
		acrMap.put("cardValidDatas", cardValidDatas);
		acrMap.put("shouldMinuteTotal", shouldMinuteTotal);
		acrMap.put("actualMinuteTotal", actualMinuteTotal);
		acrMap.put("validMinuteTotal", validMinuteTotal);
		acrMap.put("lateMinuteTotal", lateMinuteTotal);
		acrMap.put("lateSlightSignTotal", lateSlightSignTotal);
		acrMap.put("lateSecondarySignTotal", lateSecondarySignTotal);
		acrMap.put("lateSeriousSignTotal", lateSeriousSignTotal);
		acrMap.put("earlyMinuteTotal", earlyMinuteTotal);
		acrMap.put("earlySlightSignTotal", earlySlightSignTotal);
		acrMap.put("earlySecondarySignTotal", earlySecondarySignTotal);
		acrMap.put("earlySeriousSignTotal", earlySeriousSignTotal);
		acrMap.put("absentMinuteTotal", absentMinuteTotal);
		acrMap.put("overtimeUsualMinuteTotal", overtimeUsualMinuteTotal);
		acrMap.put("overtimeRestMinuteTotal", overtimeRestMinuteTotal);
		acrMap.put("overtimeHolidayMinuteTotal", overtimeHolidayMinuteTotal);
		acrMap.put("overtimeMinuteTotal", overtimeMinuteTotal);
		remark = appConfig.getProperty("att.arrive");
		acrMap.put("remark", remark);
		return acrMap;
	}
	
	/**
	 * 处理请假、出差、外出异常，校准人员考勤每日汇总
	 * @param attDateStr 排班日期：yyyy-MM-dd
	 * @param attLeaveDataList 请假数据
	 * @param attTripDataList 出差数据
	 * @param attOutDataList 外出数据
	 * @param acrMap 人员考勤每日汇总
	 * @throws ParseException 
	 */
	private void handleShiftException(String attDateStr,List<Object[]> attLeaveDataList,List<Object[]> attTripDataList,List<Object[]> attOutDataList,Map<String,Object> acrMap) throws ParseException {
		// Leave runs first, then travel, then out. Each works on the same map, so later steps see
		// the earlier updates.
		handleLeaveShiftException(attDateStr,attLeaveDataList,acrMap);
		handleTripShiftException(attDateStr,attTripDataList,acrMap);
		handleOutShiftException(attDateStr,attOutDataList,acrMap);
		//修改备注
		if(Integer.valueOf(acrMap.get("leaveMinuteTotal").toString()) > 0) {
			acrMap.put("remark", appConfig.getProperty("att.Leave"));
		}
		if(Integer.valueOf(acrMap.get("travelMinuteTotal").toString()) > 0) {
			acrMap.put("remark", appConfig.getProperty("att.travel"));
		}
		if(Integer.valueOf(acrMap.get("outMinuteTotal").toString()) > 0) {
			acrMap.put("remark", appConfig.getProperty("att.out"));
		}
	}
	
	/**
	 * 处理请假异常，校准人员考勤每日汇总
	 * @param attDateStr 排班日期：yyyy-MM-dd
	 * @param attLeaveDataList 请假数据：[请假时段类型, 请假开始时间HH:mm, 请假结束时间HH:mm]
	 * @param acrMap 人员考勤每日汇总
	 * @throws ParseException 
	 */
	private void handleLeaveShiftException(String attDateStr,List<Object[]> attLeaveDataList,Map<String,Object> acrMap) throws ParseException {
		String shiftTimeDatas = acrMap.get("shiftTimeDatas").toString();
		String[] shiftTimeDataArray = shiftTimeDatas.split(";");
		String firstTime = shiftTimeDataArray[0].split("-")[0];
		// With a schedule such as "08:00-12:00;13:00-17:00;", split drops the trailing empty
		// piece, so firstTime is 08:00 (first slot start) and lastTime is 17:00 (last slot end).
		String lastTime = shiftTimeDataArray[shiftTimeDataArray.length - 1].split("-")[1];
		String cardValidDatas = acrMap.get("cardValidDatas").toString();
		String[] cardValidDataArray = cardValidDatas.split(";");
		String firstValidTime = cardValidDataArray[0].split("-")[0];
		// cardValidDatas keeps the noSignIn and noSignOff markers verbatim, so these two values
		// can be compared with them below to tell a missing card from a real time.
		String lastValidTime = cardValidDataArray[cardValidDataArray.length - 1].split("-")[1];
		String noSignIn = appConfig.getProperty("att.noSignIn");
		String noSignOff = appConfig.getProperty("att.noSignOff");
		// A value of 0 works through each leave record by its time type. Any other value derives
		// leave as the shortfall of valid against scheduled minutes.
		Integer leaveRule = Integer.valueOf(appConfig.getProperty("att.exceptionHandlingThree"));
		Integer leaveMinuteTotal = 0;          // 请假：n分钟
		if(leaveRule == 0) {
			if(null != attLeaveDataList) {
				for(Object[] attLeaveDataArray : attLeaveDataList) {
					Integer timeLong = Integer.valueOf(attLeaveDataArray[0].toString());
					switch (timeLong) {
					case 0:
						//整天请假：请假时长 = 应上时长，旷工时长清零
						leaveMinuteTotal += Integer.valueOf(acrMap.get("shouldMinuteTotal").toString());
						// Full-day leave clears absence but leaves the actual and valid totals as
						// they were.
						acrMap.put("absentMinuteTotal", 0);
						break;
					case 1:
						//中间时段请假：实际及有效时长取请假前与请假后两段之和，请假时长 = 请假结束 - 请假开始
						Integer actualMinuteTotal = 0;
						Integer validMinuteTotal = 0;
						if(!noSignIn.equals(firstValidTime)) {
							actualMinuteTotal = actualMinuteTotal + getDiffTime(attDateStr + " " + firstValidTime, attDateStr + " " + attLeaveDataArray[1].toString());
							validMinuteTotal = validMinuteTotal + getDiffTime(attDateStr + " " + firstTime, attDateStr + " " + attLeaveDataArray[1].toString());
						}
						if(!noSignOff.equals(lastValidTime)) {
							actualMinuteTotal = actualMinuteTotal + getDiffTime(attDateStr + " " + attLeaveDataArray[2].toString(), attDateStr + " " + lastValidTime);
							validMinuteTotal = validMinuteTotal + getDiffTime(attDateStr + " " + attLeaveDataArray[2].toString(), attDateStr + " " + lastTime);
						}
						// Each leave record replaces the actual and valid totals rather than
						// adding to them. Only leaveMinuteTotal accumulates across records.
						acrMap.put("actualMinuteTotal", actualMinuteTotal);
						acrMap.put("validMinuteTotal", validMinuteTotal);
						// Example: schedule 08:00-17:00 with leave 10:00-15:00 gives valid 120 +
						// 120 = 240 and leave 300. Valid minutes count from scheduled times,
						// actual minutes from card times.
						leaveMinuteTotal = leaveMinuteTotal + getDiffTime(attDateStr + " " + attLeaveDataArray[1].toString(), attDateStr + " " + attLeaveDataArray[2].toString());
						break;
					case 2:
						//从请假开始到下班请假：实际及有效时长取请假前一段，请假时长 = 下班时间 - 请假开始
						if(!noSignIn.equals(firstValidTime)) {
							acrMap.put("actualMinuteTotal", getDiffTime(attDateStr + " " + firstValidTime, attDateStr + " " + attLeaveDataArray[1].toString()));
							acrMap.put("validMinuteTotal", getDiffTime(attDateStr + " " + firstTime, attDateStr + " " + attLeaveDataArray[1].toString()));
						}
						// Leave runs from its start to the end of the last scheduled slot.
						leaveMinuteTotal = leaveMinuteTotal + getDiffTime(attDateStr + " " + attLeaveDataArray[1].toString(), attDateStr + " " + lastTime);
						break;
					case 3:
						//从上班到请假结束请假：实际及有效时长取请假后一段，请假时长 = 请假结束 - 上班时间
						if(!noSignOff.equals(lastValidTime)) {
							acrMap.put("actualMinuteTotal", getDiffTime(attDateStr + " " + attLeaveDataArray[2].toString(), attDateStr + " " + lastValidTime));
							acrMap.put("validMinuteTotal", getDiffTime(attDateStr + " " + attLeaveDataArray[2].toString(), attDateStr + " " + lastTime));
						}
						// Leave runs from the start of the first scheduled slot to the leave end.
						leaveMinuteTotal = leaveMinuteTotal + getDiffTime(attDateStr + " " + firstTime, attDateStr + " " + attLeaveDataArray[2].toString());
						break;
					}
				}
			}
		}else {
			//有效时长、实际时长不变，请假时长 = 应上时长 - 有效时长，最小为0
			leaveMinuteTotal = Integer.valueOf(acrMap.get("shouldMinuteTotal").toString()) - Integer.valueOf(acrMap.get("validMinuteTotal").toString());
			if(leaveMinuteTotal < 0) {
				leaveMinuteTotal = 0;
			}
		}
		// The key is always written, even when the list is null or the rule finds no records,
		// because handleShiftException reads it back as an integer.
		acrMap.put("leaveMinuteTotal", leaveMinuteTotal);
	}

}
