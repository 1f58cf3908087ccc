/*
 * AttSign data access that adds to the base DAO a count and a list sharing one pin-list and
 * date-range filter.
 */
package com.zk.att.dao;

import com.zk.att.entity.AttSign;
import com.zk.common.dao.generic.IBaseDao;

import java.util.Date;
import java.util.List;

public interface IAttSignDao extends IBaseDao<AttSign>{

	int countAttSign(List<String> pinList, Date startDate, Date endDate);

	List<AttSign> listAttSign(List<String> pinList, Date startDate, Date endDate);

}
