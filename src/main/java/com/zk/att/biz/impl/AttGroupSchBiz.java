/*
 * Manages attendance-group schedule periods. Most lookups, counts and foreign-key checks pass
 * straight to the DAO. getAttGroupSchJson expands one schedule into per-day JSON rows for a table
 * with merged cells, and listJsonAttGroupTree builds a JSON tree of all groups. coverAttGroupSch
 * saves a new period for a group and trims, splits, updates or deletes the group's existing
 * periods around its date range. Periods are whole days held as millisecond timestamps and moved
 * by 86400000 ms per day; each period's type and shift ids travel as one integer list, type first,
 * which saveAttGroupSch consumes.
 */
package com.zk.att.biz.impl;

import com.zk.att.biz.IAttGroupBiz;
import com.zk.att.biz.IAttGroupSchBiz;
import com.zk.att.biz.IAttShiftBiz;
import com.zk.att.biz.IAttTimeSlotBiz;
import com.zk.att.dao.IAttGroupSchDao;
import com.zk.att.entity.AttGroup;
import com.zk.att.entity.AttGroupSch;
import com.zk.att.entity.AttShift;
import com.zk.att.entity.AttTimeSlot;
import com.zk.att.util.AttDateUtils;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.util.PageUtil;

import java.util.ArrayList;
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
 * 排班 AttGroupSchBiz implements IAttGroupSchBiz
 * 
 * @see com.zk.att.biz.IAttGroupSchBiz
 */
@Service
public class AttGroupSchBiz extends BaseBiz<AttGroupSch, IAttGroupSchDao> implements IAttGroupSchBiz {

	/**
	 * Supplies the id-to-time-slot map that getAttGroupSchJson uses to format each slot's time
	 * range.
	 */
	@Autowired
	private IAttTimeSlotBiz attTimeSlotBiz;
	@Autowired
	private IAttShiftBiz attShiftBiz;
	@Autowired
	private IAttGroupBiz  attGroupBiz;

	@Override
	public Boolean isAttShiftExistFkData(Integer[] idsArr) {
		return dao.isAttShiftExistFkData(idsArr);
	}

	@Override
	public Boolean isAttGroupExistFkData(Integer[] idsArr) {
		return dao.isAttGroupExistFkData(idsArr);
	}

	@Override
	public List<AttGroupSch> listAttGroupSch(final Integer attGroupId) {
		return dao.listAttGroupSch(attGroupId);
	}

