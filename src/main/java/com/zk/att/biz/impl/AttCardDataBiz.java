/*
 * Matches each person's raw punch times to the time slots of that person's scheduled shift for
 * each day, and writes the chosen sign-in and sign-off into the schedule JSON. Punches from the
 * DAO, over the range widened by one day at each end, are merged with sign-data entries. They are
 * indexed by "pin=date" into sorted lists. Each schedule row, keyed the same way, is then resolved
 * against its slot windows, with the next or previous day's punches added for slots that cross
 * midnight. Rows with several candidate shifts are resolved once per candidate, and one is kept by
 * longest worked time or by fewest exceptions. Every result goes back into the caller's schedule
 * map.
 */
package com.zk.att.biz.impl;

import com.zk.att.biz.IAttCardDataBiz;
import com.zk.att.dao.IAttCardDataDao;
import com.zk.att.entity.AttShift;
import com.zk.att.entity.AttTimeSlot;
import com.zk.att.enums.CalculationVariableNameEnum;
import com.zk.att.util.AttDateUtils;
import com.zk.common.util.PropertiesUtil;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Properties;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 考勤刷卡数据
 */
@Service
public class AttCardDataBiz implements IAttCardDataBiz {

	/**
	 * 获取配置文件
	 */
	Properties appConfig = PropertiesUtil.getProperties();

	/**
	 * Spring injects the DAO that counts and lists the punch rows for a set of pins over a date
	 * range.
	 */
	@Autowired
	private IAttCardDataDao attCardDataDao;

	/**
	 * The caller's attPersonSchDataMap is both input and output: each value is replaced with the
	 * resolved JSON. attExceptionDataMap must hold an entry under the sign-data key. The capacity
	 * is a sizing hint for the index; with searchDays 7 it is 50 * 9 * 4 / 3 = 600.
	 */
	@Override
	public void fillCardDataMap(Integer searchDays, List<String> subPinList, Date startDate, Date endDate,
			Map<String, Map<String, String>> attExceptionDataMap, Map<String, Object> attBaseDataMap,
			Map<String, String> attPersonSchDataMap) {

		/*************************************************************
		 **************************参数说明***************************
		 *************************************************************
		 * attTransactionDataMap：保存从中间表AttTransaction查出的数据
		 * attSignDataMap：保存签卡数据
		 * baseRuleSignIn:上班取签卡范围内第一次；签卡范围内最后一次
		 * baseRuleSignOut:下班取签卡范围内第一次；签卡范围内最后一次
		 * attTransactionDataMapKey:临时存储key
		 * attPersonSchDataMapKey:当前行key
		 * attPersonSchDataMapValue:当前行value
		 * attPersonSchDataJsonArray:当前行value的Json数组
		 * noSignIn:未签到
		 * noSignOff:未签退
		 * baseRuleCrossDay:人员跨天取签卡前一天的数据；人员跨天取签卡后一天的数据；
		 *************************************************************
		 */

		Map<String, List<String>> attTransactionDataMap = new HashMap<String, List<String>>(
				50 * (searchDays + 2) * 4 / 3);

		// The punch index must be complete before any schedule row is resolved, because resolving
		// a row can read the lists of the previous and next day too.
		initAttTransactionDataMap(subPinList, startDate, endDate, attTransactionDataMap, attExceptionDataMap);
		foreachAttPersonSchDataMap(attBaseDataMap, attPersonSchDataMap, attTransactionDataMap);
	}

	/**
	 * 初始化attTransactionDataMap
	 * 
	 * @param subPinList
	 * @param startDate
	 * @param endDate
	 * @param attTransactionDataMap
	 * @param attExceptionDataMap
	 */
	@SuppressWarnings("unchecked")
	private void initAttTransactionDataMap(List<String> subPinList, Date startDate, Date endDate,
			Map<String, List<String>> attTransactionDataMap, Map<String, Map<String, String>> attExceptionDataMap) {
		// One day is 86400000 ms. Widening the query by a day on both sides lets shifts that cross
		// midnight at either end of the range find their punches.
		Date frontStartDate = new Date(startDate.getTime() - 86400000);
		Date afterEndDate = new Date(endDate.getTime() + 86400000);

		// Each punch row is used as [pin, date, time]; sign-data rows added below use that same
		// shape.
		List<Object[]> attTransactionDataList = new ArrayList<Object[]>(
				attCardDataDao.countAttTransaction(subPinList, frontStartDate, afterEndDate));

		attTransactionDataList = attCardDataDao.listAttTransaction(subPinList, frontStartDate, afterEndDate);

		// Sign entries are appended to the list returned by the DAO before indexing, so they are
		// matched exactly like real punches.
		addAttSignDataToAttTransactionDataList(attExceptionDataMap, attTransactionDataList);
		fillAttTransactionDataMap(attTransactionDataMap, attTransactionDataList);
	}

