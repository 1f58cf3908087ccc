package com.zk.att.dao;

import com.zk.att.entity.AttHoliday;
import com.zk.common.dao.generic.IBaseDao;

import java.util.Date;
import java.util.List;

/**
 * Declares the same count and list pair as the holiday methods of IAttBaseDataDao, with identical
 * parameters.
 */
public interface IAttHolidayDao extends IBaseDao<AttHoliday>{

	/**
	 * 获取某段日期内的节假日数量
	 * @param startDate
	 * @param endDate
	 * @return
	 */
	int countAttHoliday(Date startDate, Date endDate);

	/**
	 * 获取某段日期内的节假日
	 * @param startDate
	 * @param endDate
	 * @return
	 */
	List<AttHoliday> listAttHoliday(Date startDate, Date endDate);
}
