package com.zk.att.biz;

import com.zk.att.entity.AttRecord;

import java.text.ParseException;
import java.util.List;
import java.util.Map;

/** 考勤计算公共接口 */
public interface IAttAnalysisDataBiz {

	/**
	 * 分析人员考勤规则-首先获取该人员考勤规则，其次，获取当日排班信息，最后组装排班对象
	 * @param parameter
	 * @param row
	 * @param schMap
	 * @param attRecords
	 * @throws ParseException
	 */
	public void analysisPersonSchData(Map<String, String> parameter, Map<String, Object> row, Map<String, Map<String, String>> schMap, List<AttRecord> attRecords) throws ParseException;

}
