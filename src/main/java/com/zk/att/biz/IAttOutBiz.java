/*
 * Declares AttOut operations: saving with string times and no PIN argument, export String and
 * maps, a count and list over pins and a Date range, and a per-PIN count over a Date range.
 */
package com.zk.att.biz;

import com.zk.att.entity.AttOut;
import com.zk.common.biz.generic.IBaseBiz;

import java.util.Date;
import java.util.List;
import java.util.Map;

/** 公出申请业务层接口 */
public interface IAttOutBiz extends IBaseBiz<AttOut> {

	public void saveOut(AttOut attOut, String startTime, String endTime);

	public String getExportHql(String primaryKeys);

	public Map<String, List<String>> getConverContentMap();

	public Map<String, String> getFieldConstraintMap();

	public int countAttOut(List<String> pins, Date startTime, Date endTime);

	public List<AttOut> listAttOut(List<String> pins, Date startTime, Date endTime);

	public int countSameTime(String pin, Date startTime, Date endTime);

}
