/*
 * Turns each person-day schedule entry into one AttRecord holding attendance totals and a remark.
 * Each entry key is split into pin and date. Each value is parsed as JSON holding a shift id, a
 * day type code and an array of time slots with the actual punches. For normal shifts in standard
 * punching mode, a fixed chain of steps writes late, early, absent, leave, trip, out and overtime
 * minutes into each slot object in place, then sums the slots into the record. Other modes and
 * elastic shifts fill the record directly. Thresholds and marker texts come from shared
 * properties, and the overtime modes remove the records they use from the shared overtime map.
 */
package com.zk.att.biz.impl;

import com.zk.att.biz.IAttAnalysisDataBiz;
import com.zk.att.entity.AttPerson;
import com.zk.att.entity.AttRecord;
import com.zk.att.entity.AttShift;
import com.zk.att.entity.AttTimeSlot;
import com.zk.att.enums.CalculationVariableNameEnum;
import com.zk.att.util.AttCollectionUtils;
import com.zk.att.util.AttDateUtils;
import com.zk.att.util.AttExceptionUtils;
import com.zk.common.util.PageUtil;
import com.zk.common.util.PropertiesUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Properties;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.springframework.stereotype.Service;

/**
 * Keeps no state besides appConfig, the properties loaded once when the bean is created. Every
 * threshold and marker text is read again with getProperty on each call, so numeric keys such as
 * att.lateOneBegin must be present and numeric, or Integer.valueOf throws NumberFormatException.
 * The att.noSignIn and att.noSignOff values are compared with punch strings, so a slot's punch
 * field holds either a full date-time text or exactly one of these markers.
 */
@Service
public class AttAnalysisDataBiz implements IAttAnalysisDataBiz {

	/**
	 * 考勤配置参数
	 */
	Properties appConfig = PropertiesUtil.getProperties();

	/**
	 * <p>
	 * 考勤算法分析
	 * </p>
	 */
	@Override
	public void analysisPersonSchData(Map<String, String> attPersonSchDataMap, Map<String, Object> attBaseDataMap,
			Map<String, Map<String, String>> attExceptionDataMap, List<AttRecord> attRecordList) {

		//获取算法中所需的变量数据
		Map<String, AttPerson> attPersonDataMap = (Map<String, AttPerson>) attBaseDataMap
				.get(CalculationVariableNameEnum.AttPersonData.getValue());
		// attBaseDataMap must hold the person, shift and slot maps under the enum names. The casts
		// are unchecked, so a value of the wrong type fails only where it is first used. Entries
		// are handled in the iteration order of attPersonSchDataMap. That order matters because
		// the overtime modes remove used records from attExceptionDataMap. Each entry gets a new
		// AttRecord, filled by base data, then shift data, then the remark, and is appended to the
		// caller's list.
		Map<Integer, AttShift> attShiftDataMap = (Map<Integer, AttShift>) attBaseDataMap
				.get(CalculationVariableNameEnum.AttShiftData.getValue());
		// Slot and shift maps are keyed by Integer ids taken from the schedule JSON with getInt.
		// An id in a schedule that is not in these maps makes the later getters throw
		// NullPointerException.
		Map<Integer, AttTimeSlot> attTimeSlotDataMap = (Map<Integer, AttTimeSlot>) attBaseDataMap
				.get(CalculationVariableNameEnum.AttTimeSlotData.getValue());

		//定义单个人员的考勤记录数据对象
		AttRecord attRecord = null;

		//遍历个人考勤排班数据对象
		for (Map.Entry<String, String> attPersonSchDataMapEntry : attPersonSchDataMap.entrySet()) {

			//创建单个人员的考勤记录数据对象
			attRecord = new AttRecord();

			//1、基本数据填充
			fillBaseAttRecordData(attPersonSchDataMapEntry, attPersonDataMap, attRecord);

			//2、通用数据填充
			fillCommonAttRecordData(attPersonSchDataMapEntry, attPersonDataMap, attShiftDataMap, attTimeSlotDataMap,
					attExceptionDataMap, attRecord);

			//3、备注数据填充
			fillRemarkAttRecordData(attPersonSchDataMapEntry, attPersonDataMap, attShiftDataMap, attRecord);

			//将单个人员的考勤记录数据对象加入考勤记录集合
			attRecordList.add(attRecord);
		}
	}

	/**
	 * <p>
	 * 基本数据填充
	 * </p>
	 * 
	 * @param attPersonSchDataMapEntry
	 * @param attPersonDataMap
	 * @param attRecord
	 */
	private void fillBaseAttRecordData(Entry<String, String> attPersonSchDataMapEntry,
			Map<String, AttPerson> attPersonDataMap, AttRecord attRecord) {

		// Keys have the form pin=date. Splitting on = gives the pin at index 0 and the date at
		// index 1, so a pin containing = would shift the date into the wrong place. The pin must
		// exist in attPersonDataMap, and the person and their department must be set, or the
		// getter chain below throws NullPointerException.
		String attPersonSchDataMapKey = attPersonSchDataMapEntry.getKey();
		String[] attPersonSchDataMapKeyArray = attPersonSchDataMapKey.split("=");
		String attPersonSchDataMapKeyOfPin = attPersonSchDataMapKeyArray[0];
		String attPersonSchDataMapKeyOfDate = attPersonSchDataMapKeyArray[1];

		//获取单个考勤人员数据对象
		AttPerson attPerson = attPersonDataMap.get(attPersonSchDataMapKeyOfPin);

		//考勤人员的基本信息
		attRecord.setDeptId(attPerson.getPerson().getDept().getId());
		attRecord.setDeptNo(attPerson.getPerson().getDept().getCode());
		attRecord.setDeptName(attPerson.getPerson().getDept().getName());
		// The pin stored in the record comes from the schedule key, not from the person object, so
		// it matches the key used for every exception and overtime lookup.
		attRecord.setPin(attPersonSchDataMapKeyOfPin);
		attRecord.setName(attPerson.getPerson().getName());
		attRecord.setLastName(attPerson.getPerson().getLastName());

		//考勤日期
		Date attDate = AttDateUtils.parse(AttDateUtils.sdfDateyMd, attPersonSchDataMapKeyOfDate);
		// The date part of the key is parsed with the sdfDateyMd pattern from AttDateUtils. The
		// same Date also feeds the weekday, so the weekday always matches the key.
		attRecord.setAttDate(attDate);
		//星期几
		attRecord.setWeek(AttDateUtils.getWeekOfDate(attDate));

	}

	/**
	 * <p>
	 * 通用数据填充
	 * </p>
	 * 
	 * @param attPersonSchDataMapEntry
	 * @param attPersonDataMap
	 * @param attShiftDataMap
	 * @param attTimeSlotDataMap
	 * @param attExceptionDataMap
	 * @param attRecord
	 */
	private void fillCommonAttRecordData(Entry<String, String> attPersonSchDataMapEntry,
			Map<String, AttPerson> attPersonDataMap, Map<Integer, AttShift> attShiftDataMap,
			Map<Integer, AttTimeSlot> attTimeSlotDataMap, Map<String, Map<String, String>> attExceptionDataMap,
			AttRecord attRecord) {

		//1、班次代码、名称、班次时间、刷卡有效数据
		String attPersonSchDataMapValue = attPersonSchDataMapEntry.getValue();
		// The entry value is parsed again here only to read the shift id. Every later step parses
		// its own copy, so nothing written to this object is kept. A shift id of 0 marks a day
		// with no schedule.
		JSONObject attPersonSchDataJsonObject = JSONObject.fromObject(attPersonSchDataMapValue);
		// getInt fails when the shift id key is missing from the schedule JSON, so every entry
		// value must carry it, even for unscheduled days.
		Integer attShiftId = attPersonSchDataJsonObject.getInt(CalculationVariableNameEnum.AttShiftId.getValue());

		// 若班次id为0，说明员工当天未排班，各项数据置为空或0
		if (0 == attShiftId) {
			// Unscheduled days still get every total set to 0 and every text field set to empty.
			// The remark step and the caller therefore never see unset values, and
			// fillRemarkAttRecordData can search CardValidData without a null check.
			attRecord.setShiftNo("");
			attRecord.setShiftName("");
			attRecord.setShiftTimeData("");
			attRecord.setCardValidData("");
			attRecord.setShouldMinute(0);
			attRecord.setActualMinute(0);
			attRecord.setValidMinute(0);
			attRecord.setLateSlightSign(0);
			attRecord.setLateSecondarySign(0);
			attRecord.setLateSeriousSign(0);
			attRecord.setLateMinute(0);
			attRecord.setEarlySlightSign(0);
			attRecord.setEarlySecondarySign(0);
			attRecord.setEarlySeriousSign(0);
			attRecord.setEarlyMinute(0);
			attRecord.setAbsentMinute(0);
			attRecord.setOvertimeUsualMinute(0);
			attRecord.setOvertimeRestMinute(0);
			attRecord.setOvertimeHolidayMinute(0);
			attRecord.setOvertimeMinute(0);
			attRecord.setLeaveMinute(0);
			attRecord.setTravelMinute(0);
			attRecord.setOutMinute(0);

			// 若班次id不为0，说明员工有排班，此时根据班次id填充数据
		} else {
			// A non-zero id must exist in attShiftDataMap, or getShiftNo throws
			// NullPointerException. Only the shift number and name are set here; fillAttRecordData
			// fills the remaining totals through one of the mode-specific methods.
			AttShift attShift = attShiftDataMap.get(attShiftId);
			attRecord.setShiftNo(attShift.getShiftNo());
			attRecord.setShiftName(attShift.getShiftName());

			//2、班次时间、刷卡数据
			fillAttRecordData(attPersonSchDataMapEntry, attPersonDataMap, attTimeSlotDataMap, attExceptionDataMap,
					attShift, attRecord);
		}
	}

	/**
	 * <p>
	 * 班次时间、刷卡数据填充
	 * </p>
	 * 
	 * @param attPersonSchDataMapEntry
	 * @param attPersonDataMap
	 * @param attTimeSlotDataMap
	 * @param attExceptionDataMap
	 * @param attShift
	 * @param attRecord
	 */
	private void fillAttRecordData(Entry<String, String> attPersonSchDataMapEntry,
			Map<String, AttPerson> attPersonDataMap, Map<Integer, AttTimeSlot> attTimeSlotDataMap,
			Map<String, Map<String, String>> attExceptionDataMap, AttShift attShift, AttRecord attRecord) {

		// Dispatches on two flags: the person's isAttendance and the shift type, where 0 is a
		// normal shift and any other value is handled as elastic. Attendance persons on normal
		// shifts go to fillNormalData with the shift's attendance mode, overtime mode and overtime
		// sign. Non-attendance persons on normal shifts are handled as free punching. Elastic
		// shifts use fillElasticData in both cases.
		String attPersonSchDataMapKey = attPersonSchDataMapEntry.getKey();
		String[] attPersonSchDataMapKeyArray = attPersonSchDataMapKey.split("=");
		String attPersonSchDataMapKeyOfPin = attPersonSchDataMapKeyArray[0];

		// getShiftType returns a Short, so the == 0 tests below unbox it, and a null shift type
		// throws NullPointerException.
		Short shiftType = attShift.getShiftType();

		//（1）若是考勤人员
		AttPerson attPerson = attPersonDataMap.get(attPersonSchDataMapKeyOfPin);
		// getIsAttendance is unboxed by the if, so a person without this flag set throws
		// NullPointerException instead of taking either branch.
		if (attPerson.getIsAttendance()) {

			//（1）若是普通班次
			if (0 == shiftType) {

				//查询当前班次考勤方式和加班方式
				Short attendanceMode = attShift.getAttendanceMode();
				// These three values travel down to the overtime and summary steps. overtimeMode
				// picks the overtime method and the summary form. overtimeSign picks which of the
				// usual, rest or holiday overtime keys receives the minutes in the automatic mode.
				Short overtimeMode = attShift.getOvertimeMode();
				Short overtimeSign = attShift.getOvertimeSign();

				//填充普通班次班次时间数据、刷卡数据
				fillNormalData(attPersonSchDataMapEntry, attTimeSlotDataMap, attExceptionDataMap, attRecord,
						attendanceMode, overtimeMode, overtimeSign);

				//（2）若是弹性班次
			} else {

				//填充弹性班次班次时间数据、刷卡数据
				fillElasticData(attPersonSchDataMapEntry, attTimeSlotDataMap, attRecord);
			}

			//（2）若是不考勤人员
		} else {

			//（3）若是普通班次，按自由刷卡处理
			if (0 == shiftType) {

				//填充自由刷卡班次班次时间数据、刷卡数据
				fillFreeCardData(attPersonSchDataMapEntry, attTimeSlotDataMap, attRecord);

				//（4）若是弹性班次
			} else {

				//填充弹性班次班次时间数据、刷卡数据
				fillElasticData(attPersonSchDataMapEntry, attTimeSlotDataMap, attRecord);
			}
		}
	}

	/**
	 * <p>
	 * 填充普通班次班次时间数据、刷卡数据
	 * </p>
	 * 
	 * @param attPersonSchDataMapEntry
	 * @param attTimeSlotDataMap
	 * @param attExceptionDataMap
	 * @param attRecord
	 * @param attendanceMode
	 * @param overtimeMode
	 * @param overtimeSign
	 */
	private void fillNormalData(Entry<String, String> attPersonSchDataMapEntry,
			Map<Integer, AttTimeSlot> attTimeSlotDataMap, Map<String, Map<String, String>> attExceptionDataMap,
			AttRecord attRecord, Short attendanceMode, Short overtimeMode, Short overtimeSign) {

		// attendanceMode 0 (standard punching) runs the full per-slot chain below. Modes 1 (once
		// valid), 2 (only calculate) and 3 (free) fill the record from their own summaries. Any
		// other value leaves the record with only the base data and the shift number and name. A
		// null mode throws NullPointerException when the switch unboxes it.
		switch (attendanceMode) {

		//（1）标准刷卡
		case 0:

			// The JSONObject parsed from this value is the single object that every step of the
			// chain below changes. Each step walks the same slot array and puts its results as
			// keys on the slot objects, and the next step reads them back. Parsing the entry value
			// again between steps would lose those results.
			String attPersonSchDataMapKey = attPersonSchDataMapEntry.getKey();
			String attPersonSchDataMapValue = attPersonSchDataMapEntry.getValue();

			//转化成JSON对象
			JSONObject attPersonSchDataJsonObject = JSONObject.fromObject(attPersonSchDataMapValue);

			/************************************************ 算法开始 ************************************************/

			//1、收集异常数据的起止时间
			List<String> attExceptionDatetimeList = new ArrayList<String>();
			// Collects every leave, trip and out interval of this pin and date as start=end
			// strings. For cross-day slots it also adds the intervals of the neighbouring date.
			fillExceptionDatetime(attPersonSchDataMapKey, attPersonSchDataJsonObject, attTimeSlotDataMap,
					attExceptionDataMap, attExceptionDatetimeList);
			// Sorting orders the intervals by start, then by end, as long as both ends use the
			// same fixed-width date-time layout. The late and early loops apply the intervals one
			// at a time, and each can move the scheduled time, so order matters. With 08:00-09:30
			// then 09:30-10:00 against a 09:00 start, the first interval moves the start to 09:30
			// and the second, starting at or before that, moves it on to 10:00.
			Collections.sort(attExceptionDatetimeList);

			//2、填充迟到数据
			fillLateData(attPersonSchDataMapKey, attPersonSchDataJsonObject, attTimeSlotDataMap,
					attExceptionDatetimeList);

			//3、填充早退数据
			fillEarlyData(attPersonSchDataMapKey, attPersonSchDataJsonObject, attTimeSlotDataMap,
					attExceptionDatetimeList);

			//4、填充旷工数据(依赖迟到、早退分钟，需在其后执行)
			fillAbsentData(attPersonSchDataJsonObject, attTimeSlotDataMap);

			//5、填充异常数据(请假、出差、公出)
			fillExceptionData(attPersonSchDataMapKey, attPersonSchDataJsonObject, attTimeSlotDataMap,
					attExceptionDataMap, CalculationVariableNameEnum.AttLeaveData.getValue(),
					CalculationVariableNameEnum.LeaveMinute.getValue());
			// Each call writes a single minute key per slot: leave, trip or out. Each call also
			// runs its own cap in countExceptionMinute, so a slot's leave, trip and out minutes
			// are capped at its working minutes one type at a time, not as a sum.
			fillExceptionData(attPersonSchDataMapKey, attPersonSchDataJsonObject, attTimeSlotDataMap,
					attExceptionDataMap, CalculationVariableNameEnum.AttTripData.getValue(),
					CalculationVariableNameEnum.TripMinute.getValue());
			fillExceptionData(attPersonSchDataMapKey, attPersonSchDataJsonObject, attTimeSlotDataMap,
					attExceptionDataMap, CalculationVariableNameEnum.AttOutData.getValue(),
					CalculationVariableNameEnum.OutMinute.getValue());

			//6、填充加班数据(异常数据填充后再进行填充)
			fillOvertimeData(attPersonSchDataMapKey, attPersonSchDataJsonObject, attTimeSlotDataMap, attExceptionDataMap,
					attendanceMode, overtimeMode, overtimeSign);

			//7、填充合计数据
			fillSummaryData(attPersonSchDataMapKey, attPersonSchDataJsonObject, attTimeSlotDataMap, attRecord,
					overtimeMode);

			/************************************************ 算法结束 ************************************************/

			break;

		//（2）一次有效刷卡
		case 1:

			//填充一次有效刷卡班次时间数据、刷卡数据
			fillOnceValidCardData(attPersonSchDataMapEntry, attTimeSlotDataMap, attRecord);

			// Modes 1 to 3 skip the per-slot chain entirely, so their records never get late,
			// early, absence or overtime values from the slots.
			break;

		//（3）仅计算刷卡
		case 2:

			//填充仅计算刷卡班次时间数据、刷卡数据
			fillOnlyCalculateCardData(attPersonSchDataMapEntry, attTimeSlotDataMap, attRecord);

			break;

		//（4）自由刷卡
		case 3:

			//填充自由刷卡班次班次时间数据、刷卡数据
			fillFreeCardData(attPersonSchDataMapEntry, attTimeSlotDataMap, attRecord);

			break;
		// An unknown attendance mode writes no totals, so the record keeps only what
		// fillBaseAttRecordData and the shift number and name gave it.
		default:
			break;
		}
	}

	/**
	 * <p>
	 * 收集异常数据的起止时间
	 * </p>
	 * 
	 * @param attPersonSchDataMapKey
	 * @param attPersonSchDataJsonObject
	 * @param attTimeSlotDataMap
	 * @param attExceptionDataMap
	 * @param attExceptionDatetimeList
	 */
	private void fillExceptionDatetime(String attPersonSchDataMapKey, JSONObject attPersonSchDataJsonObject,
			Map<Integer, AttTimeSlot> attTimeSlotDataMap, Map<String, Map<String, String>> attExceptionDataMap,
			List<String> attExceptionDatetimeList) {

		// att.otherTwo decides which neighbouring date a cross-day slot borrows from: "0" takes
		// the next date, and any other value takes the previous date. The late, early, exception
		// and overtime steps read the same property with the same meaning, so they agree on which
		// day a cross-day slot spans.
		String baseRuleCrossDay = appConfig.getProperty("att.otherTwo");

		String yesterday = null;
		String tomorrow = null;
		String attPersonSchDataMapKeyOther = null;
		String isInterDay = null;
		JSONObject attTimeSlotDataJsonObject = null;

		String[] attPersonSchDataMapKeyArray = attPersonSchDataMapKey.split("=");
		String attPersonSchDataMapKeyOfPin = attPersonSchDataMapKeyArray[0];
		String attPersonSchDataMapKeyOfDate = attPersonSchDataMapKeyArray[1];

		// The slot array comes from the same parsed object that the later steps use. An empty
		// array adds nothing, so a day without slots ends up with an empty interval list.
		JSONArray attTimeSlotDataJsonArray = attPersonSchDataJsonObject
				.getJSONArray(CalculationVariableNameEnum.AttTimeSlotArray.getValue());
		Iterator<?> attTimeSlotDataIterator = attTimeSlotDataJsonArray.iterator();

		while (attTimeSlotDataIterator.hasNext()) {

			attTimeSlotDataJsonObject = (JSONObject) attTimeSlotDataIterator.next();
			// IsInterDay is read as a text; "1" marks a cross-day slot here.
			isInterDay = attTimeSlotDataJsonObject.getString(CalculationVariableNameEnum.IsInterDay.getValue());

			// Same-day intervals are added again for every slot. addAttExceptionDatetimeList skips
			// texts already in the list, so the list holds each interval once however many slots
			// the day has.
			addAttExceptionDatetimeList(attPersonSchDataMapKey, attExceptionDataMap,
					CalculationVariableNameEnum.AttLeaveData.getValue(), attExceptionDatetimeList);
			addAttExceptionDatetimeList(attPersonSchDataMapKey, attExceptionDataMap,
					CalculationVariableNameEnum.AttTripData.getValue(), attExceptionDatetimeList);
			addAttExceptionDatetimeList(attPersonSchDataMapKey, attExceptionDataMap,
					CalculationVariableNameEnum.AttOutData.getValue(), attExceptionDatetimeList);

			/**
			 * 若该班次跨天，则依据基本规则跨天设置获取另一天的key
			 */
			if ("1".equals(isInterDay)) {

				if ("0".equals(baseRuleCrossDay)) {
					tomorrow = AttDateUtils.getNextDay(attPersonSchDataMapKeyOfDate);
					// Neighbour keys are rebuilt in the same pin=date form. This relies on
					// getNextDay and getBeforeDay returning the date in the layout used in the map
					// keys.
					attPersonSchDataMapKeyOther = String.format("%s=%s", attPersonSchDataMapKeyOfPin, tomorrow);
				} else {
					yesterday = AttDateUtils.getBeforeDay(attPersonSchDataMapKeyOfDate);
					attPersonSchDataMapKeyOther = String.format("%s=%s", attPersonSchDataMapKeyOfPin, yesterday);
				}

				// The neighbouring date's leave, trip and out intervals join the same list, so a
				// leave that starts the evening before can move this day's scheduled start.
				addAttExceptionDatetimeList(attPersonSchDataMapKeyOther, attExceptionDataMap,
						CalculationVariableNameEnum.AttLeaveData.getValue(), attExceptionDatetimeList);
				addAttExceptionDatetimeList(attPersonSchDataMapKeyOther, attExceptionDataMap,
						CalculationVariableNameEnum.AttTripData.getValue(), attExceptionDatetimeList);
				addAttExceptionDatetimeList(attPersonSchDataMapKeyOther, attExceptionDataMap,
						CalculationVariableNameEnum.AttOutData.getValue(), attExceptionDatetimeList);
			}
		}
	}