	@Override
	public JSONObject getAttGroupSchJson(AttGroupSch attGroupSch) {
		JSONObject attGroupSchJson = new JSONObject();
		JSONArray attDateArray = new JSONArray();
		AttTimeSlot attTimeSlot = null;

		// Both maps are loaded once per call rather than once per day; the shift map is requested
		// with the schedule's end timestamp.
		Map<Integer, AttTimeSlot> attTimeSlotMap = attTimeSlotBiz.initAttTimeSlotMap();
		// K:attShiftId, Map<K:attDate, V:ArrayList<AttTimeSlotId>
		Map<Integer, Map<Long, List<Integer>>> attShiftSchMap = attShiftBiz.initAttShiftSchMap(attGroupSch.getEndDate()
				.getTime());
		// Days are walked by adding 86400000 ms to the start timestamp, so a shift's day entry is
		// found only when its key equals one of these exact values; otherwise the shift gets the
		// placeholder row.
		try {
			// Loop day data
			for (Long attDateLong = attGroupSch.getStartDate().getTime(); attDateLong <= attGroupSch.getEndDate()
					.getTime(); attDateLong += 86400000L) {
				// Initialize the rowspan of the "date" cell
				int rowspanTotal = 0;
				JSONObject attDateJson = new JSONObject();
				JSONArray attShiftArray = new JSONArray();
				// Loop Shift data
				for (AttShift attShift : attGroupSch.getAttShiftSet()) {
					// Create a json object that to store the data of each Shift
					JSONObject attShiftJson = new JSONObject();
					// attTimeSlotArray is used to store the rows occupied by the Shift
					// The array length is rowspan
					JSONArray attTimeSlotArray = new JSONArray();

					Map<Long, List<Integer>> attDateMap = attShiftSchMap.get(attShift.getId());
					// A shift with no entry in the map is treated like one with no slots on every
					// day.
					if (null == attDateMap) {
						attDateMap = new HashMap<Long, List<Integer>>();
					}
					// attTimeSlotIdList Store the time slot ids of the Shift used by the date
					List<Integer> attTimeSlotIdList = attDateMap.get(attDateLong);
					// If the Shift has no time slot on this date, store a placeholder row
					if (null == attTimeSlotIdList) {
						// The empty list makes the loop below run zero times, so the placeholder
						// is the shift's only row and its rowspan is 1.
						attTimeSlotIdList = new ArrayList<Integer>();
						attTimeSlotArray.put("-");
					}
					// Loop to get each time of the Shift
					for (Integer attTimeSlotId : attTimeSlotIdList) {
						attTimeSlot = attTimeSlotMap.get(attTimeSlotId);
						// Type 0 shows the work start and end times, type 1 the sign-in start and
						// sign-off end; a slot of any other type adds no row and so lowers the
						// rowspan.
						if (0 == attTimeSlot.getPeriodType()) {
							attTimeSlotArray.put(attTimeSlot.getToWorkTime() + "-" + attTimeSlot.getOffWorkTime());
						} else if (1 == attTimeSlot.getPeriodType()) {
							attTimeSlotArray.put(attTimeSlot.getStartSignInTime() + "-"
									+ attTimeSlot.getEndSignOffTime());
						}
					}

					// Store the data that one Shift uses
					attShiftJson.put("rowspan", attTimeSlotArray.length());
					attShiftJson.put("shiftName", attShift.getShiftName());
					attShiftJson.put("attTimeSlotArray", attTimeSlotArray);

					attShiftArray.put(attShiftJson);

					// The day's rowspan is the sum of its shifts' row counts: a shift with two
					// slots and a shift with none give 2 + 1 = 3.
					rowspanTotal += attTimeSlotArray.length();
				}

				// Store the data that one day uses
				attDateJson.put("rowspan", rowspanTotal);
				attDateJson.put("date", AttDateUtils.sdfDateyMd.format(new Date(attDateLong)));
				attDateJson.put("attShiftArray", attShiftArray);

				attDateArray.put(attDateJson);
			}
			attGroupSchJson.put("attGroupSchJson", attDateArray);

			// Set only after every day was built; on a JSONException the exception is printed and
			// the object is returned without "result", possibly partly filled.
			attGroupSchJson.put("result", "success");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return attGroupSchJson;
	}

	@Override
	public int countAttGroupSch(final Date startDate, final Date endDate) {
		return dao.countAttGroupSch(startDate, endDate);
	}

	@Override
	public List<AttGroupSch> listAttGroupSch(final Date startDate, final Date endDate) {
		return dao.listAttGroupSch(startDate, endDate);
	}

	@Override
	public Set<AttShift> listAttShiftSet(final List<Integer> attShiftIdList) {
		return attShiftBiz.listAttShiftSet(attShiftIdList);
	}

	@Override
	public JSONObject listJsonAttGroupTree() {
		// Builds a fixed two-level tree: root id 0 holds one node with id 5000, a localized title
		// and open set to 1, whose items are the groups, each as its id and group name.
		List<AttGroup> attGroupList = attGroupBiz.getAll();
		JSONObject childJson = new JSONObject();
		try {
			JSONArray center1 = new JSONArray();
			JSONObject center2 = new JSONObject();
			childJson.put("id", 0);
			JSONArray subGrpArray = new JSONArray();
			JSONObject subGrpJson = null;
			center2.put("id", 5000);
			center2.put("text", PageUtil.i18n("${att_group_list}"));
			center2.put("open", 1);
			for (AttGroup ag : attGroupList) {
				subGrpJson = new JSONObject();
				subGrpJson.put("id", ag.getId());
				subGrpJson.put("text", ag.getGroupName());
				subGrpArray.put(subGrpJson);
			}
			center2.put("item", subGrpArray);
			center1.put(center2);
			childJson.put("item", center1);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return childJson;
	}
	/** 采用和排班覆盖的方式　*/
	@Override
	public void coverAttGroupSch(final AttGroupSch editAttGroupSch) {
		// outTotal counts existing periods disjoint from the new one, and innerTotal drops for
		// each deleted one; the final check uses both. isNoRepeatInsert turns false once the new
		// period is saved, and isRightInner once a right cross is handled; the guarded saves below
		// test them.
		int outTotal = 0;
		int innerTotal = 0;
		boolean isRightInner = true;
		boolean isNoRepeatInsert = true;
		Integer attGroupId = editAttGroupSch.getAttGroup().getId();
		Long insertStartDateLong = editAttGroupSch.getStartDate().getTime();
		Long insertEndDateLong = editAttGroupSch.getEndDate().getTime();
		List<Integer> insertPropertyList = new ArrayList<Integer>();
		// 第一个元素为排班类型，其余为班次id
		insertPropertyList.add(Integer.valueOf(editAttGroupSch.getScheduleType().toString()));
		for (AttShift attShift : editAttGroupSch.getAttShiftSet()) {
			insertPropertyList.add(attShift.getId());
		}

		Long attGroupSchStartDateLong = 0L;
		Long attGroupSchEndDateLong = 0L;
		List<Integer> attGroupSchPropertyList = null;

		List<AttGroupSch> attGroupSchList = dao.listAttGroupSch(attGroupId);
		innerTotal = attGroupSchList.size();
		for (AttGroupSch attGroupSch : attGroupSchList) {
			attGroupSchStartDateLong = attGroupSch.getStartDate().getTime();
			attGroupSchEndDateLong = attGroupSch.getEndDate().getTime();
			attGroupSchPropertyList = new ArrayList<Integer>();

			// 第一个元素为排班类型，其余为班次id
			attGroupSchPropertyList.add(Integer.valueOf(attGroupSch.getScheduleType().toString()));
			for (AttShift attShift : attGroupSch.getAttShiftSet()) {
				attGroupSchPropertyList.add(attShift.getId());
			}
			
			// 新建班次的开始时间大于已经排班的期间的结束的时间，或新建班次的结束时间小于已经排班的期间的开始的时间
			if (attGroupSchEndDateLong < insertStartDateLong || attGroupSchStartDateLong > insertEndDateLong) {
				outTotal++;
				continue;
			}
			// 已排班期间的结束时间与新建班次的开始时间重合，更新已排班期间的结束时间为新建班次的开始时间(减一天)，插入新班次。
			if (attGroupSchEndDateLong.equals(insertStartDateLong) && !insertStartDateLong.equals(insertEndDateLong)) {
				// Applies only when the new period spans more than one day: existing days 1–10
				// with new days 10–15 leave the existing one as 1–9. The same period then goes on
				// to the checks below.
				attGroupSch.setEndDate(new Date(insertStartDateLong - 86400000));
				dao.merge(attGroupSch);
				saveAttGroupSch(editAttGroupSch.getAttGroup(), insertStartDateLong, insertEndDateLong, insertPropertyList);
				isNoRepeatInsert = false;
			}

			// 已排班期间的开始时间与新建班次的结束时间重合，更新已排班期间的开始时间为新建班次的结束时间加一天，插入新班次
			if (attGroupSchStartDateLong.equals(insertEndDateLong) && !insertStartDateLong.equals(insertEndDateLong)) {
				// The mirror case: existing days 15–20 with new days 10–15 leave the existing one
				// as 16–20; the new period is saved here only if the branch above has not saved
				// it.
				attGroupSch.setStartDate(new Date(insertEndDateLong + 86400000));
				dao.merge(attGroupSch);
				if (isNoRepeatInsert) {
					saveAttGroupSch(editAttGroupSch.getAttGroup(), insertStartDateLong, insertEndDateLong, insertPropertyList);
				}
				isNoRepeatInsert = false;
			}
			
			// 已排班期间被新建班次覆盖，删除已排班期间
			if (((attGroupSchStartDateLong > insertStartDateLong && (attGroupSchEndDateLong < insertEndDateLong || attGroupSchEndDateLong
					.equals(insertEndDateLong))) 
					|| ((attGroupSchStartDateLong > insertStartDateLong || attGroupSchStartDateLong
							.equals(insertStartDateLong)) && attGroupSchEndDateLong < insertEndDateLong))) {
				// Matches a period that starts after the new start and ends on or before the new
				// end, or starts on or after it and ends before the new end; identical ranges fall
				// through to the update below.
				dao.delete(attGroupSch);
				innerTotal--;
				continue;
			}
			
			// 期间完全相同，更新原排班的属性
			if (attGroupSchStartDateLong.equals(insertStartDateLong) && attGroupSchEndDateLong.equals(insertEndDateLong)) {
				// Updated in place rather than replaced, and the loop stops because the new period
				// now exists.
				attGroupSch.setScheduleType(Short.valueOf(insertPropertyList.get(0).toString()));
				attGroupSch.setAttShiftSet(attShiftBiz.listAttShiftSet(insertPropertyList.subList(1,
						insertPropertyList.size())));
				dao.merge(attGroupSch);
				break;
			}
			// 已排班期间与新建班次部分重叠
			if (attGroupSchStartDateLong >= insertStartDateLong || attGroupSchEndDateLong <= insertEndDateLong) {
				// 开始时间相同，已排班期间更长
				if (attGroupSchStartDateLong.equals(insertStartDateLong) && attGroupSchEndDateLong > insertEndDateLong) {
					// Existing days 10–20 with new days 10–15: the existing one becomes 16–20 and
					// the new period is saved.
					attGroupSch.setStartDate(new Date(insertEndDateLong + 86400000));
					dao.merge(attGroupSch);
					saveAttGroupSch(attGroupSch.getAttGroup(), insertStartDateLong, insertEndDateLong, insertPropertyList);
					isNoRepeatInsert = false;
				}
				// 结束时间相同，已排班期间更长
				if (attGroupSchStartDateLong < insertStartDateLong && attGroupSchEndDateLong.equals(insertEndDateLong)) {
					attGroupSch.setEndDate(new Date(insertStartDateLong - 86400000));
					dao.merge(attGroupSch);
					saveAttGroupSch(attGroupSch.getAttGroup(), insertStartDateLong, insertEndDateLong, insertPropertyList);
					isNoRepeatInsert = false;
				}
				// 右交叉
				if (attGroupSchStartDateLong < insertStartDateLong && insertStartDateLong < attGroupSchEndDateLong
						&& attGroupSchEndDateLong < insertEndDateLong) {
					// Right cross, e.g. existing days 1–12 against new days 10–20: the existing
					// one becomes 1–9 and the new period is saved.
					isRightInner = false;
					// 原班次的开始时间不变，更新结束时间为新建班次的开始时间前一天
					attGroupSch.setEndDate(new Date(insertStartDateLong - 86400000));
					dao.merge(attGroupSch);
					// 插入新班次
					saveAttGroupSch(attGroupSch.getAttGroup(), insertStartDateLong, insertEndDateLong, insertPropertyList);
					isNoRepeatInsert = false;
				}
				// 左交叉
				if (attGroupSchEndDateLong > insertEndDateLong && insertStartDateLong < attGroupSchStartDateLong
						&& attGroupSchStartDateLong < insertEndDateLong) {
					// 原班次的结束时间不变，更新开始时间为新建班次的结束时间后一天
					attGroupSch.setStartDate(new Date(insertEndDateLong + 86400000));
					dao.merge(attGroupSch);
						
					// Left cross, e.g. existing 15–25 against new 10–20, leaves the existing one
					// as 21–25; the new period is saved here only if no earlier branch in this
					// call saved it.
					if(isRightInner && isNoRepeatInsert){
						// 新班次尚未插入时在此插入
						saveAttGroupSch(attGroupSch.getAttGroup(), insertStartDateLong, insertEndDateLong,
								insertPropertyList);
						isNoRepeatInsert = false;
					}
				}
				// Every partly overlapping period stops here; only a period that starts before the
				// new one and ends after it reaches the split below.
				continue;
			}
			// 已排班期间包含新建班次：拆分为前后两段并插入新班次，删除原排班
			saveAttGroupSch(attGroupSch.getAttGroup(), attGroupSchStartDateLong, insertStartDateLong - 86400000L,
					attGroupSchPropertyList);
			// Existing days 1–31 with new days 10–15 become 1–9 and 16–31 with the old type and
			// shifts, plus 10–15 with the new ones.
			saveAttGroupSch(attGroupSch.getAttGroup(), insertStartDateLong, insertEndDateLong, insertPropertyList);
			isNoRepeatInsert = false;
			saveAttGroupSch(attGroupSch.getAttGroup(), insertEndDateLong + 86400000L, attGroupSchEndDateLong,
					attGroupSchPropertyList);
			dao.delete(attGroupSch);
			break;
		}
		// Saves the new period when no branch did and either every existing period was disjoint,
		// which covers a group with no periods (0 == 0), or at least one was deleted.
		if ((outTotal == attGroupSchList.size() || innerTotal < attGroupSchList.size()) && isNoRepeatInsert) {
			saveAttGroupSch(editAttGroupSch.getAttGroup(), insertStartDateLong, insertEndDateLong,
					insertPropertyList);
		}

	}

	/**
	 * The list's first element becomes the schedule type as a Short, and the remaining elements
	 * are resolved to shifts by id before the new period is persisted.
	 */
	private void saveAttGroupSch(final AttGroup attGroup, final Long startDateLong, final Long endDateLong,
			final List<Integer> propertyList) {
		AttGroupSch attGroupSch = new AttGroupSch();
		attGroupSch.setAttGroup(attGroup);
		attGroupSch.setScheduleType(Short.valueOf(propertyList.get(0).toString()));
		attGroupSch.setStartDate(new Date(startDateLong));
		attGroupSch.setEndDate(new Date(endDateLong));
		attGroupSch.setAttShiftSet(attShiftBiz.listAttShiftSet(propertyList.subList(1, propertyList.size())));
		dao.save(attGroupSch);
	}

}
