package com.zk.att.biz;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Results reach the caller through the passed maps, since the method returns void.
 */
public interface IAttCardDataBiz {

	/**
	 * 填充刷卡记录数据 
	 * @param resultMap  --外层map key：人员，value：内层map
	 * 							内层map   key：时间，value: 有效刷卡记录集合
	 * @param parameter  --可扩展需要Map
	 */
	void fillCardDataMap(Integer type,List<String> pins,Date startTime,Date endTime,Map<String, Map<String, String>> resultMap,Map<String, Object> row,Map<String, String> parameter);
}
