/*
 * Loads seven kinds of attendance exception records for a start and end date: sign, leave, trip,
 * out, overtime, adjust and class. It does not use the generic base DAO. Each method takes the
 * same two dates, and only the class lookup also narrows by a single pin.
 */
package com.zk.att.dao;

import com.zk.att.entity.AttAdjust;
import com.zk.att.entity.AttClass;
import com.zk.att.entity.AttLeave;
import com.zk.att.entity.AttOut;
import com.zk.att.entity.AttOvertime;
import com.zk.att.entity.AttSign;
import com.zk.att.entity.AttTrip;

import java.util.Date;
import java.util.List;

public interface IAttExceptionDataDao {
	 List<AttSign> listAttSignByParams(Date startDate, Date endDate);

	 List<AttLeave> listAttLeaveByParams(Date startDate, Date endDate);

	 List<AttTrip> listAttTripByParams(Date startDate, Date endDate);

	 List<AttOut> listAttOutByParams(Date startDate, Date endDate);

	 List<AttOvertime> listAttOvertimeByParams(Date startDate, Date endDate);

	 List<AttAdjust> listAttAdjustByParams(Date startDate, Date endDate);

	 List<AttClass> listAttClassByParams(Date startDate, Date endDate, String pin);
}
