/*
 * Queries group schedules: whether any schedule still refers to given shifts or groups, one
 * group's schedules in start order, and schedules overlapping a date window. Counts come back as a
 * projected value, which is turned into an int through its string form.
 */
package com.zk.att.dao.impl;

import com.zk.att.dao.IAttGroupSchDao;
import com.zk.att.entity.AttGroupSch;
import com.zk.common.dao.generic.BaseDao;

import java.util.Date;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

@Repository
public class AttGroupSchDao extends BaseDao<AttGroupSch> implements IAttGroupSchDao {

	@Override
	public Boolean isAttShiftExistFkData(Integer[] idsArr) {
		Criteria criteria = createCriteria();
		criteria.setProjection(Projections.count("id"));
		// The alias joins each schedule to its shift collection, so a schedule linked to several
		// of the listed shifts is counted once per match; only a count above zero matters here.
		criteria.createAlias("attShiftSet", "as");
        criteria.add(Restrictions.in("as.id",idsArr));
        if (Integer.parseInt(criteria.uniqueResult().toString())>0) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public Boolean isAttGroupExistFkData(Integer[] idsArr) {
		Criteria criteria = createCriteria();
		criteria.setProjection(Projections.count("id"));
        criteria.add(Restrictions.in("attGroup.id",idsArr));
        if (Integer.parseInt(criteria.uniqueResult().toString())>0) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public List<AttGroupSch> listAttGroupSch(Integer attGroupId) {
		Criteria criteria = createCriteria();
		criteria.add(Restrictions.eq("attGroup.id", attGroupId));
		criteria.addOrder(Order.asc("startDate"));
		return criteria.list();
	}

	@Override
	public int countAttGroupSch(Date startDate, Date endDate) {
		Criteria criteria = createCriteria();
		criteria.setProjection(Projections.count("id"));
        // These two bounds form an overlap test, bounds included: with days as numbers, a window
        // 10–20 matches a schedule spanning 5–12 or 20–25 but not one spanning 21–30.
        criteria.add(Restrictions.le("startDate",endDate));
        criteria.add(Restrictions.ge("endDate",startDate));
        return Integer.parseInt(criteria.uniqueResult().toString());
	}

	@Override
	public List<AttGroupSch> listAttGroupSch(Date startDate, Date endDate) {
		Criteria criteria = createCriteria();
		criteria.add(Restrictions.le("startDate",endDate));
        criteria.add(Restrictions.ge("endDate",startDate));
        // Uses the same overlap test as countAttGroupSch, so for the same window the count equals
        // this list's size.
        criteria.addOrder(Order.asc("startDate"));
		return criteria.list();
	}


}
