/*
 * Reads punch transactions for a set of persons within a datetime range, borrowing criteria from
 * the transaction DAO. The count and the list share one filter helper, so the count equals the
 * number of rows the list returns for the same arguments.
 */
package com.zk.att.dao.impl;

import com.zk.att.dao.IAttCardDataDao;
import com.zk.att.dao.IAttTransactionDao;

import java.util.Date;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.ProjectionList;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository
public class AttCardDataDao implements IAttCardDataDao {

	@Autowired
	private IAttTransactionDao attTransactionDao;

	@Override
	public int countAttTransaction(List<String> pinList, Date startDatetime, Date endDatetime) {
		Criteria criteria = attTransactionDao.createCriteria();
		criteria.setProjection(Projections.count("id")); // select count(id)
		setWhereCondition(pinList, startDatetime, endDatetime, criteria, "personPin", "attDatetime");
		return Integer.parseInt(criteria.uniqueResult().toString());
	}

	@Override
	public List<Object[]> listAttTransaction(List<String> pinList, Date startDatetime, Date endDatetime) {
		Criteria criteria = attTransactionDao.createCriteria();
		// Only pin, date and time columns are selected, so each list element is an Object array
		// holding those three in this order rather than a transaction entity.
		ProjectionList proList = Projections.projectionList();
		proList.add(Projections.property("personPin"));
		proList.add(Projections.property("attDate"));
		proList.add(Projections.property("attTime"));
		criteria.setProjection(proList);
		setWhereCondition(pinList, startDatetime, endDatetime, criteria, "personPin", "attDatetime");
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
		if (!pinList.isEmpty() && filter != null) {
			criteria.add(Restrictions.in(filter, pinList));
		}
		// The range is tested on attDatetime, inclusive at both ends, while the list returns
		// attDate and attTime as separate columns.
		criteria.add(Restrictions.between(time, startDate, endDate));
	}

}
