/*
 * AttOvertime data access that adds to the base DAO a count and a list sharing one pin-list and
 * date-range filter.
 */
package com.zk.att.dao;

import com.zk.att.entity.AttOvertime;
import com.zk.common.dao.generic.IBaseDao;

import java.util.Date;
import java.util.List;

public interface IAttOvertimeDao extends IBaseDao<AttOvertime>{
	int countAttOvertime(List<String> pinList, Date startDate, Date endDate);

	List<AttOvertime> listAttOvertime(List<String> pinList, Date startDate, Date endDate);

}
