/*
 * Declares AttSign operations: saving with a PIN and one sign time String rather than a start and
 * end pair, export String and maps, and a count and list over pins and a Date range.
 */
package com.zk.att.biz;

import com.zk.att.entity.AttSign;
import com.zk.common.biz.generic.IBaseBiz;

import java.util.Date;
import java.util.List;
import java.util.Map;

/** 签卡申请业务层接口 */
public interface IAttSignBiz extends IBaseBiz<AttSign> {

	public void saveSign(AttSign attSign, String pin, String signTime);

	public String getExportHql(String primaryKeys);

	public Map<String, List<String>> getConverContentMap();

	public Map<String, String> getFieldConstraintMap();

	public int countAttSign(List<String> pins, Date startTime, Date endTime);

	public List<AttSign> listAttSign(List<String> pins, Date startTime, Date endTime);

}
