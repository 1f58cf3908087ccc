/*
 * Provides shift lookups, checks for references that block deletion, and export settings for
 * attendance shifts. It also expands every shift into a per-day schedule. initAttShiftSchMap walks
 * each shift day by day from its start date to a given end. For each day, countDayMod,
 * countWeekMod or countMonthMod, chosen by the periodic unit, gives the day's position in the
 * shift cycle. putAttShiftSchMap turns that position into the day's ordered time slot ids. The
 * result maps shift id to day timestamp to slot ids, and holds only days with at least one slot.
 */
package com.zk.att.biz.impl;

import com.zk.att.biz.IAttAdjustBiz;
import com.zk.att.biz.IAttClassBiz;
import com.zk.att.biz.IAttDeptSchBiz;
import com.zk.att.biz.IAttGroupSchBiz;
import com.zk.att.biz.IAttPersonSchBiz;
import com.zk.att.biz.IAttShiftBiz;
import com.zk.att.biz.IAttTempSchBiz;
import com.zk.att.biz.IAttTimeSlotBiz;
import com.zk.att.dao.IAttShiftDao;
import com.zk.att.entity.AttShift;
import com.zk.att.entity.AttTimeSlot;
import com.zk.att.util.AttCollectionUtils;
import com.zk.att.util.AttDateUtils;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.util.ExportUtil;
import com.zk.common.util.PageUtil;
import com.zk.common.util.SQLUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 类描述: 班次
 */