	/**
	 * <p>
	 * 添加异常数据起止时间
	 * </p>
	 * 
	 * @param attPersonSchDataMapKey
	 * @param attExceptionDataMap
	 * @param attExceptionDataMapKey
	 * @param attExceptionDatetimeList
	 */
	private void addAttExceptionDatetimeList(String attPersonSchDataMapKey,
			Map<String, Map<String, String>> attExceptionDataMap, String attExceptionDataMapKey,
			List<String> attExceptionDatetimeList) {

		// attExceptionDataMap must hold an inner map for the requested type, or get returns null
		// and the next lookup throws NullPointerException. A missing pin=date key only means there
		// are no intervals.
		String attExceptionDatetime = null;

		Map<String, String> attExceptionDatetimeMap = attExceptionDataMap.get(attExceptionDataMapKey);
		// The stored value is a JSON array text of records, each with a start and an end date-time
		// under the StartDateTime and EndDateTime names.
		String attExceptionDatetimeMapValue = attExceptionDatetimeMap.get(attPersonSchDataMapKey);
		if (null != attExceptionDatetimeMapValue) {
			JSONObject attExceptionDatetimeObject = null;
			JSONArray attExceptionDatetimeJsonArray = JSONArray.fromObject(attExceptionDatetimeMapValue);
			Iterator<?> attExceptionDatetimeIterator = attExceptionDatetimeJsonArray.listIterator();
			while (attExceptionDatetimeIterator.hasNext()) {
				attExceptionDatetimeObject = (JSONObject) attExceptionDatetimeIterator.next();
				// Start and end are joined with =, the same form the late and early loops split on
				// =, so the date-time texts must not contain = themselves.
				attExceptionDatetime = String.format("%s=%s",
						attExceptionDatetimeObject.get(CalculationVariableNameEnum.StartDateTime.getValue()).toString(),
						attExceptionDatetimeObject.get(CalculationVariableNameEnum.EndDateTime.getValue()).toString());
				// contains compares whole texts, so duplicates are dropped only when start and end
				// match exactly, whether they came from the same-day map or the neighbour-day map.
				if (!attExceptionDatetimeList.contains(attExceptionDatetime)) {
					attExceptionDatetimeList.add(attExceptionDatetime);
				}
			}
		}
	}

	/**
	 * <p>
	 * 填充迟到数据
	 * </p>
	 * 
	 * @param attPersonSchDataMapKey
	 * @param attPersonSchDataJsonObject
	 * @param attTimeSlotDataMap
	 * @param attExceptionDatetimeList
	 */
	private void fillLateData(String attPersonSchDataMapKey, JSONObject attPersonSchDataJsonObject,
			Map<Integer, AttTimeSlot> attTimeSlotDataMap, List<String> attExceptionDatetimeList) {

		// 获取基本参数值
		String noSignIn = appConfig.getProperty("att.noSignIn");//上班未签到
		// The three late levels are read as minute ranges inclusive at both ends. A late minute
		// count is tested against slight, then secondary, then serious, and the first range that
		// contains it gets a count of 1. A value in none of the ranges sets only LateCount and
		// LateMinute, which is why the summaries check containsKey before reading the level
		// counts.
		String baseRuleCrossDay = appConfig.getProperty("att.otherTwo");
		// 获取迟到级别数据
		Integer lateSlightStart = Integer.valueOf(appConfig.getProperty("att.lateOneBegin"));
		Integer lateSlightEnd = Integer.valueOf(appConfig.getProperty("att.lateOneEnd"));
		Integer lateSecondaryStart = Integer.valueOf(appConfig.getProperty("att.lateTwoBegin"));
		Integer lateSecondaryEnd = Integer.valueOf(appConfig.getProperty("att.lateTwoEnd"));
		Integer lateSeriousStart = Integer.valueOf(appConfig.getProperty("att.lateThreeBegin"));
		Integer lateSeriousEnd = Integer.valueOf(appConfig.getProperty("att.lateThreeEnd"));

		Integer attTimeSlotId = null;
		String actualToWorkTime = null;
		String isInterDay = null;
		AttTimeSlot attTimeSlot = null;
		String toWorkTime = null;
		Boolean isMustSignIn = null;
		Short allowLateMinutes = null;
		Boolean isSegmentDeduction = null;
		String startSegmentTime = null;
		String endSegmentTime = null;
		String startDatetime = null;
		String endDatetime = null;
		JSONObject attTimeSlotDataJsonObject = null;

		String[] attPersonSchDataMapKeyArray = attPersonSchDataMapKey.split("=");
		String attPersonSchDataMapKeyOfDate = attPersonSchDataMapKeyArray[1];

		JSONArray attTimeSlotDataJsonArray = attPersonSchDataJsonObject
				.getJSONArray(CalculationVariableNameEnum.AttTimeSlotArray.getValue());
		Iterator<?> attTimeSlotDataIterator = attTimeSlotDataJsonArray.iterator();

		while (attTimeSlotDataIterator.hasNext()) {

			attTimeSlotDataJsonObject = (JSONObject) attTimeSlotDataIterator.next();
			// AttTimeSlotId links the slot object to its AttTimeSlot in attTimeSlotDataMap.
			// ToWorkTime in the slot is the actual punch, either a date-time text or the
			// no-sign-in marker. toWorkTime from AttTimeSlot is the scheduled HH:mm.
			attTimeSlotId = attTimeSlotDataJsonObject.getInt(CalculationVariableNameEnum.AttTimeSlotId.getValue());
			actualToWorkTime = attTimeSlotDataJsonObject.getString(CalculationVariableNameEnum.ToWorkTime.getValue());
			isInterDay = attTimeSlotDataJsonObject.getString(CalculationVariableNameEnum.IsInterDay.getValue());

			// Each slot id must be present in attTimeSlotDataMap. The Boolean and Short getters
			// below are unboxed in the tests and sums, so they must be set on every slot
			// definition.
			attTimeSlot = attTimeSlotDataMap.get(attTimeSlotId);
			toWorkTime = attTimeSlot.getToWorkTime();
			isMustSignIn = attTimeSlot.getIsMustSignIn();
			allowLateMinutes = attTimeSlot.getAllowLateMinutes();
			isSegmentDeduction = attTimeSlot.getIsSegmentDeduction();
			// The rest end is read up front because an interval covering the scheduled start can
			// push that start to the end of the rest. startSegmentTime is loaded later, only for
			// cross-day slots, where it is needed to tell whether the rest wraps midnight.
			endSegmentTime = attTimeSlot.getEndSegmentTime();

			// 迟到次数与迟到分钟
			int lateCount = 0;
			// Every branch below writes LateCount and LateMinute on each slot. fillAbsentData and
			// the summaries read those keys with getInt, which fails on a missing key.
			int lateMinute = 0;

			/**
			 * 必须签到类型班次
			 */
			if (isMustSignIn) {

				/**
				 * 未签到时迟到数据置零
				 */
				if (noSignIn.equals(actualToWorkTime)) {
					// A missing sign-in counts as no lateness here; fillAbsentData turns it into
					// absent minutes instead.
					attTimeSlotDataJsonObject.put(CalculationVariableNameEnum.LateSlightCount.getValue(), lateCount);
					attTimeSlotDataJsonObject.put(CalculationVariableNameEnum.LateSecondaryCount.getValue(), lateCount);
					attTimeSlotDataJsonObject.put(CalculationVariableNameEnum.LateSeriousCount.getValue(), lateCount);
					attTimeSlotDataJsonObject.put(CalculationVariableNameEnum.LateCount.getValue(), lateCount);
					attTimeSlotDataJsonObject.put(CalculationVariableNameEnum.LateMinute.getValue(), lateMinute);

					/**
					 * 签到后进行迟到数据分析
					 */
				} else {

					/**
					 * 是否跨天判断
					 */

					//未跨天情况下
					if ("0".equals(isInterDay)) {
						// The scheduled start gets :59 seconds, so a punch anywhere inside the
						// scheduled minute is on time. With a start of 09:00, a punch at 09:00:45
						// sorts before 09:00:59 and is not late, while one at 09:01:10 is late.
						// The rest end gets :00. All these texts are compared as strings with the
						// punch, so they must share one fixed-width date-time layout.
						toWorkTime = String.format("%s %s:59", attPersonSchDataMapKeyOfDate, toWorkTime);
						if (isSegmentDeduction) {
							endSegmentTime = String.format("%s %s:00", attPersonSchDataMapKeyOfDate, endSegmentTime);
						}
					}

					//跨天情况下（考勤基本规则跨天设置为 按照第二班段）
					else if ("0".equals(baseRuleCrossDay)) {

						//获取第二天日期（当做该排班的跨天日期）
						String tomorrow = AttDateUtils.getNextDay(attPersonSchDataMapKeyOfDate);

						/**
						 * 结束休息时间的日期判断
						 */
						if (isSegmentDeduction) {
							// Next-day rule: the rest end is dated by comparing the raw HH:mm
							// texts, because toWorkTime is still undated during this block and
							// gets its date only afterwards. A rest start after the rest end means
							// the rest wraps midnight, so it ends on the next date. Otherwise the
							// rest ends on the schedule date only when the scheduled start comes
							// before both bounds. Example: a start of 22:00 with a rest of
							// 23:00-23:30 stays on the schedule date, while a rest of 02:00-02:30
							// ends on the next date.
							startSegmentTime = attTimeSlot.getStartSegmentTime();
							// 开始休息时间大于结束休息时间（说明休息时段跨天）
							if (startSegmentTime.compareTo(endSegmentTime) > 0) {
								endSegmentTime = String.format("%s %s:00", tomorrow, endSegmentTime);
							}
							// 开始休息时间小于结束休息时间（说明休息时段未跨天）
							else {
								// 上班时间小于开始休息时间且小于结束休息时间，则结束休息时间在班次当天
								if (toWorkTime.compareTo(startSegmentTime) < 0
										&& toWorkTime.compareTo(endSegmentTime) < 0) {
									// Both rest bounds lie after the start in the same evening, so
									// the rest end keeps the schedule date like the start.
									endSegmentTime = String.format("%s %s:00", attPersonSchDataMapKeyOfDate,
											endSegmentTime);
								}
								// 剩下的情况则结束休息时间在第二天
								else {
									endSegmentTime = String.format("%s %s:00", tomorrow, endSegmentTime);
								}
							}
						}

						// 上班时间在班次当天
						toWorkTime = String.format("%s %s:59", attPersonSchDataMapKeyOfDate, toWorkTime);

					}

					//跨天情况下（考勤基本规则跨天设置为 按照第一班段）
					else {

						//获取前一天日期（当做该排班的跨天日期）
						String yesterday = AttDateUtils.getBeforeDay(attPersonSchDataMapKeyOfDate);

						/**
						 * 结束休息时间的日期判断
						 */
						if (isSegmentDeduction) {
							// Previous-date rule: the slot started on the previous date. A
							// wrapping rest ends on the schedule date. A non-wrapping rest ends on
							// the previous date when the start precedes both bounds, otherwise on
							// the schedule date. Example: a start of 22:00 with a rest of
							// 02:00-02:30 ends on the schedule date, while a rest of 23:00-23:30
							// ends on the previous date. The scheduled start itself is then dated
							// on the previous date.
							startSegmentTime = attTimeSlot.getStartSegmentTime();
							// 开始休息时间大于结束休息时间（说明休息时段跨天）
							if (startSegmentTime.compareTo(endSegmentTime) > 0) {
								endSegmentTime = String.format("%s %s:00", attPersonSchDataMapKeyOfDate, endSegmentTime);
							}
							// 开始休息时间小于结束休息时间（说明休息时段未跨天）
							else {
								// 上班时间小于开始休息时间且小于结束休息时间，则结束休息时间在前一天
								if (toWorkTime.compareTo(startSegmentTime) < 0
										&& toWorkTime.compareTo(endSegmentTime) < 0) {
									endSegmentTime = String.format("%s %s:00", yesterday, endSegmentTime);
								}
								// 剩下的情况则结束休息时间在班次当天
								else {
									endSegmentTime = String.format("%s %s:00", attPersonSchDataMapKeyOfDate,
											endSegmentTime);
								}
							}
						}

						//上班时间在前一天
						toWorkTime = String.format("%s %s:59", yesterday, toWorkTime);
					}

					/**
					 * 根据异常时间段数据，调整上班时间（异常时间若与上班时间交叉，则以异常时间段结束时间为准）
					 */
					for (String attExceptionDatetime : attExceptionDatetimeList) {

						/**
						 * 若异常开始时间 <= 上班时间，则调整上班时间： （1）若分段扣减且异常结束时间 <= 结束休息时间：
						 * 将上班时间置为结束休息时间 （2）否则若异常结束时间 >= 上班时间，将上班时间置为异常结束时间
						 */

						startDatetime = attExceptionDatetime.split("=")[0];
						// Each interval is split back into start and end on =. An interval
						// starting at or before the scheduled start pushes that start forward to
						// the interval's end. Example: a 09:00:59 start with leave from 08:00 to
						// 10:00 moves the start to the leave end, so a punch at 10:05 is measured
						// from 10:00 instead of from 09:00.
						endDatetime = attExceptionDatetime.split("=")[1];

						if (startDatetime.compareTo(toWorkTime) <= 0) {

							if (isSegmentDeduction) {
								// With segment deduction, an interval ending at or before the rest
								// end sets the start to the rest end. endSegmentTime carries a
								// date here, because every branch above dates it whenever
								// isSegmentDeduction is true.
								if (endDatetime.compareTo(endSegmentTime) <= 0) {
									toWorkTime = endSegmentTime;
								} else {
									if (endDatetime.compareTo(toWorkTime) >= 0) {
										toWorkTime = endDatetime;
									}
								}
							} else {
								if (endDatetime.compareTo(toWorkTime) >= 0) {
									toWorkTime = endDatetime;
								}
							}
						} else {

							/**
							 * 若异常开始时间 > 上班时间
							 */
							if (actualToWorkTime.compareTo(startDatetime) > 0) {
								// An interval starting after the scheduled start is treated as
								// covering the punch. If the punch is later than the interval
								// start, the punch is pulled back to that start, so lateness is
								// measured only up to where the exception begins. Example: a start
								// of 09:00:59, an out interval from 09:30 and a punch at 11:00 are
								// checked as a punch at 09:30.
								actualToWorkTime = startDatetime;
							}
						}
					}

					/**
					 * 执行迟到判断
					 */
					if (actualToWorkTime.compareTo(toWorkTime) > 0) {

						/**
						 * 计算差异时间
						 */
						lateMinute = AttDateUtils.getDiffTime(toWorkTime, actualToWorkTime);

						/**
						 * 若迟到分钟小于等于允许迟到的分钟，则判定为未迟到！ 否则判定为迟到！
						 */
						if (lateMinute <= allowLateMinutes) {

							// The allowance is inclusive: with allowLateMinutes 5, five late
							// minutes count as on time, and six count as one late event of six
							// minutes. allowLateMinutes is a Short that is unboxed in the
							// comparison, so it must not be null.
							lateMinute = 0;
							attTimeSlotDataJsonObject.put(CalculationVariableNameEnum.LateSlightCount.getValue(),
									lateCount);
							attTimeSlotDataJsonObject.put(CalculationVariableNameEnum.LateSecondaryCount.getValue(),
									lateCount);
							attTimeSlotDataJsonObject.put(CalculationVariableNameEnum.LateSeriousCount.getValue(),
									lateCount);
							attTimeSlotDataJsonObject.put(CalculationVariableNameEnum.LateCount.getValue(), lateCount);
							attTimeSlotDataJsonObject.put(CalculationVariableNameEnum.LateMinute.getValue(), lateMinute);

						} else {

							//计算迟到数据
							lateCount = 1;
							// Ranges are inclusive at both ends and tested in order, so when
							// configured ranges overlap, only the first matching level is
							// credited.
							if (lateMinute >= lateSlightStart && lateMinute <= lateSlightEnd) {
								attTimeSlotDataJsonObject.put(CalculationVariableNameEnum.LateSlightCount.getValue(),
										lateCount);
							} else if (lateMinute >= lateSecondaryStart && lateMinute <= lateSecondaryEnd) {
								attTimeSlotDataJsonObject.put(CalculationVariableNameEnum.LateSecondaryCount.getValue(),
										lateCount);
							} else if (lateMinute >= lateSeriousStart && lateMinute <= lateSeriousEnd) {
								attTimeSlotDataJsonObject.put(CalculationVariableNameEnum.LateSeriousCount.getValue(),
										lateCount);
							}
							attTimeSlotDataJsonObject.put(CalculationVariableNameEnum.LateCount.getValue(), lateCount);
							attTimeSlotDataJsonObject.put(CalculationVariableNameEnum.LateMinute.getValue(), lateMinute);
						}
					} else {
						attTimeSlotDataJsonObject.put(CalculationVariableNameEnum.LateSlightCount.getValue(), lateCount);
						attTimeSlotDataJsonObject.put(CalculationVariableNameEnum.LateSecondaryCount.getValue(),
								lateCount);
						attTimeSlotDataJsonObject.put(CalculationVariableNameEnum.LateSeriousCount.getValue(),
								lateCount);
						attTimeSlotDataJsonObject.put(CalculationVariableNameEnum.LateCount.getValue(), lateCount);
						attTimeSlotDataJsonObject.put(CalculationVariableNameEnum.LateMinute.getValue(), lateMinute);
					}

				}
			}

			/**
			 * 非必须签到类型班次
			 */
			else {
				// Slots that do not require a sign-in never count lateness, whatever the punch is.
				attTimeSlotDataJsonObject.put(CalculationVariableNameEnum.LateSlightCount.getValue(), lateCount);
				attTimeSlotDataJsonObject.put(CalculationVariableNameEnum.LateSecondaryCount.getValue(), lateCount);
				attTimeSlotDataJsonObject.put(CalculationVariableNameEnum.LateSeriousCount.getValue(), lateCount);
				attTimeSlotDataJsonObject.put(CalculationVariableNameEnum.LateCount.getValue(), lateCount);
				attTimeSlotDataJsonObject.put(CalculationVariableNameEnum.LateMinute.getValue(), lateMinute);
			}
		}
	}

