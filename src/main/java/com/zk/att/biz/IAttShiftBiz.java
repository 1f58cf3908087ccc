/*
 * Declares AttShift operations: resolving time-slot id Strings to an AttTimeSlot Set and shift ids
 * to an AttShift Set, reference checks, export support, a jettison JSONArray listing, and a count
 * and list at one Date.
 */
package com.zk.att.biz;

import com.zk.att.entity.AttShift;
import com.zk.att.entity.AttTimeSlot;
import com.zk.common.biz.generic.IBaseBiz;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.codehaus.jettison.json.JSONArray;

/** 班次业务层接口 */
public interface IAttShiftBiz extends IBaseBiz<AttShift> {

	public Set<AttTimeSlot> listAttTimeSlotSet(String[] timeSlotIds);

	public Boolean isExistFkData(Integer[] values);

	public Boolean isAttTimeSlotExistFkData(Integer[] values);

	public String getExportHql(String primaryKeys);

	public Map<String, List<String>> getConverContentMap();

	public Map<String, String> getFieldConstraintMap();

	public Set<AttShift> listAttShiftSet(List<Integer> shiftIds);

	/**
	 * Returns a three-level map from Integer keys to Long keys to Integer lists, for a given Long
	 * shiftId.
	 */
	public Map<Integer, Map<Long, List<Integer>>> initAttShiftSchMap(Long shiftId);

	public JSONArray listJsonShift();

	public int countAttShift(Date eventInfoTime);

	public List<AttShift> listAttShift(Date eventInfoTime);

}