@Service
public class AttShiftBiz extends BaseBiz<AttShift, IAttShiftDao> implements
		IAttShiftBiz {

	@Autowired
	private IAttTimeSlotBiz attTimeSlotBiz;
	@Autowired
	private IAttGroupSchBiz attGroupSchBiz;
	@Autowired
	private IAttDeptSchBiz attDeptSchBiz;
	@Autowired
	private IAttPersonSchBiz attPersonSchBiz;
	@Autowired
	private IAttTempSchBiz attTempSchBiz;
	@Autowired
	private IAttAdjustBiz attAdjustBiz;
	@Autowired
	private IAttClassBiz attClassBiz;

	/**
	 * <p>
	 * 方法名：listAttTimeSlotSet()
	 * <p>
	 * 描述: 根据时段ID数组获取考勤时段集合
	 */
	@Override
	public Set<AttTimeSlot> listAttTimeSlotSet(String[] attTimeSlotIdArray) {
		// Ids arrive as strings and are converted to integers before the time slot lookup.
		return this.attTimeSlotBiz
				.listAttTimeSlotSet(AttCollectionUtils
						.strArrayToIntArray(attTimeSlotIdArray));
	}

	/**
	 * <p>
	 * 方法名： isExistFkData()
	 * <p>
	 * 描述: 检查被删除班次是否被外键引用
	 */
	@Override
	public Boolean isExistFkData(Integer[] idsArr) {
		// Checks group, department, person and temporary schedules, then adjustments and classes,
		// in that order, stopping at the first reference found.
		if (attGroupSchBiz.isAttShiftExistFkData(idsArr)) {
			return true;
		}
		if (attDeptSchBiz.isAttShiftExistFkData(idsArr)) {
			return true;
		}
		if (attPersonSchBiz.isAttShiftExistFkData(idsArr)) {
			return true;
		}
		if (attTempSchBiz.isAttShiftExistFkData(idsArr)) {
			return true;
		}
		if (attAdjustBiz.isAttShiftExistFkData(idsArr)) {
			return true;
		}
		if (attClassBiz.isAttShiftExistFkData(idsArr)) {
			return true;
		}
		return false;
	}

	/**
	 * <p>
	 * 方法名：isAttTimeSlotExistFkData()
	 * <p>
	 * 描述:检查时段删除时是否被班次所引用
	 */
	@Override
	public Boolean isAttTimeSlotExistFkData(Integer idsArr[]) {
		return dao.isAttTimeSlotExistFkData(idsArr);
	}

	@Override
	public String getExportHql(String queryConditions) {
		// The base query comes from a named HQL entry; shiftType is passed as an enum condition
		// only when the query string names it.
		String hql = SQLUtil.getHQL("att.shiftAction.getShiftByParam");

		// 选中枚举属性参与的条件
		List<String> params = new ArrayList<String>();
		if (queryConditions.contains("&entity.shiftType")) {
			params.add("entity.shiftType");
		}

		hql = ExportUtil.packageHQL(queryConditions, params, hql);

		// When no id ordering is present, ",id asc" is appended with a leading comma, so it
		// extends the existing sort list as a tie-breaker.
		if (hql.indexOf("order by id") == -1) {
			hql = hql + ",id asc";
		}
		return hql;
	}

	@Override
	public Map<String, List<String>> getConverContentMap() {
		// Each entry maps an export column to value=label pairs, such as periodicUnit 0 days, 1
		// weeks and 2 months, with labels translated through PageUtil.
		Map<String, List<String>> converContentMap = new HashMap<String, List<String>>();
		String commonYes = PageUtil
				.i18n("${common_yes}");
		String commonNo = PageUtil.i18n("${common_no}");

		// 排班类型
		List<String> shiftTypeValue = new ArrayList<String>();
		shiftTypeValue.add("0="
				+ PageUtil.i18n("${att_shift_regularShift}"));
		shiftTypeValue.add("1="
				+ PageUtil.i18n("${att_shift_flexibleShift}"));
		converContentMap.put("shiftType", shiftTypeValue);
		// 排班周期单位
		List<String> periodicUnitValue = new ArrayList<String>();
		periodicUnitValue.add("0=" + PageUtil.i18n("${att_common_days}"));
		periodicUnitValue.add("1=" + PageUtil.i18n("${att_shift_week}"));
		periodicUnitValue.add("2=" + PageUtil.i18n("${common_month}"));
		converContentMap.put("periodicUnit", periodicUnitValue);
		// 是否月内排班

		List<String> isShiftWithinMonthValue = new ArrayList<String>();
		isShiftWithinMonthValue.add("true=" + commonYes);
		isShiftWithinMonthValue.add("false=" + commonNo);
		converContentMap.put("isShiftWithinMonth", isShiftWithinMonthValue);

		return converContentMap;
	}

	@Override
	public Map<String, String> getFieldConstraintMap() {
		Map<String, String> fieldConstraintMap = new HashMap<String, String>();
		// startDate is exported in the short date format.
		fieldConstraintMap.put("startDate", "dateShort");
		return fieldConstraintMap;
	}

	@Override
	public Set<AttShift> listAttShiftSet(List<Integer> attShiftIdList) {
		return this.dao.listAttShiftSet(attShiftIdList);
	}

	@Override
	public Map<Integer, Map<Long, List<Integer>>> initAttShiftSchMap(
			Long endDateLong) {

		Long startDateLong = 0L; // 班次开始日期
		// The count only sizes the map; asNum * 4 / 3 keeps it under HashMap's default 0.75 load
		// factor, so 30 shifts gives a capacity of 40.
		Integer asNum = this.dao.countAttShiftNumber();

		List<AttShift> attShiftList = new ArrayList<AttShift>(asNum);
		// 有时间段情况：key:班次ID，value:日期，时段
		Map<Integer, Map<Long, List<Integer>>> attShiftSchMap = new HashMap<Integer, Map<Long, List<Integer>>>(
				asNum * 4 / 3);

		// 获取所有班次
		attShiftList = this.dao.getAll();
		// 循环得到班次开始日期到截止日期每天的排班
		for (AttShift as : attShiftList) {
			startDateLong = as.getStartDate().getTime();
			// Shifts that start after endDateLong are skipped entirely.
			if (endDateLong - startDateLong >= 0L) {
				// 按天循环，直到截止日期（86400000 毫秒为一天）
				for (Long attDateLong = startDateLong; attDateLong <= endDateLong; attDateLong += 86400000L) {

					// Days step by a fixed 86400000 ms from the start time, so each key is
					// startDate plus whole days; an unknown periodic unit adds no entries.
					switch (as.getPeriodicUnit()) {
					case 0: // 排班周期单位“天”
						putAttShiftSchMap(attShiftSchMap, as, attDateLong,
								countDayMod(as, attDateLong));
						break;

					case 1: // 排班周期单位“星期”
						putAttShiftSchMap(attShiftSchMap, as, attDateLong,
								countWeekMod(as, attDateLong));
						break;

					case 2: // 排班周期单位“月”
						putAttShiftSchMap(attShiftSchMap, as, attDateLong,
								countMonthMod(as, attDateLong));
						break;
					default:
						break;
					}

				}
			}
		}
		return attShiftSchMap;
	}

	/**
	 * 
	 * 方法名： countDayMod()
	 * <p>
	 * 描述: 排班周期单位为“天”时候，计算某一天为排班周期第多少天
	 */
	private int countDayMod(AttShift as, Long attDateLong) {
		// 排班第多少天
		int diffDay = (int) ((attDateLong - as.getStartDate().getTime())
				/ 86400000L);

		// 是否月内排班
		if (as.getIsShiftWithinMonth()) {
			// 日期与班次开始日期相差的月数
			int diffMonth = AttDateUtils.getMonth(as.getStartDate().getTime(),
					attDateLong);
			// 不在班次开始的月份
			if (diffMonth > 0) {
				// 从该月第一天开始计算
				diffDay = AttDateUtils.getDayOfMonth(attDateLong) - 1;
			}
		}

		// 排班周期模
		int modDay = diffDay % as.getPeriodNumber();
		// Example: with period 3, a start on the 1st and a date on the 5th of the same month give
		// diffDay 4 and index 1. With isShiftWithinMonth set, a date on the 2nd of a later month
		// restarts diffDay at 1, which is also index 1.
		return modDay;
	}

	/**
	 * 
	 * 方法名： countWeekMod()
	 * <p>
	 * 描述: 排班周期单位为“星期”时候，计算某一天为排班周期哪一天
	 */
	private int countWeekMod(AttShift as, Long attDateLong) {

		// 班次开始日期为该年第几星期
		int shiftStartWeek = AttDateUtils.getWeekOfYear(as.getStartDate()
				.getTime());
		// When the start date's day-of-week value is 1, its week number is lowered by one; the
		// same adjustment is applied below to the current date.
		if (AttDateUtils.getDayOfWeek(as.getStartDate().getTime()) == 1) {
			shiftStartWeek--;
		}
		// 班次日期为该年第几星期
		int shiftCurrentWeek = AttDateUtils.getWeekOfYear(attDateLong);
		// 班次日期为星期几
		int week = AttDateUtils.getDayOfWeek(attDateLong) - 1;

		// Day-of-week values 2 to 7 become positions 0 to 5, and value 1 becomes position 6,
		// counted in the previous week number.
		if (week > 0) {
			week--;
		} else {
			week += 6;
			shiftCurrentWeek--;
		}
		// 星期数差异值
		int diffWeek = shiftCurrentWeek - shiftStartWeek;
		// A negative difference across a year boundary is wrapped by adding 52 weeks.
		if (diffWeek < 0) {
			diffWeek = 52 + shiftCurrentWeek - shiftStartWeek;
		}
		// 周期模
		int modWeek = diffWeek % as.getPeriodNumber();

		// The result is the day position plus 7 per cycle week: with period 2, diffWeek 3 and
		// position 3 give mod 1 and index 3 + 7 = 10.
		return (modWeek == 0) ? week : (week + 7 * modWeek);
	}

	/**
	 * 
	 * 方法名：countMonthMod()
	 * <p>
	 * 描述:排班周期单位为“月”时候，计算某一天为排班周期哪一天
	 */
	private int countMonthMod(AttShift as, Long attDateLong) {

		// 日期为该月第几天
		int month = AttDateUtils.getDayOfMonth(attDateLong) - 1;
		// 日期为班次开始的第几月
		int diffMonth = AttDateUtils.getMonth(as.getStartDate()
				.getTime(), attDateLong);
		// 周期模
		int modMonth = diffMonth % as.getPeriodNumber();

		// The result is the day of the month minus one, plus 31 per cycle month: with period 2,
		// diffMonth 3 and the 10th give 9 + 31 * 1 = 40. When diffMonth is 0, the day alone is
		// returned.
		return (diffMonth == 0) ? month : (month + 31 * modMonth);
	}

	/**
	 * 
	 * 方法名：putAttShiftSchMap()
	 * <p>
	 * 描述: 汇总班次排班map
	 */
	private void putAttShiftSchMap(
			Map<Integer, Map<Long, List<Integer>>> attShiftSchMap,
			AttShift as, Long attDateLong, int modCommon) {
		// 存放班次时段ID列表
		List<Integer> atsIdList = new ArrayList<Integer>();
		// 存放某天排序后的班次时段列表
		// 班次某天作息时段：08:30-17:30_1(上下班作息)
		// 班次某天作息时段：07:40-10:39_2(时间段作息)
		List<String> atsTimeList = new ArrayList<String>();

		// timeSlotDetailIds is a comma list of slotId_index tokens; for example, "5_3" puts slot 5
		// on cycle day 3. Only slots whose token matches modCommon are used.
		List<String> atsdIdList = Arrays.asList(as.getTimeSlotDetailIds()
				.split(","));

		for (AttTimeSlot ats : as.getAttTimeSlotSet()) {
			if (atsdIdList.contains(ats.getId() + "_"
					+ modCommon)) {
				// 上下班作息(0)
				if (ats.getPeriodType() == 0) {
					// Regular slots (type 0) are keyed by to-work time, type 1 slots by start
					// sign-in time, and other types are ignored.
					atsTimeList.add(ats.getToWorkTime() + "-"
							+ ats.getOffWorkTime() + "_"
							+ ats.getId().toString());
				} else if (ats.getPeriodType() == 1) {
					// 时间段作息(1)
					atsTimeList.add(ats.getStartSignInTime() + "-"
							+ ats.getEndSignOffTime() + "_"
							+ ats.getId().toString());
				}
			}
		}

		// 对每天的班次时段进行排序
		Collections.sort(atsTimeList);

		// The strings are sorted lexicographically, which orders slots by their leading time text;
		// the id after '_' is then parsed back in that order.
		for (String atsTime : atsTimeList) {
			atsIdList.add(Integer.parseInt((atsTime.split("_"))[1]));
		}
		// Days with no matching slots get no entry, so callers see absent keys rather than empty
		// lists.
		if (!atsIdList.isEmpty()) {
			Map<Long, List<Integer>> attDateMap = attShiftSchMap.get(as.getId());
			if (attDateMap == null) {
				attDateMap = new HashMap<Long, List<Integer>>();
			}
			// 存放日期班次时段
			attDateMap.put(attDateLong, atsIdList);
			attShiftSchMap.put(as.getId(), attDateMap);
		}
	}

	@Override
	public JSONArray listJsonShift() {

		List<AttShift> shiftList = this.dao.getAll();
		JSONArray jsonArray = new JSONArray();
		for (AttShift shift : shiftList) {
			JSONObject jsonObject = new JSONObject();
			// shiftNo shows the start date in parentheses; a JSONException is printed and the
			// partly filled object is still added.
			try {
				jsonObject.put("shiftId", shift.getId());
				Date s = shift.getStartDate();
				jsonObject
						.put("shiftNo", "("+ AttDateUtils.sdfDateyMd.format(s) + ")");
				jsonObject.put("shiftName", shift.getShiftName());

			} catch (JSONException e) {
				e.printStackTrace();
			}
			jsonArray.put(jsonObject);
		}
		return jsonArray;
	}

	@Override
	public int countAttShift(Date endDate) {
		return this.dao.countAttShift(endDate);
	}

	@Override
	public List<AttShift> listAttShift(Date endDate) {
		return dao.listAttShift(endDate);
	}

}