	/**
	 * <p>
	 * 填充早退数据
	 * </p>
	 * 
	 * @param attPersonSchDataMapKey
	 * @param attPersonSchDataJsonObject
	 * @param attTimeSlotDataMap
	 * @param attExceptionDatetimeList
	 */
	private void fillEarlyData(String attPersonSchDataMapKey, JSONObject attPersonSchDataJsonObject,
			Map<Integer, AttTimeSlot> attTimeSlotDataMap, List<String> attExceptionDatetimeList) {

		// 获取基本参数值
		String noSignOff = appConfig.getProperty("att.noSignOff");
		// Mirrors fillLateData for the end of a slot. The scheduled end gets :00 seconds,
		// intervals reaching the end pull it earlier, and the early levels use the att.leaveEarly
		// ranges with the same inclusive, first-match order. A value outside every range again
		// sets only LeaveEarlyCount and LeaveEarlyMinute.
		String baseRuleCrossDay = appConfig.getProperty("att.otherTwo");
		// 获取早退级别数据
		Integer earlySlightStart = Integer.valueOf(appConfig.getProperty("att.leaveEarlyOneBegin"));
		Integer earlySlightEnd = Integer.valueOf(appConfig.getProperty("att.leaveEarlyOneEnd"));
		Integer earlySecondaryStart = Integer.valueOf(appConfig.getProperty("att.leaveEarlyTwoBegin"));
		Integer earlySecondaryEnd = Integer.valueOf(appConfig.getProperty("att.leaveEarlyTwoEnd"));
		Integer earlySeriousStart = Integer.valueOf(appConfig.getProperty("att.leaveEarlyThreeBegin"));
		Integer earlySeriousEnd = Integer.valueOf(appConfig.getProperty("att.leaveEarlyThreeEnd"));

		Integer attTimeSlotId = null;
		String actualOffWorkTime = null;
		String isInterDay = null;
		AttTimeSlot attTimeSlot = null;
		String offWorkTime = null;
		Boolean isMustSignOff = null;
		Short allowLeaveEarlyMinutes = null;
		Boolean isSegmentDeduction = null;
		String startSegmentTime = null;
		String endSegmentTime = null;
		String startDatetime = null;
		String endDatetime = null;
		JSONObject attTimeSlotDataJsonObject = null;

		String[] attPersonSchDataMapKeyArray = attPersonSchDataMapKey.split("=");
		String attPersonSchDataMapKeyOfDate = attPersonSchDataMapKeyArray[1];

		JSONArray attTimeSlotDataJsonArray = attPersonSchDataJsonObject
				.getJSONArray(CalculationVariableNameEnum.AttTimeSlotArray.getValue());
		Iterator<?> attTimeSlotDataIterator = attTimeSlotDataJsonArray.iterator();

		while (attTimeSlotDataIterator.hasNext()) {

			attTimeSlotDataJsonObject = (JSONObject) attTimeSlotDataIterator.next();
			attTimeSlotId = attTimeSlotDataJsonObject.getInt(CalculationVariableNameEnum.AttTimeSlotId.getValue());
			// OffWorkTime in the slot is the actual sign-off punch or the no-sign-off marker.
			// offWorkTime from AttTimeSlot is the scheduled HH:mm.
			actualOffWorkTime = attTimeSlotDataJsonObject.getString(CalculationVariableNameEnum.OffWorkTime.getValue());
			isInterDay = attTimeSlotDataJsonObject.getString(CalculationVariableNameEnum.IsInterDay.getValue());

			attTimeSlot = attTimeSlotDataMap.get(attTimeSlotId);
			offWorkTime = attTimeSlot.getOffWorkTime();
			isMustSignOff = attTimeSlot.getIsMustSignOff();
			allowLeaveEarlyMinutes = attTimeSlot.getAllowLeaveEarlyMinutes();
			isSegmentDeduction = attTimeSlot.getIsSegmentDeduction();
			// Only the rest start is loaded up front, because an interval reaching past the
			// scheduled end can pull that end back to where the rest begins.
			startSegmentTime = attTimeSlot.getStartSegmentTime();

			// 早退次数与早退分钟
			int leaveEarlyCount = 0;
			int leaveEarlyMinute = 0;

			/**
			 * 必须签退类型班次
			 */
			if (isMustSignOff) {

				/**
				 * 未签退时早退数据置零
				 */
				if (noSignOff.equals(actualOffWorkTime)) {
					// A missing sign-off gives no early minutes; fillAbsentData handles it as
					// absence.
					attTimeSlotDataJsonObject.put(CalculationVariableNameEnum.LeaveEarlySlightCount.getValue(),
							leaveEarlyCount);
					attTimeSlotDataJsonObject.put(CalculationVariableNameEnum.LeaveEarlySecondaryCount.getValue(),
							leaveEarlyCount);
					attTimeSlotDataJsonObject.put(CalculationVariableNameEnum.LeaveEarlySeriousCount.getValue(),
							leaveEarlyCount);
					attTimeSlotDataJsonObject.put(CalculationVariableNameEnum.LeaveEarlyCount.getValue(),
							leaveEarlyCount);
					attTimeSlotDataJsonObject.put(CalculationVariableNameEnum.LeaveEarlyMinute.getValue(),
							leaveEarlyMinute);

					/**
					 * 签退后进行早退数据分析
					 */
				} else {

					/**
					 * 是否跨天判断
					 */

					//未跨天情况下
					if ("0".equals(isInterDay)) {
						// Unlike the start, the scheduled end uses :00 seconds. Against an 18:00
						// end, a sign-off at 17:59:59 sorts before 18:00:00 and goes on to the
						// minute check, while a sign-off at 18:00:00 or later is never early.
						offWorkTime = String.format("%s %s:00", attPersonSchDataMapKeyOfDate, offWorkTime);
						if (isSegmentDeduction) {
							startSegmentTime = String.format("%s %s:00", attPersonSchDataMapKeyOfDate,
									startSegmentTime);
						}
					}

					//跨天情况下（考勤基本规则跨天设置为 按照第二班段）
					else if ("0".equals(baseRuleCrossDay)) {

						//获取第二天日期（当做该排班的跨天日期）
						String tomorrow = AttDateUtils.getNextDay(attPersonSchDataMapKeyOfDate);

						/**
						 * 开始休息时间的日期判断
						 */
						if (isSegmentDeduction) {
							// Next-day rule: the slot ends on the next date, and offWorkTime stays
							// raw HH:mm until after this block. A wrapping rest starts on the
							// schedule date. A non-wrapping rest starts on the next date only when
							// the scheduled end is after both bounds, otherwise on the schedule
							// date. Example: an end of 06:00 with a rest of 02:00-02:30 puts the
							// rest start on the next date, while a rest of 23:00-23:30 stays on
							// the schedule date.
							endSegmentTime = attTimeSlot.getEndSegmentTime();
							// 开始休息时间大于结束休息时间（说明休息时段跨天）
							if (startSegmentTime.compareTo(endSegmentTime) > 0) {
								startSegmentTime = String.format("%s %s:00", attPersonSchDataMapKeyOfDate,
										startSegmentTime);
							}
							// 开始休息时间小于结束休息时间（说明休息时段未跨天）
							else {
								// 下班时间大于开始休息时间且大于结束休息时间，则开始休息时间在第二天
								if (offWorkTime.compareTo(startSegmentTime) > 0
										&& offWorkTime.compareTo(endSegmentTime) > 0) {
									startSegmentTime = String.format("%s %s:00", tomorrow, startSegmentTime);
								}
								// 剩下的情况则开始休息时间在班次当天
								else {
									startSegmentTime = String.format("%s %s:00", attPersonSchDataMapKeyOfDate,
											startSegmentTime);
								}
							}
						}

						// 下班时间在第二天
						offWorkTime = String.format("%s %s:00", tomorrow, offWorkTime);
					}

					//跨天情况下（考勤基本规则跨天设置为 按照第一班段）
					else {

						//获取前一天日期（当做该排班的跨天日期）
						String yesterday = AttDateUtils.getBeforeDay(attPersonSchDataMapKeyOfDate);

						/**
						 * 开始休息时间的日期判断
						 */
						if (isSegmentDeduction) {
							// Previous-date rule: the slot ends on the schedule date. A wrapping
							// rest starts on the previous date. A non-wrapping rest starts on the
							// schedule date when the scheduled end is after both bounds, otherwise
							// on the previous date.
							endSegmentTime = attTimeSlot.getEndSegmentTime();
							// 开始休息时间大于结束休息时间（说明休息时段跨天）
							if (startSegmentTime.compareTo(endSegmentTime) > 0) {
								startSegmentTime = String.format("%s %s:00", yesterday, startSegmentTime);
							}
							// 开始休息时间小于结束休息时间（说明休息时段未跨天）
							else {
								// 下班时间大于开始休息时间且大于结束休息时间，则开始休息时间在班次当天
								if (offWorkTime.compareTo(startSegmentTime) > 0
										&& offWorkTime.compareTo(endSegmentTime) > 0) {
									startSegmentTime = String.format("%s %s:00", attPersonSchDataMapKeyOfDate,
											startSegmentTime);
								}
								// 剩下的情况则开始休息时间在前一天
								else {
									startSegmentTime = String.format("%s %s:00", yesterday, startSegmentTime);
								}
							}
						}

						//下班时间在班次当天
						offWorkTime = String.format("%s %s:00", attPersonSchDataMapKeyOfDate, offWorkTime);
					}

					/**
					 * 根据异常时间段数据，调整下班时间（异常时间若与下班时间交叉，则以异常时间段开始时间为准）
					 */
					for (String attExceptionDatetime : attExceptionDatetimeList) {

						/**
						 * 若异常结束时间 >= 下班时间，则调整下班时间： （1）若分段扣减且异常开始时间 >=
						 * 开始休息时间：将下班时间置为开始休息时间 （2）否则若异常开始时间 <=
						 * 下班时间，将下班时间置为异常开始时间
						 */

						startDatetime = attExceptionDatetime.split("=")[0];
						// An interval ending at or after the scheduled end pulls that end back.
						// With segment deduction and an interval starting at or after the rest
						// start, the end moves to the rest start. Otherwise it moves to the
						// interval start when that is not later than the end. Example: an 18:00:00
						// end with leave from 16:00 to 19:00 moves the end to 16:00, so a sign-off
						// at 16:00 is not early.
						endDatetime = attExceptionDatetime.split("=")[1];

						if (endDatetime.compareTo(offWorkTime) >= 0) {

							if (isSegmentDeduction) {
								// startSegmentTime carries a date whenever isSegmentDeduction is
								// true, because each branch above dates it in that case.
								if (startDatetime.compareTo(startSegmentTime) >= 0) {
									offWorkTime = startSegmentTime;
								} else {
									if (startDatetime.compareTo(offWorkTime) <= 0) {
										offWorkTime = startDatetime;
									}
								}
							} else {
								if (startDatetime.compareTo(offWorkTime) <= 0) {
									offWorkTime = startDatetime;
								}
							}
						} else {
							/**
							 * 若异常结束时间 < 下班时间
							 */
							if (actualOffWorkTime.compareTo(endDatetime) < 0) {
								// An interval ending before the scheduled end is treated as
								// covering the departure, so an earlier sign-off moves to the
								// interval end. Example: an 18:00:00 end, an out interval from
								// 15:00 to 17:00 and a sign-off at 15:00 are checked as a sign-off
								// at 17:00, leaving only the gap from 17:00 to 18:00.
								actualOffWorkTime = endDatetime;
							}
						}
					}

					/**
					 * 执行早退判断
					 */
					if (offWorkTime.compareTo(actualOffWorkTime) > 0) {

						/**
						 * 计算差异时间
						 */
						leaveEarlyMinute = AttDateUtils.getDiffTime(actualOffWorkTime, offWorkTime);

						/**
						 * 若早退分钟小于等于允许早退的分钟，则判定为未早退！ 否则判定为早退！
						 */
						if (leaveEarlyMinute <= allowLeaveEarlyMinutes) {

							// The allowance is inclusive, as for lateness: with
							// allowLeaveEarlyMinutes 3, three early minutes are ignored, and four
							// give one early event of four minutes.
							leaveEarlyMinute = 0;
							attTimeSlotDataJsonObject.put(CalculationVariableNameEnum.LeaveEarlySlightCount.getValue(),
									leaveEarlyCount);
							attTimeSlotDataJsonObject.put(CalculationVariableNameEnum.LeaveEarlySecondaryCount.getValue(),
									leaveEarlyCount);
							attTimeSlotDataJsonObject.put(CalculationVariableNameEnum.LeaveEarlySeriousCount.getValue(),
									leaveEarlyCount);
							attTimeSlotDataJsonObject.put(CalculationVariableNameEnum.LeaveEarlyCount.getValue(),
									leaveEarlyCount);
							attTimeSlotDataJsonObject.put(CalculationVariableNameEnum.LeaveEarlyMinute.getValue(),
									leaveEarlyMinute);

						} else {

							//计算早退数据
							leaveEarlyCount = 1;
							if (leaveEarlyMinute >= earlySlightStart && leaveEarlyMinute <= earlySlightEnd) {
								attTimeSlotDataJsonObject.put(CalculationVariableNameEnum.LeaveEarlySlightCount.getValue(),
										leaveEarlyCount);
							} else if (leaveEarlyMinute >= earlySecondaryStart && leaveEarlyMinute <= earlySecondaryEnd) {
								attTimeSlotDataJsonObject.put(
										CalculationVariableNameEnum.LeaveEarlySecondaryCount.getValue(), leaveEarlyCount);
							} else if (leaveEarlyMinute >= earlySeriousStart && leaveEarlyMinute <= earlySeriousEnd) {
								attTimeSlotDataJsonObject.put(CalculationVariableNameEnum.LeaveEarlySeriousCount.getValue(),
										leaveEarlyCount);
							}
							attTimeSlotDataJsonObject.put(CalculationVariableNameEnum.LeaveEarlyCount.getValue(),
									leaveEarlyCount);
							attTimeSlotDataJsonObject.put(CalculationVariableNameEnum.LeaveEarlyMinute.getValue(),
									leaveEarlyMinute);
						}
					} else {
						attTimeSlotDataJsonObject.put(CalculationVariableNameEnum.LeaveEarlySlightCount.getValue(),
								leaveEarlyCount);
						attTimeSlotDataJsonObject.put(CalculationVariableNameEnum.LeaveEarlySecondaryCount.getValue(),
								leaveEarlyCount);
						attTimeSlotDataJsonObject.put(CalculationVariableNameEnum.LeaveEarlySeriousCount.getValue(),
								leaveEarlyCount);
						attTimeSlotDataJsonObject.put(CalculationVariableNameEnum.LeaveEarlyCount.getValue(), leaveEarlyCount);
						attTimeSlotDataJsonObject.put(CalculationVariableNameEnum.LeaveEarlyMinute.getValue(), leaveEarlyMinute);
					}

				}
			}

			/**
			 * 非必须签退类型班次
			 */
			else {
				// Slots that do not require a sign-off never count early leaving.
				attTimeSlotDataJsonObject.put(CalculationVariableNameEnum.LeaveEarlySlightCount.getValue(), leaveEarlyCount);
				attTimeSlotDataJsonObject.put(CalculationVariableNameEnum.LeaveEarlySecondaryCount.getValue(), leaveEarlyCount);
				attTimeSlotDataJsonObject.put(CalculationVariableNameEnum.LeaveEarlySeriousCount.getValue(), leaveEarlyCount);
				attTimeSlotDataJsonObject.put(CalculationVariableNameEnum.LeaveEarlyCount.getValue(), leaveEarlyCount);
				attTimeSlotDataJsonObject.put(CalculationVariableNameEnum.LeaveEarlyMinute.getValue(), leaveEarlyMinute);
			}
		}
	}

	/**
	 * <p>
	 * 填充旷工数据
	 * </p>
	 * 
	 * @param attPersonSchDataJsonObject
	 * @param attTimeSlotDataMap
	 */
	private void fillAbsentData(JSONObject attPersonSchDataJsonObject, Map<Integer, AttTimeSlot> attTimeSlotDataMap) {

		// 获取基本参数值
		String baseRuleLateAndEarly = appConfig.getProperty("att.exceptionHandlingTwo");//迟到、早退，做旷工计
		// Runs after the late and early steps because it reads their minutes.
		// att.exceptionHandlingTwo must be the text true for a slot with both serious lateness and
		// serious early leaving to become full absence. The serious upper bounds act as
		// thresholds, so the minutes must exceed them, not merely reach them.
		String noSignIn = appConfig.getProperty("att.noSignIn");//上班未签到
		String noSignOff = appConfig.getProperty("att.noSignOff");//下班未签退
		Integer lateSeriousEnd = Integer.valueOf(appConfig.getProperty("att.lateThreeEnd"));
		Integer earlySeriousEnd = Integer.valueOf(appConfig.getProperty("att.leaveEarlyThreeEnd"));

		Integer attTimeSlotId = null;
		String toWorkTime = null;
		String offWorkTime = null;
		Integer lateMinute = null;
		Integer leaveEarlyMinute = null;
		AttTimeSlot attTimeSlot = null;
		Short workingHours = null;
		Boolean isMustSignIn = null;
		Boolean isMustSingOut = null;
		JSONObject attTimeSlotDataJsonObject = null;

		JSONArray attTimeSlotDataJsonArray = attPersonSchDataJsonObject
				.getJSONArray(CalculationVariableNameEnum.AttTimeSlotArray.getValue());
		Iterator<?> attTimeSlotDataIterator = attTimeSlotDataJsonArray.iterator();

		while (attTimeSlotDataIterator.hasNext()) {

			attTimeSlotDataJsonObject = (JSONObject) attTimeSlotDataIterator.next();
			attTimeSlotId = attTimeSlotDataJsonObject.getInt(CalculationVariableNameEnum.AttTimeSlotId.getValue());
			// Here toWorkTime and offWorkTime are the actual punches read from the slot, not the
			// schedule. They are compared only with the no-sign markers.
			toWorkTime = attTimeSlotDataJsonObject.getString(CalculationVariableNameEnum.ToWorkTime.getValue());
			offWorkTime = attTimeSlotDataJsonObject.getString(CalculationVariableNameEnum.OffWorkTime.getValue());
			lateMinute = attTimeSlotDataJsonObject.getInt(CalculationVariableNameEnum.LateMinute.getValue());
			leaveEarlyMinute = attTimeSlotDataJsonObject.getInt(CalculationVariableNameEnum.LeaveEarlyMinute.getValue());

			attTimeSlot = attTimeSlotDataMap.get(attTimeSlotId);
			workingHours = attTimeSlot.getWorkingHours();
			isMustSignIn = attTimeSlot.getIsMustSignIn();
			isMustSingOut = attTimeSlot.getIsMustSignOff();

			int absentMinute = 0;

			/**
			 * 若规则设置迟到、早退，做旷工计，且迟到、早退均超过严重级别 >> 迟到、早退置零，旷工置为表定工作分钟
			 */
			if ("true".equals(baseRuleLateAndEarly) && lateMinute > lateSeriousEnd && leaveEarlyMinute > earlySeriousEnd) {

				// Late and early values are cleared so the same minutes are not reported both as
				// lateness and as absence. Example: working 480, late 130 and early 140, with both
				// serious ends at 120, give absent 480 and zero late and early.
				attTimeSlotDataJsonObject.put(CalculationVariableNameEnum.LateSlightCount.getValue(), 0);
				attTimeSlotDataJsonObject.put(CalculationVariableNameEnum.LateSecondaryCount.getValue(), 0);
				attTimeSlotDataJsonObject.put(CalculationVariableNameEnum.LateSeriousCount.getValue(), 0);
				attTimeSlotDataJsonObject.put(CalculationVariableNameEnum.LateCount.getValue(), 0);
				attTimeSlotDataJsonObject.put(CalculationVariableNameEnum.LateMinute.getValue(), 0);
				attTimeSlotDataJsonObject.put(CalculationVariableNameEnum.LeaveEarlySlightCount.getValue(), 0);
				attTimeSlotDataJsonObject.put(CalculationVariableNameEnum.LeaveEarlySecondaryCount.getValue(), 0);
				attTimeSlotDataJsonObject.put(CalculationVariableNameEnum.LeaveEarlySeriousCount.getValue(), 0);
				attTimeSlotDataJsonObject.put(CalculationVariableNameEnum.LeaveEarlyCount.getValue(), 0);
				attTimeSlotDataJsonObject.put(CalculationVariableNameEnum.LeaveEarlyMinute.getValue(), 0);

				absentMinute = workingHours;

				/**
				 * 若必须签到却未签到，或必须签退却未签退，则将迟到、早退分钟从表定工作时间中减去，得到旷工分钟
				 */
			} else if ((isMustSignIn && noSignIn.equals(toWorkTime))
					|| (isMustSingOut && noSignOff.equals(offWorkTime))) {

				// A missing required punch makes the rest of the slot absent: working minutes
				// minus any late and early minutes already counted, floored at 0. Example: working
				// 480, a missing sign-off and late 30 give absent 450; early is 0 in that case
				// because fillEarlyData writes 0 for a missing sign-off.
				absentMinute = workingHours - lateMinute - leaveEarlyMinute;
				absentMinute = absentMinute < 0 ? 0 : absentMinute;
			}

			/**
			 * 填充旷工数据
			 */
			attTimeSlotDataJsonObject.put(CalculationVariableNameEnum.AbsentMinute.getValue(), absentMinute);

		}
	}

