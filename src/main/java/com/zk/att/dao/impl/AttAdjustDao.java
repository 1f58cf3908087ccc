/*
 * Counts and lists adjustment records on this DAO's own criteria, and tells whether any adjustment
 * refers to given shifts. Count and list share one helper that adds the same person and date
 * filters, so they agree for the same arguments.
 */
package com.zk.att.dao.impl;

import com.zk.att.dao.IAttAdjustDao;
import com.zk.att.entity.AttAdjust;
import com.zk.common.dao.generic.BaseDao;

import java.util.Date;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

@Repository
public class AttAdjustDao extends BaseDao<AttAdjust> implements IAttAdjustDao {

	@Override
	public Boolean isAttShiftExistFkData(Integer[] idsArr) {
		Criteria criteria = this.createCriteria();
		criteria.setProjection(Projections.count("id")); // select count(id)
		criteria.createAlias("attShift", "as");
		criteria.add(Restrictions.in("as.id", idsArr));
		// True once any adjustment's attShift id is in idsArr; for example ids {3, 7} with one
		// adjustment on shift 7 give count 1 and true.
		if (Integer.parseInt(criteria.uniqueResult().toString()) > 0) {
			return true;
		}
		return false;
	}

	@Override
	public int countAttAdjust(List<String> pinList, Date startDate, Date endDate) {
		Criteria criteria = this.createCriteria();
		criteria.setProjection(Projections.count("id"));// select count(id)
		setWhereCondition(pinList, startDate, endDate, criteria, "personPin", "adjustDate");
		return Integer.parseInt(criteria.uniqueResult().toString());
	}

	@Override
	public List<AttAdjust> listAttAdjust(List<String> pinList, Date startDate, Date endDate) {
		Criteria criteria = this.createCriteria();
		setWhereCondition(pinList, startDate, endDate, criteria, "personPin", "adjustDate");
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
		// An empty pinList or a null filter skips the person restriction, so every person matches;
		// pinList itself must not be null because isEmpty is called on it.
		if (!pinList.isEmpty() && filter != null) {
			criteria.add(Restrictions.in(filter, pinList));
		}
		// The date bound always applies, inclusive at both ends.
		criteria.add(Restrictions.between(time, startDate, endDate));
	}

}
