/*
 * Counts and lists class-swap records with filters that depend on an adjustment type, and checks
 * whether any record refers to given shifts through swapShift. Each type value picks which person
 * and date columns the shared helper restricts; the helper may run more than once per type, and
 * every call adds to the same criteria, so the restrictions combine with AND.
 */
package com.zk.att.dao.impl;

import com.zk.att.dao.IAttClassDao;
import com.zk.att.entity.AttClass;
import com.zk.common.dao.generic.BaseDao;

import java.util.Date;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

@Repository
public class AttClassDao extends BaseDao<AttClass> implements IAttClassDao {

	@Override
	public Boolean isAttShiftExistFkData(Integer[] idsArr) {
		Criteria criteria = this.createCriteria();
		criteria.setProjection(Projections.count("id")); // select count(id)
		criteria.createAlias("swapShift", "ss");
		criteria.add(Restrictions.in("ss.id", idsArr));
		if (Integer.parseInt(criteria.uniqueResult().toString()) > 0) {
			return true;
		}
		return false;
	}

	@Override
	public int countAttClass(Short adjustType, List<String> pinList, Date startDate, Date endDate) {
		Criteria criteria = this.createCriteria();
		criteria.setProjection(Projections.count("id"));// select count(id)
		// The switch unboxes adjustType, so it must not be null; type 0 filters the adjuster pin
		// and adjustDate, type 1 also requires swapDate in range with no pin check on it, type 2
		// requires both pins and both dates in range, and any other value adds no restriction,
		// counting all records.
		switch (adjustType) {
		case 0:
			setWhereCondition(pinList, startDate, endDate, criteria, "adjustPersonPin", "adjustDate");
			break;
		case 1:
			setWhereCondition(pinList, startDate, endDate, criteria, "adjustPersonPin", "adjustDate");
			// Passing null as the filter skips the pin restriction, so only the swapDate range is
			// added.
			setWhereCondition(pinList, startDate, endDate, criteria, null, "swapDate");
			break;
		case 2:
			setWhereCondition(pinList, startDate, endDate, criteria, "adjustPersonPin", "adjustDate");
			setWhereCondition(pinList, startDate, endDate, criteria, "swapPersonPin", "swapDate");
			break;
		default:
			break;
		}
		return Integer.parseInt(criteria.uniqueResult().toString());
	}

	@Override
	public List<AttClass> listAttClass(Short adjustType, List<String> pinList, Date startDate, Date endDate) {
		Criteria criteria = this.createCriteria();
		switch (adjustType) {
		case 0:
			setWhereCondition(pinList, startDate, endDate, criteria, "adjustPersonPin", "adjustDate");
			break;
		case 1:
			setWhereCondition(pinList, startDate, endDate, criteria, "adjustPersonPin", "adjustDate");
			setWhereCondition(pinList, startDate, endDate, criteria, null, "swapDate");
			break;
		case 2:
			setWhereCondition(pinList, startDate, endDate, criteria, "adjustPersonPin", "adjustDate");
			setWhereCondition(pinList, startDate, endDate, criteria, "swapPersonPin", "swapDate");
			break;

		default:
			break;
		}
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
	private void setWhereCondition(List<String> pinList, Date startDate, Date endDate, Criteria criteria,
			String filter,
			String time) {
		if (!pinList.isEmpty() && filter != null) {
			criteria.add(Restrictions.in(filter, pinList));
		}
		criteria.add(Restrictions.between(time, startDate, endDate));
	}

}