	/**
	 * <p>
	 * 填充异常数据
	 * </p>
	 * 
	 * @param attPersonSchDataMapKey
	 * @param attPersonSchDataJsonObject
	 * @param attTimeSlotDataMap
	 * @param attExceptionDataMap
	 * @param attExceptionDataMapKey
	 * @param attTimeSlotDataJsonObjectKey
	 */
	private void fillExceptionData(String attPersonSchDataMapKey, JSONObject attPersonSchDataJsonObject,
			Map<Integer, AttTimeSlot> attTimeSlotDataMap, Map<String, Map<String, String>> attExceptionDataMap,
			String attExceptionDataMapKey, String attTimeSlotDataJsonObjectKey) {

		// Writes one exception type's minutes, under the key named by
		// attTimeSlotDataJsonObjectKey, on every slot. Same-day records apply to every slot.
		// Cross-day slots also take the neighbouring date's records, with scheduled times and rest
		// bounds dated by the same att.otherTwo rule that the late and early steps use.
		JSONObject attTimeSlotDataJsonObject = null;

		String[] attPersonSchDataMapKeyArray = attPersonSchDataMapKey.split("=");
		String attPersonSchDataMapKeyOfPin = attPersonSchDataMapKeyArray[0];
		String attPersonSchDataMapKeyOfDate = attPersonSchDataMapKeyArray[1];

		JSONArray attTimeSlotDataJsonArray = attPersonSchDataJsonObject
				.getJSONArray(CalculationVariableNameEnum.AttTimeSlotArray.getValue());
		Iterator<?> attTimeSlotDataIterator = attTimeSlotDataJsonArray.iterator();

		// attExceptionDataMapKey selects the inner map for leave, trip or out. It must be present,
		// or the next get throws NullPointerException.
		Map<String, String> attExceptionDataMapValue = attExceptionDataMap.get(attExceptionDataMapKey);
		String attExceptionDataStr = attExceptionDataMapValue.get(attPersonSchDataMapKey);

		/**
		 * 该个人、该天无异常数据：未跨天时段异常为0，跨天时段取另一天的异常数据
		 */
		if (null == attExceptionDataStr) {

			// Without same-day records, non-cross slots get 0. This array is created once before
			// the loop, so neighbour-day records added for one cross-day slot stay in it for any
			// later cross-day slot of the same day.
			JSONArray attExceptionDataJsonArray = new JSONArray();

			Integer attTimeSlotId = null;
			AttTimeSlot attTimeSlot = null;
			Short workingHours = null;
			String toWorkTime = null;
			String offWorkTime = null;
			Boolean isSegmentDeduction = null;
			String startSegmentTime = null;
			String endSegmentTime = null;
			String isInterDay = null;

			while (attTimeSlotDataIterator.hasNext()) {

				// 异常分钟数
				int exceptionMinute = 0;

				attTimeSlotDataJsonObject = (JSONObject) attTimeSlotDataIterator.next();
				isInterDay = attTimeSlotDataJsonObject.getString(CalculationVariableNameEnum.IsInterDay.getValue());

				// 计算异常有效分钟数
				if ("0".equals(isInterDay)) {
					// A non-cross slot with no same-day records writes 0 without calling
					// countExceptionMinute, so its late, early and absent values stay as the
					// earlier steps left them.
					attTimeSlotDataJsonObject.put(attTimeSlotDataJsonObjectKey, exceptionMinute);

				} else {

					attTimeSlotId = attTimeSlotDataJsonObject
							.getInt(CalculationVariableNameEnum.AttTimeSlotId.getValue());

					// Cross-day slots read their schedule from the slot definition. The rest
					// bounds are taken raw here and dated below.
					attTimeSlot = attTimeSlotDataMap.get(attTimeSlotId);
					workingHours = attTimeSlot.getWorkingHours();
					toWorkTime = attTimeSlot.getToWorkTime();
					offWorkTime = attTimeSlot.getOffWorkTime();
					isSegmentDeduction = attTimeSlot.getIsSegmentDeduction();
					startSegmentTime = attTimeSlot.getStartSegmentTime();
					endSegmentTime = attTimeSlot.getEndSegmentTime();

					String tomorrow = "";
					String yesterday = "";
					String attPersonSchDataMapKeyOther = "";
					String baseRuleCrossDay = appConfig.getProperty("att.otherTwo");

					// 跨天情况下（考勤基本规则跨天设置为 按照第二班段）
					if ("0".equals(baseRuleCrossDay)) {
						tomorrow = AttDateUtils.getNextDay(attPersonSchDataMapKeyOfDate);
						attPersonSchDataMapKeyOther = String.format("%s=%s", attPersonSchDataMapKeyOfPin, tomorrow);

						/**
						 * 休息时间的日期判断
						 */
						if (isSegmentDeduction) {
							// 开始休息时间大于结束休息时间（说明休息时段跨天）
							if (startSegmentTime.compareTo(endSegmentTime) > 0) {
								// Both rest bounds are dated here, since countExceptionMinute
								// receives the whole rest. A wrapping rest runs from the schedule
								// date to the next date. Otherwise both bounds sit on the schedule
								// date when the scheduled start precedes them, and both on the
								// next date if not.
								startSegmentTime = String.format("%s %s:00", attPersonSchDataMapKeyOfDate,
										startSegmentTime);
								endSegmentTime = String.format("%s %s:00", tomorrow, endSegmentTime);
							}
							// 开始休息时间小于结束休息时间（说明休息时段未跨天）
							else {
								// 上班时间小于开始休息时间且小于结束休息时间，则休息时段在班次当天
								if (toWorkTime.compareTo(startSegmentTime) < 0
										&& toWorkTime.compareTo(endSegmentTime) < 0) {
									startSegmentTime = String.format("%s %s:00", attPersonSchDataMapKeyOfDate,
											startSegmentTime);
									endSegmentTime = String.format("%s %s:00", attPersonSchDataMapKeyOfDate,
											endSegmentTime);
								}
								// 剩下的情况则休息时段在第二天
								else {
									startSegmentTime = String.format("%s %s:00", tomorrow, startSegmentTime);
									endSegmentTime = String.format("%s %s:00", tomorrow, endSegmentTime);
								}
							}
						}

						// Scheduled times use :00 seconds here, not the :59 start of fillLateData.
						// The start is on the schedule date and the end on the next date, matching
						// the next-day rule.
						toWorkTime = String.format("%s %s:00", attPersonSchDataMapKeyOfDate, toWorkTime);
						offWorkTime = String.format("%s %s:00", tomorrow, offWorkTime);

					}

					// 跨天情况下（考勤基本规则跨天设置为 按照第一班段）
					else {
						yesterday = AttDateUtils.getBeforeDay(attPersonSchDataMapKeyOfDate);
						attPersonSchDataMapKeyOther = String.format("%s=%s", attPersonSchDataMapKeyOfPin, yesterday);
						if (isSegmentDeduction) {
							// 开始休息时间大于结束休息时间（说明休息时段跨天）
							if (startSegmentTime.compareTo(endSegmentTime) > 0) {
								// Previous-date rule: a wrapping rest runs from the previous date
								// to the schedule date. A non-wrapping rest is placed on the
								// previous date when the start precedes both bounds, otherwise on
								// the schedule date. The slot itself runs from the previous date
								// to the schedule date.
								startSegmentTime = String.format("%s %s:00", yesterday, startSegmentTime);
								endSegmentTime = String.format("%s %s:00", attPersonSchDataMapKeyOfDate, endSegmentTime);
							}
							// 开始休息时间小于结束休息时间（说明休息时段未跨天）
							else {
								// 上班时间小于开始休息时间且小于结束休息时间，则休息时段在前一天
								if (toWorkTime.compareTo(startSegmentTime) < 0
										&& toWorkTime.compareTo(endSegmentTime) < 0) {
									startSegmentTime = String.format("%s %s:00", yesterday, startSegmentTime);
									endSegmentTime = String.format("%s %s:00", yesterday, endSegmentTime);
								}
								// 剩下的情况则休息时段在班次当天
								else {
									startSegmentTime = String.format("%s %s:00", attPersonSchDataMapKeyOfDate,
											startSegmentTime);
									endSegmentTime = String.format("%s %s:00", attPersonSchDataMapKeyOfDate,
											endSegmentTime);
								}
							}
						}
						toWorkTime = String.format("%s %s:00", yesterday, toWorkTime);
						offWorkTime = String.format("%s %s:00", attPersonSchDataMapKeyOfDate, offWorkTime);
					}

					// 获取另一天的异常数据,放进集合
					String attExceptionDataStrOther = attExceptionDataMapValue.get(attPersonSchDataMapKeyOther);
					// A missing neighbour key adds nothing, so a cross-day slot with no records on
					// either date sums to 0 in countExceptionMinute.
					if (null != attExceptionDataStrOther) {
						attExceptionDataJsonArray.addAll(JSONArray.fromObject(attExceptionDataStrOther));
					}

					// 计算异常有效分钟
					exceptionMinute = countExceptionMinute(
							attTimeSlotDataJsonObject,
							attExceptionDataJsonArray,
							workingHours,
							toWorkTime,
							offWorkTime,
							isSegmentDeduction,
							startSegmentTime,
							endSegmentTime);

					// 数据填充
					attTimeSlotDataJsonObject.put(attTimeSlotDataJsonObjectKey, exceptionMinute);
				}
			}

			/**
			 * 该个人该天有相应异常数据
			 */
		} else {

			// With same-day records, the array is parsed once for the whole day. Non-cross slots
			// use it as is, while cross-day slots append neighbour-day records to this same array,
			// so those records also reach any slot handled after them.
			JSONArray attExceptionDataJsonArray = JSONArray.fromObject(attExceptionDataStr);

			Integer attTimeSlotId = null;
			AttTimeSlot attTimeSlot = null;
			Short workingHours = null;
			String toWorkTime = null;
			String offWorkTime = null;
			Boolean isSegmentDeduction = null;
			String startSegmentTime = null;
			String endSegmentTime = null;
			String isInterDay = null;

			while (attTimeSlotDataIterator.hasNext()) {

				// 异常分钟数
				int exceptionMinute = 0;

				attTimeSlotDataJsonObject = (JSONObject) attTimeSlotDataIterator.next();
				attTimeSlotId = attTimeSlotDataJsonObject.getInt(CalculationVariableNameEnum.AttTimeSlotId.getValue());

				attTimeSlot = attTimeSlotDataMap.get(attTimeSlotId);
				workingHours = attTimeSlot.getWorkingHours();
				toWorkTime = attTimeSlot.getToWorkTime();
				offWorkTime = attTimeSlot.getOffWorkTime();
				isSegmentDeduction = attTimeSlot.getIsSegmentDeduction();
				startSegmentTime = attTimeSlot.getStartSegmentTime();
				endSegmentTime = attTimeSlot.getEndSegmentTime();
				isInterDay = attTimeSlotDataJsonObject.getString(CalculationVariableNameEnum.IsInterDay.getValue());

				// 计算异常有效分钟数
				if ("0".equals(isInterDay)) {

					// A non-cross slot dates all four times on the schedule date, including the
					// rest bounds even when segment deduction is off.
					toWorkTime = String.format("%s %s:00", attPersonSchDataMapKeyOfDate, toWorkTime);
					offWorkTime = String.format("%s %s:00", attPersonSchDataMapKeyOfDate, offWorkTime);
					startSegmentTime = String.format("%s %s:00", attPersonSchDataMapKeyOfDate, startSegmentTime);
					endSegmentTime = String.format("%s %s:00", attPersonSchDataMapKeyOfDate, endSegmentTime);

					exceptionMinute = countExceptionMinute(
							attTimeSlotDataJsonObject,
							attExceptionDataJsonArray,
							workingHours,
							toWorkTime,
							offWorkTime,
							isSegmentDeduction,
							startSegmentTime,
							endSegmentTime);

				} else {

					String tomorrow = "";
					String yesterday = "";
					String attPersonSchDataMapKeyOther = "";
					String baseRuleCrossDay = appConfig.getProperty("att.otherTwo");

					// 跨天情况下（考勤基本规则跨天设置为 按照第二班段）
					if ("0".equals(baseRuleCrossDay)) {
						// Same dating rules as in the branch without same-day records above,
						// applied to the array that already holds the same-day records.
						tomorrow = AttDateUtils.getNextDay(attPersonSchDataMapKeyOfDate);
						attPersonSchDataMapKeyOther = String.format("%s=%s", attPersonSchDataMapKeyOfPin, tomorrow);

						/**
						 * 休息时间的日期判断
						 */
						if (isSegmentDeduction) {
							// 开始休息时间大于结束休息时间（说明休息时段跨天）
							if (startSegmentTime.compareTo(endSegmentTime) > 0) {
								startSegmentTime = String.format("%s %s:00", attPersonSchDataMapKeyOfDate, startSegmentTime);
								endSegmentTime = String.format("%s %s:00", tomorrow, endSegmentTime);
							}

							// 开始休息时间小于结束休息时间（说明休息时段未跨天）
							else {

								// 上班时间小于开始休息时间且小于结束休息时间，则休息时段在班次当天
								if (toWorkTime.compareTo(startSegmentTime) < 0
										&& toWorkTime.compareTo(endSegmentTime) < 0) {
									startSegmentTime = String.format("%s %s:00", attPersonSchDataMapKeyOfDate, startSegmentTime);
									endSegmentTime = String.format("%s %s:00", attPersonSchDataMapKeyOfDate, endSegmentTime);
								}
								// 剩下的情况则休息时段在第二天
								else {
									startSegmentTime = String.format("%s %s:00", tomorrow, startSegmentTime);
									endSegmentTime = String.format("%s %s:00", tomorrow, endSegmentTime);
								}
							}
						}

						toWorkTime = String.format("%s %s:00", attPersonSchDataMapKeyOfDate, toWorkTime);
						offWorkTime = String.format("%s %s:00", tomorrow, offWorkTime);

					}

					// 跨天情况下（考勤基本规则跨天设置为 按照第一班段）
					else {
						yesterday = AttDateUtils.getBeforeDay(attPersonSchDataMapKeyOfDate);
						attPersonSchDataMapKeyOther = String.format("%s=%s", attPersonSchDataMapKeyOfPin, yesterday);
						if (isSegmentDeduction) {
							// 开始休息时间大于结束休息时间（说明休息时段跨天）
							if (startSegmentTime.compareTo(endSegmentTime) > 0) {
								startSegmentTime = String.format("%s %s:00", yesterday, startSegmentTime);
								endSegmentTime = String.format("%s %s:00", attPersonSchDataMapKeyOfDate, endSegmentTime);
							}

							// 开始休息时间小于结束休息时间（说明休息时段未跨天）
							else {
								// 上班时间小于开始休息时间且小于结束休息时间，则休息时段在前一天
								if (toWorkTime.compareTo(startSegmentTime) < 0
										&& toWorkTime.compareTo(endSegmentTime) < 0) {
									startSegmentTime = String.format("%s %s:00", yesterday, startSegmentTime);
									endSegmentTime = String.format("%s %s:00", yesterday, endSegmentTime);
								}

								// 剩下的情况则休息时段在班次当天
								else {
									startSegmentTime = String.format("%s %s:00", attPersonSchDataMapKeyOfDate, startSegmentTime);
									endSegmentTime = String.format("%s %s:00", attPersonSchDataMapKeyOfDate, endSegmentTime);
								}
							}
						}
						toWorkTime = String.format("%s %s:00", yesterday, toWorkTime);
						offWorkTime = String.format("%s %s:00", attPersonSchDataMapKeyOfDate, offWorkTime);
					}

					// 获取另一天的异常数据,放进集合
					String attExceptionDataStrOther = attExceptionDataMapValue.get(attPersonSchDataMapKeyOther);
					if (null != attExceptionDataStrOther) {
						// addAll changes the shared day array, not a copy, which is how
						// neighbour-day records stay in it for later slots.
						attExceptionDataJsonArray.addAll(JSONArray.fromObject(attExceptionDataStrOther));
					}

					// 计算异常有效分钟
					exceptionMinute = countExceptionMinute(
							attTimeSlotDataJsonObject,
							attExceptionDataJsonArray,
							workingHours,
							toWorkTime,
							offWorkTime,
							isSegmentDeduction,
							startSegmentTime,
							endSegmentTime);
				}

				// 数据填充
				attTimeSlotDataJsonObject.put(attTimeSlotDataJsonObjectKey, exceptionMinute);
			}

		}

	}

	/**
	 * <p>
	 * 计算异常有效分钟总计
	 * </p>
	 * 
	 * @param attTimeSlotDataJsonObject
	 * @param attExceptionDataJsonArray
	 * @param workingHours
	 * @param toWorkTime
	 * @param offWorkTime
	 * @param isSegmentDeduction
	 * @param startSegmentTime
	 * @param endSegmentTime
	 * @return
	 */
	private int countExceptionMinute(JSONObject attTimeSlotDataJsonObject, JSONArray attExceptionDataJsonArray,
			Short workingHours, String toWorkTime, String offWorkTime, Boolean isSegmentDeduction,
			String startSegmentTime, String endSegmentTime) {

		// Sums AttExceptionUtils.countExceptionMinuteTotal over every record of one exception type
		// for one slot, passing the dated schedule, the working minutes and the rest bounds. When
		// the sum reaches the slot's working minutes, the slot counts as fully covered: late,
		// early and absent values are cleared and the result is capped. Example: working 240 with
		// leave records counting 180 and 90 gives 270, stored as 240 with late, early and absent
		// at 0; a sum of 200 is kept and nothing is cleared.
		int exceptionMinute = 0;

		// 遍历异常数据，计算总异常有效分钟
		Iterator<?> attExceptionDataIterator = attExceptionDataJsonArray.iterator();
		while (attExceptionDataIterator.hasNext()) {
			JSONObject attExceptionDataJsonObject = (JSONObject) attExceptionDataIterator.next();
			exceptionMinute += AttExceptionUtils.countExceptionMinuteTotal(
					isSegmentDeduction,
					toWorkTime,
					offWorkTime,
					workingHours,
					attExceptionDataJsonObject,
					startSegmentTime,
					endSegmentTime);
		}

		/**
		 * 若该时段的异常有效时间大于等于表定工作分钟，则清除该时段的迟到、早退、旷工数据，异常分钟取表定工作分钟
		 */
		if (workingHours <= exceptionMinute) {
			attTimeSlotDataJsonObject.put(CalculationVariableNameEnum.LateSlightCount.getValue(), 0);
			attTimeSlotDataJsonObject.put(CalculationVariableNameEnum.LateSecondaryCount.getValue(), 0);
			attTimeSlotDataJsonObject.put(CalculationVariableNameEnum.LateSeriousCount.getValue(), 0);
			attTimeSlotDataJsonObject.put(CalculationVariableNameEnum.LateCount.getValue(), 0);
			attTimeSlotDataJsonObject.put(CalculationVariableNameEnum.LateMinute.getValue(), 0);
			attTimeSlotDataJsonObject.put(CalculationVariableNameEnum.LeaveEarlySlightCount.getValue(), 0);
			attTimeSlotDataJsonObject.put(CalculationVariableNameEnum.LeaveEarlySecondaryCount.getValue(), 0);
			attTimeSlotDataJsonObject.put(CalculationVariableNameEnum.LeaveEarlySeriousCount.getValue(), 0);
			attTimeSlotDataJsonObject.put(CalculationVariableNameEnum.LeaveEarlyCount.getValue(), 0);
			attTimeSlotDataJsonObject.put(CalculationVariableNameEnum.LeaveEarlyMinute.getValue(), 0);
			attTimeSlotDataJsonObject.put(CalculationVariableNameEnum.AbsentMinute.getValue(), 0);

			// The cap keeps a single type's minutes from exceeding the slot's working minutes,
			// which the summaries later subtract.
			exceptionMinute = workingHours;
		}

		return exceptionMinute;
	}

	/**
	 * <p>
	 * 填充加班数据
	 * </p>
	 * 
	 * @param attPersonSchDataMapKey
	 * @param attPersonSchDataJsonObject
	 * @param attTimeSlotDataMap
	 * @param attExceptionDataMap
	 * @param attendanceMode
	 * @param overtimeMode
	 * @param overtimeSign
	 */
	private void fillOvertimeData(String attPersonSchDataMapKey, JSONObject attPersonSchDataJsonObject,
			Map<Integer, AttTimeSlot> attTimeSlotDataMap, Map<String, Map<String, String>> attExceptionDataMap,
			Short attendanceMode, Short overtimeMode, Short overtimeSign) {

		// 获取基本规则值：是否统计加班
		String baseRuleCountOvertime = appConfig.getProperty("att.exceptionHandlingFive");//加班计算
		
		/**
		 * 若基本规则统计加班
		 */
		if ("true".equals(baseRuleCountOvertime)) {
			// 依据班次的加班方式，选择不同的加班计算方式
			switch (overtimeMode) {
			// Runs only after leave, trip and out minutes are on the slots, since the automatic
			// mode subtracts them. att.exceptionHandlingFive must be the text true for overtime to
			// be counted; otherwise every slot's overtime keys are zeroed. overtimeMode picks the
			// method: 0 automatic, 1 applied records only, 2 applied records except fully absent
			// slots, 3 least of automatic and applied, 4 none. Other values write nothing.
			case 0:
				computerAutomaticCalculation(attPersonSchDataMapKey, attPersonSchDataJsonObject, attTimeSlotDataMap,
						overtimeMode, overtimeSign);
				break;
			case 1:
				overtimeMustApply(attPersonSchDataMapKey, attPersonSchDataJsonObject, attTimeSlotDataMap,
						attExceptionDataMap);
				break;
			case 2:
				overtimeMustAbsent(attPersonSchDataMapKey, attPersonSchDataJsonObject, attTimeSlotDataMap,
						attExceptionDataMap);
				break;
			case 3:
				overtimeLeastTime(attPersonSchDataMapKey, attPersonSchDataJsonObject, attTimeSlotDataMap,
						attExceptionDataMap, overtimeMode, overtimeSign);
				break;
			case 4:
				noOvertime(attPersonSchDataJsonObject);
				break;
			default:
				break;
			}
		}
		/**
		 * 若基本规则不统计加班
		 */
		else {
			// Zeroing every slot keeps the summaries' getInt on OvertimeMinute from failing when
			// overtime is switched off.
			noOvertime(attPersonSchDataJsonObject);
		}
	}

	/*************** 计算加班方式 ****************/

