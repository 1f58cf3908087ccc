/*
 * Time slot data access that adds a set lookup by an Integer id array, plus an unfiltered count
 * and list.
 */
package com.zk.att.dao;

import com.zk.att.entity.AttTimeSlot;
import com.zk.common.dao.generic.IBaseDao;

import java.util.List;
import java.util.Set;

public interface IAttTimeSlotDao extends IBaseDao<AttTimeSlot>{

	Set<AttTimeSlot> listAttTimeSlotSet(Integer[] attTimeSlots);

	int countAttTimeSlot();

	List<AttTimeSlot> listAttTimeSlot();

}