	/**
	 * 将attSignDataMap与AttTransaction查出的数据合并为attTransactionDataList
	 * 
	 * @param attExceptionDataMap
	 * @param attTransactionDataList
	 */
	private void addAttSignDataToAttTransactionDataList(Map<String, Map<String, String>> attExceptionDataMap,
			List<Object[]> attTransactionDataList) {
		Map<String, String> attSignDataMap = null;
		Object[] attTransactionDataArray = null;
		String[] attSignDataMapKeyArray = null;
		JSONArray signTimeDataJsonArray = null;
		Iterator<?> signTimeDataIterator = null;

		// Each key is "pin=date" and each value is a JSON array of times, so one key can yield
		// several punch rows.
		attSignDataMap = attExceptionDataMap.get(CalculationVariableNameEnum.AttSignData.getValue());
		for (Entry<String, String> attSignDataMapEntry : attSignDataMap.entrySet()) {
			attSignDataMapKeyArray = attSignDataMapEntry.getKey().split("=");
			signTimeDataJsonArray = JSONArray.fromObject(attSignDataMapEntry.getValue());
			signTimeDataIterator = signTimeDataJsonArray.iterator();
			while (signTimeDataIterator.hasNext()) {
				attTransactionDataArray = new Object[3];
				attTransactionDataArray[0] = attSignDataMapKeyArray[0];
				attTransactionDataArray[1] = attSignDataMapKeyArray[1];
				// Each element is stored as its string form, to be joined with the date during
				// indexing.
				attTransactionDataArray[2] = signTimeDataIterator.next().toString();
				attTransactionDataList.add(attTransactionDataArray);
			}
		}
	}

	/**
	 * 填充attTransactionDataMap
	 * 
	 * @param attTransactionDataMap
	 * @param attTransactionDataList
	 */
	private void fillAttTransactionDataMap(Map<String, List<String>> attTransactionDataMap,
			List<Object[]> attTransactionDataList) {
		Object[] attTransactionDataArray = null;
		String attTransactionDataMapKey = null;
		List<String> attTimeList = null;

		for (Object[] obj : attTransactionDataList) {
			attTransactionDataArray = obj;
			// The key "pin=date" matches the keys of the schedule map, so a schedule row can look
			// up its own day's punches directly.
			attTransactionDataMapKey = String.format("%s=%s", attTransactionDataArray[0], attTransactionDataArray[1]);
			attTimeList = attTransactionDataMap.get(attTransactionDataMapKey);

			if (null == attTimeList) {
				attTimeList = new ArrayList<String>();
			}

			// Entries are stored as "date time" and the list is re-sorted on each insert. This
			// keeps each list in ascending order as long as dates and times are fixed-width and
			// zero-padded, and all later window tests rely on that order.
			attTimeList.add(String.format("%s %s", attTransactionDataArray[1], attTransactionDataArray[2]));
			Collections.sort(attTimeList);

			attTransactionDataMap.put(attTransactionDataMapKey, attTimeList);
		}
	}

	/**
	 * 遍历attPersonSchDataMap
	 * 
	 * @param attBaseDataMap
	 * @param attPersonSchDataMap
	 * @param attTransactionDataMap
	 */
	private void foreachAttPersonSchDataMap(Map<String, Object> attBaseDataMap,
			Map<String, String> attPersonSchDataMap, Map<String, List<String>> attTransactionDataMap) {
		String attPersonSchDataMapKey = null;
		String attPersonSchDataMapValue = null;
		JSONArray attPersonSchDataJsonArray = null;

		// Callees only replace the value stored under the current key and never add keys while
		// this loop iterates.
		for (Entry<String, String> attPersonSchDataMapEntry : attPersonSchDataMap.entrySet()) {
			attPersonSchDataMapKey = attPersonSchDataMapEntry.getKey();
			attPersonSchDataMapValue = attPersonSchDataMapEntry.getValue();
			// The value is an array of candidate shifts for that person and day; its size chooses
			// between the two paths below.
			attPersonSchDataJsonArray = JSONArray.fromObject(attPersonSchDataMapValue);

			if (attPersonSchDataJsonArray.size() > 1) {// 智能排班
				intelligentSch(attPersonSchDataMapKey, attPersonSchDataJsonArray, attBaseDataMap, attPersonSchDataMap,
						attTransactionDataMap);
			} else {// 普通排班
				generalSch(attPersonSchDataMapKey, attPersonSchDataJsonArray, attBaseDataMap, attPersonSchDataMap,
						attTransactionDataMap);
			}
		}
	}

