/*
 * Attendance transaction access built on the generic base DAO. Most lookups are a count beside a
 * list with the same filter: year and position strings, year, month and day strings, department
 * and pin with dates, a pin list, or a date range. In the department-and-pin pair, only the list
 * also takes page and pageSize. Other methods count by a date string, a time window, a pin or a
 * device address, read clock data, and delete records by date range and device, or by
 * recordSaveDays.
 */
package com.zk.att.dao;

import com.zk.att.entity.AttTransaction;
import com.zk.common.dao.generic.IBaseDao;

import java.util.Date;
import java.util.List;

public interface IAttTransactionDao extends IBaseDao<AttTransaction> {
	/**
	 * Year and position arrive as strings rather than Date values, unlike the date-based counts
	 * further down.
	 */
	int countAttTransactionOfCardTime(String currentYear, String position);

	int countAttTransactionOfCardTime(String pin, String year, String startMonth, String endMonth, String startDay, String endDay);

	int countAttTransaction(Integer deptId, String pin, Date startDate, Date endDate);

	int countAttTransaction(List<String> pinList, Date startDate, Date endDate);

	int countAttDanceNnumber(String pin);

	int countDateData(String date);

	int countTimeSlotData(String date, String startTime, String endTime);

	/**
	 * 按X天数删除考勤记录
	 * @param startDate
	 * @param endDate
	 * @param recordSaveDays
	 */
	void deleteAccRecord(String startDate, String endDate, Integer recordSaveDays);

	/**
	 * Returns a boxed Integer, whereas the other counts in this interface return int.
	 */
	Integer countAttTransaction(Date startDate, Date endDate);

	List<AttTransaction> listAttTransaction(Date startDate, Date endDate);

	List<Object> listAttTransactionOfCardTime(String currentYear, String position);

	List<Object> listAttTransactionOfCardTime(String pin, String year, String startMonth, String endMonth, String startDay, String endDay);

	/**
	 * Here pinList is a single String, not a List. Java picks this overload only for a String
	 * argument, and the List<String> version below for a list.
	 */
	List<Object[]> listAttTransaction(String pinList, Date startDate, Date endDate);

	List<Object[]> listAttTransaction(Integer deptId, String pin, Date startDate, Date endDate, Integer page, Integer pageSize);

	List<Object[]> listAttTransaction(List<String> pinList, Date startDate, Date endDate);

	List<Object[]> listClockData(Date startDateTime, Date endDateTime);

	/**
	 * 删除规定日期范围内设备的考勤数据
	 * @param startDateTime
	 * @param endDateTime
	 * @param deviceId
	 */
	void deleteParkRecord(Date startDateTime, Date endDateTime, Integer deviceId);

	/**
	 * 设备同步 获取规定日期范围内设备的考勤数据
	 * @param startDateTime
	 * @param endDateTime
	 * @param deviceIPAddress
	 * @return
	 */
	Integer countAttTransactionByDevSn(Date startDateTime, Date endDateTime, String deviceIPAddress);

}
