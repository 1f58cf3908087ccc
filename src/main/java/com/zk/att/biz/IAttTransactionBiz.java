package com.zk.att.biz;

import com.zk.att.entity.AttTransaction;
import com.zk.base.entity.BaseArea;
import com.zk.common.biz.generic.IBaseBiz;

import java.util.Date;
import java.util.List;
import java.util.Map;

public abstract interface IAttTransactionBiz extends IBaseBiz<AttTransaction>
{

	public abstract String getExportHql(String queryConditions);

	public abstract Map<String, String> getFieldConstraintMap();

	public abstract Map<String, List<String>> getConverContentMap();

	public abstract Map<Integer, String> getImportHeader();

	/**
	 * Description : 统计某一段打卡记录数
	 * 
	 * @param pinList
	 * @param startDate
	 * @param endDate
	 * @return int
	 * @throws
	 */
	public int countAttTransaction(List<String> pinList, Date startDate,

	Date endDate);

	/**
	 * 统计某天的数据数量
	 * 
	 * @param date
	 *          例：2013-02-02
	 * @return
	 */
	public abstract int countDateData(String date);

	public int countTimeSlotData(String startDate, String endDate, String hql);

	public int countAttDanceNnumber(String query);

	/**
	 * 筛选记录状态
	 * 
	 * @param trueorfalse
	 * @return
	 */
	public int countAttTransaction(Integer trueorfalse, String sTime, Date timeOne, Date timeTwo);

	/**
	 * <p>Title:countAttTransactionOfCardTime </p>
	 * <p>Description: 根据pin，checktime,periodType等获取总共点名次数</p>
	 * @param pin
	 * @param classType
	 * @param startTime
	 * @param endTime
	 * @param startDate
	 * @param endDate
	 * @return
	 */
	public abstract int countAttTransactionOfCardTime(String pin, String classType, String startTime,
			String endTime, String startDate, String endDate);

	public abstract void deleteAccRecord(String startTime, String endTime, Integer status);

	/**
	 * 统计采集表出入记录条数
	 * 
	 * @param startime
	 *          开始时间
	 * @param endtime
	 *          结束时间
	 * @return
	 */
	public Integer countAttTransaction(Date startime, Date endtime);

	/**
	 * Description : 获取某一段打卡记录
	 * 
	 * @param oldStartDate
	 *          开始时间
	 * @param oldEndDate
	 *          结束时间
	 * @return List<AttTransaction>
	 * @throws
	 */
	public abstract List<AttTransaction> listAttTransaction(Date oldStartDate, Date oldEndDate);

	/**
	 * 获取某一段打卡记录
	 * 
	 * @param pinList
	 * @param startDate
	 * @param endDate
	 * @return List<Object[]>
	 * @throws
	 */
	public abstract List<Object[]> listAttTransaction(List<String> pinList, Date startDate, Date endDate);

	/**
	 * <p>Title:listAttTransactionOfCardTime </p>
	 * <p>Description: 获取某一具体卡点签到情况</p>
	 * @param pinStr
	 * @param classType
	 * @param startTime
	 * @param endTime
	 * @param startDate
	 * @param endDate
	 * @return
	 */
	public abstract List<Object> listAttTransactionOfCardTime(String pinStr, String classType, String startTime,
			String endTime, String startDate, String endDate);

	/**
	 * Description : 获取某一段打卡记录
	 * 
	 * @param pinList
	 * @param startDate
	 * @param endDate
	 * @return List<Object[]>
	 * @throws
	 */
	public abstract List<Object[]> listAttTransaction(String pinList, Date startDate, Date endDate);

	/**
	 * 根据筛选的记录状态查询人员满勤表的所有数据
	 * 
	 * @param trueorfalse
	 * @return
	 */
	public abstract List<Object[]> listAttTransaction(Integer trueorfalse, String date, Date stime, Date etime,
			Integer page, Integer pageSize);

	/**
	 * 采集数据整理
	 * 
	 * @param startTime
	 * @param endTime
	 * @param pinList
	 * @param attArea
	 */
	public void batchAttLog(String startTime, String endTime, List<String> pinList, BaseArea attArea);

	public abstract void disassemblyAttLogData(String currentDate, String pin, BaseArea area);

	/**
	 * 在手动考勤信息出错后手动录入
	 * 
	 * @param pinList
	 *          人员编号
	 * @param lastName
	 *          人员名字
	 */
	public void manageOrder(String pinList, String lastName);

	public String getDeptNameByPin(String pin);

	public String getPersonNameByPin(String pin);

	/**
	 * 在数据采集中-频道导入进出记录数据
	 * 
	 * @param userCard
	 *          卡号
	 * @param logTime
	 *          打卡数据
	 * @param arrStr
	 *          人员 状态
	 */
	public void importAccRecord(String userCard, String logTime, String[] arrStr);
	
	/**
	 * 在数据采集中-频道导入进出记录数据
	 * 
	 * @param userCard
	 *          卡号
	 * @param logTime
	 *          打卡数据
	 * @param arrStr
	 *          人员 状态 停车编号
	 */
	public void importParkRecord(String userCard, String logTime, String[] arrStr);
}
