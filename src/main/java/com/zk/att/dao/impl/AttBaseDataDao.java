/*
 * Gathers, for a date range, the base data that attendance calculation reads: holidays, time
 * slots, shifts and group, department, person and temporary schedules. It owns no entity; each
 * query borrows createCriteria from the injected DAO of that entity and then adds its own filters.
 * The holiday, time slot and shift counts each pair with a list that uses the same restrictions,
 * and the four schedule lists share one overlap test and ascending start date order.
 */
package com.zk.att.dao.impl;

import com.zk.att.dao.IAttBaseDataDao;
import com.zk.att.dao.IAttDeptSchDao;
import com.zk.att.dao.IAttGroupSchDao;
import com.zk.att.dao.IAttHolidayDao;
import com.zk.att.dao.IAttPersonSchDao;
import com.zk.att.dao.IAttShiftDao;
import com.zk.att.dao.IAttTempSchDao;
import com.zk.att.dao.IAttTimeSlotDao;
import com.zk.att.entity.AttDeptSch;
import com.zk.att.entity.AttGroupSch;
import com.zk.att.entity.AttHoliday;
import com.zk.att.entity.AttPersonSch;
import com.zk.att.entity.AttShift;
import com.zk.att.entity.AttTempSch;
import com.zk.att.entity.AttTimeSlot;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository
public class AttBaseDataDao implements IAttBaseDataDao {

	@Autowired
	private IAttHolidayDao attHolidayDao;
	
	@Autowired
	private IAttTimeSlotDao attTimeSlotDao;
	
	@Autowired
	private IAttShiftDao attShiftDao;
	
	@Autowired
	private IAttGroupSchDao attGroupSchDao;
	
	@Autowired
	private IAttDeptSchDao attDeptSchDao;
	
	@Autowired
	private IAttPersonSchDao attPersonSchDao;

	@Autowired
	private IAttTempSchDao attTempSchDao;
	
	
	@Override
	public int countAttHoliday(Date startDatetime, Date endDatetime) {
		Criteria criteria = attHolidayDao.createCriteria();
		criteria.setProjection(Projections.count("id")); // select count(id)
		// An empty pin list with an empty filter name adds no person restriction, so only
		// startDatetime must fall within the inclusive range; a holiday that starts before
		// startDatetime but runs into the range is not returned.
		setWhereCondition(new ArrayList<String>(), startDatetime, endDatetime, criteria, "", "startDatetime");
		return Integer.parseInt(criteria.uniqueResult().toString());
	}

	@Override
	public List<AttHoliday> listAttHoliday(Date startDatetime, Date endDatetime) {
		Criteria criteria = attHolidayDao.createCriteria();
		setWhereCondition(new ArrayList<String>(), startDatetime, endDatetime, criteria, "", "startDatetime");
		return criteria.list();
	}

	@Override
	public int countAttTimeSlot() {
		Criteria criteria= attTimeSlotDao.createCriteria();
		criteria.setProjection(Projections.count("id"));
		return Integer.parseInt(criteria.uniqueResult().toString());
	}

	@Override
	public List<AttTimeSlot> listAttTimeSlot() {
		Criteria criteria= attTimeSlotDao.createCriteria();
		return criteria.list();
	}

	@Override
	public int countAttShift() {
		Criteria criteria =attShiftDao.createCriteria();
		criteria.setProjection(Projections.count("id"));
		return Integer.parseInt(criteria.uniqueResult().toString());
	}

	@Override
	public List<AttShift> listAttShift() {
		Criteria criteria= attShiftDao.createCriteria();
		return criteria.list();
	}

	@Override
	public int countAttShift(Date endDate) {
		Criteria criteria = attShiftDao.createCriteria();
		criteria.setProjection(Projections.count("id"));
		// Only the upper bound is checked: shifts starting on or before endDate match, whatever
		// their end.
		criteria.add(Restrictions.le("startDate", endDate));
		return Integer.parseInt(criteria.uniqueResult().toString());
	}

	@Override
	public List<AttShift> listAttShift(Date endDate) {
		Criteria criteria=attShiftDao.createCriteria();
		criteria.add(Restrictions.le("startDate", endDate));
		return criteria.list();
	}

	@Override
	public List<AttGroupSch> listAttGroupSch(Date startDate, Date endDate) {
		Criteria criteria=attGroupSchDao.createCriteria();
		// Together with the next line this keeps each schedule whose period overlaps the range;
		// for example a schedule from 1 to 10 March with a range of 5 to 20 March passes since 1 ≤
		// 20 and 10 ≥ 5, while one ending 4 March fails.
		criteria.add(Restrictions.le("startDate", endDate));
		criteria.add(Restrictions.ge("endDate", startDate));
		// Ascending start order lets callers walk schedules in time order; schedules with equal
		// start dates have no set order.
		criteria.addOrder(Order.asc("startDate"));
		return criteria.list();
	}

	@Override
	public List<AttDeptSch> listAttDeptSch(Date startDate, Date endDate) {
		Criteria criteria=attDeptSchDao.createCriteria();
		criteria.add(Restrictions.le("startDate", endDate));
		criteria.add(Restrictions.ge("endDate", startDate));
		criteria.addOrder(Order.asc("startDate"));
		return criteria.list();
	}

	@Override
	public List<AttPersonSch> listAttPersonSch(Date startDate, Date endDate) {
		Criteria criteria=attPersonSchDao.createCriteria();
		criteria.add(Restrictions.le("startDate", endDate));
		criteria.add(Restrictions.ge("endDate", startDate));
		criteria.addOrder(Order.asc("startDate"));
		return criteria.list();
	}

	@Override
	public List<AttTempSch> listAttTempSch(Short tempType, Date startDate, Date endDate) {
		Criteria criteria=attTempSchDao.createCriteria();
		criteria.add(Restrictions.le("startDate", endDate));
		criteria.add(Restrictions.ge("endDate", startDate));
		criteria.addOrder(Order.asc("startDate"));
		return criteria.list();
	}

	/**
	 * 设置查询条件
	 * 
	 * @param pinList
	 * @param startDate
	 * @param endDate
	 * @param criteria
	 * @param filter
	 * @param time
	 */
	private void setWhereCondition(List<String> pinList, Date startDate, Date endDate, Criteria criteria, String filter,
			String time) {
		// Both callers in this class pass an empty list, so this branch is not taken here and only
		// the date restriction applies.
		if (!pinList.isEmpty() && filter != null) {
			criteria.add(Restrictions.in(filter, pinList));
		}
		criteria.add(Restrictions.between(time, startDate, endDate));
	}
}
