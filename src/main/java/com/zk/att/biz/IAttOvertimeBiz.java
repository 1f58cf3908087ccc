/*
 * Declares AttOvertime operations with the same shape as IAttOutBiz: saving with string start and
 * end times but no PIN, export String and maps, pins-and-Date-range count and list, and a per-PIN
 * Date-range count.
 */
package com.zk.att.biz;

import com.zk.att.entity.AttOvertime;
import com.zk.common.biz.generic.IBaseBiz;

import java.util.Date;
import java.util.List;
import java.util.Map;

/** 加班申请业务层接口 */
public interface IAttOvertimeBiz extends IBaseBiz<AttOvertime> {

	public void saveOvertime(AttOvertime attOvertime, String startTime, String endTime);

	public String getExportHql(String primaryKeys);

	public Map<String, List<String>> getConverContentMap();

	public Map<String, String> getFieldConstraintMap();

	public int countAttOvertime(List<String> pins, Date startTime, Date endTime);

	public List<AttOvertime> listAttOvertime(List<String> pins, Date startTime, Date endTime);

	public int countSameTime(String pin, Date startTime, Date endTime);

}