	/**
	 * <p>
	 * 计算加班方式（计算机算法）
	 * </p>
	 * 
	 * @param attPersonSchDataMapKey
	 * @param attPersonSchDataJsonObject
	 * @param attTimeSlotDataMap
	 * @param overtimeMode
	 * @param overtimeSign
	 * @return
	 */
	private int computerAutomaticCalculation(String attPersonSchDataMapKey, JSONObject attPersonSchDataJsonObject,
			Map<Integer, AttTimeSlot> attTimeSlotDataMap, Short overtimeMode, Short overtimeSign) {

		// 获取基本参数值
		String noSignOff = appConfig.getProperty("att.noSignOff");
		// Computes overtime per slot from the slot's own figures and returns the day's total,
		// which overtimeLeastTime compares. With isCountOvertime set, the base is working minutes
		// minus late, early, leave, trip and out minutes, floored at 0. The base is 0 when absence
		// plus all of those equals the working minutes. With isDelayCountOvertime set, the time
		// from the slot's overtime start to the actual sign-off is added to the base, or used
		// alone when isCountOvertime is off.
		String baseRuleCrossDay = appConfig.getProperty("att.otherTwo");

		// 定义变量
		String isInterDay = null;
		int overtimeMinute = 0;
		int overtimeMinuteTotal = 0;
		Boolean isCountOvertime = null;
		Boolean isDelayCountOvertime = null;
		String startOvertime = null;

		JSONObject attTimeSlotDataJsonObject = null;

		String[] attPersonSchDataMapKeyArray = attPersonSchDataMapKey.split("=");
		String attPersonSchDataMapKeyOfDate = attPersonSchDataMapKeyArray[1];

		JSONArray attTimeSlotDataJsonArray = attPersonSchDataJsonObject
				.getJSONArray(CalculationVariableNameEnum.AttTimeSlotArray.getValue());
		Iterator<?> attTimeSlotDataIterator = attTimeSlotDataJsonArray.iterator();

		while (attTimeSlotDataIterator.hasNext()) {

			attTimeSlotDataJsonObject = (JSONObject) attTimeSlotDataIterator.next();

			Integer attTimeSlotId = attTimeSlotDataJsonObject
					.getInt(CalculationVariableNameEnum.AttTimeSlotId.getValue());
			String actualOffWorkTime = attTimeSlotDataJsonObject
					.getString(CalculationVariableNameEnum.OffWorkTime.getValue());
			Integer lateMinute = attTimeSlotDataJsonObject
					.getInt(CalculationVariableNameEnum.LateMinute.getValue());
			Integer leaveEarlyMinute = attTimeSlotDataJsonObject
					.getInt(CalculationVariableNameEnum.LeaveEarlyMinute.getValue());
			Integer absentMinute = attTimeSlotDataJsonObject
					.getInt(CalculationVariableNameEnum.AbsentMinute.getValue());
			Integer leaveMinute = attTimeSlotDataJsonObject
					.getInt(CalculationVariableNameEnum.LeaveMinute.getValue());
			Integer tripMinute = attTimeSlotDataJsonObject
					.getInt(CalculationVariableNameEnum.TripMinute.getValue());
			Integer outMinute = attTimeSlotDataJsonObject
					.getInt(CalculationVariableNameEnum.OutMinute.getValue());
			isInterDay = attTimeSlotDataJsonObject
					.getString(CalculationVariableNameEnum.IsInterDay.getValue());

			AttTimeSlot attTimeSlot = attTimeSlotDataMap.get(attTimeSlotId);
			Short workingHours = attTimeSlot.getWorkingHours();
			isCountOvertime = attTimeSlot.getIsCountOvertime();
			isDelayCountOvertime = attTimeSlot.getIsDelayCountOvertime();
			startOvertime = attTimeSlot.getStartOvertime();

			// Reset for each slot, while overtimeMinuteTotal accumulates across all slots.
			overtimeMinute = 0;

			// 若允许统计加班
			if (isCountOvertime && 0 == overtimeMode) {

				// 若应勤分钟与各类有效分钟一致，则无加班时间
				if ((absentMinute + lateMinute + leaveEarlyMinute + leaveMinute + tripMinute + outMinute) == workingHours) {
					overtimeMinute = 0;

				} else {
					// Example: working 480, late 10 and every other value 0. The sum of 10 differs
					// from 480, so the base is 480 - 10 = 470 minutes.
					overtimeMinute = workingHours - lateMinute - leaveEarlyMinute
							- leaveMinute - tripMinute - outMinute;
					overtimeMinute = overtimeMinute < 0 ? 0 : overtimeMinute;
				}

				// 若延迟计算加班
				if (isDelayCountOvertime) {

					// 未跨天
					if ("0".equals(isInterDay)) {
						// The overtime start is dated like the slot: the schedule date for
						// non-cross slots, the next date under the next-day rule, and the schedule
						// date under the previous-date rule.
						startOvertime = String.format("%s %s:00", attPersonSchDataMapKeyOfDate, startOvertime);
					}

					// 跨天：按第二班段算
					else if ("0".equals(baseRuleCrossDay)) {
						String tomorrow = AttDateUtils.getNextDay(attPersonSchDataMapKeyOfDate);
						startOvertime = String.format("%s %s:00", tomorrow, startOvertime);
					}

					// 跨天：按第一班段算
					else {
						startOvertime = String.format("%s %s:00", attPersonSchDataMapKeyOfDate, startOvertime);
					}

					// 若未签退，则无加班；
					// 否则计算开始加班时间到签退时间的分钟数，作为加班有效分钟
					if (!noSignOff.equals(actualOffWorkTime)
							&& startOvertime.compareTo(actualOffWorkTime) <= 0) {
						// Delayed overtime counts only when there is a sign-off at or after the
						// overtime start. With a start of 18:00 and a sign-off at 19:30, 90
						// minutes are added, so the 470 above becomes 560. A sign-off before
						// 18:00, or a missing one, adds nothing.
						overtimeMinute = overtimeMinute + AttDateUtils.getDiffTime(startOvertime, actualOffWorkTime);
					}
				}
			} else {

				// 若延迟计算加班
				if (isDelayCountOvertime) {

					// 未跨天
					if ("0".equals(isInterDay)) {
						startOvertime = String.format("%s %s:00", attPersonSchDataMapKeyOfDate, startOvertime);
					}

					// 跨天：按第二班段算
					else if ("0".equals(baseRuleCrossDay)) {
						String tomorrow = AttDateUtils.getNextDay(attPersonSchDataMapKeyOfDate);
						startOvertime = String.format("%s %s:00", tomorrow, startOvertime);
					}

					// 跨天：按第一班段算
					else {
						startOvertime = String.format("%s %s:00", attPersonSchDataMapKeyOfDate, startOvertime);
					}

					// 若未签退，则无加班；否则计算开始加班时间到签退时间的分钟数，作为加班有效分钟
					if (!noSignOff.equals(actualOffWorkTime) && startOvertime.compareTo(actualOffWorkTime) <= 0) {
						// Here the delayed part is the whole overtime, so without isCountOvertime
						// only time after the overtime start counts.
						overtimeMinute = AttDateUtils.getDiffTime(startOvertime, actualOffWorkTime);
					}
				}
			}
			
			/**
			 * 填充加班分钟数
			 */

			switch (overtimeSign) {
			// 普通加班
			case 0:
				// overtimeSign comes from the shift, so all of a shift's slots go to the same
				// category: 0 usual, 1 rest day, 2 holiday. Other signs fill only OvertimeMinute.
				// The other two category keys are not written here and keep any value an earlier
				// call left on the slot.
				attTimeSlotDataJsonObject.put(CalculationVariableNameEnum.OvertimeUsualMinute.getValue(),
						overtimeMinute);
				break;
			// 休息日加班
			case 1:
				attTimeSlotDataJsonObject.put(CalculationVariableNameEnum.OvertimeRestMinute.getValue(),
						overtimeMinute);
				break;
			// 节假日加班
			case 2:
				attTimeSlotDataJsonObject.put(CalculationVariableNameEnum.OvertimeHolidayMinute.getValue(),
						overtimeMinute);
				break;
			default:
				break;
			}
			attTimeSlotDataJsonObject.put(CalculationVariableNameEnum.OvertimeMinute.getValue(), overtimeMinute);
			// The returned total sums OvertimeMinute over all slots, matching what the summaries
			// add up.
			overtimeMinuteTotal = overtimeMinuteTotal + overtimeMinute;
		}

		return overtimeMinuteTotal;
	}

	/**
	 * <p>
	 * 计算加班方式（必须申请）
	 * </p>
	 * 
	 * @param attPersonSchDataMapKey
	 * @param attPersonSchDataJsonObject
	 * @param attTimeSlotDataMap
	 * @param attExceptionDataMap
	 * @return
	 */
	private int overtimeMustApply(String attPersonSchDataMapKey, JSONObject attPersonSchDataJsonObject,
			Map<Integer, AttTimeSlot> attTimeSlotDataMap, Map<String, Map<String, String>> attExceptionDataMap) {

		// 定义变量
		int overtimeMinute;
		// Counts only applied overtime records from the AttOvertimeData inner map, keyed by
		// pin=date like the other exception maps, and returns the day's total. Used records are
		// removed from that shared map: the neighbouring date's key after a cross-day slot reads
		// it, and the same day's key after the first slot. A record is therefore counted for one
		// schedule entry only, and later entries, including the neighbour date's own entry, no
		// longer see it.
		int overtimeMinuteTotal = 0;
		Short overtimeSign = null;

		JSONObject attTimeSlotDataJsonObject = null;

		String[] attPersonSchDataMapKeyArray = attPersonSchDataMapKey.split("=");
		String attPersonSchDataMapKeyOfPin = attPersonSchDataMapKeyArray[0];
		String attPersonSchDataMapKeyOfDate = attPersonSchDataMapKeyArray[1];

		JSONArray attTimeSlotDataJsonArray = attPersonSchDataJsonObject
				.getJSONArray(CalculationVariableNameEnum.AttTimeSlotArray.getValue());
		Iterator<?> attTimeSlotDataIterator = attTimeSlotDataJsonArray.iterator();

		Map<String, String> attOvertimeDataMap = attExceptionDataMap
				.get(CalculationVariableNameEnum.AttOvertimeData.getValue());
		String attOvertimeDataMapValue = attOvertimeDataMap.get(attPersonSchDataMapKey);

		/**
		 * 当日无申请加班：未跨天时段置为0，跨天时段取另一天的加班数据
		 */
		if (null == attOvertimeDataMapValue) {

			while (attTimeSlotDataIterator.hasNext()) {

				attTimeSlotDataJsonObject = (JSONObject) attTimeSlotDataIterator.next();
				String isInterDay = attTimeSlotDataJsonObject.getString(CalculationVariableNameEnum.IsInterDay.getValue());

				// 未跨天：加班时间置为 0
				overtimeMinute = 0;
				// Without same-day records, non-cross slots get 0 in all four overtime keys.
				if ("0".equals(isInterDay)) {
					attTimeSlotDataJsonObject.put(CalculationVariableNameEnum.OvertimeUsualMinute.getValue(),
							overtimeMinute);
					attTimeSlotDataJsonObject.put(CalculationVariableNameEnum.OvertimeRestMinute.getValue(),
							overtimeMinute);
					attTimeSlotDataJsonObject.put(CalculationVariableNameEnum.OvertimeHolidayMinute.getValue(),
							overtimeMinute);
					attTimeSlotDataJsonObject.put(CalculationVariableNameEnum.OvertimeMinute.getValue(), overtimeMinute);
				}

				// 跨天情况下：获取另一天的加班数据并计算加班时间
				else {

					// A cross-day slot takes its records only from the neighbouring date chosen by
					// att.otherTwo. Each record adds its full start-to-end duration, whatever the
					// slot's hours are.
					JSONArray attOvertimeDataJsonArray = new JSONArray();

					Integer attTimeSlotId = attTimeSlotDataJsonObject.getInt(CalculationVariableNameEnum.AttTimeSlotId.getValue());
					AttTimeSlot attTimeSlot = attTimeSlotDataMap.get(attTimeSlotId);

					String toWorkTime = attTimeSlot.getToWorkTime();
					String offWorkTime = attTimeSlot.getOffWorkTime();

					String yesterday = null;
					String tomorrow = null;
					String baseRuleCrossDay = appConfig.getProperty("att.otherTwo");

					String attPersonSchDataMapKeyOther;
					// 跨天情况下（按照第二班段）
					if ("0".equals(baseRuleCrossDay)) {
						tomorrow = AttDateUtils.getNextDay(attPersonSchDataMapKeyOfDate);
						attPersonSchDataMapKeyOther = String.format("%s=%s", attPersonSchDataMapKeyOfPin, tomorrow);
						toWorkTime = String.format("%s %s:00", attPersonSchDataMapKeyOfDate, toWorkTime);
						offWorkTime = String.format("%s %s:00", tomorrow, offWorkTime);
					}
					// 跨天情况下（按照第一班段）
					else {
						yesterday = AttDateUtils.getBeforeDay(attPersonSchDataMapKeyOfDate);
						attPersonSchDataMapKeyOther = String.format("%s=%s", attPersonSchDataMapKeyOfPin, yesterday);
						toWorkTime = String.format("%s %s:00", yesterday, toWorkTime);
						offWorkTime = String.format("%s %s:00", attPersonSchDataMapKeyOfDate, offWorkTime);
					}

					// 获取另一天的加班数据,放进集合
					String attOvertimeDataStrOther = attOvertimeDataMap.get(attPersonSchDataMapKeyOther);
					// When the neighbour key is missing, the loop below runs zero times and the
					// slot ends with OvertimeMinute 0 and its category keys unwritten.
					if (null != attOvertimeDataStrOther) {
						JSONArray attOvertimeDataJsonArrayOther = JSONArray.fromObject(attOvertimeDataStrOther);
						attOvertimeDataJsonArray.addAll(attOvertimeDataJsonArrayOther);
					}

					// 计算加班时间
					Iterator<?> attOvertimeDataIterator = attOvertimeDataJsonArray.iterator();
					while (attOvertimeDataIterator.hasNext()) {
						JSONObject attOvertimeDataJsonObject = (JSONObject) attOvertimeDataIterator.next();
						String attOvertimeStartDatetime = attOvertimeDataJsonObject
								.getString(CalculationVariableNameEnum.StartDateTime.getValue());
						String attOvertimeEndDatetime = attOvertimeDataJsonObject
								.getString(CalculationVariableNameEnum.EndDateTime.getValue());
						// overtimeMinute is a running total, and each record writes that running
						// total to the key for its own sign. Records of 60 usual then 30 rest give
						// usual 60, rest 90 and OvertimeMinute 90.
						overtimeMinute = overtimeMinute + AttDateUtils.getDiffTime(attOvertimeStartDatetime, attOvertimeEndDatetime);

						// 依据加班标识不同，数据填入不同的加班属性
						overtimeSign = Short.valueOf((attOvertimeDataJsonObject
								.getString(CalculationVariableNameEnum.OvertimeSign.getValue())));
						// Short.valueOf parses the sign text and throws NumberFormatException on
						// non-numeric text. Signs other than 0, 1 and 2 add to the total without
						// writing a category key.
						switch (overtimeSign) {
						// 普通加班
						case 0:
							attTimeSlotDataJsonObject.put(
									CalculationVariableNameEnum.OvertimeUsualMinute.getValue(),
									overtimeMinute);
							break;
						// 休息日加班
						case 1:
							attTimeSlotDataJsonObject.put(
									CalculationVariableNameEnum.OvertimeRestMinute.getValue(),
									overtimeMinute);
							break;
						// 节假日加班
						case 2:
							attTimeSlotDataJsonObject.put(
									CalculationVariableNameEnum.OvertimeHolidayMinute.getValue(),
									overtimeMinute);
							break;
						default:
							break;
						}
					}
					
					// 移除另一天的加班数据
					attOvertimeDataMap.remove(attPersonSchDataMapKeyOther);
				}
				
				// 加班填充数据
				attTimeSlotDataJsonObject.put(CalculationVariableNameEnum.OvertimeMinute.getValue(), overtimeMinute);
				// The returned total is what overtimeLeastTime compares with the automatic result.
				overtimeMinuteTotal = overtimeMinuteTotal + overtimeMinute;
			}

			/**
			 * 当日有申请加班：对应时段填充加班数据
			 */
		} else {

			/**
			 * 该天申请了加班，则取当天的加班数据（放进集合），再遍历班次时段，为每个时段填充数据
			 */
			JSONArray attOvertimeDataJsonArray = JSONArray.fromObject(attOvertimeDataMapValue);

			// 依据时段应用当日相应加班数据
			while (attTimeSlotDataIterator.hasNext()) {
				// Only the first slot receives the same-day records. The array is replaced with an
				// empty one after each slot, so later non-cross slots get 0, and later cross-day
				// slots get only the neighbour-day records that overtimeCommon appends.
				attTimeSlotDataJsonObject = (JSONObject) attTimeSlotDataIterator.next();
				overtimeMinuteTotal = overtimeMinuteTotal + overtimeCommon(attTimeSlotDataJsonObject,
						attTimeSlotDataMap, attPersonSchDataMapKeyOfPin, attPersonSchDataMapKeyOfDate, attOvertimeDataMap,
						attOvertimeDataJsonArray);
						

				/**
				 * 每处理一个时段后，移除当天加班数据，防止重复处理。
				 */
				attOvertimeDataMap.remove(attPersonSchDataMapKey);
				// Removing the key from the shared map means any later pass over this pin and
				// date, within this entry or another, finds no same-day records.
				attOvertimeDataJsonArray = new JSONArray();
			}

		}

		return overtimeMinuteTotal;
	}

	/**
	 * <p>
	 * 计算加班方式（必须旷工）
	 * </p>
	 * 
	 * @param attPersonSchDataMapKey
	 * @param attPersonSchDataJsonObject
	 * @param attTimeSlotDataMap
	 * @param attExceptionDataMap
	 */
	private void overtimeMustAbsent(String attPersonSchDataMapKey, JSONObject attPersonSchDataJsonObject,
			Map<Integer, AttTimeSlot> attTimeSlotDataMap, Map<String, Map<String, String>> attExceptionDataMap) {

		// 获取基本参数值
		String noSignIn = appConfig.getProperty("att.noSignIn");
		// Works like overtimeMustApply, but a slot that would receive records and has neither a
		// sign-in nor a sign-off gets absent minutes equal to its working minutes and zero
		// overtime. It returns nothing, and it removes used keys from the shared overtime map in
		// the same way.
		String noSignOff = appConfig.getProperty("att.noSignOff");

		// 定义变量
		int overtimeMinute;
		Short overtimeSign = null;

		JSONObject attTimeSlotDataJsonObject = null;

		String[] attPersonSchDataMapKeyArray = attPersonSchDataMapKey.split("=");
		String attPersonSchDataMapKeyOfPin = attPersonSchDataMapKeyArray[0];
		String attPersonSchDataMapKeyOfDate = attPersonSchDataMapKeyArray[1];

		JSONArray attTimeSlotDataJsonArray = attPersonSchDataJsonObject
				.getJSONArray(CalculationVariableNameEnum.AttTimeSlotArray.getValue());
		Iterator<?> attTimeSlotDataIterator = attTimeSlotDataJsonArray.iterator();

		Map<String, String> attOvertimeDataMap = attExceptionDataMap
				.get(CalculationVariableNameEnum.AttOvertimeData.getValue());
		String attOvertimeDataMapValue = attOvertimeDataMap.get(attPersonSchDataMapKey);

		/**
		 * 当日无申请加班：未跨天时段置为0，跨天时段取另一天的加班数据
		 */
		if (null == attOvertimeDataMapValue) {

			while (attTimeSlotDataIterator.hasNext()) {

				attTimeSlotDataJsonObject = (JSONObject) attTimeSlotDataIterator.next();
				String isInterDay = attTimeSlotDataJsonObject.getString(CalculationVariableNameEnum.IsInterDay.getValue());

				// 未跨天：加班时间置为 0
				overtimeMinute = 0;
				if ("0".equals(isInterDay)) {
					attTimeSlotDataJsonObject.put(CalculationVariableNameEnum.OvertimeUsualMinute.getValue(),
							overtimeMinute);
					attTimeSlotDataJsonObject.put(CalculationVariableNameEnum.OvertimeRestMinute.getValue(),
							overtimeMinute);
					attTimeSlotDataJsonObject.put(CalculationVariableNameEnum.OvertimeHolidayMinute.getValue(),
							overtimeMinute);
					attTimeSlotDataJsonObject.put(CalculationVariableNameEnum.OvertimeMinute.getValue(), overtimeMinute);
				}

				// 跨天情况下（算法：获取另一天的加班数据，并对未签到-未签退情况按旷工处理）
				else {

					JSONArray attOvertimeDataJsonArray = new JSONArray();

					Integer attTimeSlotId = attTimeSlotDataJsonObject.getInt(CalculationVariableNameEnum.AttTimeSlotId.getValue());
					AttTimeSlot attTimeSlot = attTimeSlotDataMap.get(attTimeSlotId);

					String toWorkTime = attTimeSlot.getToWorkTime();
					String offWorkTime = attTimeSlot.getOffWorkTime();

					String yesterday = null;
					String tomorrow = null;
					String baseRuleCrossDay = appConfig.getProperty("att.otherTwo");

					String attPersonSchDataMapKeyOther;
					// 跨天情况下（按照第二班段）
					if ("0".equals(baseRuleCrossDay)) {
						tomorrow = AttDateUtils.getNextDay(attPersonSchDataMapKeyOfDate);
						attPersonSchDataMapKeyOther = String.format("%s=%s", attPersonSchDataMapKeyOfPin, tomorrow);
						toWorkTime = String.format("%s %s:00", attPersonSchDataMapKeyOfDate, toWorkTime);
						offWorkTime = String.format("%s %s:00", tomorrow, offWorkTime);
					}
					// 跨天情况下（按照第一班段）
					else {
						yesterday = AttDateUtils.getBeforeDay(attPersonSchDataMapKeyOfDate);
						attPersonSchDataMapKeyOther = String.format("%s=%s", attPersonSchDataMapKeyOfPin, yesterday);
						toWorkTime = String.format("%s %s:00", yesterday, toWorkTime);
						offWorkTime = String.format("%s %s:00", attPersonSchDataMapKeyOfDate, offWorkTime);
					}

					// 获取另一天的加班数据，若为空则加班置零
					String attOvertimeDataStrOther = attOvertimeDataMap.get(attPersonSchDataMapKeyOther);
					// A cross-day slot without neighbour records gets all four keys at 0 and skips
					// the absence check, so its absent minutes stay as the earlier steps left
					// them.
					if (null == attOvertimeDataStrOther) {

						attTimeSlotDataJsonObject.put(CalculationVariableNameEnum.OvertimeUsualMinute.getValue(),
								overtimeMinute);
						attTimeSlotDataJsonObject.put(CalculationVariableNameEnum.OvertimeRestMinute.getValue(),
								overtimeMinute);
						attTimeSlotDataJsonObject.put(CalculationVariableNameEnum.OvertimeHolidayMinute.getValue(),
								overtimeMinute);
						attTimeSlotDataJsonObject.put(CalculationVariableNameEnum.OvertimeMinute.getValue(),
								overtimeMinute);
						continue;
					}

					// 若未签到、未签退，则算旷工，加班无效
					String actualToWorkTime = attTimeSlotDataJsonObject
							.getString(CalculationVariableNameEnum.ToWorkTime.getValue());
					String actualOffWorkTime = attTimeSlotDataJsonObject
							.getString(CalculationVariableNameEnum.OffWorkTime.getValue());
					Short workingHours = attTimeSlot.getWorkingHours();
					// With both punches missing, AbsentMinute is overwritten with the full working
					// minutes, after fillAbsentData and fillExceptionData already wrote it. The
					// slot then continues without touching the shared map, so the neighbour
					// records stay available to other entries.
					if (noSignIn.equals(actualToWorkTime) && noSignOff.equals(actualOffWorkTime)) {
						attTimeSlotDataJsonObject.put(CalculationVariableNameEnum.AbsentMinute.getValue(),
								workingHours.intValue());
						attTimeSlotDataJsonObject.put(CalculationVariableNameEnum.OvertimeUsualMinute.getValue(), 0);
						attTimeSlotDataJsonObject.put(CalculationVariableNameEnum.OvertimeRestMinute.getValue(), 0);
						attTimeSlotDataJsonObject.put(CalculationVariableNameEnum.OvertimeHolidayMinute.getValue(), 0);
						attTimeSlotDataJsonObject.put(CalculationVariableNameEnum.OvertimeMinute.getValue(), 0);
						continue;
					}

					// 获取另一天的加班数据,放进集合
					JSONArray attOvertimeDataJsonArrayOther = JSONArray.fromObject(attOvertimeDataStrOther);
					attOvertimeDataJsonArray.addAll(attOvertimeDataJsonArrayOther);

					// 计算加班时间
					Iterator<?> attOvertimeDataIterator = attOvertimeDataJsonArray.iterator();
					while (attOvertimeDataIterator.hasNext()) {
						JSONObject attOvertimeDataJsonObject = (JSONObject) attOvertimeDataIterator.next();
						String attOvertimeStartDatetime = attOvertimeDataJsonObject
								.getString(CalculationVariableNameEnum.StartDateTime.getValue());
						String attOvertimeEndDatetime = attOvertimeDataJsonObject
								.getString(CalculationVariableNameEnum.EndDateTime.getValue());
						// Same running-total writes as in overtimeMustApply.
						overtimeMinute = overtimeMinute + AttDateUtils.getDiffTime(attOvertimeStartDatetime, attOvertimeEndDatetime);

						// 依据加班标识不同，数据填入不同的加班属性
						overtimeSign = Short.valueOf((attOvertimeDataJsonObject
								.getString(CalculationVariableNameEnum.OvertimeSign.getValue())));
						switch (overtimeSign) {
						// 普通加班
						case 0:
							attTimeSlotDataJsonObject.put(
									CalculationVariableNameEnum.OvertimeUsualMinute.getValue(),
									overtimeMinute);
							break;
						// 休息日加班
						case 1:
							attTimeSlotDataJsonObject.put(
									CalculationVariableNameEnum.OvertimeRestMinute.getValue(),
									overtimeMinute);
							break;
						// 节假日加班
						case 2:
							attTimeSlotDataJsonObject.put(
									CalculationVariableNameEnum.OvertimeHolidayMinute.getValue(),
									overtimeMinute);
							break;
						default:
							break;
						}
					}

					// 移除另一天的加班数据
					attOvertimeDataMap.remove(attPersonSchDataMapKeyOther);

					// 加班填充数据
					attTimeSlotDataJsonObject.put(CalculationVariableNameEnum.OvertimeMinute.getValue(), overtimeMinute);
				}
			}

			/**
			 * 当日有申请加班：对应时段填充加班数据
			 */
		} else {

			/**
			 * 该天申请了加班，则取当天的加班数据，再遍历班次时段，为每个时段填充数据
			 */
			JSONArray attOvertimeDataJsonArray = JSONArray.fromObject(attOvertimeDataMap.get(attPersonSchDataMapKey));

			// 依据时段应用当日相应加班数据
			while (attTimeSlotDataIterator.hasNext()) {
				// The same-day array goes to the first slot that is not fully absent. A fully
				// absent slot skips both the array reset and the key removal, so the records pass
				// on to the next slot.
				attTimeSlotDataJsonObject = (JSONObject) attTimeSlotDataIterator.next();

				// 若未签到且未签退，则算旷工，加班无效
				Integer attTimeSlotId = attTimeSlotDataJsonObject.getInt(CalculationVariableNameEnum.AttTimeSlotId.getValue());
				String actualToWorkTime = attTimeSlotDataJsonObject.getString(CalculationVariableNameEnum.ToWorkTime.getValue());
				String actualOffWorkTime = attTimeSlotDataJsonObject
						.getString(CalculationVariableNameEnum.OffWorkTime.getValue());
				AttTimeSlot attTimeSlot = attTimeSlotDataMap.get(attTimeSlotId);
				Short workingHours = attTimeSlot.getWorkingHours();
				if (noSignIn.equals(actualToWorkTime) && noSignOff.equals(actualOffWorkTime)) {
					attTimeSlotDataJsonObject.put(CalculationVariableNameEnum.AbsentMinute.getValue(),
							workingHours.intValue());
					attTimeSlotDataJsonObject.put(CalculationVariableNameEnum.OvertimeUsualMinute.getValue(), 0);
					attTimeSlotDataJsonObject.put(CalculationVariableNameEnum.OvertimeRestMinute.getValue(), 0);
					attTimeSlotDataJsonObject.put(CalculationVariableNameEnum.OvertimeHolidayMinute.getValue(), 0);
					attTimeSlotDataJsonObject.put(CalculationVariableNameEnum.OvertimeMinute.getValue(), 0);
					continue;
				}

				// The returned minutes are not used here; the summary reads the slot keys that
				// overtimeCommon writes.
				overtimeCommon(attTimeSlotDataJsonObject, attTimeSlotDataMap, attPersonSchDataMapKeyOfPin,
						attPersonSchDataMapKeyOfDate, attOvertimeDataMap, attOvertimeDataJsonArray);

				// 每处理一个时段后，移除当天加班数据，防止重复处理。
				attOvertimeDataMap.remove(attPersonSchDataMapKey);
				attOvertimeDataJsonArray = new JSONArray();

			}

		}

	}

