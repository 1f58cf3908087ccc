package com.zk.att.dao;

import com.zk.att.entity.AttTrip;
import com.zk.common.dao.generic.IBaseDao;

import java.util.Date;
import java.util.List;

public interface IAttTripDao extends IBaseDao<AttTrip>{

	/**
	 * As in IAttOutDao, the count names its list parameter domain while listAttTrip names it
	 * pinList.
	 */
	int countAttTrip(List<String> domain, Date startDate, Date endDate);

	List<AttTrip> listAttTrip(List<String> pinList, Date startDate, Date endDate);

	/**
	 * 累计(
	 *
	 *  private int number;//编号
	 *
	 * )
	 * @param date
	 * @return
	 */
	public int countNumber(Date date);

	/**
	 * 累计(private Long lastTime;// 时长（赋值） eg 11) where BEGIN_TIME >= ? and END_TIME <= ?
	 * @param startDate
	 * @param endDate
	 * @return
	 */
	int countLastTime(Date startDate, Date endDate);

}
