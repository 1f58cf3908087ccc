/*
 * Works with attendance persons' temporary schedules. It renders one schedule as a day-by-day JSON
 * table of shifts and their time-slot texts. It also fits a new or edited schedule into a person's
 * stored ones by trimming, splitting, overwriting or deleting them, and it creates rows through
 * saveAttTempSch. Each write goes straight to the DAO when the matching list argument is null;
 * otherwise it is appended to that list for the caller to persist.
 */
package com.zk.att.biz.impl;

import com.zk.att.biz.IAttShiftBiz;
import com.zk.att.biz.IAttTempSchBiz;
import com.zk.att.biz.IAttTimeSlotBiz;
import com.zk.att.dao.IAttTempSchDao;
import com.zk.att.entity.AttPerson;
import com.zk.att.entity.AttShift;
import com.zk.att.entity.AttTempSch;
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
public class AttTempSchBiz extends BaseBiz<AttTempSch, IAttTempSchDao>
		implements IAttTempSchBiz {
	@Autowired
	private IAttTimeSlotBiz attTimeSlotBiz;
	@Autowired
	private IAttShiftBiz attShiftBiz;

	@Override
	public Boolean isAttShiftExistFkData(Integer[] idsArr) {
		return dao.isAttShiftExistFkData(idsArr);
	}

	@Override
	public List<AttTempSch> listAttTempSch(Integer attTempId) {
		return dao.listAttTempSch(attTempId);
	}

	/**
	 * Returns {attTempSchJson: days, result: "success"}. Each day from start to end date inclusive
	 * holds a rowspan, the date formatted by AttDateUtils.sdfDateyMd and, per shift of the
	 * schedule, its name, rowspan and slot texts.
	 */
	@Override
	public JSONObject getAttTempSchJson(AttTempSch attTempSch) {
		AttTimeSlot attTimeSlot = null;
		JSONObject attTempSchJson = new JSONObject();
		JSONArray attDateArray = new JSONArray();

		// Both lookups are loaded once per call: slot id to slot, and shift id to date millis to
		// slot ids, the latter built up to the schedule's end date.
		Map<Integer, AttTimeSlot> attTimeSlotMap = attTimeSlotBiz
				.initAttTimeSlotMap();
		Map<Integer, Map<Long, List<Integer>>> attShiftSchMap = attShiftBiz
				.initAttShiftSchMap(attTempSch.getEndDate().getTime());

		// The loop steps a fixed 86,400,000 ms from the start timestamp, so a date is found in
		// attDateMap only when its key is that exact millisecond value.
		for (Long attDateLong = attTempSch.getStartDate().getTime(); attDateLong <= attTempSch
				.getEndDate().getTime(); attDateLong += 24 * 60 * 60 * 1000L) {
			int rowspanTotal = 0;
			JSONObject attDateJson = new JSONObject();
			JSONArray attShiftArray = new JSONArray();
			for (AttShift attShift : attTempSch.getAttShiftSet()) {
				JSONObject attShiftJson = new JSONObject();
				JSONArray attTimeSlotArray = new JSONArray();

				// 班次时段集合
				Map<Long, List<Integer>> attDateMap = attShiftSchMap
						.get(attShift.getId());
				if (null == attDateMap) {
					attDateMap = new HashMap<>();
				}
				List<Integer> attTimeSlotIdList = attDateMap.get(attDateLong);
				// With no slots on this date, the shift still shows one row containing "-", so its
				// rowspan is 1, not 0.
				if (null == attTimeSlotIdList) {
					attTimeSlotIdList = new ArrayList<>();
					attTimeSlotArray.add("-");
				}
				for (Integer attTimeSlotId : attTimeSlotIdList) {
					attTimeSlot = attTimeSlotMap.get(attTimeSlotId);
					// Period type 0 shows work start to work end, and type 1 shows sign-in start
					// to sign-off end; any other type adds no row.
					if (0 == attTimeSlot.getPeriodType()) { // 正常时段
						attTimeSlotArray.add(attTimeSlot.getToWorkTime() + "-"
								+ attTimeSlot.getOffWorkTime());
					} else if (1 == attTimeSlot.getPeriodType()) { // 弹性时段
						attTimeSlotArray.add(attTimeSlot.getStartSignInTime()
								+ "-" + attTimeSlot.getEndSignOffTime());
					}
				}
				// The day's rowspan is the sum over shifts, e.g. one shift with 2 slots plus one
				// with none gives 2 + 1 = 3; a schedule with no shifts gives 0.
				attShiftJson.put("rowspan", attTimeSlotArray.size());
				attShiftJson.put("shiftName", attShift.getShiftName());
				attShiftJson.put("attTimeSlotArray", attTimeSlotArray);
				attShiftArray.add(attShiftJson);
				rowspanTotal += attTimeSlotArray.size();
			}
			attDateJson.put("rowspan", rowspanTotal);
			attDateJson.put("date", AttDateUtils.sdfDateyMd.format(new Date(
					attDateLong)));
			attDateJson.put("attShiftArray", attShiftArray);
			attDateArray.add(attDateJson);
		}
		attTempSchJson.put("attTempSchJson", attDateArray);
		attTempSchJson.put("result", "success");
		return attTempSchJson;
	}

	@Override
	public int countAttTempSch(Date startDate, Date endDate) {
		return dao.countAttTempSch(startDate, endDate);
	}

	@Override
	public List<AttTempSch> listAttTempSch(Date startDate, Date endDate) {
		return dao.listAttTempSch(startDate, endDate);
	}

	@Override
	public Set<AttShift> listAttShiftSet(List<Integer> attShiftIdList) {
		return attShiftBiz.listAttShiftSet(attShiftIdList);
	}

	/**
	 * Date ranges are compared in millis with both days inclusive. Example: stored 1st–10th with
	 * new 4th–6th reaches the final else branch, which saves 1st–3rd with the old type and shifts,
	 * 4th–6th as new and 7th–10th as old, then deletes the stored row.
	 */
	@Override
	public void coverAttTempSch(AttTempSch editAttTempSch,
			List<AttTempSch> saveAttTempSchList,
			List<AttTempSch> mergeAttTempSchList,
			List<AttTempSch> deleteAttTempSchList) {
		// innerTotal starts at the list size and drops once per stored schedule deleted as
		// covered, so a value below the size means at least one deletion.
		int outTotal = 0; // 未交集总数
		int innerTotal = 0; // 交集总数
		// Set false after a stored range starting before and ending inside the new one is cut; the
		// branch for a range starting inside and ending after then skips its insert.
		boolean isRightInner = true; // 右交集
		boolean isNoRepeatInsert = true; // 新增日程尚未插入
		Integer attPersonId = editAttTempSch.getAttPerson().getId();
		Long insertStartDateLong = editAttTempSch.getStartDate().getTime();
		Long insertEndDateLong = editAttTempSch.getEndDate().getTime();
		// Item 0 is the schedule type and the rest are shift ids; saveAttTempSch reads the same
		// layout.
		List<Integer> insertPropertyList = new ArrayList<>();
		insertPropertyList.add(Integer.valueOf(editAttTempSch
				.getScheduleType().toString()));
		for (AttShift attShift : editAttTempSch.getAttShiftSet()) {
			insertPropertyList.add(attShift.getId());
		}

		Long attTempSchStartDateLong = 0L;
		Long attTempSchEndDateLong = 0L;
		List<Integer> attTempSchPropertyList = null;
		// Dates are copied into locals before the checks, so later checks in one pass still see
		// the original range after a setter moved it.
		List<AttTempSch> attTempSchList = dao.listAttTempSch(attPersonId);
		innerTotal = attTempSchList.size();
		for (AttTempSch attTempSch : attTempSchList) {
			attTempSchStartDateLong = attTempSch.getStartDate().getTime();
			attTempSchEndDateLong = attTempSch.getEndDate().getTime();
			attTempSchPropertyList = new ArrayList<>();
			attTempSchPropertyList.add(Integer.valueOf(attTempSch
					.getScheduleType().toString()));
			for (AttShift attShift : attTempSch.getAttShiftSet()) {
				attTempSchPropertyList.add(attShift.getId());
			}

			// 不交集
			if (attTempSchEndDateLong < insertStartDateLong
					|| attTempSchStartDateLong > insertEndDateLong) {
				outTotal++;
				continue;
			}

			// 左交集
			if (attTempSchEndDateLong.equals(insertStartDateLong)
					&& !insertStartDateLong.equals(insertEndDateLong)) {
				// A stored range ending on the new first day (new range longer than one day) is
				// cut to the day before, e.g. stored 1st–5th with new 5th–9th becomes 1st–4th.
				attTempSch.setEndDate(new Date(insertStartDateLong
						- (24 * 60 * 60 * 1000L)));
				if (null == mergeAttTempSchList) {
					dao.merge(attTempSch);
				} else {
					mergeAttTempSchList.add(attTempSch);
				}
				saveAttTempSch(editAttTempSch.getAttPerson(), insertStartDateLong, insertEndDateLong, insertPropertyList, saveAttTempSchList);
				isNoRepeatInsert = false;
			}

			// 右交集
			if (attTempSchStartDateLong.equals(insertEndDateLong)
					&& !insertStartDateLong.equals(insertEndDateLong)) {
				// A stored range starting on the new last day moves to the day after, e.g.
				// 9th–12th with new 5th–9th becomes 10th–12th; insert only if not done yet.
				attTempSch.setStartDate(new Date(insertEndDateLong
						+ (24 * 60 * 60 * 1000L)));
				if (null == mergeAttTempSchList) {
					dao.merge(attTempSch);
				} else {
					mergeAttTempSchList.add(attTempSch);
				}
				if (isNoRepeatInsert) {
					saveAttTempSch(editAttTempSch.getAttPerson(), insertStartDateLong, insertEndDateLong, insertPropertyList, saveAttTempSchList);
				}
				isNoRepeatInsert = false;
			}

			// 日程被新增日程包含
			if ((attTempSchStartDateLong > insertStartDateLong && (attTempSchEndDateLong < insertEndDateLong || attTempSchEndDateLong
					.equals(insertEndDateLong)))
					|| ((attTempSchStartDateLong > insertStartDateLong || attTempSchStartDateLong
							.equals(insertStartDateLong)) && attTempSchEndDateLong < insertEndDateLong)) {
				// A stored range inside the new one but not identical to it is deleted, and the
				// next stored schedule is checked.
				if (null == deleteAttTempSchList) {
					dao.delete(attTempSch);
				} else {
					deleteAttTempSchList.add(attTempSch);
				}
				innerTotal--;
				continue;
			}

			// 完全相同日期
			if (attTempSchStartDateLong.equals(insertStartDateLong)
					&& attTempSchEndDateLong.equals(insertEndDateLong)) {
				// Same dates: the stored row takes the new type and shifts in place and the loop
				// stops; this branch saves no new row.
				attTempSch.setScheduleType(Short.valueOf(insertPropertyList
						.get(0).toString()));
				attTempSch.setAttShiftSet(attShiftBiz.listAttShiftSet(insertPropertyList.subList(1, insertPropertyList.size())));
				if (null == mergeAttTempSchList) {
					dao.merge(attTempSch);
				} else {
					mergeAttTempSchList.add(attTempSch);
				}
				break;
			}

			// 部分交集
			if (!(attTempSchStartDateLong < insertStartDateLong && attTempSchEndDateLong > insertEndDateLong)) {
				
				// 右交集
				if (attTempSchStartDateLong.equals(insertStartDateLong)
						&& attTempSchEndDateLong > insertEndDateLong) {
					// Shared start with a later end: the start moves to the day after the new end,
					// e.g. 5th–12th with new 5th–8th becomes 9th–12th.
					attTempSch.setStartDate(new Date(insertEndDateLong + 1000 * 60 * 60 * 24));
					if (null == mergeAttTempSchList) {
						dao.merge(attTempSch);
					} else {
						mergeAttTempSchList.add(attTempSch);
					}
					saveAttTempSch(attTempSch.getAttPerson(), insertStartDateLong, insertEndDateLong, insertPropertyList, saveAttTempSchList);
					isNoRepeatInsert = false;
				}
				
				// 左交集
				if (attTempSchStartDateLong < insertStartDateLong
						&& attTempSchEndDateLong.equals(insertEndDateLong)) {
					attTempSch.setEndDate(new Date(insertStartDateLong- 1000 * 60 * 60 * 24));
					if (null == mergeAttTempSchList) {
						dao.merge(attTempSch);
					} else {
						mergeAttTempSchList.add(attTempSch);
					}
					saveAttTempSch(attTempSch.getAttPerson(), insertStartDateLong, insertEndDateLong, insertPropertyList, saveAttTempSchList);
					isNoRepeatInsert = false;
				}
				
				// 右交集
				if (attTempSchStartDateLong < insertStartDateLong
						&& insertStartDateLong < attTempSchEndDateLong
						&& attTempSchEndDateLong < insertEndDateLong) {
					isRightInner = false;
					attTempSch.setEndDate(new Date(insertStartDateLong- 1000 * 60 * 60 * 24));
					if (null == mergeAttTempSchList) {
						dao.merge(attTempSch);
					} else {
						mergeAttTempSchList.add(attTempSch);
					}
					saveAttTempSch(attTempSch.getAttPerson(), insertStartDateLong, insertEndDateLong, insertPropertyList, saveAttTempSchList);
					isNoRepeatInsert = false;
				}
				
				// 左交集
				if (attTempSchEndDateLong > insertEndDateLong
						&& insertStartDateLong < attTempSchStartDateLong
						&& attTempSchStartDateLong < insertEndDateLong) {
					attTempSch.setStartDate(new Date(insertEndDateLong + 1000 * 60 * 60 * 24));
					if (null == mergeAttTempSchList) {
						dao.merge(attTempSch);
					} else {
						mergeAttTempSchList.add(attTempSch);
					}
					if (isRightInner && isNoRepeatInsert) {
						saveAttTempSch(attTempSch.getAttPerson(), insertStartDateLong, insertEndDateLong, insertPropertyList, saveAttTempSchList);
						isNoRepeatInsert = false;
					}
				}
			} else {
				// 日程包含新增日程，拆分为前、中、后三段
				saveAttTempSch(attTempSch
						.getAttPerson(), attTempSchStartDateLong, insertStartDateLong - 1000 * 60 * 60 * 24, attTempSchPropertyList, saveAttTempSchList);
				saveAttTempSch(attTempSch.getAttPerson(), insertStartDateLong, insertEndDateLong, insertPropertyList, saveAttTempSchList);
				isNoRepeatInsert = false;
				saveAttTempSch(attTempSch.getAttPerson(), insertEndDateLong + 1000 * 60 * 60 * 24, attTempSchEndDateLong, attTempSchPropertyList, saveAttTempSchList);
				if (null == deleteAttTempSchList) {
					dao.delete(attTempSch);
				} else {
					deleteAttTempSchList.add(attTempSch);
				}
				break;
			}
		}
		// Saves the new schedule when no branch has yet and either every stored range was disjoint
		// (including none, 0 == 0) or at least one was deleted.
		if ((outTotal == attTempSchList.size() || (innerTotal < attTempSchList.size())) && isNoRepeatInsert) {
			saveAttTempSch(editAttTempSch.getAttPerson(), insertStartDateLong, insertEndDateLong, insertPropertyList, saveAttTempSchList);
		}
	}

	/**
	 * Builds a schedule from a property list in the insertPropertyList layout, resolving shift ids
	 * through the shift service, then saves or queues it.
	 */
	private void saveAttTempSch(AttPerson attPerson, Long startDateLong,
			Long  endDateLong, List<Integer> propertyList,
			List<AttTempSch> saveAttTempSchList) {
		AttTempSch attTempSch = new AttTempSch();
		attTempSch.setAttPerson(attPerson);
		attTempSch.setScheduleType(Short.valueOf(propertyList.get(0).toString()));
		attTempSch.setStartDate(new Date(startDateLong));
		attTempSch.setEndDate(new Date(endDateLong));
		attTempSch.setAttShiftSet(attShiftBiz.listAttShiftSet(propertyList.subList(1, propertyList.size())));

		if (null == saveAttTempSchList) {
			dao.save(attTempSch);
		} else {
			saveAttTempSchList.add(attTempSch);
		}
	}
}