	/**
	 * <p>
	 * 计算加班方式（必须申请或必须旷工）的公共方法
	 * </p>
	 * 
	 * @param attTimeSlotDataJsonObject
	 * @param attTimeSlotDataMap
	 * @param attPersonSchDataMapKeyOfPin
	 * @param attPersonSchDataMapKeyOfDate
	 * @param attOvertimeDataMap
	 * @param attOvertimeDataJsonArray
	 * @return
	 */
	private int overtimeCommon(JSONObject attTimeSlotDataJsonObject,
			Map<Integer, AttTimeSlot> attTimeSlotDataMap, String attPersonSchDataMapKeyOfPin,
			String attPersonSchDataMapKeyOfDate, Map<String, String> attOvertimeDataMap,
			JSONArray attOvertimeDataJsonArray) {

		// 定义变量
		int overtimeMinute;
		// Applies the given records to one slot and returns its overtime minutes. Non-cross slots
		// sum the array passed in. Cross-day slots first append the neighbouring date's records to
		// that array, then sum them, then remove the neighbour key from the shared map. Each
		// record adds its full start-to-end duration, and the running total is written to the key
		// for that record's sign, so the category keys are cumulative as in overtimeMustApply.
		Short overtimeSign = null;

		Integer attTimeSlotId = attTimeSlotDataJsonObject
				.getInt(CalculationVariableNameEnum.AttTimeSlotId.getValue());
		AttTimeSlot attTimeSlot = attTimeSlotDataMap.get(attTimeSlotId);

		String toWorkTime = null;
		String offWorkTime = null;
		String isInterDay = attTimeSlotDataJsonObject
				.getString(CalculationVariableNameEnum.IsInterDay.getValue());

		// Starts at 0 for each call, so a slot with an empty array and no neighbour records
		// returns and stores 0.
		overtimeMinute = 0;

		// 时间判断和获取
		if ("0".equals(isInterDay)) {

			toWorkTime = String.format("%s %s:00", attPersonSchDataMapKeyOfDate, attTimeSlot.getToWorkTime());
			offWorkTime = String.format("%s %s:00", attPersonSchDataMapKeyOfDate, attTimeSlot.getOffWorkTime());

			// 计算加班时间
			Iterator<?> attOvertimeDataIterator = attOvertimeDataJsonArray.iterator();
			while (attOvertimeDataIterator.hasNext()) {
				JSONObject attOvertimeDataJsonObject = (JSONObject) attOvertimeDataIterator.next();
				String attOvertimeStartDatetime = attOvertimeDataJsonObject
						.getString(CalculationVariableNameEnum.StartDateTime.getValue());
				String attOvertimeEndDatetime = attOvertimeDataJsonObject
						.getString(CalculationVariableNameEnum.EndDateTime.getValue());
				overtimeMinute = overtimeMinute + AttDateUtils.getDiffTime(attOvertimeStartDatetime, attOvertimeEndDatetime);

				// 依据加班标识不同，数据填入不同的加班属性
				overtimeSign = Short.valueOf(attOvertimeDataJsonObject
								.getString(CalculationVariableNameEnum.OvertimeSign.getValue()));
				switch (overtimeSign) {
				// 普通加班
				case 0:
					attTimeSlotDataJsonObject.put(CalculationVariableNameEnum.OvertimeUsualMinute.getValue(),
							overtimeMinute);
					break;
				// 休息日加班
				case 1:
					attTimeSlotDataJsonObject.put(CalculationVariableNameEnum.OvertimeRestMinute.getValue(),
							overtimeMinute);
					break;
				// 节假日加班
				case 2:
					attTimeSlotDataJsonObject.put(CalculationVariableNameEnum.OvertimeHolidayMinute.getValue(),
							overtimeMinute);
					break;
				default:
					break;
				}
			}
		}

		else {

			String yesterday = null;
			String tomorrow = null;
			toWorkTime = attTimeSlot.getToWorkTime();
			offWorkTime = attTimeSlot.getOffWorkTime();

			String attPersonSchDataMapKeyOther;
			String baseRuleCrossDay = appConfig.getProperty("att.otherTwo");

			// 若是跨天，获取跨天另一天的加班数据
			// 跨天情况下（按照第二班段）
			if ("0".equals(baseRuleCrossDay)) {
				tomorrow = AttDateUtils.getNextDay(attPersonSchDataMapKeyOfDate);
				attPersonSchDataMapKeyOther = String.format("%s=%s", attPersonSchDataMapKeyOfPin, tomorrow);
				toWorkTime = String.format("%s %s:00", attPersonSchDataMapKeyOfDate, toWorkTime);
				offWorkTime = String.format("%s %s:00", tomorrow, offWorkTime);
			}
			// 跨天情况下（按照第一班段）
			else {
				yesterday = AttDateUtils.getBeforeDay(attPersonSchDataMapKeyOfDate);
				attPersonSchDataMapKeyOther = String.format("%s=%s", attPersonSchDataMapKeyOfPin, yesterday);
				toWorkTime = String.format("%s %s:00", yesterday, toWorkTime);
				offWorkTime = String.format("%s %s:00", attPersonSchDataMapKeyOfDate, offWorkTime);
			}

			// 获取另一天的加班数据,放进集合
			String attOvertimeDataStrOther = attOvertimeDataMap.get(attPersonSchDataMapKeyOther);
			// addAll changes the caller's array as well; both callers replace it with a new array
			// after each slot.
			if (null != attOvertimeDataStrOther) {
				JSONArray attOvertimeDataJsonArrayOther = JSONArray.fromObject(attOvertimeDataStrOther);
				attOvertimeDataJsonArray.addAll(attOvertimeDataJsonArrayOther);
			}

			// 计算加班时间
			Iterator<?> attOvertimeDataIterator = attOvertimeDataJsonArray.iterator();
			while (attOvertimeDataIterator.hasNext()) {
				JSONObject attOvertimeDataJsonObject = (JSONObject) attOvertimeDataIterator.next();
				String attOvertimeStartDatetime = attOvertimeDataJsonObject
						.getString(CalculationVariableNameEnum.StartDateTime.getValue());
				String attOvertimeEndDatetime = attOvertimeDataJsonObject
						.getString(CalculationVariableNameEnum.EndDateTime.getValue());
				overtimeMinute = overtimeMinute + AttDateUtils.getDiffTime(attOvertimeStartDatetime, attOvertimeEndDatetime);

				// 依据加班标识不同，数据填入不同的加班属性
				overtimeSign = Short.valueOf(attOvertimeDataJsonObject
								.getString(CalculationVariableNameEnum.OvertimeSign.getValue()));
				switch (overtimeSign) {
				// 普通加班
				case 0:
					attTimeSlotDataJsonObject.put(CalculationVariableNameEnum.OvertimeUsualMinute.getValue(),
							overtimeMinute);
					break;
				// 休息日加班
				case 1:
					attTimeSlotDataJsonObject.put(CalculationVariableNameEnum.OvertimeRestMinute.getValue(),
							overtimeMinute);
					break;
				// 节假日加班
				case 2:
					attTimeSlotDataJsonObject.put(CalculationVariableNameEnum.OvertimeHolidayMinute.getValue(),
							overtimeMinute);
					break;
				default:
					break;
				}
			}
			
			// 移除另一天的加班数据
			attOvertimeDataMap.remove(attPersonSchDataMapKeyOther);
		}

		// 加班填充数据
		attTimeSlotDataJsonObject.put(CalculationVariableNameEnum.OvertimeMinute.getValue(), overtimeMinute);
		return overtimeMinute;
	}

	/**
	 * <p>
	 * 计算加班方式（最少时间）
	 * </p>
	 * 
	 * @param attPersonSchDataMapKey
	 * @param attPersonSchDataJsonObject
	 * @param attTimeSlotDataMap
	 * @param attExceptionDataMap
	 * @param overtimeMode
	 * @param overtimeSign
	 */
	private void overtimeLeastTime(String attPersonSchDataMapKey, JSONObject attPersonSchDataJsonObject,
			Map<Integer, AttTimeSlot> attTimeSlotDataMap, Map<String, Map<String, String>> attExceptionDataMap,
			Short overtimeMode, Short overtimeSign) {

		/*
		 * 获取按照【计算机法】和【手动申请】计算的加班分钟数，若【计算机法】的加班分钟数小，则重新设置加班时段数据
		 */
		int overtimeMinuteByComputer = computerAutomaticCalculation(attPersonSchDataMapKey, attPersonSchDataJsonObject,
				attTimeSlotDataMap, overtimeMode, overtimeSign);
		// Both calls write to the same slot keys, so after them the slots hold the applied-record
		// values, plus automatic values in any category key the applied path did not write. When
		// the automatic total is smaller, the automatic calculation runs again and overwrites
		// OvertimeMinute and the key for the shift's sign. The applied path also removes the
		// records it used from the shared overtime map.
		int overtimeMinuteByApply = overtimeMustApply(attPersonSchDataMapKey, attPersonSchDataJsonObject, attTimeSlotDataMap,
				attExceptionDataMap);
		
		// Only the totals of the two methods are compared, not the per-slot values.
		if(overtimeMinuteByComputer < overtimeMinuteByApply) {
			computerAutomaticCalculation(attPersonSchDataMapKey, attPersonSchDataJsonObject, attTimeSlotDataMap,
					overtimeMode, overtimeSign);
		}
	}

	/**
	 * <p>
	 * 计算加班方式（不需要加班）
	 * </p>
	 * 
	 * @param attPersonSchDataJsonObject
	 */
	private void noOvertime(JSONObject attPersonSchDataJsonObject) {

		// Sets all four overtime keys to 0 on every slot, so the summaries' getInt on
		// OvertimeMinute finds a value.
		JSONObject attTimeSlotDataJsonObject = null;

		JSONArray attTimeSlotDataJsonArray = attPersonSchDataJsonObject
				.getJSONArray(CalculationVariableNameEnum.AttTimeSlotArray.getValue());
		Iterator<?> attTimeSlotDataIterator = attTimeSlotDataJsonArray.iterator();

		while (attTimeSlotDataIterator.hasNext()) {
			attTimeSlotDataJsonObject = (JSONObject) attTimeSlotDataIterator.next();
			attTimeSlotDataJsonObject.put(CalculationVariableNameEnum.OvertimeUsualMinute.getValue(), 0);
			attTimeSlotDataJsonObject.put(CalculationVariableNameEnum.OvertimeRestMinute.getValue(), 0);
			attTimeSlotDataJsonObject.put(CalculationVariableNameEnum.OvertimeHolidayMinute.getValue(), 0);
			attTimeSlotDataJsonObject.put(CalculationVariableNameEnum.OvertimeMinute.getValue(), 0);
		}

	}

	/**
	 * <p>
	 * 填充合计数据
	 * </p>
	 * 
	 * @param attPersonSchDataMapKey
	 * @param attPersonSchDataJsonObject
	 * @param attTimeSlotDataMap
	 * @param attRecord
	 * @param overtimeMode
	 */
	private void fillSummaryData(String attPersonSchDataMapKey, JSONObject attPersonSchDataJsonObject,
			Map<Integer, AttTimeSlot> attTimeSlotDataMap, AttRecord attRecord, Short overtimeMode) {

		//加班方式不同，合计方式不同
		switch (overtimeMode) {

		//（1）若加班方式为【计算机算法】
		case 0:
			// Mode 0 uses the automatic summary, where valid minutes are built from deductions.
			// Modes 1 to 4 use overtimeModeByOther, which starts from working minutes. Any other
			// mode writes no totals to the record.
			overtimeModeByComputer(attPersonSchDataJsonObject, attTimeSlotDataMap, attRecord);
			break;

		case 1:
		case 2:
		case 3:
		case 4:
			overtimeModeByOther(attPersonSchDataJsonObject, attTimeSlotDataMap, attRecord);
			break;
		default:
			break;
		}
	}

	/**
	 * <p>
	 * 若加班方式为计算机法, 类型合计方式不同
	 * </p>
	 * 
	 * @param attPersonSchDataJsonObject
	 * @param attTimeSlotDataMap
	 * @param attRecord
	 */
	private void overtimeModeByComputer(JSONObject attPersonSchDataJsonObject,
			Map<Integer, AttTimeSlot> attTimeSlotDataMap, AttRecord attRecord) {

		// 获取项目参数值
		String noSignIn = appConfig.getProperty("att.noSignIn");
		// Sums every slot into the record. ShiftTimeData lists the scheduled HH:mm pairs, and
		// CardValidData lists the punch HH:mm pairs or the no-sign markers, both joined with
		// semicolons. Actual minutes count only slots that have both punches.
		String noSignOff = appConfig.getProperty("att.noSignOff");

		// 初始化变量
		List<String> shiftTimeDataList = new ArrayList<String>();
		List<String> cardValidDataList = new ArrayList<String>();
		int shouldMinute = 0;
		int actualMinute = 0;
		int validMinute = 0;
		int lateSlightCountTotal = 0;
		int lateSecondaryCountTotal = 0;
		int lateSeriousCountTotal = 0;
		int lateMinuteTotal = 0;
		int earlySlightCountTotal = 0;
		int earlySecondaryCountTotal = 0;
		int earlySeriousCountTotal = 0;
		int earlyMinuteTotal = 0;
		int absentMinuteTotal = 0;
		int leaveMinuteTotal = 0;
		int tripMinuteTotal = 0;
		int outMinuteTotal = 0;
		int overtimeUsualMinuteTotal = 0;
		int overtimeRestMinuteTotal = 0;
		int overtimeHolidayMinuteTotal = 0;
		int overtimeMinuteTotal = 0;

		// 时段填充合计数据
		JSONObject attTimeSlotDataJsonObject = null;
		JSONArray attTimeSlotDataJsonArray = attPersonSchDataJsonObject
				.getJSONArray(CalculationVariableNameEnum.AttTimeSlotArray.getValue());
		Iterator<?> attTimeSlotDataIterator = attTimeSlotDataJsonArray.iterator();

		//（1）循环时段
		while (attTimeSlotDataIterator.hasNext()) {

			attTimeSlotDataJsonObject = (JSONObject) attTimeSlotDataIterator.next();

			Integer attTimeSlotId = attTimeSlotDataJsonObject
					.getInt(CalculationVariableNameEnum.AttTimeSlotId.getValue());
			AttTimeSlot attTimeSlot = attTimeSlotDataMap.get(attTimeSlotId);

			// The slot order in the array sets the order of the entries in both joined texts.
			shiftTimeDataList.add(String.format("%s-%s", attTimeSlot.getToWorkTime(), attTimeSlot.getOffWorkTime()));

			//（2）刷卡有效时间
			String actualToWorkTime = attTimeSlotDataJsonObject
					.getString(CalculationVariableNameEnum.ToWorkTime.getValue());
			String actualOffWorkTime = attTimeSlotDataJsonObject
					.getString(CalculationVariableNameEnum.OffWorkTime.getValue());

			// substring(11, 16) takes the HH:mm part of a punch laid out as a 10-character date, a
			// space, then the time. A marker text is kept as it is, which lets
			// fillRemarkAttRecordData search CardValidData for it.
			String validToWorkTime = (noSignIn.equals(actualToWorkTime)) ? actualToWorkTime
					: actualToWorkTime.substring(11, 16);
			String validOffWorkTime = (noSignOff.equals(actualOffWorkTime)) ? actualOffWorkTime
					: actualOffWorkTime.substring(11, 16);
			cardValidDataList.add(String.format("%s-%s", validToWorkTime, validOffWorkTime));

			//（3）应出勤、实际出勤时间
			int workingHours = attTimeSlot.getWorkingHours();
			shouldMinute = shouldMinute + workingHours;

			//若已签到且已签退，则签到到签退时间 = 实际出勤时间
			if (!noSignIn.equals(actualToWorkTime) && !noSignOff.equals(actualOffWorkTime)) {
				// Actual minutes use the raw punches, so exceptions, rests and allowances do not
				// change them.
				actualMinute = actualMinute + AttDateUtils.getDiffTime(actualToWorkTime, actualOffWorkTime);
			}

			//（4）迟到、早退合计
			int lateSlightCount = 0;
			// Level keys can be absent when a minute count fell in no configured range, so they
			// are read only if present.
			if (attTimeSlotDataJsonObject.containsKey(CalculationVariableNameEnum.LateSlightCount.getValue())) {
				lateSlightCount = attTimeSlotDataJsonObject
						.getInt(CalculationVariableNameEnum.LateSlightCount.getValue());
			}
			lateSlightCountTotal = lateSlightCountTotal + lateSlightCount;

			int lateSecondaryCount = 0;
			if (attTimeSlotDataJsonObject.containsKey(CalculationVariableNameEnum.LateSecondaryCount.getValue())) {
				lateSecondaryCount = attTimeSlotDataJsonObject
						.getInt(CalculationVariableNameEnum.LateSecondaryCount.getValue());
			}
			lateSecondaryCountTotal = lateSecondaryCountTotal + lateSecondaryCount;

			int lateSeriousCount = 0;
			if (attTimeSlotDataJsonObject.containsKey(CalculationVariableNameEnum.LateSeriousCount.getValue())) {
				lateSeriousCount = attTimeSlotDataJsonObject
						.getInt(CalculationVariableNameEnum.LateSeriousCount.getValue());
			}
			lateSeriousCountTotal = lateSeriousCountTotal + lateSeriousCount;

			// The minute values are read with getInt and no guard. LateMinute, LeaveEarlyMinute,
			// AbsentMinute, the three exception minutes and OvertimeMinute are written on every
			// slot by the chain in fillNormalData.
			int lateMinute = attTimeSlotDataJsonObject.getInt(CalculationVariableNameEnum.LateMinute.getValue());
			lateMinuteTotal = lateMinuteTotal + lateMinute;

			int earlySlightCount = 0;
			if (attTimeSlotDataJsonObject
					.containsKey(CalculationVariableNameEnum.LeaveEarlySlightCount.getValue())) {
				earlySlightCount = attTimeSlotDataJsonObject
						.getInt(CalculationVariableNameEnum.LeaveEarlySlightCount.getValue());
			}
			earlySlightCountTotal = earlySlightCountTotal + earlySlightCount;

			int earlySecondaryCount = 0;
			if (attTimeSlotDataJsonObject
					.containsKey(CalculationVariableNameEnum.LeaveEarlySecondaryCount.getValue())) {
				earlySecondaryCount = attTimeSlotDataJsonObject
						.getInt(CalculationVariableNameEnum.LeaveEarlySecondaryCount.getValue());
			}
			earlySecondaryCountTotal = earlySecondaryCountTotal + earlySecondaryCount;

			int earlySeriousCount = 0;
			if (attTimeSlotDataJsonObject.containsKey(CalculationVariableNameEnum.LeaveEarlySeriousCount.getValue())) {
				earlySeriousCount = attTimeSlotDataJsonObject
						.getInt(CalculationVariableNameEnum.LeaveEarlySeriousCount.getValue());
			}
			earlySeriousCountTotal = earlySeriousCountTotal + earlySeriousCount;

			int earlyMinute = attTimeSlotDataJsonObject.getInt(CalculationVariableNameEnum.LeaveEarlyMinute.getValue());
			earlyMinuteTotal = earlyMinuteTotal + earlyMinute;

			//（4.1）旷工
			int absentMinute = attTimeSlotDataJsonObject.getInt(CalculationVariableNameEnum.AbsentMinute.getValue());

			//（4.2）异常
			int leaveMinute = attTimeSlotDataJsonObject.getInt(CalculationVariableNameEnum.LeaveMinute.getValue());
			int tripMinute = attTimeSlotDataJsonObject.getInt(CalculationVariableNameEnum.TripMinute.getValue());
			int outMinute = attTimeSlotDataJsonObject.getInt(CalculationVariableNameEnum.OutMinute.getValue());

			//请假、出差、公出时间从旷工中扣减
			if (absentMinute >= (leaveMinute + tripMinute + outMinute)) {
				// Leave, trip and out minutes are taken out of absence only when absence is at
				// least their sum. Absent 240 with leave 60 becomes 180, while absent 30 with
				// leave 60 stays 30.
				absentMinute = absentMinute - (leaveMinute + tripMinute + outMinute);
			}

			//（4.3）旷工合计
			absentMinuteTotal = absentMinuteTotal + absentMinute;

			//（4.4）请假、出差、公出合计
			leaveMinuteTotal = leaveMinuteTotal + leaveMinute;
			tripMinuteTotal = tripMinuteTotal + tripMinute;
			outMinuteTotal = outMinuteTotal + outMinute;

			//（5）有效上班时间
			boolean isCountOvertime = attTimeSlot.getIsCountOvertime();
			// With isCountOvertime, the slot adds its deductions to validMinute. Without it,
			// validMinute is replaced by the running shouldMinute, which drops whatever earlier
			// slots added. The deduction and overtime totals are applied once, after the loop.
			if (isCountOvertime) {
				validMinute = validMinute + lateMinute + earlyMinute + absentMinute + leaveMinute + tripMinute
						+ outMinute;
			} else {
				validMinute = shouldMinute;
			}

			//（6）加班分类合计
			int overtimeUsualMinute = 0;
			if (attTimeSlotDataJsonObject.containsKey(CalculationVariableNameEnum.OvertimeUsualMinute.getValue())) {
				overtimeUsualMinute = attTimeSlotDataJsonObject
						.getInt(CalculationVariableNameEnum.OvertimeUsualMinute.getValue());
			}
			overtimeUsualMinuteTotal = overtimeUsualMinuteTotal + overtimeUsualMinute;

			int overtimeRestMinute = 0;
			if (attTimeSlotDataJsonObject.containsKey(CalculationVariableNameEnum.OvertimeRestMinute.getValue())) {
				overtimeRestMinute = attTimeSlotDataJsonObject
						.getInt(CalculationVariableNameEnum.OvertimeRestMinute.getValue());
			}
			overtimeRestMinuteTotal = overtimeRestMinuteTotal + overtimeRestMinute;

			int overtimeHolidayMinute = 0;
			if (attTimeSlotDataJsonObject.containsKey(CalculationVariableNameEnum.OvertimeHolidayMinute.getValue())) {
				overtimeHolidayMinute = attTimeSlotDataJsonObject
						.getInt(CalculationVariableNameEnum.OvertimeHolidayMinute.getValue());
			}
			overtimeHolidayMinuteTotal = overtimeHolidayMinuteTotal + overtimeHolidayMinute;

			//（7）加班时间合计
			int overtimeMinute = attTimeSlotDataJsonObject.getInt(CalculationVariableNameEnum.OvertimeMinute.getValue());
			overtimeMinuteTotal = overtimeMinuteTotal + overtimeMinute;

		}

		//（8）填充以上计算后的数据
		attRecord.setShiftTimeData(AttCollectionUtils.listToStr(shiftTimeDataList, ";"));
		attRecord.setCardValidData(AttCollectionUtils.listToStr(cardValidDataList, ";"));
		attRecord.setShouldMinute(shouldMinute);
		attRecord.setActualMinute(actualMinute);
		// Example, one slot of 480 with late 10 and overtime 470: with isCountOvertime, the loop
		// gives 10, and this line gives 10 - 10 + 470 = 470. Without isCountOvertime and with no
		// overtime, it gives 480 - 10 = 470. The result is floored at 0.
		validMinute = validMinute - lateMinuteTotal - earlyMinuteTotal - absentMinuteTotal - leaveMinuteTotal - tripMinuteTotal - outMinuteTotal + overtimeMinuteTotal;
		validMinute = (validMinute < 0) ? 0 : validMinute;
		attRecord.setValidMinute(validMinute);
		attRecord.setLateSlightSign(lateSlightCountTotal);
		attRecord.setLateSecondarySign(lateSecondaryCountTotal);
		attRecord.setLateSeriousSign(lateSeriousCountTotal);
		attRecord.setLateMinute(lateMinuteTotal);
		attRecord.setEarlySlightSign(earlySlightCountTotal);
		attRecord.setEarlySecondarySign(earlySecondaryCountTotal);
		attRecord.setEarlySeriousSign(earlySeriousCountTotal);
		attRecord.setEarlyMinute(earlyMinuteTotal);
		attRecord.setAbsentMinute(absentMinuteTotal);
		attRecord.setOvertimeUsualMinute(overtimeUsualMinuteTotal);
		attRecord.setOvertimeRestMinute(overtimeRestMinuteTotal);
		attRecord.setOvertimeHolidayMinute(overtimeHolidayMinuteTotal);
		attRecord.setOvertimeMinute(overtimeMinuteTotal);
		attRecord.setLeaveMinute(leaveMinuteTotal);
		attRecord.setTravelMinute(tripMinuteTotal);
		attRecord.setOutMinute(outMinuteTotal);

		return;
	}

