/*
 * Declares AttAdjust business operations on top of IBaseBiz: saving with a PIN and string times,
 * export and constraint maps, a shift reference check, and Date-range queries.
 */
package com.zk.att.biz;

import com.zk.att.entity.AttAdjust;
import com.zk.common.biz.generic.IBaseBiz;

import java.util.Date;
import java.util.List;
import java.util.Map;

/** 异动申请业务层接口 */
public interface IAttAdjustBiz extends IBaseBiz<AttAdjust> {

	public void saveAdjust(AttAdjust attAdjust, String pin, String startTime, String endTime);

	public String getExportHql(String primaryKeys);

	public Map<String, String> getFieldConstraintMap();

	public Map<String, List<String>> getConverContentMap();

	public Boolean isAttShiftExistFkData(Integer[] values);

	/**
	 * Takes the same pins and Date range as listAttAdjust below.
	 */
	public int countAttAdjust(List<String> pins, Date startTime, Date endTime);

	public List<AttAdjust> listAttAdjust(List<String> pins, Date startTime, Date endTime);

}