	/**
	 * 智能排班
	 * 
	 * @param attBaseDataMap
	 * @param attPersonSchDataMap
	 * @param attTransactionDataMap
	 * @param attPersonSchDataMapKey
	 * @param attPersonSchDataJsonArray
	 */
	private void intelligentSch(String attPersonSchDataMapKey, JSONArray attPersonSchDataJsonArray,
			Map<String, Object> attBaseDataMap, Map<String, String> attPersonSchDataMap,
			Map<String, List<String>> attTransactionDataMap) {
		// Every candidate shares the same schedule key, so each normalShift call overwrites that
		// entry, and it is copied out right after.
		Iterator<?> attPersonSchDataIterator = null;
		Iterator<?> attTimeSlotDataIterator = null;
		Integer attShiftId = null;
		JSONObject attPersonSchDataJsonObject = null;
		JSONArray attTimeSlotDataJsonArray = null;
		Map<Integer, String> attPersonSchDataTempMap = new HashMap<Integer, String>();

		attPersonSchDataIterator = attPersonSchDataJsonArray.iterator();
		while (attPersonSchDataIterator.hasNext()) {
			attPersonSchDataJsonObject = (JSONObject) attPersonSchDataIterator.next();
			attShiftId = attPersonSchDataJsonObject.getInt(CalculationVariableNameEnum.AttShiftId.getValue());

			attTimeSlotDataJsonArray = attPersonSchDataJsonObject
					.getJSONArray(CalculationVariableNameEnum.AttTimeSlotArray.getValue());
			attTimeSlotDataIterator = attTimeSlotDataJsonArray.iterator();

			// 每个候选班次按正常班取卡
			normalShift(attPersonSchDataMapKey, attBaseDataMap, attPersonSchDataMap, attTransactionDataMap,
					attPersonSchDataJsonObject, attTimeSlotDataIterator);
			// The snapshot taken here is the resolved JSON for this shift id; without it, the next
			// candidate would overwrite the result before comparison.
			attPersonSchDataTempMap.put(attShiftId, attPersonSchDataMap.get(attPersonSchDataMapKey));
		}

		// 工作时间最长匹配
		String baseRuleSmartFindClass = appConfig.getProperty("att.otherFive");
		// Only the value "0" selects longest working time; any other value, including a missing
		// property, selects fewest exceptions.
		if ("0".equals(baseRuleSmartFindClass)) {
			longestTime(attPersonSchDataMapKey, attBaseDataMap, attPersonSchDataMap, attPersonSchDataTempMap);
		} else {
			// 最少异常次数
			leastException(attPersonSchDataMapKey, attBaseDataMap, attPersonSchDataMap, attPersonSchDataTempMap);
		}
	}

	/**
	 * 工作时间最长匹配
	 * 
	 * @param attPersonSchDataMapKey
	 * @param attBaseDataMap
	 * @param attPersonSchDataMap
	 * @param attPersonSchDataTempMap
	 */
	private void longestTime(String attPersonSchDataMapKey, Map<String, Object> attBaseDataMap,
			Map<String, String> attPersonSchDataMap, Map<Integer, String> attPersonSchDataTempMap) {
		// These markers are the strings that normalShift writes for a missing punch, and they are
		// detected here by containment.
		String noSignIn = appConfig.getProperty("att.noSignIn");// 未签到
		String noSignOff = appConfig.getProperty("att.noSignOff");// 未签退

		// 人员跨天取签卡方式
		String baseRuleCrossDay = appConfig.getProperty("att.otherTwo");

		Map<Integer, AttTimeSlot> attTimeSlotDataMap = (Map<Integer, AttTimeSlot>) attBaseDataMap
				.get(CalculationVariableNameEnum.AttTimeSlotData.getValue());
		JSONObject attPersonSchDataTempJsonObject;
		JSONArray attTimeSlotDataTempJsonArray;
		Iterator<?> attTimeSlotDataTempIterator;
		JSONObject attTimeSlotDataJsonObject;

		String toTime = "";
		String offTime = "";
		String signInTime = "";
		String signOffTime = "";

		String csTime = "";
		String ceTime = "";
		Date csDate = null;
		Date ceDate = null;
		String yesterday = null;
		// The date part of the "pin=date" key anchors all slot times built below.
		String today = attPersonSchDataMapKey.split("=")[1];
		String tomorrow = null;

		List<Long> timeTotalList = new ArrayList<Long>();
		Map<Long, Integer> timeTotalMap = new HashMap<Long, Integer>();

		for (Entry<Integer, String> attPersonSchDataTempMapEntry : attPersonSchDataTempMap.entrySet()) {
			long timeTotal = 0;

			attPersonSchDataTempJsonObject = JSONObject.fromObject(attPersonSchDataTempMapEntry.getValue());
			attTimeSlotDataTempJsonArray = attPersonSchDataTempJsonObject
					.getJSONArray(CalculationVariableNameEnum.AttTimeSlotArray.getValue());
			attTimeSlotDataTempIterator = attTimeSlotDataTempJsonArray.iterator();

			while (attTimeSlotDataTempIterator.hasNext()) {
				attTimeSlotDataJsonObject = (JSONObject) attTimeSlotDataTempIterator.next();

				signInTime = attTimeSlotDataJsonObject.getString(CalculationVariableNameEnum.ToWorkTime.getValue());
				signOffTime = attTimeSlotDataJsonObject.getString(CalculationVariableNameEnum.OffWorkTime.getValue());

				// 未签到和未签退过滤掉
				if (signInTime.contains(noSignIn) || signOffTime.contains(noSignOff)) {
					// A slot missing either punch adds nothing to that candidate's total.
					continue;
				}

				AttTimeSlot attTimeSlot = attTimeSlotDataMap
						.get(attTimeSlotDataJsonObject.getInt(CalculationVariableNameEnum.AttTimeSlotId.getValue()));
				// Slot bounds are built as "date HH:mm:00" so they compare as strings against
				// punch values of the same layout.
				toTime = String.format("%s %s:00", today, attTimeSlot.getToWorkTime());
				offTime = String.format("%s %s:00", today, attTimeSlot.getOffWorkTime());
				String isInterDay = attTimeSlotDataJsonObject
						.getString(CalculationVariableNameEnum.IsInterDay.getValue());
				// For a slot that crosses midnight, the cross-day rule decides whether the slot
				// runs from today into tomorrow ("0") or from yesterday into today (anything
				// else).
				if ("1".equals(isInterDay)) {
					if ("0".equals(baseRuleCrossDay)) {
						tomorrow = AttDateUtils.getNextDay(today);
						toTime = String.format("%s %s:00", today, attTimeSlot.getToWorkTime());
						offTime = String.format("%s %s:00", tomorrow, attTimeSlot.getOffWorkTime());
					} else {
						yesterday = AttDateUtils.getBeforeDay(today);
						toTime = String.format("%s %s:00", yesterday, attTimeSlot.getToWorkTime());
						offTime = String.format("%s %s:00", today, attTimeSlot.getOffWorkTime());
					}
				}

				// The counted span starts at the later of the scheduled start and the sign-in. For
				// example, start 09:00 with sign-in 08:55 starts counting at 09:00.
				if (toTime.compareTo(signInTime) <= 0) {
					csTime = signInTime;
				} else {
					csTime = toTime;
				}

				try {
					csDate = AttDateUtils.sdfDatetimeyMdHms.parse(csTime);
				} catch (ParseException e) {
					e.printStackTrace();
				}

				// The span ends at the earlier of the scheduled end and the sign-off. For example,
				// end 18:00 with sign-off 17:30 gives 09:00 to 17:30, or 30600000 ms.
				if (signOffTime.compareTo(offTime) >= 0) {
					ceTime = offTime;
				} else {
					ceTime = signOffTime;
				}

				try {
					ceDate = AttDateUtils.sdfDatetimeyMdHms.parse(ceTime);
				} catch (ParseException e) {
					e.printStackTrace();
				}

				timeTotal = timeTotal + (ceDate.getTime() - csDate.getTime());

			}

			timeTotalList.add(timeTotal);
			// Totals are map keys, so when two candidates have equal totals, the shift id put last
			// wins.
			timeTotalMap.put(timeTotal, attPersonSchDataTempMapEntry.getKey());

		}

		// The largest total is the last element after the ascending sort; its shift id selects the
		// snapshot written back.
		if (!timeTotalList.isEmpty()) {
			Collections.sort(timeTotalList);
			attPersonSchDataMap.put(attPersonSchDataMapKey,
					attPersonSchDataTempMap.get(timeTotalMap.get(timeTotalList.get(timeTotalList.size() - 1))));
		}
	}

