/*
 * Queries department schedules: whether any uses given shifts, one department's schedules, and
 * those overlapping a date range. The date-range count and list apply the same overlap test on
 * this DAO's own criteria, and only the list adds ordering.
 */
package com.zk.att.dao.impl;

import com.zk.att.dao.IAttDeptSchDao;
import com.zk.att.entity.AttDeptSch;
import com.zk.common.dao.generic.BaseDao;

import java.util.Date;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

@Repository
public class AttDeptSchDao extends BaseDao<AttDeptSch> implements IAttDeptSchDao {

	@Override
	public Boolean isAttShiftExistFkData(Integer[] idsArr) {
		Criteria criteria=this.createCriteria();
		criteria.setProjection(Projections.count("id")); //  select count(id)
		// attShiftSet is a collection, so the alias joins one row per linked shift; a schedule
		// linked to two of the given shifts is counted twice, which only affects the
		// greater-than-zero test.
		criteria.createAlias("attShiftSet", "as");
		criteria.add(Restrictions.in("as.id", idsArr));
		if(Integer.parseInt(criteria.uniqueResult().toString())>0){
			return true;
		}
		return false;
	}

	@Override
	public List<AttDeptSch> listAttDeptSch(Integer attDeptId) {
		Criteria criteria=this.createCriteria();
		criteria.add(Restrictions.eq("attDept.id", attDeptId));
		criteria.addOrder(Order.asc("startDate"));
		return criteria.list();
	}

	@Override
	public int countAttDeptSch(Date startDate, Date endDate) {
		Criteria criteria =this.createCriteria();
		criteria.setProjection(Projections.count("id"));
		criteria.add(Restrictions.le("startDate", endDate));
		criteria.add(Restrictions.ge("endDate", startDate));
		return Integer.parseInt(criteria.uniqueResult().toString());
	}

	@Override
	public List<AttDeptSch> listAttDeptSch(Date startDate, Date endDate) {
		Criteria criteria =this.createCriteria();
		criteria.add(Restrictions.le("startDate", endDate));
		criteria.add(Restrictions.ge("endDate", startDate));
		criteria.addOrder(Order.asc("startDate"));
		return criteria.list();
	}
}
