package com.zk.att.dao;

import java.util.Date;
import java.util.List;

/**
 * Rows come back as Object[], so column positions are a contract between the implementation and
 * its callers.
 */
public interface IAttCardDataDao {
	
	/**
	 * 获取考勤刷卡记录数量
	 * @param pinList
	 * @param startDate
	 * @param endDate
	 * @return
	 */
	int countAttTransaction(List<String> pinList, Date startDate, Date endDate);

	/**
	 * 获取考勤刷卡记录列表
	 * @param pinList
	 * @param startDate
	 * @param endDate
	 * @return
	 */
	List<Object[]> listAttTransaction(List<String> pinList, Date startDate, Date endDate);

}
