/*
 * Declares AttTimeSlot operations: resolving an Integer id array to a Set, a reference check,
 * export support, an Integer-keyed map of AttTimeSlot, and a count and list that take no
 * arguments.
 */
package com.zk.att.biz;

import com.zk.att.entity.AttTimeSlot;
import com.zk.common.biz.generic.IBaseBiz;

import java.util.List;
import java.util.Map;
import java.util.Set;

/** 时段业务层接口 */
public interface IAttTimeSlotBiz extends IBaseBiz<AttTimeSlot> {

	public Set<AttTimeSlot> listAttTimeSlotSet(Integer[] attTimeSlotIdArray);

	public Boolean isExistFkData(Integer[] values);

	public String getExportHql(String primaryKeys);

	public Map<String, List<String>> getConverContentMap();

	public Map<String, String> getFieldConstraintMap();

	public Map<Integer, AttTimeSlot> initAttTimeSlotMap();

	public int countAttTimeSlot();

	public List<AttTimeSlot> listAttTimeSlot();
}
