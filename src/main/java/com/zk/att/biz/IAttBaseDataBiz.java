package com.zk.att.biz;

import java.util.Date;
import java.util.List;
import java.util.Map;

/** 考勤报表查询基础数据填充接口 */
public interface IAttBaseDataBiz {

	/**
	 * 填充基础信息Map
	 * @param type
	 * @param pin
	 * @param deptId
	 * @param startDate
	 * @param endDate
	 * @param pins
	 * @param dataMap
	 */
	public void initAttBaseDataMap(int type, String pin, String deptId, Date startDate, Date endDate, List<String> pins, Map<String, Object> dataMap);

}
