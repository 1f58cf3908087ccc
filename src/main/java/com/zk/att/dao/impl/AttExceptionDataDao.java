/*
 * Collects the raw records for a date window: sign records, leave, trip, out, overtime,
 * adjustments and class adjustments. It does this by borrowing a Hibernate Criteria from each
 * entity's own DAO rather than extending a base DAO. Each method adds one inclusive range on that
 * entity's date property and runs the query at once, so no state is kept between calls beyond the
 * injected DAOs.
 */
package com.zk.att.dao.impl;

import com.zk.att.dao.IAttAdjustDao;
import com.zk.att.dao.IAttClassDao;
import com.zk.att.dao.IAttExceptionDataDao;
import com.zk.att.dao.IAttLeaveDao;
import com.zk.att.dao.IAttOutDao;
import com.zk.att.dao.IAttOvertimeDao;
import com.zk.att.dao.IAttSignDao;
import com.zk.att.dao.IAttTripDao;
import com.zk.att.entity.AttAdjust;
import com.zk.att.entity.AttClass;
import com.zk.att.entity.AttLeave;
import com.zk.att.entity.AttOut;
import com.zk.att.entity.AttOvertime;
import com.zk.att.entity.AttSign;
import com.zk.att.entity.AttTrip;

import java.util.Date;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.Restrictions;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository
public class AttExceptionDataDao implements IAttExceptionDataDao {

	/**
	 * Each injected DAO serves only as the source of a Criteria for its entity type; the
	 * restrictions are built here.
	 */
	@Autowired
	private IAttSignDao attSignDao;
	
	@Autowired
	private IAttLeaveDao attLeaveDao;
	
	@Autowired
	private IAttTripDao attTripDao;
	
	@Autowired
	private IAttOutDao attOutDao;
	
	@Autowired
	private IAttOvertimeDao attOvertimeDao;
	
	@Autowired
	private IAttAdjustDao attAdjustDao;
	
	@Autowired
	private IAttClassDao attClassDao;
	
	@Override
	public List<AttSign> listAttSignByParams(Date startDate, Date endDate) {
		Criteria criteria = attSignDao.createCriteria();
		// between is inclusive at both ends, so a sign record stamped exactly at endDate is
		// returned.
		criteria.add(Restrictions.between("signDatetime", startDate, endDate));
		return criteria.list();
	}

	@Override
	public List<AttLeave> listAttLeaveByParams(Date startDate, Date endDate) {
		Criteria criteria = attLeaveDao.createCriteria();
		// Only the start time is tested, so a leave that began before startDate and runs into the
		// window is not returned; trip, out and overtime below follow the same rule.
		criteria.add(Restrictions.between("startDatetime", startDate, endDate));
		return criteria.list();
	}

	@Override
	public List<AttTrip> listAttTripByParams(Date startDate, Date endDate) {
		Criteria criteria = attTripDao.createCriteria();
		criteria.add(Restrictions.between("startDatetime", startDate, endDate));
		return criteria.list();
	}

	@Override
	public List<AttOut> listAttOutByParams(Date startDate, Date endDate) {
		Criteria criteria = attOutDao.createCriteria();
		criteria.add(Restrictions.between("startDatetime", startDate, endDate));
		return criteria.list();
	}

	@Override
	public List<AttOvertime> listAttOvertimeByParams(Date startDate, Date endDate) {
		Criteria criteria = attOvertimeDao.createCriteria();
		criteria.add(Restrictions.between("startDatetime", startDate, endDate));
		return criteria.list();
	}

	@Override
	public List<AttAdjust> listAttAdjustByParams(Date startDate, Date endDate) {
		Criteria criteria = attAdjustDao.createCriteria();
		criteria.add(Restrictions.between("adjustDate", startDate, endDate));
		// Adjustments are matched on adjustDate and returned in ascending operateDatetime order,
		// so the most recent operation comes last.
		criteria.addOrder(org.hibernate.criterion.Order.asc("operateDatetime"));
		return criteria.list();
	}

	@Override
	public List<AttClass> listAttClassByParams(Date startDate, Date endDate, String adjustType) {
		Criteria criteria = attClassDao.createCriteria();
		// adjustType arrives as text and is parsed to a short to match the property; a null or
		// non-numeric value makes Short.parseShort throw NumberFormatException before any query
		// runs.
		criteria.add(Restrictions.eq("adjustType", Short.parseShort(adjustType)));
		criteria.add(Restrictions.between("adjustDate", startDate, endDate));
		return criteria.list();
	}

}