	/**
	 * 最少异常次数
	 * 
	 * @param attPersonSchDataMapKey
	 * @param attBaseDataMap
	 * @param attPersonSchDataMap
	 * @param attPersonSchDataTempMap
	 */
	private void leastException(String attPersonSchDataMapKey, Map<String, Object> attBaseDataMap,
			Map<String, String> attPersonSchDataMap, Map<Integer, String> attPersonSchDataTempMap) {
		String noSignIn = appConfig.getProperty("att.noSignIn");// 未签到
		String noSignOff = appConfig.getProperty("att.noSignOff");// 未签退

		// 人员跨天取签卡方式
		String baseRuleCrossDay = appConfig.getProperty("att.otherTwo");

		Map<Integer, AttTimeSlot> attTimeSlotDataMap = (Map<Integer, AttTimeSlot>) attBaseDataMap
				.get(CalculationVariableNameEnum.AttTimeSlotData.getValue());
		JSONObject attPersonSchDataTempJsonObject;
		JSONArray attTimeSlotDataTempJsonArray;
		Iterator<?> attTimeSlotDataTempIterator;
		JSONObject attTimeSlotDataJsonObject;

		String toTime = "";
		String offTime = "";
		String signInTime = "";
		String signOffTime = "";
		String yesterday = null;
		// Unlike longestTime, slots with a missing punch are not skipped here; they count as
		// exceptions.
		String today = attPersonSchDataMapKey.split("=")[1];
		String tomorrow = null;

		List<Integer> exceptionTotalList = new ArrayList<Integer>();
		Map<Integer, Integer> exceptionTotalMap = new HashMap<Integer, Integer>();

		for (Entry<Integer, String> attPersonSchDataTempMapEntry : attPersonSchDataTempMap.entrySet()) {
			int exceptionTotal = 0;

			attPersonSchDataTempJsonObject = JSONObject.fromObject(attPersonSchDataTempMapEntry.getValue());
			attTimeSlotDataTempJsonArray = attPersonSchDataTempJsonObject
					.getJSONArray(CalculationVariableNameEnum.AttTimeSlotArray.getValue());
			attTimeSlotDataTempIterator = attTimeSlotDataTempJsonArray.iterator();

			while (attTimeSlotDataTempIterator.hasNext()) {
				attTimeSlotDataJsonObject = (JSONObject) attTimeSlotDataTempIterator.next();

				AttTimeSlot attTimeSlot = attTimeSlotDataMap
						.get(attTimeSlotDataJsonObject.getInt(CalculationVariableNameEnum.AttTimeSlotId.getValue()));
				toTime = String.format("%s %s:00", today, attTimeSlot.getToWorkTime());
				offTime = String.format("%s %s:00", today, attTimeSlot.getOffWorkTime());
				String isInterDay = attTimeSlotDataJsonObject
						.getString(CalculationVariableNameEnum.IsInterDay.getValue());
				if ("1".equals(isInterDay)) {
					if ("0".equals(baseRuleCrossDay)) {
						tomorrow = AttDateUtils.getNextDay(today);
						toTime = String.format("%s %s:00", today, attTimeSlot.getToWorkTime());
						offTime = String.format("%s %s:00", tomorrow, attTimeSlot.getOffWorkTime());
					} else {
						yesterday = AttDateUtils.getBeforeDay(today);
						toTime = String.format("%s %s:00", yesterday, attTimeSlot.getToWorkTime());
						offTime = String.format("%s %s:00", today, attTimeSlot.getOffWorkTime());
					}
				}

				signInTime = attTimeSlotDataJsonObject.getString(CalculationVariableNameEnum.ToWorkTime.getValue());
				signOffTime = attTimeSlotDataJsonObject.getString(CalculationVariableNameEnum.OffWorkTime.getValue());

				// Each slot adds at most one exception for the sign-in: either the missing marker
				// or a sign-in later than the scheduled start.
				if (signInTime.contains(noSignIn)) {
					exceptionTotal++;
				} else if (toTime.compareTo(signInTime) < 0) {
					exceptionTotal++;
				}

				// Likewise for the sign-off: missing, or earlier than the scheduled end. A late
				// sign-in with no sign-off therefore scores 2 for that slot.
				if (signOffTime.contains(noSignOff)) {
					exceptionTotal++;
				} else if (offTime.compareTo(signOffTime) > 0) {
					exceptionTotal++;
				}

			}

			exceptionTotalList.add(exceptionTotal);
			exceptionTotalMap.put(exceptionTotal, attPersonSchDataTempMapEntry.getKey());
		}

		// The smallest count is the first element after sorting; equal counts keep the shift id
		// put last in exceptionTotalMap.
		if (!exceptionTotalList.isEmpty()) {
			Collections.sort(exceptionTotalList);
			attPersonSchDataMap.put(attPersonSchDataMapKey,
					attPersonSchDataTempMap.get(exceptionTotalMap.get(exceptionTotalList.get(0))));
		}
	}

