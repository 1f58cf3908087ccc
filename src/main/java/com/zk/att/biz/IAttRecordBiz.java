/*
 * Declares AttRecord operations: a calculation over string dates, department id and PIN, an
 * Object-array listing over a Date range, and seven counts that each take the same Date range.
 */
package com.zk.att.biz;

import com.zk.att.entity.AttRecord;
import com.zk.common.biz.generic.IBaseBiz;

import java.util.Date;
import java.util.List;

/** 人员考勤记录业务层接口 */
public interface IAttRecordBiz extends IBaseBiz<AttRecord> {

	/**
	 * Same signature as IAttCalculateBiz.calculate.
	 */
	public void calculate(String startDate, String endDate, String deptId, String pin) throws Exception;

	public List<Object[]> listAttWorkaholicData(Date startTime, Date endTime);

	public int countNormalTimes(Date startTime, Date endTime);

	public int countAbsentTimes(Date startTime, Date endTime);

	public int countLateTimes(Date startTime, Date endTime);

	public int countEarlyTimes(Date startTime, Date endTime);

	public int countTripTimes(Date startTime, Date endTime);

	public int countOutTimes(Date startTime, Date endTime);

	public int countLeaveTimes(Date startTime, Date endTime);

}
