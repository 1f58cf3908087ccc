/*
 * Manages a person's attendance schedules: it passes queries to the DAO, builds a day-by-day JSON
 * table of one schedule's shifts and time slots, and lays a new schedule over the person's
 * existing ones. getAttPersonSchJson combines the time-slot map and the shift schedule map from
 * the two injected services. coverAttPersonSch compares each stored schedule's date range with the
 * inserted range and then deletes, shortens, splits or updates it, saving the inserted range once.
 * Every write either goes straight to the DAO or is added to a list the caller passes in,
 * depending on whether that list is null. saveAttPersonSch is the shared step that builds a new
 * schedule from a list holding the schedule type followed by shift ids.
 */
package com.zk.att.biz.impl;

import com.zk.att.biz.IAttPersonSchBiz;
import com.zk.att.biz.IAttShiftBiz;
import com.zk.att.biz.IAttTimeSlotBiz;
import com.zk.att.dao.IAttPersonSchDao;
import com.zk.att.entity.AttPerson;
import com.zk.att.entity.AttPersonSch;
import com.zk.att.entity.AttShift;
import com.zk.att.entity.AttTimeSlot;
import com.zk.att.util.AttDateUtils;
import com.zk.common.biz.generic.BaseBiz;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AttPersonSchBiz extends BaseBiz<AttPersonSch, IAttPersonSchDao>
		implements IAttPersonSchBiz {
	/**
	 * Supplies the map from time-slot id to time slot used when rendering slot strings.
	 */
	@Autowired
	private IAttTimeSlotBiz attTimeSlotBiz;
	/**
	 * Supplies the per-shift, per-day slot map and turns shift id lists into shift entities.
	 */
	@Autowired
	private IAttShiftBiz attShiftBiz;

	@Override
	public Boolean isAttShiftExistFkData(Integer[] idsArr) {
		return dao.isAttShiftExistFkData(idsArr);
	}

	@Override
	public List<AttPersonSch> listAttPersonSch(Integer attPersonId) {
		return dao.listAttPersonSch(attPersonId);
	}

	@Override
	public JSONObject getAttPersonSchJson(AttPersonSch attPersonSch) {
		// Returns one JSON entry per day from start date to end date inclusive, and each day lists
		// every shift of the schedule with its slot strings. The rowspan values count rows so that
		// a table can merge cells. For example, a day with two shifts, one with two slots and one
		// with none, gives shift rowspans 2 and 1 (a "-" placeholder) and a day rowspan of 3.
		AttTimeSlot attTimeSlot = null;
		JSONObject attPersonSchJson = new JSONObject();
		JSONArray attDateArray = new JSONArray();
		Map<Integer, AttTimeSlot> attTimeSlotMap = attTimeSlotBiz.initAttTimeSlotMap();
		// Keyed by shift id, then by day in milliseconds. The lookup below uses the loop's
		// millisecond value as the key, so a day is found only if it matches a key exactly.
		Map<Integer, Map<Long, List<Integer>>> attShiftSchMap = attShiftBiz.initAttShiftSchMap(
				attPersonSch.getEndDate().getTime());
		for (Long attDateLong = attPersonSch.getStartDate().getTime(); attDateLong
				<= attPersonSch.getEndDate().getTime(); attDateLong +=
				1000 * 60 * 60 * 24) {
			int rowspanTotal = 0;
			JSONObject attDateJson = new JSONObject();
			JSONArray attShiftArray = new JSONArray();
			for (AttShift attShift : attPersonSch.getAttShiftSet()) {
				JSONObject attShiftJson = new JSONObject();
				JSONArray attTimeSlotArray = new JSONArray();
				Map<Long, List<Integer>> attDateMap = attShiftSchMap.get(attShift.getId());
				// A shift missing from the map is treated as having no scheduled days.
				if (null == attDateMap) {
					attDateMap = new HashMap<>();
				}
				List<Integer> attTimeSlotIdList = attDateMap.get(attDateLong);
				// With no slots on this day, the shift still takes one row through the "-"
				// placeholder.
				if (null == attTimeSlotIdList) {
					attTimeSlotIdList = new ArrayList<>();
					attTimeSlotArray.add("-");
				}
				for (Integer attTimeSlotId : attTimeSlotIdList) {
					attTimeSlot = attTimeSlotMap.get(attTimeSlotId);
					// Period type 0 shows the work start and end; type 1 shows sign-in start to
					// sign-off end. Any other type adds no string, so that shift's rowspan can be
					// 0.
					if (0 == attTimeSlot.getPeriodType().shortValue()) {
						attTimeSlotArray.add(attTimeSlot.getToWorkTime() + "-" +
								attTimeSlot.getOffWorkTime());
					} else if (1 == attTimeSlot.getPeriodType().shortValue()) {
						attTimeSlotArray.add(attTimeSlot.getStartSignInTime() + "-" +
								attTimeSlot.getEndSignOffTime());
					}
				}
				attShiftJson.put("rowspan", attTimeSlotArray.size());
				attShiftJson.put("shiftName", attShift.getShiftName());
				attShiftJson.put("attTimeSlotArray", attTimeSlotArray);
				attShiftArray.add(attShiftJson);
				rowspanTotal += attTimeSlotArray.size();
			}
			attDateJson.put("rowspan", rowspanTotal);
			attDateJson.put("date", AttDateUtils.sdfDateyMd.format(new Date(attDateLong)));
			attDateJson.put("attShiftArray", attShiftArray);
			attDateArray.add(attDateJson);
		}
		// The day array goes under the key "attPersonSchJson", next to the "result" flag.
		attPersonSchJson.put("attPersonSchJson", attDateArray);
		attPersonSchJson.put("result", "success");
		return attPersonSchJson;
	}

	@Override
	public int countAttPersonSch(Date startDate, Date endDate) {
		return dao.countAttPersonSch(startDate, endDate);
	}

	@Override
	public List<AttPersonSch> listAttPersonSch(Date startDate, Date endDate) {
		return dao.listAttPersonSch(startDate, endDate);
	}

	@Override
	public Set<AttShift> listAttShiftSet(List<Integer> attShiftIdList) {
		return attShiftBiz.listAttShiftSet(attShiftIdList);
	}

	@Override
	public void coverAttPersonSch(AttPersonSch editAttPersonSch, List<AttPersonSch> saveAttPersonSchList,
								  List<AttPersonSch> mergeAttPersonSchList, List<AttPersonSch> deleteAttPersonSchList) {
		/** 用插入的排班覆盖该人员已有排班：已有排班按与插入区间的交集被删除、截断或拆分；
         列表参数为 null 时直接写库，否则只收集到对应列表中。 */
		int outTotal = 0;
		// innerTotal starts at the number of stored schedules and drops once per schedule deleted
		// as lying inside the insert. isNoRepeatInsert becomes false once the inserted range has
		// been saved. isRightInner becomes false after a schedule crossing the insert's start is
		// cut.
		int innerTotal = 0;
		boolean isRightInner = true;
		boolean isNoRepeatInsert = true;
		Integer attPersonId = editAttPersonSch.getAttPerson().getId();
		Long insertStartDateLong = editAttPersonSch.getStartDate().getTime();
		Long insertEndDateLong = editAttPersonSch.getEndDate().getTime();
		// Index 0 holds the schedule type and the remaining entries hold shift ids.
		// saveAttPersonSch and the exact-match branch read the list in this layout.
		List<Integer> insertPropertyList = new ArrayList<>();
		insertPropertyList.add(Integer.valueOf(editAttPersonSch.getScheduleType().toString()));
		for (AttShift attShift : editAttPersonSch.getAttShiftSet()) {
			insertPropertyList.add(attShift.getId());
		}
		Long attPersonSchStartDateLong = 0L;
		Long attPersonSchEndDateLong = 0L;
		List<Integer> attPersonSchPropertyList = null;
		// Stored schedules are handled in the DAO's order. The loop stops early on an exact match
		// or on an enclosing split.
		List<AttPersonSch> attPersonSchList = dao.listAttPersonSch(attPersonId);
		innerTotal = attPersonSchList.size();
		for (AttPersonSch attPersonSch : attPersonSchList) {
			attPersonSchStartDateLong = attPersonSch.getStartDate().getTime();
			attPersonSchEndDateLong = attPersonSch.getEndDate().getTime();
			// Built in the same layout, so that split pieces keep the stored schedule's type and
			// shifts.
			attPersonSchPropertyList = new ArrayList<>();
			attPersonSchPropertyList.add(Integer.valueOf(attPersonSch.getScheduleType().toString()));
			for (AttShift attShift : attPersonSch.getAttShiftSet()) {
				attPersonSchPropertyList.add(attShift.getId());
			}
            /** 与插入区间无交集 */
			if (attPersonSchEndDateLong < insertStartDateLong || attPersonSchStartDateLong > insertEndDateLong) {
				// If every schedule ends up here, the final check saves the insert.
				outTotal++;
				continue;
			}
            /** 衔接情形
             1. start -> end:start2=end1 + 1 | start3=end2 + 1
             2. end -> start:end1= start2 - 1 | end2=start3 - 1 */
			if (attPersonSchEndDateLong.equals(insertStartDateLong) && !insertStartDateLong.equals(insertEndDateLong)) {
				attPersonSch.setEndDate(new Date(insertStartDateLong - 1000 * 60 * 60 * 24));
				if (null == mergeAttPersonSchList) {
					dao.merge(attPersonSch);
				} else {
					mergeAttPersonSchList.add(attPersonSch);
				}
				saveAttPersonSch(editAttPersonSch.getAttPerson(), insertStartDateLong, insertEndDateLong, insertPropertyList,
						saveAttPersonSchList);
				isNoRepeatInsert = false;
			}
			// This is the mirror case: a stored schedule starting on the insert's last day moves
			// its start to the next day. The insert is saved only if this call has not saved it
			// already.
			if (attPersonSchStartDateLong.equals(insertEndDateLong) && !insertStartDateLong.equals(insertEndDateLong)) {
				attPersonSch.setStartDate(new Date(insertEndDateLong + 1000 * 60 * 60 * 24));
				if (null == mergeAttPersonSchList) {
					dao.merge(attPersonSch);
				} else {
					mergeAttPersonSchList.add(attPersonSch);
				}
				if (isNoRepeatInsert) {
					saveAttPersonSch(editAttPersonSch.getAttPerson(), insertStartDateLong, insertEndDateLong, insertPropertyList,
							saveAttPersonSchList);
				}
				isNoRepeatInsert = false;
			}
            /** 已有排班落在插入区间内时，删除 */
			if ((attPersonSchStartDateLong > insertStartDateLong &&
					(attPersonSchEndDateLong < insertEndDateLong || attPersonSchEndDateLong.equals(insertEndDateLong))) ||
					((attPersonSchStartDateLong > insertStartDateLong || attPersonSchStartDateLong.equals(insertStartDateLong)) &&
							attPersonSchEndDateLong < insertEndDateLong)) {
				if (null == deleteAttPersonSchList) {
					dao.delete(attPersonSch);
				} else {
					deleteAttPersonSchList.add(attPersonSch);
				}
				innerTotal--;
				continue;
			}
			// For an identical range, the stored row is updated in place with the new type and
			// shifts instead of saving a new row.
			if (attPersonSchStartDateLong.equals(insertStartDateLong) && attPersonSchEndDateLong.equals(insertEndDateLong)) {
				attPersonSch.setScheduleType(Short.valueOf(insertPropertyList.get(0).toString()));
				attPersonSch.setAttShiftSet(
						attShiftBiz.listAttShiftSet(insertPropertyList.subList(1, insertPropertyList.size())));
				if (null == mergeAttPersonSchList) {
					dao.merge(attPersonSch);
				} else {
					mergeAttPersonSchList.add(attPersonSch);
				}
				break;
			} /* 已有排班完全包含插入区间：拆分为三段 */ else if (attPersonSchStartDateLong < insertStartDateLong &&
					attPersonSchEndDateLong > insertEndDateLong) {
				// For example, stored day 1–10 and insert day 4–6 become day 1–3 with the old
				// properties, day 4–6 with the new ones and day 7–10 with the old ones, and the
				// original row is deleted.
				saveAttPersonSch(attPersonSch.getAttPerson(), attPersonSchStartDateLong, insertStartDateLong - 1000 * 60 * 60 * 24,
						attPersonSchPropertyList, saveAttPersonSchList);
				saveAttPersonSch(attPersonSch.getAttPerson(), insertStartDateLong, insertEndDateLong, insertPropertyList,
						saveAttPersonSchList);
				isNoRepeatInsert = false;
				saveAttPersonSch(attPersonSch.getAttPerson(), insertEndDateLong + 1000 * 60 * 60 * 24, attPersonSchEndDateLong,
						attPersonSchPropertyList, saveAttPersonSchList);
				if (null == deleteAttPersonSchList) {
					dao.delete(attPersonSch);
				} else {
					deleteAttPersonSchList.add(attPersonSch);
				}
				break;
			} /* 部分重叠：截断已有排班 */
			else if (!(attPersonSchStartDateLong >= insertStartDateLong && attPersonSchEndDateLong <= insertEndDateLong)) {
				// For the same start with a longer stored range, the stored range now begins the
				// day after the insert ends. This branch and the next save the insert without
				// checking isNoRepeatInsert.
				if (attPersonSchStartDateLong.equals(insertStartDateLong) && attPersonSchEndDateLong > insertEndDateLong) {
					attPersonSch.setStartDate(new Date(insertEndDateLong + 1000 * 60 * 60 * 24));
					if (null == mergeAttPersonSchList) {
						dao.merge(attPersonSch);
					} else {
						mergeAttPersonSchList.add(attPersonSch);
					}
					saveAttPersonSch(attPersonSch.getAttPerson(), insertStartDateLong, insertEndDateLong, insertPropertyList,
							saveAttPersonSchList);
					isNoRepeatInsert = false;
				}
				// For the same end with an earlier stored start, the stored range now ends the day
				// before the insert starts.
				if (attPersonSchStartDateLong < insertStartDateLong && attPersonSchEndDateLong.equals(insertEndDateLong)) {
					attPersonSch.setEndDate(new Date(insertStartDateLong - 1000 * 60 * 60 * 24));
					if (null == mergeAttPersonSchList) {
						dao.merge(attPersonSch);
					} else {
						mergeAttPersonSchList.add(attPersonSch);
					}
					saveAttPersonSch(attPersonSch.getAttPerson(), insertStartDateLong, insertEndDateLong, insertPropertyList,
							saveAttPersonSchList);
					isNoRepeatInsert = false;
				}
				// The stored range crosses the insert's start and is cut to end the day before it.
				// Clearing isRightInner stops the next branch from saving the insert again.
				if (attPersonSchStartDateLong < insertStartDateLong && insertStartDateLong < attPersonSchEndDateLong &&
						attPersonSchEndDateLong < insertEndDateLong) {
					isRightInner = false;
					attPersonSch.setEndDate(new Date(insertStartDateLong - 1000 * 60 * 60 * 24));
					if (null == mergeAttPersonSchList) {
						dao.merge(attPersonSch);
					} else {
						mergeAttPersonSchList.add(attPersonSch);
					}
					saveAttPersonSch(attPersonSch.getAttPerson(), insertStartDateLong, insertEndDateLong, insertPropertyList,
							saveAttPersonSchList);
					isNoRepeatInsert = false;
				}
				// The stored range crosses the insert's end, and its start moves to the day after.
				// The insert is saved only if no left-crossing schedule was seen and it is not
				// saved yet.
				if (attPersonSchEndDateLong > insertEndDateLong && insertStartDateLong < attPersonSchStartDateLong &&
						attPersonSchStartDateLong < insertEndDateLong) {
					attPersonSch.setStartDate(new Date(insertEndDateLong + 1000 * 60 * 60 * 24));
					if (null == mergeAttPersonSchList) {
						dao.merge(attPersonSch);
					} else {
						mergeAttPersonSchList.add(attPersonSch);
					}
					if (isRightInner && isNoRepeatInsert) {
						saveAttPersonSch(attPersonSch.getAttPerson(), insertStartDateLong, insertEndDateLong, insertPropertyList,
								saveAttPersonSchList);
						isNoRepeatInsert = false;
					}
				}
			}
		}
		// The insert is saved here when nothing overlapped it or a schedule was deleted, provided
		// nothing saved it earlier. An empty stored list gives 0 == 0, so the insert is saved.
		if ((outTotal == attPersonSchList.size() || innerTotal < attPersonSchList.size()) && isNoRepeatInsert) {
			saveAttPersonSch(editAttPersonSch.getAttPerson(), insertStartDateLong, insertEndDateLong, insertPropertyList,
					saveAttPersonSchList);
		}
	}

	/**
	 * Builds a schedule from a property list that needs at least one element. Index 0 becomes the
	 * Short schedule type, and the remaining ids are resolved to shifts by attShiftBiz. The
	 * schedule is saved through the DAO when the list is null and is otherwise collected for the
	 * caller.
	 */
	private void saveAttPersonSch(AttPerson attPerson, Long startDateLong, Long endDateLong, List<Integer> propertyList,
								  List<AttPersonSch> saveAttPersonSchList) {
		AttPersonSch attPersonSch = new AttPersonSch();
		attPersonSch.setAttPerson(attPerson);
		attPersonSch.setScheduleType(Short.valueOf(propertyList.get(0).toString()));
		attPersonSch.setStartDate(new Date(startDateLong));
		attPersonSch.setEndDate(new Date(endDateLong));
		attPersonSch.setAttShiftSet(attShiftBiz.listAttShiftSet(propertyList.subList(1, propertyList.size())));
		if (null == saveAttPersonSchList) {
			dao.save(attPersonSch);
		} else {
			saveAttPersonSchList.add(attPersonSch);
		}
	}
}
