package com.zk.att.biz;

/** 日考勤计算接口 */
public interface IAttCalculateBiz {

	/**
	 * 计算接口
	 * 
	 * @param date
	 *            要计算考勤的时间
	 * @param endDate
	 *            要计算考勤的时间
	 * @param deptId
	 *            所属组织机构ID
	 * @param pin
	 *            人员PIN
	 * @throws Exception
	 */
	public void calculate(String date, String endDate, String deptId, String pin) throws Exception;

}
