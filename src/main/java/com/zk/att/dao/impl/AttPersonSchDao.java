/*
 * Hibernate Criteria queries over AttPersonSch rows, which tie an attPerson to a set of shifts
 * (attShiftSet) over a startDate–endDate span; each method builds its own criteria from the
 * inherited createCriteria, so calls share no state. One method checks whether any row references
 * given shifts, one lists a single person's rows, and a count/list pair selects rows whose span
 * overlaps a requested range using the same two inclusive conditions.
 */
package com.zk.att.dao.impl;

import com.zk.att.dao.IAttPersonSchDao;
import com.zk.att.entity.AttPersonSch;
import com.zk.common.dao.generic.BaseDao;

import java.util.Date;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

@Repository
public class AttPersonSchDao extends BaseDao<AttPersonSch> implements IAttPersonSchDao {

	/**
	 * 判断给定班次是否已被人员排班引用
	 */
	@Override
	public Boolean isAttShiftExistFkData(Integer[] idsArr) {

		Criteria crite = this.createCriteria();
		crite.setProjection(Projections.count("id"));
		// The alias joins the attShiftSet collection, so the count runs over row–shift pairs and a
		// row holding several of the ids adds more than one; only whether the total is above zero
		// is used.
		crite.createAlias("attShiftSet", "as");
		crite.add(Restrictions.in("as.id", idsArr));

		if (Integer.parseInt(crite.uniqueResult().toString()) > 0)
			return true;
		else
			return false;
	}

	/**
	 * 获取某人员的AttPersonSch（按开始日期升序排列）
	 * @param attPersonId
	 * @return
	 */
	@Override
	public List<AttPersonSch> listAttPersonSch(Integer attPersonId) {
		Criteria crite = this.createCriteria();
		crite.add(Restrictions.eq("attPerson.id", attPersonId));
		crite.addOrder(Order.asc("startDate"));
		return crite.list();
	}

	/**
	 * 人员固定班次分配 ：某个时间区间已经存在的分配记录
	 * @param startDate
	 * @param endDate
	 * @return
	 */
	@Override
	public int countAttPersonSch(Date startDate, Date endDate) {
		
		Criteria crite = this.createCriteria();
		// Two spans overlap exactly when each starts no later than the other ends. A stored 1–10
		// March span queried with 5–20 March passes both tests (1 ≤ 20, 10 ≥ 5), and spans sharing
		// a single day also match because both bounds are inclusive.
		crite.setProjection(Projections.count("id"));
		// 时间区间：查询选择的时间段的结束日期，大于等于数据库的开始日期
		crite.add(Restrictions.le("startDate", endDate));
		// 时间区间：查询选择的时间段的开始日期，小于等于数据库的结束日期
		crite.add(Restrictions.ge("endDate", startDate));

		return Integer.parseInt(crite.uniqueResult().toString());
	}

	/**
	 * 人员固定班次分配记录：一个时间段内所有分配记录
	 */
	@Override
	public List<AttPersonSch> listAttPersonSch(Date startDate, Date endDate) {
		
		Criteria crite = this.createCriteria();

		// Same overlap test as countAttPersonSch, so this list's size equals that count for the
		// same dates.
		crite.add(Restrictions.le("startDate", endDate));
		crite.add(Restrictions.ge("endDate", startDate));
		crite.addOrder(Order.asc("startDate"));

		return crite.list();
	}

}
