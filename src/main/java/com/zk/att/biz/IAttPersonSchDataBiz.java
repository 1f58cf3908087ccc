package com.zk.att.biz;

import java.util.Date;
import java.util.List;
import java.util.Map;

/** 人员排班数据填充接口 */
public interface IAttPersonSchDataBiz {

	/**
	 * 填充人员排班数据
	 * @param pins			--人员集合
	 * @param startTime		--开始时间
	 * @param endTime		--结束时间
	 * @param schMap		--外层map key：人员，value：内层map
										内层map   key：时间，value: 排班集合

	 * @param additionalMap	--可以追加的数据map
	 */
	void fillPersonSchDataMap(List<String> pins, Date startTime, Date endTime, Map<String, Map<String, String>> schMap, Map<String, Object> additionalMap, Map<String, String> parameter);

	/**
	 * Overload without a separate schMap; output reaches the caller only through dataMap or
	 * parameter, as both overloads return void.
	 */
	void fillPersonSchDataMap(List<String> pins, Date startTime, Date endTime, Map<String, Object> dataMap, Map<String, String> parameter);

}
