/*
 * Declares AttHoliday operations: an export String and field-constraint map, and a count and a
 * list that take the same Date range.
 */
package com.zk.att.biz;

import com.zk.att.entity.AttHoliday;
import com.zk.common.biz.generic.IBaseBiz;

import java.util.Date;
import java.util.List;
import java.util.Map;

/** 节假日业务层接口 */
public interface IAttHolidayBiz extends IBaseBiz<AttHoliday> {

	public String getExportHql(String primaryKeys);

	public Map<String, String> getFieldConstraintMap();

	public int countAttHoliday(Date startTime, Date endTime);

	public List<AttHoliday> listAttHoliday(Date startTime, Date endTime);

}
