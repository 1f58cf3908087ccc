package com.zk.att.biz;

import com.zk.att.entity.AttTrip;
import com.zk.common.biz.generic.IBaseBiz;

import java.util.Date;
import java.util.List;
import java.util.Map;

public interface IAttTripBiz extends IBaseBiz<AttTrip>
{

	public void saveTrip(AttTrip entity, String personIds, String devSn);

	public abstract String getExportHql(String queryConditions);

	public abstract Map<String, List<String>> getConverContentMap();

	public abstract Map<String, String> getFieldConstraintMap();

	/**
	 * 获取某一段时间的出差记录数
	 * 
	 * @param pinList
	 * @param startDate
	 * @param endDate
	 * @return int
	 * @throws
	 */
	public int countAttTrip(List<String> pinList, Date startDate, Date endDate);

	/**
	 * 获取某一段时间的出差记录
	 * 
	 * @param pinList
	 * @param startDate
	 * @param endDate
	 * @return List<AttTrip>
	 * @throws
	 */
	public List<AttTrip> listAttTrip(List<String> pinList, Date startDate, Date endDate);

	/**
	 * Description : 判断指定的pin的出差时段段内是否有其他出差记录
	 * @param pin
	 * @param startDate
	 * @param endDate
	 * @return int
	 * @throws
	 */
	public int countSameTime(String pin, Date startDate, Date endDate);

}
