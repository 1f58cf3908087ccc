/*
 * Builds a schedule map from shift id to day (epoch millis) to an ordered list of time-slot ids.
 * initAttShiftSchDataMap walks each shift day by day from its start date to the end date. For each
 * day it computes a cycle index according to the period unit (day, week or month).
 * putAttShiftSchMap then keeps the slots whose "slotId_index" token appears in the shift's
 * comma-separated detail ids. The caller's map is filled in place and shared across all shifts in
 * the list.
 */
package com.zk.att.util;

import com.zk.att.entity.AttShift;
import com.zk.att.entity.AttTimeSlot;
import com.zk.common.util.PropertiesUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public abstract class AttShiftSchUtils {
	public static void initAttShiftSchDataMap(Long endDateLong,
			Map<Integer, Map<Long, List<Integer>>> attShiftSchDataMap,
			List<AttShift> attShiftList) {
		Properties appConfig = PropertiesUtil.getProperties();
		Long startDateLong = 0L;
		Long attDateLong;
		Short periodicUnit = 0;
		for (AttShift attShift : attShiftList) {
			periodicUnit = attShift.getPeriodicUnit();
			// 以启用日期计算
			startDateLong = attShift.getStartDate().getTime();
			if (endDateLong - startDateLong >= 0) {
				// Each step adds exactly 24 hours. A period unit other than 0, 1 or 2 matches no
				// case, so that shift gets no entries.
				for (attDateLong = startDateLong; attDateLong <= endDateLong; attDateLong += 86400000L) {
					switch (periodicUnit) {
					// 以天为周期
					case 0:
						int modDay = countDayMod(attShift, attDateLong);
						putAttShiftSchMap(appConfig, attShiftSchDataMap,
								attShift, attDateLong, modDay);
						break;
					// 以周为周期，按天循环，如周期为2则每隔一周循环一次
					case 1:
						int modWeek = countWeekMod(attShift, attDateLong);
						putAttShiftSchMap(appConfig, attShiftSchDataMap,
								attShift, attDateLong, modWeek);
						break;
					// 以月为周期，按天循环，如周期为2则每隔一月循环一次
					case 2:
						int modMonth = countMonthMod(attShift, attDateLong);
						putAttShiftSchMap(appConfig, attShiftSchDataMap,
								attShift, attDateLong, modMonth);
						break;
					}
				}
			}
		}
	}

	private static int countDayMod(AttShift attShift, Long attDateLong) {
		// Whole days since the start date; e.g. 10 days later with periodNumber 7 gives index 3.
		int diffDay = (int) ((attDateLong - attShift.getStartDate().getTime()) / 86400000L);
		/*
		 * 班次在月内循环时，若日期与启用日期不在同一月份，则以该日期的月内天数（从0起）计算
		 */
		if (attShift.getIsShiftWithinMonth()) {
			int diffMonth = AttDateUtils.getMonth(attShift.getStartDate()
					.getTime(), attDateLong);
			if (diffMonth > 0) {
				// With in-month cycling, any later month restarts from its own day-of-month, so
				// the 1st of a month maps to index 0.
				diffDay = AttDateUtils.getDayOfMonth(attDateLong) - 1;
			}
		}
		int modDay = diffDay % attShift.getPeriodNumber();
		return modDay;
	}

	private static int countWeekMod(AttShift attShift, Long attDateLong) {
		/*
		 * 考虑到周期为以周为单位循环并且班次是按天排班的排班数据的计算方法 更新后的计算方法如下
		 * 1、计算开始日期的星期数和每周中的第几天[周几]，以及结束日期的星期数； 2、计算开始日期星期数与结束日期星期数的差，得出相差的周数；
		 * 3、转换后的索引值为：如果相差的周数得余数为0（周期为1或者整数倍），则索引为【周几-1】；否则为【周几-1】+【7 *
		 * 相差的周数余数】
		 */
		int shiftStartWeek = AttDateUtils.getWeekOfYear(attShift.getStartDate()
				.getTime());
		int shiftCurrentWeek = AttDateUtils.getWeekOfYear(attDateLong);
		// A raw value of 0 becomes 6 and is counted in the previous week; other values drop by
		// one, giving a 0-based day within the week.
		int week = AttDateUtils.getDayOfWeek(attDateLong) - 1;
		// 当星期大于0，则周数需要-1，小于0按照6天排
		if(week>0){
			week--;
		}else{
			week=week+6;
			shiftCurrentWeek--;
		}
		int diffWeek = shiftCurrentWeek - shiftStartWeek;
		// 当星期数相差小于0时，说明跨年了
		if (diffWeek < 0) {
			// A year boundary is bridged with 52 weeks; e.g. start week 50 and current week 2 give
			// 4.
			diffWeek = 52 + shiftCurrentWeek - shiftStartWeek;
		}
		int modWeek = diffWeek % attShift.getPeriodNumber();
		// Each cycle week owns a block of 7 indexes; e.g. periodNumber 2, diffWeek 3 and day index
		// 2 give 2 + 7 = 9.
		return modWeek == 0 ? week : week + 7 * modWeek;
	}

	private static int countMonthMod(AttShift attShift, Long attDateLong) {
		// 函数的意思是取得当前日期是所在月的第几天
		int month = AttDateUtils.getDayOfMonth(attDateLong) - 1;
		int diffMonth = AttDateUtils.getMonth(
				attShift.getStartDate().getTime(), attDateLong);
		int modMonth = diffMonth % attShift.getPeriodNumber();
		// Months use blocks of 31 indexes; e.g. the 5th (index 4), diffMonth 3 and periodNumber 2
		// give 4 + 31 = 35.
		return diffMonth == 0 ? month : month + 31 * modMonth;
	}

	private static void putAttShiftSchMap(Properties appConfig,
			Map<Integer, Map<Long, List<Integer>>> attShiftSchDataMap,
			AttShift attShift, Long attDateLong, int modCommon) {

		/**
		 * 跨日处理规则
		 */
		String baseRuleCrossDay = appConfig.getProperty("att.baseRule.crossDay");

		/**
		 * 班次上下班日期 因为班次考虑跨日，所以需要上下班日期
		 */
		String toWorkDay = null;
		String offWorkDay = null;

		// These dates come from the current day, not attDateLong; they act only as sort prefixes,
		// and just the slot ids are kept afterwards.
		String today = AttDateUtils.sdfDateyMd.format(new Date());
		String yesterday = AttDateUtils.getBeforeDay(today);
		String tomorrow = AttDateUtils.getNextDay(today);

		Integer attTimeSlotId = null;
		Short periodType = null;
		String toWorkTime = null;
		String offWorkTime = null;

		List<Integer> attTimeSlotIdList = new ArrayList<Integer>();
		List<String> attTimeSlotTimeList = new ArrayList<String>();

		// Tokens have the form "slotId_cycleIndex", matched against the index computed by the
		// caller.
		List<String> attTimeSlotDetailIdList = Arrays.asList(attShift
				.getTimeSlotDetailIds().split(","));

		for (AttTimeSlot attTimeSlot : attShift.getAttTimeSlotSet()) {
			if (attTimeSlotDetailIdList.contains(attTimeSlot.getId() + "_"
					+ modCommon)) {
				attTimeSlotId = attTimeSlot.getId();
				periodType = attTimeSlot.getPeriodType();

				// Period type 0 uses the to/off work times; any other type uses the sign-in and
				// sign-off window bounds.
				toWorkTime = (0 == periodType) ? attTimeSlot.getToWorkTime()
						: attTimeSlot.getStartSignInTime();
				offWorkTime = (0 == periodType) ? attTimeSlot.getOffWorkTime()
						: attTimeSlot.getEndSignOffTime();
				
				/**
				 * 处理跨日
				 */
				if (toWorkTime.compareTo(offWorkTime) > 0) {
					// A start time later than the end time marks a slot crossing midnight;
					// crossDay "0" starts it today, otherwise it ends today and so sorts before
					// same-day slots.
					if ("0".equals(baseRuleCrossDay)) {
						toWorkDay = today;
						offWorkDay = tomorrow;
					} else {
						toWorkDay = yesterday;
						offWorkDay = today;
					}
				} else {
					toWorkDay = today;
					offWorkDay = today;
				}
				
				/**
				 * String.format is required for handling crossdays
				 */
				attTimeSlotTimeList.add(String.format("%s %s-%s %s_%s", toWorkDay,toWorkTime,offWorkDay,offWorkTime,attTimeSlotId));
			}
		}
		// 对班次进行排序
		Collections.sort(attTimeSlotTimeList);
		for (String attTimeSlotTime : attTimeSlotTimeList) {
			// Element 1 is the slot id only while the date and time text before it contains no
			// underscore.
			String[] attTimeSlotArr = attTimeSlotTime.split("_");
			attTimeSlotIdList.add(Integer.parseInt(attTimeSlotArr[1]));
		}
		// Days with no matching slot get no entry; an existing per-shift map is reused so earlier
		// days stay, and a repeated day is overwritten.
		if (!attTimeSlotIdList.isEmpty()) {
			Map<Long, List<Integer>> attDateMap = attShiftSchDataMap
					.get(attShift.getId());
			if (attDateMap == null) {
				attDateMap = new HashMap<Long, List<Integer>>();
			}
			attDateMap.put(attDateLong, attTimeSlotIdList);
			attShiftSchDataMap.put(attShift.getId(), attDateMap);
		}
	}
}
