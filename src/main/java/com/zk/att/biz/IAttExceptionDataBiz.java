/*
 * Declares one method that fills dataMap from a Date range and the nested schMap.
 */
package com.zk.att.biz;

import java.util.Date;
import java.util.Map;

public interface IAttExceptionDataBiz {

	public void initAttExceptionDataMap(Date startDate, Date endDate, Map<String, Map<String, String>> schMap, Map<String, Object> dataMap);
}
