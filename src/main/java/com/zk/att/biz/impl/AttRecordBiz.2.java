package com.zk.att.biz.impl;
import com.zk.att.biz.IAttDeptSchBiz;
import com.zk.att.biz.IAttGroupSchBiz;
import com.zk.att.biz.IAttPersonBiz;
import com.zk.att.biz.IAttPersonSchBiz;
import com.zk.att.biz.IAttRecordBiz;
import com.zk.att.biz.IAttShiftBiz;
import com.zk.att.biz.IAttTempSchBiz;
import com.zk.att.dao.IAttRecordDao;
import com.zk.att.entity.AttDeptSch;
import com.zk.att.entity.AttGroupSch;
import com.zk.att.entity.AttPerson;
import com.zk.att.entity.AttPersonSch;
import com.zk.att.entity.AttRecord;
import com.zk.att.entity.AttShift;
import com.zk.att.entity.AttTempSch;
import com.zk.att.entity.AttTimeSlot;
import com.zk.att.util.AttDateUtils;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.pers.entity.PersPerson;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AttRecordBiz extends BaseBiz<AttRecord, IAttRecordDao>
		implements IAttRecordBiz {
	@Autowired
	private IAttPersonBiz attPersonBiz;
	@Autowired
	private IAttShiftBiz attShiftBiz;
	@Autowired
	private IAttTempSchBiz attTempSchBiz;
	@Autowired
	private IAttPersonSchBiz attPersonSchBiz;
	@Autowired
	private IAttGroupSchBiz attGroupSchBiz;
	@Autowired
	private IAttDeptSchBiz attDeptSchBiz;

	/**
	 * Maps shift id to {id, shift no, name, attendance mode, overtime mode, overtime sign}. The
	 * positions in this array follow this fixed order.
	 */
	public Map<Integer, Object[]> initAttShiftDataMap(Calendar calendar,
			Date startDate, Date endDate) {
		/* 取出所有班次 */
		int attShiftNumber = attShiftBiz.countAttShift(endDate) + 1;
		List<AttShift> attShiftList = new ArrayList<AttShift>(attShiftNumber);
		attShiftList = attShiftBiz.listAttShift(endDate);
		/* 初始化班次数据Map */
		Map<Integer, Object[]> attShiftDataMap = new HashMap<Integer, Object[]>(
				attShiftNumber * 4 / 3);
		// The map was sized at 4/3 of the expected entries, so the default 0.75 load factor is not
		// passed while filling.
		fillAttShiftDataMap(attShiftList, attShiftDataMap);
		return attShiftDataMap;
	}

	private void fillAttShiftDataMap(List<AttShift> attShiftList,
			Map<Integer, Object[]> attShiftDataMap) {
		for (AttShift attShift : attShiftList) {
			/* 班次数据 */
			Object[] attShiftDataArray = { attShift.getId(),
					attShift.getShiftNo(), attShift.getShiftName(),
					attShift.getAttendanceMode(), attShift.getOvertimeMode(),
					attShift.getOvertimeSign() };
			/* 以班次的 ID 为键，班次数据为值，存入班次数据 Map 中 */
			attShiftDataMap.put(attShift.getId(), attShiftDataArray);
		}
	}
	
	/**
	 * Maps "shiftId=date" to that day's time slot ids for searchDays days from startDate. Shifts
	 * are listed as of endDate.
	 */
	public Map<String, Integer[]> initAttShiftMap(Calendar calendar,
			Date startDate, Date endDate, int searchDays) {
		/* 取出所有班次 */
		int attShiftNumber = attShiftBiz.countAttShift(endDate) + 1;
		List<AttShift> attShiftList = new ArrayList<AttShift>(attShiftNumber);
		attShiftList = attShiftBiz.listAttShift(endDate);
		/* 初始化班次 Map */
		Map<String, Integer[]> attShiftMap = new HashMap<String, Integer[]>(
				(attShiftNumber * searchDays) * 4 / 3);
		fillAttShiftMap(calendar, startDate, searchDays, attShiftList,
				attShiftMap);
		return attShiftMap;
	}

	private void fillAttShiftMap(Calendar calendar, Date startDatetime,
			int searchDays, List<AttShift> attShiftList,
			Map<String, Integer[]> attShiftMap) {
		/* 遍历所有班次 */
		for (AttShift attShift : attShiftList) {
			/* 日期计算初值 */
			Date shiftDate = startDatetime;
			// Keys carry the date formatted by this formatter. The schedule builders look them up
			// with the same formatter, so both sides must stay in step.
			String shiftDateStr = AttDateUtils.sdfDateyMd.format(shiftDate);
			// Computed once per shift from its own start date. Every day's week offset is measured
			// against it.
			int shiftStartWeek = getWeekOfYear(attShift.getStartDate());
			int i = 0;
			// A do-while, so the first date is processed even when searchDays is 0 or less.
			do {
				// The shared calendar is reset to the loop date each pass. The mod helpers read
				// DATE and DAY_OF_WEEK from it, so they depend on this call.
				calendar.setTime(shiftDate);
				/* 排除小于班次设置日期的日期 */
				if (!shiftDate.before(attShift.getStartDate())) {
					/* 以当前日期对重复周期取模 */
					switch (attShift.getPeriodicUnit()) {
					case 0:
						putAttShiftMap(attShiftMap, attShift, shiftDateStr,
								countDayMod(calendar, attShift, shiftDate));
						break;
					case 1:
						putAttShiftMap(
								attShiftMap,
								attShift,
								shiftDateStr,
								countWeekMod(calendar, attShift, shiftDate,
										shiftStartWeek));
						break;
					case 2:
						putAttShiftMap(attShiftMap, attShift, shiftDateStr,
								countMonthMod(calendar, attShift, shiftDate));
						break;
					default:
						break;
					}
				}
				calendar.add(Calendar.DATE, 1);
				shiftDate = calendar.getTime();
				shiftDateStr = AttDateUtils.sdfDateyMd.format(shiftDate);
			} while (++i < searchDays);
		}
	}
	
	/**
	 * 按天重复统计
	 */
	private int countDayMod(Calendar calendar, AttShift attShift,
			Date shiftDate) {
		// Whole days between the shift start and this date, from the millisecond difference
		// divided by 86,400,000. Two dates three days apart at the same time of day give 3.
		int diffDay = (int) ((shiftDate.getTime() - attShift.getStartDate()
				.getTime()) / (24 * 3600 * 1000));
		/* 如果开启月内循环 */
		if (attShift.getIsShiftWithinMonth()) {
			// With within-month cycling, only the shift's first month counts from its start date.
			// In later months the index restarts at day of month minus 1, so the 1st is always 0.
			int diffMonth = AttRecordBiz.getMonth(attShift.getStartDate(),
					shiftDate);
			/* 周期内循环 */
			if (diffMonth > 0)
				diffDay = calendar.get(Calendar.DATE) - 1;
		}
		// The period number must be nonzero here and in the week and month variants, or the modulo
		// throws ArithmeticException.
		int modDay = diffDay % attShift.getPeriodNumber();
		return modDay;
	}
	
	/**
	 * 按周重复统计
	 */
	private int countWeekMod(Calendar calendar, AttShift attShift,
			Date shiftDate, int shiftStartWeek) {
		int shiftCurrentWeek = AttRecordBiz.getWeekOfYear(shiftDate);
		// Calendar numbers Sunday as 1 through Saturday as 7. After the shift below, Monday
		// becomes 0 and Saturday 5, while Sunday becomes 6 and counts in the previous week, so
		// weeks run Monday to Sunday.
		int week = (calendar.get(Calendar.DAY_OF_WEEK) - 1);
		if (week > 0) {
			week--;
		} else {
			week += 6;
			shiftCurrentWeek--;
		}
		/* 当前周与班次开始日期所在周的周数差 */
		int diffWeek = shiftCurrentWeek - shiftStartWeek;
		/* 跨年导致周数差为负数时，加上一年的周数 */
		if (diffWeek < 0) {
			// Adds a fixed 52 weeks when the year rolls over. The result is only a cycle position
			// and is used modulo the period number.
			diffWeek = 52 + shiftCurrentWeek - shiftStartWeek;
		}
		int modWeek = diffWeek % attShift.getPeriodNumber();
		// Encodes the day as its place in the repeat cycle: a Monday-based day index plus 7 for
		// each week into the cycle. With a two-week cycle, Wednesday of the second week gives 2 +
		// 7 * 1 = 9, which must match a "slotId_9" entry in the shift's time slot detail ids.
		return modWeek == 0 ? week : week + 7 * modWeek;
	}

	/**
	 * 按月重复统计
	 */
	private int countMonthMod(Calendar calendar, AttShift attShift,
			Date shiftDate) {
		int month = calendar.get(Calendar.DATE) - 1;
		int diffMonth = AttRecordBiz.getMonth(attShift.getStartDate(), shiftDate);
		int modMonth = diffMonth % attShift.getPeriodNumber();
		// Day-of-month index plus 31 for each month into the cycle, so every month gets 31
		// positions whatever its length. The 3rd of the second month in a two-month cycle gives 2
		// + 31 * 1 = 33.
		return diffMonth == 0 ? month : month + 31 * modMonth;
	}

	/**
	 * 为班次 Map 填充当天的时间段 ID
	 * 
	 * @param attShiftMap
	 *            ：以“班次的 ID=日期”为键，按时间排序的时间段 ID 数组为值，供考勤统计使用
	 * @param modCommon
	 *            ：当前日期在重复周期内的序号
	 */
	private void putAttShiftMap(Map<String, Integer[]> attShiftMap,
			AttShift attShift, String shiftDateStr, int modCommon) {
		/* 为班次 Map 准备时间段的 ID、时间段的时间 */
		List<Integer> attTimeSlotIdList = new ArrayList<Integer>();
		List<String> attTimeSlotTimeList = new ArrayList<String>();

		/* 判断班次中取出的时间段是否有对应的时间段详细 ID */
		List<String> attTimeSlotDetailIdList = Arrays.asList(attShift
				.getTimeSlotDetailIds().split(","));
		// Detail ids are comma-separated "slotId_index" entries. A slot is taken only on cycle
		// positions listed for it, matched as exact text.
		for (AttTimeSlot attTimeSlot : attShift.getAttTimeSlotSet()) {
			/* 按时间段类型取时间 */
			if (attTimeSlotDetailIdList.contains(attTimeSlot.getId() + "_"
					+ modCommon)) {
				// Type 0 slots use working hours and type 1 the sign-in window. Slots of any other
				// period type never reach the map.
				if (attTimeSlot.getPeriodType() == 0) {
					attTimeSlotTimeList.add(attTimeSlot.getToWorkTime() + "-"
							+ attTimeSlot.getOffWorkTime() + "_"
							+ attTimeSlot.getId().toString());
				} else {
					if (attTimeSlot.getPeriodType() == 1) {
						attTimeSlotTimeList.add(attTimeSlot
								.getStartSignInTime()
								+ "-"
								+ attTimeSlot.getEndSignOffTime()
								+ "_"
								+ attTimeSlot.getId().toString());
					}
				}
			}
		}
		/* 对时间段数组按上班时间从小到大排序 */
		Collections.sort(attTimeSlotTimeList);
		// The sort compared whole "start-end_id" strings as text, so it follows clock order only
		// while all times share one zero-padded format. Equal starts fall back to end time, then
		// to the id as text. The id is parsed from after the first underscore, so time strings
		// must not contain one.
		for (String attTimeSlotTime : attTimeSlotTimeList) {
			attTimeSlotIdList.add(Integer.parseInt(attTimeSlotTime.split("_")[1]));
		}
		/* 以“班次ID=日期”为键，时间段 ID 数组为值存入 map */
		if (!attTimeSlotIdList.isEmpty()) {
			// Days with no matching slot get no key, so the schedule builders treat the shift as
			// not running that day.
			attShiftMap.put(attShift.getId() + "=" + shiftDateStr,
					attTimeSlotIdList.toArray(new Integer[attTimeSlotIdList
							.size()]));
		}
	}
	
	/**
	 * attShiftMap must already cover this window, because a shift counts on a day only if it has a
	 * key there.
	 */
	private Map<String, Object[]> initAttTempSchMap(Calendar calendar,
			Date startDate, Date endDate, Map<String, Integer> attHolidayMap,
			Map<String, Integer[]> attShiftMap) {
		/* 取出所有临时排班 */
		List<AttTempSch> attTempSchList = new ArrayList<AttTempSch>(
				attTempSchBiz.countAttTempSch(startDate, endDate));
		attTempSchList = attTempSchBiz.listAttTempSch(startDate, endDate);
		/* 初始化临时排班 Map */
		Map<String, Object[]> attTempSchMap = new HashMap<String, Object[]>(
				countAttTempSchMap(startDate, endDate, attTempSchList) * 4 / 3);
		fillAttTempSchMap(calendar, startDate, endDate, attTempSchList,
				attHolidayMap, attShiftMap, attTempSchMap);
		return attTempSchMap;
	}

	private int countAttTempSchMap(Date startDate, Date endDate,
			List<AttTempSch> attTempSchList) {
		int attTempSchMapNumber = 0;
		/* 遍历所有临时排班 */
		for (AttTempSch attTempSch : attTempSchList) {
			/* 计算有效排班日期 */
			attTempSchMapNumber += countDays(startDate, endDate,
					attTempSch.getStartDate(), attTempSch.getEndDate());
		}
		return attTempSchMapNumber;
	}

	private void fillAttTempSchMap(Calendar calendar, Date startDate,
			Date endDate, List<AttTempSch> attTempSchList,
			Map<String, Integer> attHolidayMap,
			Map<String, Integer[]> attShiftMap,
			Map<String, Object[]> attTempSchMap) {
		/* 遍历所有临时排班 */
		for (AttTempSch attTempSch : attTempSchList) {
			/* 填充考勤临时排班 */
			putAttTempSchMap(calendar, startDate, endDate, attHolidayMap,
					attShiftMap, attTempSchMap, attTempSch);
		}
	}
	
	/**
	 * Builds one key per day, from the later of the schedule start and startDate, holding the
	 * schedule's shifts that have time slots on that day.
	 */
	private void putAttTempSchMap(Calendar calendar, Date startDate,
			Date endDate, Map<String, Integer> attHolidayMap,
			Map<String, Integer[]> attShiftMap,
			Map<String, Object[]> attTempSchMap, AttTempSch attTempSch) {
		/* 日期取初值 临时排班里面的日期改到起始日期 考勤统计的起始时间 */
		Date startDateTemp = attTempSch.getStartDate();
		/* 使用时间段内的有效日期 */
		if (startDateTemp.getTime() < startDate.getTime()) {
			// A schedule that began before the window is started at the window's first day, so no
			// key falls before startDate.
			startDateTemp = startDate;
		}
		String startDateTempStr = AttDateUtils.sdfDateyMd.format(startDateTemp);
		/* 遍历有效日期范围内的每一天 */
		int i = 0;
		// Runs at least once, so the first day always gets a key. The bound is re-evaluated
		// through countDays on every pass.
		do {
			/* 判断节假日 */
			Integer holidayId = attHolidayMap.get(startDateTempStr);
			/* 班次的 ID 数组 */
			List<Object> attShiftIdList = new ArrayList<Object>();
			/* 遍历临时排班中所有班次 */
			for (AttShift attShift : attTempSch.getAttShiftSet()) {
				/* 判断班次当天是否有时间段 */
				if (null != attShiftMap.get(attShift.getId() + "="
						+ startDateTempStr)) {
					/* 加班标记 */
					Short overtimeSign = attShift.getOvertimeSign();
					/* 非节假日，或节假日且为加班班次时才加入 */
					if (null == holidayId || overtimeSign == 2) {
						// On a holiday, only shifts with overtime sign 2 are kept. The sign is
						// unboxed here, so it must be non-null for shifts scheduled on holiday
						// dates.
						attShiftIdList.add(attShift.getId());
					}
				}
			}
			/* 以人员的 PIN=日期为键，班次 ID 的数组为值，存入临时排班 Map 中，供考勤统计使用 */
			attTempSchMap.put(attTempSch.getAttPerson().getPerson().getPin()
					+ "=" + startDateTempStr,
					attShiftIdList.isEmpty() ? new Object[] {}
					: attShiftIdList.toArray());
			/* 增加一天后赋值给局部变量 startDateTemp */
			calendar.setTime(startDateTemp);
			// Stepping with Calendar.DATE rather than adding 24 hours keeps whole days across
			// daylight-saving changes.
			calendar.add(Calendar.DATE, 1);
			startDateTemp = calendar.getTime();
			startDateTempStr = AttDateUtils.sdfDateyMd.format(startDateTemp);
		} while (++i < countDays(startDate, endDate,
				attTempSch.getStartDate(), attTempSch.getEndDate()));
	}

	private Map<String, Object[]> initAttPersonSchMap(Calendar calendar,
			Date startDate, Date endDate, Map<String, Integer> attHolidayMap,
			Map<String, Integer[]> attShiftMap) {
		/* 取出所有员工排班 */
		List<AttPersonSch> attPersonSchList = new ArrayList<AttPersonSch>(
				attPersonSchBiz.countAttPersonSch(startDate, endDate));
		attPersonSchList = attPersonSchBiz.listAttPersonSch(startDate, endDate);
		/* 初始化员工排班 Map */
		Map<String, Object[]> attPersonSchMap = new HashMap<String, Object[]>(
				countAttPersonSchMap(startDate, endDate, attPersonSchList) * 4 / 3);
		fillAttPersonSchMap(calendar, startDate, endDate, attPersonSchList,
				attHolidayMap, attShiftMap, attPersonSchMap);
		return attPersonSchMap;
	}

	private int countAttPersonSchMap(Date startDate, Date endDate,
			List<AttPersonSch> attPersonSchList) {
		int attPersonSchMapNumber = 0;
		/* 遍历所有员工排班 */
		for (AttPersonSch attPersonSch : attPersonSchList) {
			/* 计算有效排班日期 */
			attPersonSchMapNumber += countDays(startDate, endDate,
					attPersonSch.getStartDate(), attPersonSch.getEndDate());
		}
		return attPersonSchMapNumber;
	}

	private void fillAttPersonSchMap(Calendar calendar, Date startDate,
			Date endDate, List<AttPersonSch> attPersonSchList,
			Map<String, Integer> attHolidayMap,
			Map<String, Integer[]> attShiftMap,
			Map<String, Object[]> attPersonSchMap) {
		/* 遍历所有员工排班 */
		for (AttPersonSch attPersonSch : attPersonSchList) {
			/* 填充员工考勤排班 */
			putAttPersonSchMap(calendar, startDate, endDate, attHolidayMap,
					attShiftMap, attPersonSchMap, attPersonSch);
		}
	}

	private void putAttPersonSchMap(Calendar calendar, Date startDate,
			Date endDate, Map<String, Integer> attHolidayMap,
			Map<String, Integer[]> attShiftMap,
			Map<String, Object[]> attPersonSchMap, AttPersonSch attPersonSch) {
		/* 日期取初值 */
		Date startDateTemp = attPersonSch.getStartDate();
		/* 使用时间段内的有效日期 */
		if (startDateTemp.getTime() < startDate.getTime()) {
			startDateTemp = startDate;
		}
		String startDateTempStr = AttDateUtils.sdfDateyMd.format(startDateTemp);
		/* 遍历有效日期范围内的每一天 */
		int i = 0;
		do {
			/* 判断节假日 */
			Integer holidayId = attHolidayMap.get(startDateTempStr);
			/* 班次的 ID 数组 */
			List<Object> attShiftIdList = new ArrayList<Object>();
			/* 遍历员工考勤排班中所有班次 */
			for (AttShift attShift : attPersonSch.getAttShiftSet()) {
				if (null != attShiftMap.get(attShift.getId() + "="
						+ startDateTempStr)) {
					/* 加班标记 */
					Short overtimeSign = attShift.getOvertimeSign();
					/* 非节假日，或节假日且为加班班次时才加入 */
					if (null == holidayId || overtimeSign == 2) {
						attShiftIdList.add(attShift.getId());
					}
				}
			}
			// Each day is written even when no shift applies, as an empty array, so an empty value
			// differs from a missing key. A later schedule for the same PIN and date replaces the
			// earlier one.
			attPersonSchMap.put(attPersonSch.getAttPerson().getPerson().getPin()
					+ "=" + startDateTempStr,
					attShiftIdList.isEmpty() ? new Object[] {}
					: attShiftIdList.toArray());
			/* 增加一天后赋值给局部变量 startDateTemp */
			calendar.setTime(startDateTemp);
			calendar.add(Calendar.DATE, 1);
			startDateTemp = calendar.getTime();
			startDateTempStr = AttDateUtils.sdfDateyMd.format(startDateTemp);
		} while (++i < countDays(startDate, endDate,
				attPersonSch.getStartDate(), attPersonSch.getEndDate()));
	}

	private Map<String, Object[]> initAttGroupSchMap(Calendar calendar,
			Date startDate, Date endDate, Map<String, Integer> attHolidayMap,
			Map<String, Integer[]> attShiftMap) {
		/* 取出所有分组排班 */
		List<AttGroupSch> attGroupSchList = new ArrayList<AttGroupSch>(
				attGroupSchBiz.countAttGroupSch(startDate, endDate));
		attGroupSchList = attGroupSchBiz.listAttGroupSch(startDate, endDate);
		/* 初始化分组排班 Map */
		Map<String, Object[]> attGroupSchMap = new HashMap<String, Object[]>(
				countAttGroupSchMap(startDate, endDate, attGroupSchList) * 4 / 3);
		fillAttGroupSchMap(calendar, startDate, endDate, attGroupSchList,
				attHolidayMap, attShiftMap, attGroupSchMap);
		return attGroupSchMap;
	}

	private int countAttGroupSchMap(Date startDate, Date endDate,
			List<AttGroupSch> attGroupSchList) {
		// Capacity estimate only: for each group schedule, members times days in the window,
		// matching one key per member per day.
		int attGroupSchMapNumber = 0;
		/* 遍历所有分组排班 */
		for (AttGroupSch attGroupSch : attGroupSchList) {
			/* 分组人员数 */
			int personNumberInOneAttGroup = attPersonBiz
					.countAttPersonByAttGroupId(attGroupSch.getAttGroup().getId());
			/* 一个分组内的人与一个排班表一起参与排班，有效日期内的排班 */
			int countDays = personNumberInOneAttGroup
					* countDays(startDate, endDate,
							attGroupSch.getStartDate(), attGroupSch.getEndDate());
			/* 计算有效排班日期 */
			attGroupSchMapNumber += countDays;
		}
		return attGroupSchMapNumber;
	}

	private void fillAttGroupSchMap(Calendar calendar, Date startDate,
			Date endDate, List<AttGroupSch> attGroupSchList,
			Map<String, Integer> attHolidayMap,
			Map<String, Integer[]> attShiftMap,
			Map<String, Object[]> attGroupSchMap) {
		/* 遍历所有分组排班 */
		for (AttGroupSch attGroupSch : attGroupSchList) {
			/* 遍历分组人员数，一个分组可能有多个人 */
			List<AttPerson> attPersons = attPersonBiz
					.listAttPersonByAttGroupId(attGroupSch.getAttGroup()
							.getId());
			// Each member gets its own PIN=date keys. A member covered by two group schedules on
			// the same day keeps the one processed last.
			for (AttPerson attPerson : attPersons) {
				/* 填充分组考勤排班 */
				putAttGroupSchMap(calendar, startDate, endDate, attHolidayMap,
						attShiftMap, attGroupSchMap, attGroupSch, attPerson.getPerson().getPin());
			}
		}
	}
	
	private void putAttGroupSchMap(Calendar calendar, Date startDate,
			Date endDate, Map<String, Integer> attHolidayMap,
			Map<String, Integer[]> attShiftMap,
			Map<String, Object[]> attGroupSchMap, AttGroupSch attGroupSch, String pin) {
		/* 日期取初值 */
		Date startDateTemp = attGroupSch.getStartDate();
		/* 使用时间段内的有效日期 */
		if (startDateTemp.getTime() < startDate.getTime()) {
			startDateTemp = startDate;
		}
		String startDateTempStr = AttDateUtils.sdfDateyMd.format(startDateTemp);
		/* 遍历有效日期范围内的每一天 */
		int i = 0;
		do {
			/* 判断节假日 */
			Integer holidayId = attHolidayMap.get(startDateTempStr);
			/* 班次的 ID 数组 */
			List<Object> attShiftIdList = new ArrayList<Object>();
			/* 遍历分组考勤排班中所有班次 */
			for (AttShift attShift : attGroupSch.getAttShiftSet()) {
				if (null != attShiftMap.get(attShift.getId() + "="
						+ startDateTempStr)) {
					/* 加班标记 */
					Short overtimeSign = attShift.getOvertimeSign();
					/* 非节假日，或节假日且为加班班次时才加入 */
					if (null == holidayId || overtimeSign == 2) {
						attShiftIdList.add(attShift.getId());
					}
				}
			}
			attGroupSchMap.put(pin + "=" + startDateTempStr,
					attShiftIdList.isEmpty() ? new Object[] {}
					: attShiftIdList.toArray());
			/* 增加一天后赋值给局部变量 startDateTemp */
			calendar.setTime(startDateTemp);
			calendar.add(Calendar.DATE, 1);
			startDateTemp = calendar.getTime();
			startDateTempStr = AttDateUtils.sdfDateyMd.format(startDateTemp);
		} while (++i < countDays(startDate, endDate,
				attGroupSch.getStartDate(), attGroupSch.getEndDate()));
	}

	private Map<String, Object[]> initAttDeptSchMap(Calendar calendar,
			Date startDate, Date endDate, Map<String, Integer> attHolidayMap,
			Map<String, Integer[]> attShiftMap) {
		/* 取出所有部门排班 */
		List<AttDeptSch> attDeptSchList = new ArrayList<AttDeptSch>(
				attDeptSchBiz.countAttDeptSch(startDate, endDate));
		attDeptSchList = attDeptSchBiz.listAttDeptSch(startDate, endDate);
		/* 初始化部门排班 Map */
		Map<String, Object[]> attDeptSchMap = new HashMap<String, Object[]>(
				countAttDeptSchMap(startDate, endDate, attDeptSchList) * 4 / 3);
		fillAttDeptSchMap(calendar, startDate, endDate, attDeptSchList,
				attHolidayMap, attShiftMap, attDeptSchMap);
		return attDeptSchMap;
	}

	private int countAttDeptSchMap(Date startDate, Date endDate,
			List<AttDeptSch> attDeptSchList) {
		int attDeptSchMapNumber = 0;
		/* 遍历所有部门排班 */
		for (AttDeptSch attDeptSch : attDeptSchList) {
			/* 同一个部门的人员数，一个部门可以有多个人 */
			int personNumberInOneDept = attDeptSch.getAttDept()
					.getPersonList().size();
			/* 一个部门的人与一个排班表一起参与排班，有效日期内的排班 */
			int countDays = personNumberInOneDept
					* countDays(startDate, endDate,
							attDeptSch.getStartDate(), attDeptSch.getEndDate());
			/* 计算有效排班日期 */
			attDeptSchMapNumber += countDays;
		}
		return attDeptSchMapNumber;
	}

	private void fillAttDeptSchMap(Calendar calendar, Date startDate,
			Date endDate, List<AttDeptSch> attDeptSchList,
			Map<String, Integer> attHolidayMap,
			Map<String, Integer[]> attShiftMap,
			Map<String, Object[]> attDeptSchMap) {
		/* 遍历所有部门排班 */
		for (AttDeptSch attDeptSch : attDeptSchList) {
			// Every person in the department gets the schedule's days under their own PIN.
			List<PersPerson> persons = attDeptSch.getAttDept().getPersonList();
			/* 遍历部门所有人员 */
			for (PersPerson person : persons) {
				/* 填充部门考勤排班 */
				putAttDeptSchMap(calendar, startDate, endDate, attHolidayMap,
						attShiftMap, attDeptSchMap, attDeptSch, person.getPin());
			}
		}
	}

	private void putAttDeptSchMap(Calendar calendar, Date startDate,
			Date endDate, Map<String, Integer> attHolidayMap,
			Map<String, Integer[]> attShiftMap,
			Map<String, Object[]> attDeptSchMap, AttDeptSch attDeptSch, String pin) {
		/* 日期取初值 */
		Date startDateTemp = attDeptSch.getStartDate();
		/* 使用时间段内的有效日期 */
		if (startDateTemp.getTime() < startDate.getTime()) {
			startDateTemp = startDate;
		}
		String startDateTempStr = AttDateUtils.sdfDateyMd.format(startDateTemp);
		/* 遍历有效日期范围内的每一天 */
		int i = 0;
		do {
			/* 判断节假日 */
			Integer holidayId = attHolidayMap.get(startDateTempStr);
			/* 班次的 ID 数组 */
			List<Object> attShiftIdList = new ArrayList<Object>();
			/* 遍历部门考勤排班中所有班次 */
			for (AttShift attShift : attDeptSch.getAttShiftSet()) {
				if (null != attShiftMap.get(attShift.getId() + "="
						+ startDateTempStr)) {
					/* 加班标记 */
					Short overtimeSign = attShift.getOvertimeSign();
					/* 非节假日，或节假日且为加班班次时才加入 */
					if (null == holidayId || overtimeSign == 2) {
						attShiftIdList.add(attShift.getId());
					}
				}
			}
			// 以人员的 PIN=日期为键，班次 ID 的数组为值，存入部门排班 Map 中，供考勤统计使用
			attDeptSchMap.put(pin + "=" + startDateTempStr,
					attShiftIdList.isEmpty() ? new Object[] {}
					: attShiftIdList.toArray());
			/* 增加一天后赋值给局部变量 startDateTemp */
			calendar.setTime(startDateTemp);
			calendar.add(Calendar.DATE, 1);
			startDateTemp = calendar.getTime();
			startDateTempStr = AttDateUtils.sdfDateyMd.format(startDateTemp);
		} while (++i < countDays(startDate, endDate,
				attDeptSch.getStartDate(), attDeptSch.getEndDate()));
	}
}
