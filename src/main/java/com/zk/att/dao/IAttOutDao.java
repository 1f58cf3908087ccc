package com.zk.att.dao;

import com.zk.att.entity.AttOut;
import com.zk.common.dao.generic.IBaseDao;

import java.util.Date;
import java.util.List;

public interface IAttOutDao extends IBaseDao<AttOut> {

	/**
	 * The list parameter is named domain here but pinList in listAttOut, and both take a list of
	 * strings.
	 */
	int countAttOut(List<String> domain, Date startDate, Date endDate);

	List<AttOut> listAttOut(List<String> pinList, Date startDate, Date endDate);

	/**
	 * 累计(
	 *
	 *  private int number;//编号
	 *
	 * )
	 * @param date
	 * @return
	 */
	int countNumber(Date date);

	/**
	 * 累计(private Long lastTime;// 时长（赋值） eg 11) where BEGIN_TIME >= ? and END_TIME <= ?
	 * @param startDate
	 * @param endDate
	 * @return
	 */
	int countLastTime(Date startDate, Date endDate);

}