	/**
	 * <p>
	 * 若加班方式为其他多种方式，类型合计方式不同
	 * </p>
	 * 
	 * @param attPersonSchDataJsonObject
	 * @param attTimeSlotDataMap
	 * @param attRecord
	 */
	private void overtimeModeByOther(JSONObject attPersonSchDataJsonObject,
			Map<Integer, AttTimeSlot> attTimeSlotDataMap, AttRecord attRecord) {

		// 获取项目参数值
		String noSignIn = appConfig.getProperty("att.noSignIn");
		// Same slot sums as the automatic summary except for valid minutes. Each slot adds its
		// working minutes minus late, early, absent (after the exception deduction), leave, trip
		// and out, plus its overtime. Example: working 480, late 10, leave 60 and overtime 30 give
		// 480 - 10 - 60 + 30 = 440. Only the final total is floored at 0, so a negative slot
		// lowers the others.
		String noSignOff = appConfig.getProperty("att.noSignOff");

		// 初始化变量
		List<String> shiftTimeDataList = new ArrayList<String>();
		List<String> cardValidDataList = new ArrayList<String>();
		int shouldMinute = 0;
		int actualMinute = 0;
		int validMinute = 0;
		int lateSlightCountTotal = 0;
		int lateSecondaryCountTotal = 0;
		int lateSeriousCountTotal = 0;
		int lateMinuteTotal = 0;
		int earlySlightCountTotal = 0;
		int earlySecondaryCountTotal = 0;
		int earlySeriousCountTotal = 0;
		int earlyMinuteTotal = 0;
		int absentMinuteTotal = 0;
		int leaveMinuteTotal = 0;
		int tripMinuteTotal = 0;
		int outMinuteTotal = 0;
		int overtimeUsualMinuteTotal = 0;
		int overtimeRestMinuteTotal = 0;
		int overtimeHolidayMinuteTotal = 0;
		int overtimeMinuteTotal = 0;

		// 时段填充合计数据
		JSONObject attTimeSlotDataJsonObject = null;
		JSONArray attTimeSlotDataJsonArray = attPersonSchDataJsonObject
				.getJSONArray(CalculationVariableNameEnum.AttTimeSlotArray.getValue());
		Iterator<?> attTimeSlotDataIterator = attTimeSlotDataJsonArray.iterator();

		//循环时段
		while (attTimeSlotDataIterator.hasNext()) {

			attTimeSlotDataJsonObject = (JSONObject) attTimeSlotDataIterator.next();

			Integer attTimeSlotId = attTimeSlotDataJsonObject
					.getInt(CalculationVariableNameEnum.AttTimeSlotId.getValue());
			AttTimeSlot attTimeSlot = attTimeSlotDataMap.get(attTimeSlotId);

			shiftTimeDataList.add(String.format("%s-%s", attTimeSlot.getToWorkTime(), attTimeSlot.getOffWorkTime()));

			//（1）刷卡有效时间
			String actualToWorkTime = attTimeSlotDataJsonObject
					.getString(CalculationVariableNameEnum.ToWorkTime.getValue());
			String actualOffWorkTime = attTimeSlotDataJsonObject
					.getString(CalculationVariableNameEnum.OffWorkTime.getValue());

			String validToWorkTime = (noSignIn.equals(actualToWorkTime)) ? actualToWorkTime
					: actualToWorkTime.substring(11, 16);
			String validOffWorkTime = (noSignOff.equals(actualOffWorkTime)) ? actualOffWorkTime
					: actualOffWorkTime.substring(11, 16);
			cardValidDataList.add(String.format("%s-%s", validToWorkTime, validOffWorkTime));

			//（2）应出勤、实际出勤时间
			int workingHours = attTimeSlot.getWorkingHours();
			shouldMinute = shouldMinute + workingHours;

			//若已签到且已签退，则签到到签退时间 = 实际出勤时间
			if (!noSignIn.equals(actualToWorkTime) && !noSignOff.equals(actualOffWorkTime)) {
				// Actual minutes come only from slots with both punches, as in the automatic
				// summary.
				actualMinute = actualMinute + AttDateUtils.getDiffTime(actualToWorkTime, actualOffWorkTime);
			}

			//（3）迟到、早退合计
			int lateSlightCount = 0;
			if (attTimeSlotDataJsonObject.containsKey(CalculationVariableNameEnum.LateSlightCount.getValue())) {
				lateSlightCount = attTimeSlotDataJsonObject
						.getInt(CalculationVariableNameEnum.LateSlightCount.getValue());
			}
			lateSlightCountTotal = lateSlightCountTotal + lateSlightCount;

			int lateSecondaryCount = 0;
			if (attTimeSlotDataJsonObject.containsKey(CalculationVariableNameEnum.LateSecondaryCount.getValue())) {
				lateSecondaryCount = attTimeSlotDataJsonObject
						.getInt(CalculationVariableNameEnum.LateSecondaryCount.getValue());
			}
			lateSecondaryCountTotal = lateSecondaryCountTotal + lateSecondaryCount;

			int lateSeriousCount = 0;
			if (attTimeSlotDataJsonObject.containsKey(CalculationVariableNameEnum.LateSeriousCount.getValue())) {
				lateSeriousCount = attTimeSlotDataJsonObject
						.getInt(CalculationVariableNameEnum.LateSeriousCount.getValue());
			}
			lateSeriousCountTotal = lateSeriousCountTotal + lateSeriousCount;

			int lateMinute = attTimeSlotDataJsonObject.getInt(CalculationVariableNameEnum.LateMinute.getValue());
			lateMinuteTotal = lateMinuteTotal + lateMinute;

			int earlySlightCount = 0;
			if (attTimeSlotDataJsonObject
					.containsKey(CalculationVariableNameEnum.LeaveEarlySlightCount.getValue())) {
				earlySlightCount = attTimeSlotDataJsonObject
						.getInt(CalculationVariableNameEnum.LeaveEarlySlightCount.getValue());
			}
			earlySlightCountTotal = earlySlightCountTotal + earlySlightCount;

			int earlySecondaryCount = 0;
			if (attTimeSlotDataJsonObject
					.containsKey(CalculationVariableNameEnum.LeaveEarlySecondaryCount.getValue())) {
				earlySecondaryCount = attTimeSlotDataJsonObject
						.getInt(CalculationVariableNameEnum.LeaveEarlySecondaryCount.getValue());
			}
			earlySecondaryCountTotal = earlySecondaryCountTotal + earlySecondaryCount;

			int earlySeriousCount = 0;
			if (attTimeSlotDataJsonObject.containsKey(CalculationVariableNameEnum.LeaveEarlySeriousCount.getValue())) {
				earlySeriousCount = attTimeSlotDataJsonObject
						.getInt(CalculationVariableNameEnum.LeaveEarlySeriousCount.getValue());
			}
			earlySeriousCountTotal = earlySeriousCountTotal + earlySeriousCount;

			int earlyMinute = attTimeSlotDataJsonObject.getInt(CalculationVariableNameEnum.LeaveEarlyMinute.getValue());
			earlyMinuteTotal = earlyMinuteTotal + earlyMinute;

			//（3.1）旷工
			int absentMinute = attTimeSlotDataJsonObject.getInt(CalculationVariableNameEnum.AbsentMinute.getValue());

			//（3.2）异常
			int leaveMinute = attTimeSlotDataJsonObject.getInt(CalculationVariableNameEnum.LeaveMinute.getValue());
			int tripMinute = attTimeSlotDataJsonObject.getInt(CalculationVariableNameEnum.TripMinute.getValue());
			int outMinute = attTimeSlotDataJsonObject.getInt(CalculationVariableNameEnum.OutMinute.getValue());

			//请假、出差、公出时间从旷工中扣减
			if (absentMinute >= (leaveMinute + tripMinute + outMinute)) {
				absentMinute = absentMinute - (leaveMinute + tripMinute + outMinute);
			}

			//（3.3）旷工合计
			absentMinuteTotal = absentMinuteTotal + absentMinute;

			//（3.4）请假、出差、公出合计
			leaveMinuteTotal = leaveMinuteTotal + leaveMinute;
			tripMinuteTotal = tripMinuteTotal + tripMinute;
			outMinuteTotal = outMinuteTotal + outMinute;

			//（4）有效上班时间
			validMinute = validMinute + workingHours - lateMinute - earlyMinute - absentMinute - leaveMinute
					- tripMinute - outMinute;

			//（5）加班分类合计
			int overtimeUsualMinute = 0;
			if (attTimeSlotDataJsonObject.containsKey(CalculationVariableNameEnum.OvertimeUsualMinute.getValue())) {
				overtimeUsualMinute = attTimeSlotDataJsonObject
						.getInt(CalculationVariableNameEnum.OvertimeUsualMinute.getValue());
			}
			overtimeUsualMinuteTotal = overtimeUsualMinuteTotal + overtimeUsualMinute;

			int overtimeRestMinute = 0;
			if (attTimeSlotDataJsonObject.containsKey(CalculationVariableNameEnum.OvertimeRestMinute.getValue())) {
				overtimeRestMinute = attTimeSlotDataJsonObject
						.getInt(CalculationVariableNameEnum.OvertimeRestMinute.getValue());
			}
			overtimeRestMinuteTotal = overtimeRestMinuteTotal + overtimeRestMinute;

			int overtimeHolidayMinute = 0;
			if (attTimeSlotDataJsonObject.containsKey(CalculationVariableNameEnum.OvertimeHolidayMinute.getValue())) {
				overtimeHolidayMinute = attTimeSlotDataJsonObject
						.getInt(CalculationVariableNameEnum.OvertimeHolidayMinute.getValue());
			}
			overtimeHolidayMinuteTotal = overtimeHolidayMinuteTotal + overtimeHolidayMinute;

			//（6）加班时间合计
			int overtimeMinute = attTimeSlotDataJsonObject.getInt(CalculationVariableNameEnum.OvertimeMinute.getValue());
			overtimeMinuteTotal = overtimeMinuteTotal + overtimeMinute;

			// Overtime joins validMinute inside the loop here, while the automatic summary adds
			// the overtime total only after the loop.
			validMinute = validMinute + overtimeMinute;

		}

		//填充以上计算后的数据
		attRecord.setShiftTimeData(AttCollectionUtils.listToStr(shiftTimeDataList, ";"));
		attRecord.setCardValidData(AttCollectionUtils.listToStr(cardValidDataList, ";"));
		attRecord.setShouldMinute(shouldMinute);
		attRecord.setActualMinute(actualMinute);
		validMinute = (validMinute < 0) ? 0 : validMinute;
		attRecord.setValidMinute(validMinute);
		attRecord.setLateSlightSign(lateSlightCountTotal);
		attRecord.setLateSecondarySign(lateSecondaryCountTotal);
		attRecord.setLateSeriousSign(lateSeriousCountTotal);
		attRecord.setLateMinute(lateMinuteTotal);
		attRecord.setEarlySlightSign(earlySlightCountTotal);
		attRecord.setEarlySecondarySign(earlySecondaryCountTotal);
		attRecord.setEarlySeriousSign(earlySeriousCountTotal);
		attRecord.setEarlyMinute(earlyMinuteTotal);
		attRecord.setAbsentMinute(absentMinuteTotal);
		attRecord.setOvertimeUsualMinute(overtimeUsualMinuteTotal);
		attRecord.setOvertimeRestMinute(overtimeRestMinuteTotal);
		attRecord.setOvertimeHolidayMinute(overtimeHolidayMinuteTotal);
		attRecord.setOvertimeMinute(overtimeMinuteTotal);
		attRecord.setLeaveMinute(leaveMinuteTotal);
		attRecord.setTravelMinute(tripMinuteTotal);
		attRecord.setOutMinute(outMinuteTotal);

		return;
	}

	/**
	 * <p>
	 * 填充一次有效刷卡班次时间数据、刷卡数据
	 * </p>
	 * 
	 * @param attPersonSchDataMapEntry
	 * @param attTimeSlotDataMap
	 * @param attRecord
	 */
	private void fillOnceValidCardData(Entry<String, String> attPersonSchDataMapEntry,
			Map<Integer, AttTimeSlot> attTimeSlotDataMap, AttRecord attRecord) {

		// 获取项目参数值
		String noSignIn = appConfig.getProperty("att.noSignIn");
		// Handles the once-valid mode. The shift text uses each slot's sign-in window start and
		// sign-off window end instead of the work times. One punch on any slot marks the day as
		// attended, and then actual and valid minutes both equal the total working minutes; with
		// no punch at all they stay 0. Every late, early, absence, exception and overtime total is
		// 0 in this mode.
		String noSignOff = appConfig.getProperty("att.noSignOff");

		// 初始化变量
		List<String> shiftTimeDataList = new ArrayList<String>();
		List<String> cardValidDataList = new ArrayList<String>();
		boolean hasSign = false;
		int shouldMinute = 0;
		int actualMinute = 0;
		int validMinute = 0;

		JSONObject attTimeSlotDataJsonObject = null;

		// 人员考勤排班数据重新转化成JSON对象
		String attPersonSchDataMapValue = attPersonSchDataMapEntry.getValue();
		JSONObject attPersonSchDataJsonObject = JSONObject.fromObject(attPersonSchDataMapValue);

		JSONArray attTimeSlotDataJsonArray = attPersonSchDataJsonObject
				.getJSONArray(CalculationVariableNameEnum.AttTimeSlotArray.getValue());
		Iterator<?> attTimeSlotDataIterator = attTimeSlotDataJsonArray.iterator();

		//（1）循环时段
		while (attTimeSlotDataIterator.hasNext()) {

			attTimeSlotDataJsonObject = (JSONObject) attTimeSlotDataIterator.next();

			Integer attTimeSlotId = attTimeSlotDataJsonObject
					.getInt(CalculationVariableNameEnum.AttTimeSlotId.getValue());
			AttTimeSlot attTimeSlot = attTimeSlotDataMap.get(attTimeSlotId);

			// Sign-in window start to sign-off window end is shown here, unlike the standard
			// summaries, which show the scheduled work times.
			shiftTimeDataList.add(String.format("%s-%s", attTimeSlot.getStartSignInTime(), attTimeSlot.getEndSignOffTime()));

			//（2）【一次有效刷卡】班次刷卡有效时间
			String actualToWorkTime = attTimeSlotDataJsonObject
					.getString(CalculationVariableNameEnum.ToWorkTime.getValue());
			String actualOffWorkTime = attTimeSlotDataJsonObject
					.getString(CalculationVariableNameEnum.OffWorkTime.getValue());

			String validToWorkTime = (noSignIn.equals(actualToWorkTime)) ? actualToWorkTime
					: actualToWorkTime.substring(11, 16);
			String validOffWorkTime = (noSignOff.equals(actualOffWorkTime)) ? actualOffWorkTime
					: actualOffWorkTime.substring(11, 16);
			cardValidDataList.add(String.format("%s-%s", validToWorkTime, validOffWorkTime));

			//（3）【一次有效刷卡】班次应出勤分钟
			int workingHours = attTimeSlot.getWorkingHours();
			shouldMinute = shouldMinute + workingHours;

			//签到或签退任一存在，则算作有刷卡
			if (!noSignIn.equals(actualToWorkTime) || !noSignOff.equals(actualOffWorkTime)) {
				// Either punch on any slot is enough, so one sign-in in a three-slot day counts
				// the whole day.
				hasSign = true;
			}
		}

		//（4）填充以上计算后的数据
		attRecord.setShiftTimeData(AttCollectionUtils.listToStr(shiftTimeDataList, ";"));
		attRecord.setCardValidData(AttCollectionUtils.listToStr(cardValidDataList, ";"));
		attRecord.setShouldMinute(shouldMinute);
		// actualMinute and validMinute are never raised in this method, so without a punch both
		// totals are 0.
		attRecord.setActualMinute((hasSign) ? shouldMinute : actualMinute);
		attRecord.setValidMinute((hasSign) ? shouldMinute : validMinute);
		attRecord.setLateSlightSign(0);
		attRecord.setLateSecondarySign(0);
		attRecord.setLateSeriousSign(0);
		attRecord.setLateMinute(0);
		attRecord.setEarlySlightSign(0);
		attRecord.setEarlySecondarySign(0);
		attRecord.setEarlySeriousSign(0);
		attRecord.setEarlyMinute(0);
		attRecord.setAbsentMinute(0);
		attRecord.setLeaveMinute(0);
		attRecord.setTravelMinute(0);
		attRecord.setOutMinute(0);
		attRecord.setOvertimeUsualMinute(0);
		attRecord.setOvertimeRestMinute(0);
		attRecord.setOvertimeHolidayMinute(0);
		attRecord.setOvertimeMinute(0);

		return;
	}

