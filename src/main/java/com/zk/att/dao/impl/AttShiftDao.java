/*
 * Reads AttShift rows: whether any shift references given time slots, loading shifts by id, and
 * counting or listing shifts by a start-date bound. Each method builds its own criteria.
 */
package com.zk.att.dao.impl;

import com.zk.att.dao.IAttShiftDao;
import com.zk.att.entity.AttShift;
import com.zk.common.dao.generic.BaseDao;

import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.hibernate.Criteria;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

@Repository
public class AttShiftDao extends BaseDao<AttShift> implements IAttShiftDao {

	/**
	 * 判断给定时间段是否已被班次引用
	 */
	@Override
	public Boolean isAttTimeSlotExistFkData(Integer[] idsArr) {

		Criteria crite = this.createCriteria();
		crite.setProjection(Projections.count("id"));
		// Joining attTimeSlotSet makes the count run over shift–slot pairs, so only whether it is
		// above zero is used.
		crite.createAlias("attTimeSlotSet", "ats");
		crite.add(Restrictions.in("ats.id", idsArr));

		if (Integer.parseInt(crite.uniqueResult().toString()) > 0)
			return true;
		else
			return false;
	}

	@Override
	public Set<AttShift> listAttShiftSet(List<Integer> attShiftIdList) {
		Criteria crite = this.createCriteria();
		// Copying into a HashSet drops the database order and merges entities that AttShift's
		// equals treats as the same.
		return new HashSet<AttShift>(
				crite.add(Restrictions.in("id", attShiftIdList)).list());
	}

	@Override
	public int countAttShiftNumber() {

		Criteria crite = this.createCriteria();
		crite.setProjection(Projections.count("id"));
		return Integer.parseInt(crite.uniqueResult().toString());
	}

	/**
	 * 统计班次记录个数
	 */
	@Override
	public int countAttShift(Date endDate) {

		Criteria crite = this.createCriteria();
		// Only the start is bounded. A shift that began on or before endDate is counted however
		// early it began, and listAttShift uses the same condition, so its size matches this
		// count.
		crite.setProjection(Projections.count("id"));
		// 班次：开始时间属性<=查询选择的结束日期
		crite.add(Restrictions.le("startDate", endDate));
		return Integer.parseInt(crite.uniqueResult().toString());
	}

	/**
	 * 获取开始时间不晚于查询结束日期的班次信息
	 */
	@Override
	public List<AttShift> listAttShift(Date endDate) {
		
		Criteria crite = this.createCriteria();
		crite.add(Restrictions.le("startDate", endDate));
		return crite.list();
	}

}