	/**
	 * 普通排班
	 * 
	 * @param attBaseDataMap
	 * @param attPersonSchDataMap
	 * @param attTransactionDataMap
	 * @param attPersonSchDataMapKey
	 * @param attPersonSchDataJsonArray
	 */
	private void generalSch(String attPersonSchDataMapKey, JSONArray attPersonSchDataJsonArray,
			Map<String, Object> attBaseDataMap, Map<String, String> attPersonSchDataMap,
			Map<String, List<String>> attTransactionDataMap) {
		Map<Integer, AttShift> attShiftDataMap = (Map<Integer, AttShift>) attBaseDataMap
				.get(CalculationVariableNameEnum.AttShiftData.getValue());

		// Only the first element is used, since foreachAttPersonSchDataMap sends single-candidate
		// arrays here.
		JSONObject attPersonSchDataJsonObject = attPersonSchDataJsonArray.getJSONObject(0);
		Integer attShiftId = attPersonSchDataJsonObject.getInt(CalculationVariableNameEnum.AttShiftId.getValue());

		// Shift id 0 is written back unchanged, with no punch matching.
		if (0 == attShiftId) {// 默认时段
			attPersonSchDataMap.put(attPersonSchDataMapKey, attPersonSchDataJsonObject.toString());
		} else {
			AttShift attShift = attShiftDataMap.get(attShiftId);
			JSONArray attTimeSlotDataJsonArray = attPersonSchDataJsonObject
					.getJSONArray(CalculationVariableNameEnum.AttTimeSlotArray.getValue());
			Iterator<?> attTimeSlotDataIterator = attTimeSlotDataJsonArray.iterator();

			// Shift type 0 takes separate sign-in and sign-off windows and type 1 takes one
			// window; any other type leaves the map entry as it was.
			switch (attShift.getShiftType()) {
			case 0:// 正常班
				normalShift(attPersonSchDataMapKey, attBaseDataMap, attPersonSchDataMap, attTransactionDataMap,
						attPersonSchDataJsonObject, attTimeSlotDataIterator);
				break;
			case 1:// 弹性班
				elasticShift(attPersonSchDataMapKey, attBaseDataMap, attPersonSchDataMap, attTransactionDataMap,
						attPersonSchDataJsonObject, attTimeSlotDataIterator);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 正常班
	 * 
	 * @param attBaseDataMap
	 * @param attPersonSchDataMap
	 * @param attTransactionDataMap
	 * @param attPersonSchDataMapKey
	 * @param attPersonSchDataJsonObject
	 * @param attTimeSlotDataIterator
	 */
	private void normalShift(String attPersonSchDataMapKey, Map<String, Object> attBaseDataMap,
			Map<String, String> attPersonSchDataMap, Map<String, List<String>> attTransactionDataMap,
			JSONObject attPersonSchDataJsonObject, Iterator<?> attTimeSlotDataIterator) {

		// 上班取签卡范围内第一次；签卡范围内最后一次
		String baseRuleSignIn = appConfig.getProperty("att.baseRuleOne");
		String baseRuleSignOut = appConfig.getProperty("att.baseRuleTwo");
		String noSignIn = appConfig.getProperty("att.noSignIn");// 未签到
		String noSignOff = appConfig.getProperty("att.noSignOff");// 未签退

		// 人员跨天取签卡前一天的数据；人员跨天取签卡后一天的数据；
		String baseRuleCrossDay = appConfig.getProperty("att.otherTwo");

		Map<Integer, AttTimeSlot> attTimeSlotDataMap = (Map<Integer, AttTimeSlot>) attBaseDataMap
				.get(CalculationVariableNameEnum.AttTimeSlotData.getValue());

		// An absent list becomes empty, so every slot of that day ends up with the missing
		// markers.
		List<String> attTodayTimeList = attTransactionDataMap.get(attPersonSchDataMapKey);
		if (null == attTodayTimeList) {
			attTodayTimeList = new ArrayList<String>();
		}
		String yesterday = null;
		String pin = attPersonSchDataMapKey.split("=")[0];
		String today = attPersonSchDataMapKey.split("=")[1];
		String tomorrow = null;

		while (attTimeSlotDataIterator.hasNext()) {
			JSONObject attTimeSlotDataJsonObject = (JSONObject) attTimeSlotDataIterator.next();

			AttTimeSlot attTimeSlot = attTimeSlotDataMap
					.get(attTimeSlotDataJsonObject.getInt(CalculationVariableNameEnum.AttTimeSlotId.getValue()));

			// Default windows all fall on the row's own date; window ends use ":59" so every punch
			// within the final minute is included.
			String startInTime = String.format("%s %s:00", today, attTimeSlot.getStartSignInTime());
			String toTime = String.format("%s %s:00", today, attTimeSlot.getToWorkTime());
			String endInTime = String.format("%s %s:59", today, attTimeSlot.getEndSignInTime());
			String startOffTime = String.format("%s %s:00", today, attTimeSlot.getStartSignOffTime());
			String offTime = String.format("%s %s:00", today, attTimeSlot.getOffWorkTime());
			String endOffTime = String.format("%s %s:59", today, attTimeSlot.getEndSignOffTime());

			String isInterDay = attTimeSlotDataJsonObject.getString(CalculationVariableNameEnum.IsInterDay.getValue());
			// Cross-day slots pull in the neighbouring day's punches and re-sort, so a single
			// ordered list covers both days.
			if ("1".equals(isInterDay)) {
				if ("0".equals(baseRuleCrossDay)) {

					tomorrow = AttDateUtils.getNextDay(today);
					List<String> attTomorrowTimeList = attTransactionDataMap
							.get(String.format("%s=%s", pin, tomorrow));
					if (null != attTomorrowTimeList) {
						attTodayTimeList.addAll(attTomorrowTimeList);
						Collections.sort(attTodayTimeList);
					}

					startInTime = String.format("%s %s:00", today, attTimeSlot.getStartSignInTime());
					toTime = String.format("%s %s:00", today, attTimeSlot.getToWorkTime());

					// 结束签到时间>=上班时间
					if (attTimeSlot.getEndSignInTime().compareTo(attTimeSlot.getToWorkTime()) >= 0) {
						endInTime = String.format("%s %s:59", today, attTimeSlot.getEndSignInTime());
					} else {
						endInTime = String.format("%s %s:59", tomorrow, attTimeSlot.getEndSignInTime());
					}

					// 开始签退时间<=下班时间
					if (attTimeSlot.getStartSignOffTime().compareTo(attTimeSlot.getOffWorkTime()) <= 0) {
						startOffTime = String.format("%s %s:00", tomorrow, attTimeSlot.getStartSignOffTime());
					} else {
						startOffTime = String.format("%s %s:00", today, attTimeSlot.getStartSignOffTime());
					}

					offTime = String.format("%s %s:00", tomorrow, attTimeSlot.getOffWorkTime());
					endOffTime = String.format("%s %s:59", tomorrow, attTimeSlot.getEndSignOffTime());
				} else {

					yesterday = AttDateUtils.getBeforeDay(today);
					List<String> attYesterdayTimeList = attTransactionDataMap
							.get(String.format("%s=%s", pin, yesterday));
					if (null != attYesterdayTimeList) {
						attTodayTimeList.addAll(attYesterdayTimeList);
						Collections.sort(attTodayTimeList);
					}

					startInTime = String.format("%s %s:00", yesterday, attTimeSlot.getStartSignInTime());
					toTime = String.format("%s %s:00", yesterday, attTimeSlot.getToWorkTime());

					// 结束签到时间>=上班时间
					if (attTimeSlot.getEndSignInTime().compareTo(attTimeSlot.getToWorkTime()) >= 0) {
						endInTime = String.format("%s %s:59", yesterday, attTimeSlot.getEndSignInTime());
					} else {
						endInTime = String.format("%s %s:59", today, attTimeSlot.getEndSignInTime());
					}

					// 开始签退时间<=下班时间
					if (attTimeSlot.getStartSignOffTime().compareTo(attTimeSlot.getOffWorkTime()) <= 0) {
						startOffTime = String.format("%s %s:00", today, attTimeSlot.getStartSignOffTime());
					} else {
						startOffTime = String.format("%s %s:00", yesterday, attTimeSlot.getStartSignOffTime());
					}

					offTime = String.format("%s %s:00", today, attTimeSlot.getOffWorkTime());
					endOffTime = String.format("%s %s:59", today, attTimeSlot.getEndSignOffTime());
				}

			} else {
				// Even without the cross-day flag, a sign-in window that opens later in the clock
				// than the work start wraps back past midnight. For example, open 23:30 with start
				// 00:30 moves the opening to yesterday and pulls in yesterday's punches.
				if (startInTime.compareTo(toTime) > 0) {

					yesterday = AttDateUtils.getBeforeDay(today);
					startInTime = String.format("%s %s:00", yesterday, attTimeSlot.getStartSignInTime());

					List<String> attYesterdayTimeList = attTransactionDataMap
							.get(String.format("%s=%s", pin, yesterday));
					if (null != attYesterdayTimeList) {
						attTodayTimeList.addAll(attYesterdayTimeList);
						Collections.sort(attTodayTimeList);
					}
				}

				// In the same way, an off time later than the end of sign-off means the sign-off
				// window runs into tomorrow, so the end moves there and tomorrow's punches are
				// added.
				if (offTime.compareTo(endOffTime) > 0) {

					tomorrow = AttDateUtils.getNextDay(today);
					endOffTime = String.format("%s %s:59", tomorrow, attTimeSlot.getEndSignOffTime());

					List<String> attTomorrowTimeList = attTransactionDataMap
							.get(String.format("%s=%s", pin, tomorrow));
					if (null != attTomorrowTimeList) {
						attTodayTimeList.addAll(attTomorrowTimeList);
						Collections.sort(attTodayTimeList);
					}
				}
			}

			// The two windows are tested on their own, so one punch can fall into both lists if
			// the windows overlap.
			List<String> attTimeInList = new ArrayList<String>();
			List<String> attTimeOffList = new ArrayList<String>();
			for (String attTime : attTodayTimeList) {
				int sresultIn = attTime.compareTo(startInTime);
				int eresultIn = attTime.compareTo(endInTime);

				if (sresultIn >= 0 && eresultIn <= 0) {
					attTimeInList.add(attTime);
				}

				int sresultOff = attTime.compareTo(startOffTime);
				int eresultOff = attTime.compareTo(endOffTime);

				if (sresultOff >= 0 && eresultOff <= 0) {
					attTimeOffList.add(attTime);
				}
			}

			// A slot with no punch in a window gets the configured marker instead of a time, which
			// longestTime and leastException later detect.
			if (attTimeInList.isEmpty()) {
				attTimeSlotDataJsonObject.put(CalculationVariableNameEnum.ToWorkTime.getValue(), noSignIn);
			} else {
				attTimeSlotDataJsonObject.put(CalculationVariableNameEnum.ToWorkTime.getValue(),
						getToWorkTime(baseRuleSignIn, toTime, attTimeInList));
			}

			if (attTimeOffList.isEmpty()) {
				attTimeSlotDataJsonObject.put(CalculationVariableNameEnum.OffWorkTime.getValue(), noSignOff);
			} else {
				attTimeSlotDataJsonObject.put(CalculationVariableNameEnum.OffWorkTime.getValue(),
						getOffWorkTime(baseRuleSignOut, offTime, attTimeOffList));
			}

		}

		// The slot objects were modified in place through the iterator, so serialising the parent
		// object captures every slot's result.
		attPersonSchDataMap.put(attPersonSchDataMapKey, attPersonSchDataJsonObject.toString());
	}

	/**
	 * 弹性班
	 * 
	 * @param attTransactionDataMap
	 * 
	 * @param attBaseDataMap
	 * @param attPersonSchDataMap
	 * @param attPersonSchDataMapKey
	 * @param attPersonSchDataJsonObject
	 * @param attTimeSlotDataIterator
	 */
	private void elasticShift(String attPersonSchDataMapKey, Map<String, Object> attBaseDataMap,
			Map<String, String> attPersonSchDataMap, Map<String, List<String>> attTransactionDataMap,
			JSONObject attPersonSchDataJsonObject, Iterator<?> attTimeSlotDataIterator) {
		String noSignIn = appConfig.getProperty("att.noSignIn");// 未签到
		String noSignOff = appConfig.getProperty("att.noSignOff");// 未签退

		// 人员跨天取签卡方式
		String baseRuleCrossDay = appConfig.getProperty("att.otherTwo");

		Map<Integer, AttTimeSlot> attTimeSlotDataMap = (Map<Integer, AttTimeSlot>) attBaseDataMap
				.get(CalculationVariableNameEnum.AttTimeSlotData.getValue());

		List<String> attTodayTimeList = attTransactionDataMap.get(attPersonSchDataMapKey);
		if (null == attTodayTimeList) {
			attTodayTimeList = new ArrayList<String>();
		}
		String yesterday = null;
		String pin = attPersonSchDataMapKey.split("=")[0];
		String today = attPersonSchDataMapKey.split("=")[1];
		String tomorrow = null;

		// A flexible slot has one window, from start of sign-in to end of sign-off, rather than
		// separate in and off windows.
		while (attTimeSlotDataIterator.hasNext()) {
			JSONObject attTimeSlotDataJsonObject = (JSONObject) attTimeSlotDataIterator.next();

			AttTimeSlot attTimeSlot = attTimeSlotDataMap
					.get(attTimeSlotDataJsonObject.getInt(CalculationVariableNameEnum.AttTimeSlotId.getValue()));

			String startInTime = String.format("%s %s:00", today, attTimeSlot.getStartSignInTime());
			String endOffTime = String.format("%s %s:59", today, attTimeSlot.getEndSignOffTime());

			String isInterDay = attTimeSlotDataJsonObject.getString(CalculationVariableNameEnum.IsInterDay.getValue());
			// The cross-day handling matches normalShift, but only the two outer bounds are moved.
			if ("1".equals(isInterDay)) {
				if ("0".equals(baseRuleCrossDay)) {

					tomorrow = AttDateUtils.getNextDay(today);
					List<String> attTomorrowTimeList = attTransactionDataMap
							.get(String.format("%s=%s", pin, tomorrow));
					if (null != attTomorrowTimeList) {
						attTodayTimeList.addAll(attTomorrowTimeList);
						Collections.sort(attTodayTimeList);
					}

					startInTime = String.format("%s %s:00", today, attTimeSlot.getStartSignInTime());
					endOffTime = String.format("%s %s:59", tomorrow, attTimeSlot.getEndSignOffTime());
				} else {

					yesterday = AttDateUtils.getBeforeDay(today);
					List<String> attYesterdayTimeList = attTransactionDataMap
							.get(String.format("%s=%s", pin, yesterday));
					if (null != attYesterdayTimeList) {
						attTodayTimeList.addAll(attYesterdayTimeList);
						Collections.sort(attTodayTimeList);
					}

					startInTime = String.format("%s %s:00", yesterday, attTimeSlot.getStartSignInTime());
					endOffTime = String.format("%s %s:59", today, attTimeSlot.getEndSignOffTime());
				}

			}

			List<String> attTimeInOffList = new ArrayList<String>();
			for (String attTime : attTodayTimeList) {
				int sresultIn = attTime.compareTo(startInTime);
				int eresultOff = attTime.compareTo(endOffTime);

				if (sresultIn >= 0 && eresultOff <= 0) {
					attTimeInOffList.add(attTime);
				}
			}

			// Since the list is sorted, the first punch becomes the sign-in and the last the
			// sign-off. With a single punch, both are the same time.
			if (attTimeInOffList.isEmpty()) {
				attTimeSlotDataJsonObject.put(CalculationVariableNameEnum.ToWorkTime.getValue(), noSignIn);
				attTimeSlotDataJsonObject.put(CalculationVariableNameEnum.OffWorkTime.getValue(), noSignOff);
			} else {
				attTimeSlotDataJsonObject.put(CalculationVariableNameEnum.ToWorkTime.getValue(),
						attTimeInOffList.get(0));
				attTimeSlotDataJsonObject.put(CalculationVariableNameEnum.OffWorkTime.getValue(),
						attTimeInOffList.get(attTimeInOffList.size() - 1));
			}

		}

		attPersonSchDataMap.put(attPersonSchDataMapKey, attPersonSchDataJsonObject.toString());
	}

	/**
	 * Rule "0" takes the earliest punch in the window. Otherwise it takes the latest punch at or
	 * before the work start, for example [08:50, 08:55, 09:05] with start 09:00 gives 08:55. If
	 * every punch is after the start, it falls back to the earliest.
	 */
	private String getToWorkTime(String baseRuleSignIn, String toTime, List<String> attTransactionInList) {
		String toTimeTemp = "";
		if ("0".equals(baseRuleSignIn)) {
			toTimeTemp = attTransactionInList.get(0);
		} else {
			int overCount = 0;
			for (String attTime : attTransactionInList) {
				if (attTime.compareTo(toTime) <= 0) {

					overCount = overCount + 1;
				}
			}

			// overCount is the number of leading punches at or before the start; because the list
			// is ascending, index overCount - 1 is the last of them.
			if (overCount > 0) {
				toTimeTemp = attTransactionInList.get(overCount - 1);
			} else {
				toTimeTemp = attTransactionInList.get(0);
			}
		}
		return toTimeTemp;
	}

	/**
	 * Rule "0" takes the latest punch in the window. Otherwise it takes the first punch at or
	 * after the off time, for example [17:50, 18:05, 18:30] with off time 18:00 gives 18:05.
	 */
	private String getOffWorkTime(String baseRuleSignOut, String offTime, List<String> attTransactionOffList) {
		String offTimeTemp = "";
		if ("0".equals(baseRuleSignOut)) {
			offTimeTemp = attTransactionOffList.get(attTransactionOffList.size() - 1);
		} else {

			int overCount = 0;

			for (String attTime : attTransactionOffList) {
				if (attTime.compareTo(offTime) < 0) {
					overCount = overCount + 1;
				}
			}

			// When every punch is before the off time, none qualify, so the last one, which is the
			// closest to the off time, is used instead.
			if (overCount == attTransactionOffList.size()) {
				offTimeTemp = attTransactionOffList.get(overCount - 1);
			} else {
				offTimeTemp = attTransactionOffList.get(overCount);
			}
		}
		return offTimeTemp;
	}
}