	/**
	 * <p>
	 * 填充仅计算刷卡班次时间数据、刷卡数据
	 * </p>
	 * 
	 * @param attPersonSchDataMapEntry
	 * @param attTimeSlotDataMap
	 * @param attRecord
	 */
	private void fillOnlyCalculateCardData(Entry<String, String> attPersonSchDataMapEntry,
			Map<Integer, AttTimeSlot> attTimeSlotDataMap, AttRecord attRecord) {

		// 获取项目参数值
		String noSignIn = appConfig.getProperty("att.noSignIn");
		// Only the punch span counts. Actual minutes sum sign-in to sign-off for slots with both
		// punches, and valid minutes equal the actual minutes, so lateness and missing punches
		// reduce nothing else. All deduction and overtime totals are 0.
		String noSignOff = appConfig.getProperty("att.noSignOff");

		// 初始化变量
		List<String> shiftTimeDataList = new ArrayList<String>();
		List<String> cardValidDataList = new ArrayList<String>();
		int shouldMinute = 0;
		int actualMinute = 0;
		int validMinute = 0;

		JSONObject attTimeSlotDataJsonObject = null;

		// 人员考勤排班数据重新转化成JSON对象
		String attPersonSchDataMapValue = attPersonSchDataMapEntry.getValue();
		JSONObject attPersonSchDataJsonObject = JSONObject.fromObject(attPersonSchDataMapValue);

		JSONArray attTimeSlotDataJsonArray = attPersonSchDataJsonObject
				.getJSONArray(CalculationVariableNameEnum.AttTimeSlotArray.getValue());
		Iterator<?> attTimeSlotDataIterator = attTimeSlotDataJsonArray.iterator();

		//（1）循环时段
		while (attTimeSlotDataIterator.hasNext()) {

			attTimeSlotDataJsonObject = (JSONObject) attTimeSlotDataIterator.next();

			Integer attTimeSlotId = attTimeSlotDataJsonObject
					.getInt(CalculationVariableNameEnum.AttTimeSlotId.getValue());
			AttTimeSlot attTimeSlot = attTimeSlotDataMap.get(attTimeSlotId);

			shiftTimeDataList.add(String.format("%s-%s", attTimeSlot.getStartSignInTime(), attTimeSlot.getEndSignOffTime()));

			//（2）【仅计算刷卡】班次刷卡有效时间
			String actualToWorkTime = attTimeSlotDataJsonObject
					.getString(CalculationVariableNameEnum.ToWorkTime.getValue());
			String actualOffWorkTime = attTimeSlotDataJsonObject
					.getString(CalculationVariableNameEnum.OffWorkTime.getValue());

			String validToWorkTime = (noSignIn.equals(actualToWorkTime)) ? actualToWorkTime
					: actualToWorkTime.substring(11, 16);
			String validOffWorkTime = (noSignOff.equals(actualOffWorkTime)) ? actualOffWorkTime
					: actualOffWorkTime.substring(11, 16);
			cardValidDataList.add(String.format("%s-%s", validToWorkTime, validOffWorkTime));

			//（3）【仅计算刷卡】班次应出勤分钟
			int workingHours = attTimeSlot.getWorkingHours();
			shouldMinute = shouldMinute + workingHours;

			//若已签到且已签退，则签到到签退时间 = 实际出勤时间
			if (!noSignIn.equals(actualToWorkTime) && !noSignOff.equals(actualOffWorkTime)) {
				actualMinute = actualMinute + AttDateUtils.getDiffTime(actualToWorkTime, actualOffWorkTime);
			}
		}

		//（4）填充以上计算后的数据
		attRecord.setShiftTimeData(AttCollectionUtils.listToStr(shiftTimeDataList, ";"));
		attRecord.setCardValidData(AttCollectionUtils.listToStr(cardValidDataList, ";"));
		attRecord.setShouldMinute(shouldMinute);
		attRecord.setActualMinute(actualMinute);
		// Valid minutes copy actual minutes: two slots with punch spans of 230 and 250 minutes
		// give 480 for both.
		validMinute = actualMinute;
		attRecord.setValidMinute(validMinute);
		attRecord.setLateSlightSign(0);
		attRecord.setLateSecondarySign(0);
		attRecord.setLateSeriousSign(0);
		attRecord.setLateMinute(0);
		attRecord.setEarlySlightSign(0);
		attRecord.setEarlySecondarySign(0);
		attRecord.setEarlySeriousSign(0);
		attRecord.setEarlyMinute(0);
		attRecord.setAbsentMinute(0);
		attRecord.setLeaveMinute(0);
		attRecord.setTravelMinute(0);
		attRecord.setOutMinute(0);
		attRecord.setOvertimeUsualMinute(0);
		attRecord.setOvertimeRestMinute(0);
		attRecord.setOvertimeHolidayMinute(0);
		attRecord.setOvertimeMinute(0);

		return;
	}

	/**
	 * <p>
	 * 填充自由刷卡班次班次时间数据、刷卡数据
	 * </p>
	 * 
	 * @param attPersonSchDataMapEntry
	 * @param attTimeSlotDataMap
	 * @param attRecord
	 */
	private void fillFreeCardData(Entry<String, String> attPersonSchDataMapEntry,
			Map<Integer, AttTimeSlot> attTimeSlotDataMap, AttRecord attRecord) {

		// 获取项目参数值
		String noSignIn = appConfig.getProperty("att.noSignIn");
		// Punches are only shown. Should, actual and valid minutes all equal the sum of working
		// minutes whatever the punches are, and every other total is 0. Used for the free mode and
		// for non-attendance persons on normal shifts.
		String noSignOff = appConfig.getProperty("att.noSignOff");

		// 初始化变量
		List<String> shiftTimeDataList = new ArrayList<String>();
		List<String> cardValidDataList = new ArrayList<String>();
		int shouldMinute = 0;
		int actualMinute = 0;
		int validMinute = 0;

		JSONObject attTimeSlotDataJsonObject = null;

		// 人员考勤排班数据重新转化成JSON对象
		String attPersonSchDataMapValue = attPersonSchDataMapEntry.getValue();
		JSONObject attPersonSchDataJsonObject = JSONObject.fromObject(attPersonSchDataMapValue);

		JSONArray attTimeSlotDataJsonArray = attPersonSchDataJsonObject
				.getJSONArray(CalculationVariableNameEnum.AttTimeSlotArray.getValue());
		Iterator<?> attTimeSlotDataIterator = attTimeSlotDataJsonArray.iterator();

		//（1）循环时段
		while (attTimeSlotDataIterator.hasNext()) {

			attTimeSlotDataJsonObject = (JSONObject) attTimeSlotDataIterator.next();

			Integer attTimeSlotId = attTimeSlotDataJsonObject
					.getInt(CalculationVariableNameEnum.AttTimeSlotId.getValue());
			AttTimeSlot attTimeSlot = attTimeSlotDataMap.get(attTimeSlotId);

			shiftTimeDataList.add(String.format("%s-%s", attTimeSlot.getStartSignInTime(), attTimeSlot.getEndSignOffTime()));

			//（2）【自由刷卡】班次刷卡有效时间
			String actualToWorkTime = attTimeSlotDataJsonObject
					.getString(CalculationVariableNameEnum.ToWorkTime.getValue());
			String actualOffWorkTime = attTimeSlotDataJsonObject
					.getString(CalculationVariableNameEnum.OffWorkTime.getValue());

			String validToWorkTime = (noSignIn.equals(actualToWorkTime)) ? actualToWorkTime
					: actualToWorkTime.substring(11, 16);
			String validOffWorkTime = (noSignOff.equals(actualOffWorkTime)) ? actualOffWorkTime
					: actualOffWorkTime.substring(11, 16);
			cardValidDataList.add(String.format("%s-%s", validToWorkTime, validOffWorkTime));

			//（3）【自由刷卡】班次应出勤、实际出勤、有效上班分钟
			int workingHours = attTimeSlot.getWorkingHours();
			// Adding the working minutes to all three totals means a day with no punches still
			// shows full attendance.
			shouldMinute = shouldMinute + workingHours;

			//实际出勤与有效分钟均按表定工作分钟计算
			actualMinute = actualMinute + workingHours;
			validMinute = validMinute + workingHours;
		}

		//（4）填充以上计算后的数据
		attRecord.setShiftTimeData(AttCollectionUtils.listToStr(shiftTimeDataList, ";"));
		attRecord.setCardValidData(AttCollectionUtils.listToStr(cardValidDataList, ";"));
		attRecord.setShouldMinute(shouldMinute);
		attRecord.setActualMinute(actualMinute);
		attRecord.setValidMinute(validMinute);
		attRecord.setLateSlightSign(0);
		attRecord.setLateSecondarySign(0);
		attRecord.setLateSeriousSign(0);
		attRecord.setLateMinute(0);
		attRecord.setEarlySlightSign(0);
		attRecord.setEarlySecondarySign(0);
		attRecord.setEarlySeriousSign(0);
		attRecord.setEarlyMinute(0);
		attRecord.setAbsentMinute(0);
		attRecord.setLeaveMinute(0);
		attRecord.setTravelMinute(0);
		attRecord.setOutMinute(0);
		attRecord.setOvertimeUsualMinute(0);
		attRecord.setOvertimeRestMinute(0);
		attRecord.setOvertimeHolidayMinute(0);
		attRecord.setOvertimeMinute(0);

		return;
	}

	/**
	 * <p>
	 * 填充弹性班次班次时间数据、刷卡数据
	 * </p>
	 * 
	 * @param attPersonSchDataMapEntry
	 * @param attTimeSlotDataMap
	 * @param attRecord
	 */
	private void fillElasticData(Entry<String, String> attPersonSchDataMapEntry,
			Map<Integer, AttTimeSlot> attTimeSlotDataMap, AttRecord attRecord) {

		// 获取项目参数值
		String noSignIn = appConfig.getProperty("att.noSignIn");
		// Elastic shifts have no expected minutes, so should stays 0. Actual and valid minutes
		// both sum sign-in to sign-off for slots with both punches, and a slot missing either
		// punch adds nothing. Example: two slots with punch spans of 240 and 200 minutes give 440
		// for both totals.
		String noSignOff = appConfig.getProperty("att.noSignOff");

		// 初始化变量
		List<String> shiftTimeDataList = new ArrayList<String>();
		List<String> cardValidDataList = new ArrayList<String>();
		int shouldMinute = 0;
		int actualMinute = 0;
		int validMinute = 0;

		JSONObject attTimeSlotDataJsonObject = null;

		// 人员考勤排班数据重新转化成JSON对象
		String attPersonSchDataMapValue = attPersonSchDataMapEntry.getValue();
		JSONObject attPersonSchDataJsonObject = JSONObject.fromObject(attPersonSchDataMapValue);

		JSONArray attTimeSlotDataJsonArray = attPersonSchDataJsonObject
				.getJSONArray(CalculationVariableNameEnum.AttTimeSlotArray.getValue());
		Iterator<?> attTimeSlotDataIterator = attTimeSlotDataJsonArray.iterator();

		//（1）循环时段
		while (attTimeSlotDataIterator.hasNext()) {

			attTimeSlotDataJsonObject = (JSONObject) attTimeSlotDataIterator.next();

			Integer attTimeSlotId = attTimeSlotDataJsonObject
					.getInt(CalculationVariableNameEnum.AttTimeSlotId.getValue());

			AttTimeSlot attTimeSlot = attTimeSlotDataMap.get(attTimeSlotId);

			shiftTimeDataList.add(String.format("%s-%s", attTimeSlot.getStartSignInTime(), attTimeSlot.getEndSignOffTime()));

			//（2）【弹性班次】班次刷卡时间
			String actualToWorkTime = attTimeSlotDataJsonObject
					.getString(CalculationVariableNameEnum.ToWorkTime.getValue());
			String actualOffWorkTime = attTimeSlotDataJsonObject
					.getString(CalculationVariableNameEnum.OffWorkTime.getValue());

			String validToWorkTime = (noSignIn.equals(actualToWorkTime)) ? actualToWorkTime
					: actualToWorkTime.substring(11, 16);
			String validOffWorkTime = (noSignOff.equals(actualOffWorkTime)) ? actualOffWorkTime
					: actualOffWorkTime.substring(11, 16);
			cardValidDataList.add(String.format("%s-%s", validToWorkTime, validOffWorkTime));

			//（3）【弹性班次】班次应出勤、实际出勤、有效上班分钟
			shouldMinute = shouldMinute + 0;

			//若签到签退均存在，则实际出勤、有效分钟累加该时段的签到到签退时间，否则不计
			if (!noSignIn.equals(actualToWorkTime) && !noSignOff.equals(actualOffWorkTime)) {
				// Valid minutes equal actual minutes, since elastic shifts apply no lateness,
				// early leaving or rest deduction.
				int diffMinute = AttDateUtils.getDiffTime(actualToWorkTime, actualOffWorkTime);
				actualMinute = actualMinute + diffMinute;
				validMinute = validMinute + diffMinute;
			}
		}

		//填充以上计算后的数据
		attRecord.setShiftTimeData(AttCollectionUtils.listToStr(shiftTimeDataList, ";"));
		attRecord.setCardValidData(AttCollectionUtils.listToStr(cardValidDataList, ";"));
		attRecord.setShouldMinute(shouldMinute);
		attRecord.setActualMinute(actualMinute);
		attRecord.setValidMinute(validMinute);
		attRecord.setLateSlightSign(0);
		attRecord.setLateSecondarySign(0);
		attRecord.setLateSeriousSign(0);
		attRecord.setLateMinute(0);
		attRecord.setEarlySlightSign(0);
		attRecord.setEarlySecondarySign(0);
		attRecord.setEarlySeriousSign(0);
		attRecord.setEarlyMinute(0);
		attRecord.setAbsentMinute(0);
		attRecord.setLeaveMinute(0);
		attRecord.setTravelMinute(0);
		attRecord.setOutMinute(0);
		attRecord.setOvertimeUsualMinute(0);
		attRecord.setOvertimeRestMinute(0);
		attRecord.setOvertimeHolidayMinute(0);
		attRecord.setOvertimeMinute(0);

		return;
	}

	/**
	 * <p>
	 * 备注数据填充
	 * </p>
	 * 
	 * @param attPersonSchDataMapEntry
	 * @param attPersonDataMap
	 * @param attShiftDataMap
	 * @param attRecord
	 */
	private void fillRemarkAttRecordData(Entry<String, String> attPersonSchDataMapEntry,
			Map<String, AttPerson> attPersonDataMap, Map<Integer, AttShift> attShiftDataMap, AttRecord attRecord) {

		//排班类型：(-70)异常-假日 | (-60)异常-调班 | (-50)异常-调班 | (-40)异常-调班 | (-30)异常-公出
		//(-20)异常-外出 | (-10)异常-无班次 | （0）无排班 | (10)正常-旷工 | (20)正常-加班 | (30)正常-公出 | (40)正常-出差
		//(50)正常-请假 | (60)正常-未签到 | (70)正常-未签退| (80)正常-迟到 | (90)正常-早退 | (100)正常-正常上班
		String attPersonSchDataMapValue = attPersonSchDataMapEntry.getValue();
		// Picks a day type code and turns it into the remark text. The code starts from
		// ExceptionSchType in the entry value. Code 100 is refined from the record totals set
		// earlier, and modes without deductions are then reset to 100. The final code maps either
		// to a PageUtil.i18n text or to a configured text.
		JSONObject attPersonSchDataJsonObject = JSONObject.fromObject(attPersonSchDataMapValue);
		Integer exceptionSchType = attPersonSchDataJsonObject
				.getInt(CalculationVariableNameEnum.ExceptionSchType.getValue());

		// 备注信息
		String remark = "";

		//（1）班次为正常上班的，需要依据刷卡情况和合计进行重新分析
		if (100 == exceptionSchType) {
			// Priority order: absence, overtime, out, travel, leave, missing sign-in, missing
			// sign-off, late, early. The first match wins, so a day with both absence and lateness
			// is marked absent. The missing-punch checks search CardValidData for the marker texts
			// the summaries keep there.
			if (attRecord.getAbsentMinute() > 0) {
				exceptionSchType = 10;
			} else if (attRecord.getOvertimeMinute() > 0) {
				exceptionSchType = 20;
			} else if (attRecord.getOutMinute() > 0) {
				exceptionSchType = 30;
			} else if (attRecord.getTravelMinute() > 0) {
				exceptionSchType = 40;
			} else if (attRecord.getLeaveMinute() > 0) {
				exceptionSchType = 50;
			} else if (attRecord.getCardValidData().contains(appConfig.getProperty("att.noSignIn"))) {
				// The marker search runs on the joined text of all slots, so one slot without a
				// sign-in marks the whole day.
				exceptionSchType = 60;
			} else if (attRecord.getCardValidData().contains(appConfig.getProperty("att.noSignOff"))) {
				exceptionSchType = 70;
			} else if (attRecord.getLateMinute() > 0) {
				exceptionSchType = 80;
			} else if (attRecord.getEarlyMinute() > 0) {
				exceptionSchType = 90;
			}
		}

		//（2）一次有效刷卡、自由刷卡班次以及不考勤人员的排班类型需要更新
		Integer attShiftId = attPersonSchDataJsonObject.getInt(CalculationVariableNameEnum.AttShiftId.getValue());

		//若是有排班则需要针对对应情况进行备注信息的处理
		if (attShiftId > 0) {
			//依据班次获取班次类型，是否考勤、考勤方式
			AttShift attShift = attShiftDataMap.get(attShiftId);
			// Only scheduled days reach this block, and code 0 is never changed below, so an
			// unscheduled day keeps its rest remark.
			String attPersonSchDataMapKey = attPersonSchDataMapEntry.getKey();
			String[] attPersonSchDataMapKeyArray = attPersonSchDataMapKey.split("=");
			String attPersonSchDataMapKeyOfPin = attPersonSchDataMapKeyArray[0];

			Short shiftType = attShift.getShiftType();
			AttPerson attPerson = attPersonDataMap.get(attPersonSchDataMapKeyOfPin);
			// Attendance persons on elastic shifts, and on the standard and only-calculate modes,
			// keep the code found above.
			if (attPerson.getIsAttendance()) {
				if (0 == shiftType) {
					Short attendanceMode = attShift.getAttendanceMode();
					switch (attendanceMode) {

					//一次有效刷卡：有排班且不是签到、签退全部缺失时视为到达
					case 1:
						// Once-valid mode: the code becomes 100 unless CardValidData contains both
						// the no-sign-in and the no-sign-off markers. The test runs on the joined
						// text of all slots, so a day where one slot lacks a sign-in and another
						// lacks a sign-off keeps its earlier code.
						if (exceptionSchType != 0 && (!attRecord.getCardValidData()
								.contains(appConfig.getProperty("att.noSignIn"))
								|| !attRecord.getCardValidData().contains(appConfig.getProperty("att.noSignOff")))) {
							exceptionSchType = 100;
						}
						break;

					//自由刷卡：有排班即视为到达
					case 3:
						// Free mode: every scheduled code other than 0 becomes 100, since this
						// mode records no deductions.
						if (exceptionSchType != 0) {
							exceptionSchType = 100;
						}
						break;

					default:
						break;
					}
				}
			} else {
				//不考勤人员：有排班即视为到达
				if (exceptionSchType != 0) {
					// Non-attendance persons on any shift type are marked present the same way.
					exceptionSchType = 100;
				}
			}
		}

		//（3）依据最终排班类型获取备注信息
		switch (exceptionSchType) {

		//（3.1）(-70)异常-假日
		case -70:
			remark = PageUtil.i18n("${att_remark_holiday}");
			break;

		//（3.2）(-60)异常-调班
		case -60:
			// The three adjustment codes -60, -50 and -40 share one i18n text.
			remark = PageUtil.i18n("${att_remark_class}");
			break;

		//（3.3）(-50)异常-调班
		case -50:
			remark = PageUtil.i18n("${att_remark_class}");
			break;

		//（3.4）(-40)异常-调班
		case -40:
			remark = PageUtil.i18n("${att_remark_class}");
			break;

		//（3.5）(-30)异常-公出
		case -30:
			// Codes -30 and -20 and every positive code read their text from appConfig, so a
			// missing property gives a null remark; the other codes use PageUtil.i18n.
			remark = appConfig.getProperty("att.classes");
			break;

		//（3.6）(-20)异常-外出
		case -20:
			remark = appConfig.getProperty("att.off");
			break;

		//（3.7）(-10)异常-无班次
		case -10:
			remark = PageUtil.i18n("${att_remark_noSch}");
			break;

		//（3.8）（0）无排班
		case 0:
			remark = PageUtil.i18n("${att_remark_rest}");
			break;

		//（3.9）(10)正常-旷工
		case 10:
			remark = appConfig.getProperty("att.absent");
			break;

		//（3.10）(20)正常-加班
		case 20:
			remark = appConfig.getProperty("att.overtime");
			break;

		//（3.11）(30)正常-公出
		case 30:
			remark = appConfig.getProperty("att.out");
			break;

		//（3.12）(40)正常-出差
		case 40:
			remark = appConfig.getProperty("att.travel");
			break;

		//（3.13）(50)正常-请假
		case 50:
			remark = appConfig.getProperty("att.Leave");
			break;

		//（3.14）(60)正常-未签到
		case 60:
			// The remarks for 60 and 70 are the same marker texts that CardValidData uses for
			// missing punches.
			remark = appConfig.getProperty("att.noSignIn");
			break;

		//（3.15）(70)正常-未签退
		case 70:
			remark = appConfig.getProperty("att.noSignOff");
			break;

		//（3.16）(80)正常-迟到
		case 80:
			remark = appConfig.getProperty("att.Late");
			break;

		//（3.17）(90)正常-早退
		case 90:
			remark = appConfig.getProperty("att.leaveearly");
			break;

		//（3.18）(100)正常-正常上班
		case 100:
			remark = appConfig.getProperty("att.arrive");
			break;
		default:
			// Any code not listed above leaves the remark empty.
			remark = "";
			break;
		}
		attRecord.setRemark(remark);
	}

}
