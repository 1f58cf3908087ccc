/*
 * Declares AttLeave operations: saving a leave with PIN, string times and an image File, export
 * support, Date-range queries, reference checks, image lookup by id, and a per-PIN count over a
 * Date range.
 */
package com.zk.att.biz;

import com.zk.att.entity.AttLeave;
import com.zk.common.biz.generic.IBaseBiz;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.Map;

/** 请假申请业务层接口 */
public interface IAttLeaveBiz extends IBaseBiz<AttLeave> {

	/**
	 * image is a java.io.File, unlike the String returned by getImageById.
	 */
	public void saveLeave(AttLeave attLeave, String pin, String startTime, String endTime, File image);

	public String getExportHql(String primaryKeys);

	public Map<String, List<String>> getConverContentMap();

	public Map<String, String> getFieldConstraintMap();

	public int countAttLeave(List<String> pins, Date startTime, Date endTime);

	public List<AttLeave> listAttLeave(List<String> pins, Date startTime, Date endTime);

	public Boolean isExistFkData(Integer[] values);

	public String getImageById(Integer id);

	public int countSameTime(String pin, Date startTime, Date endTime);

}
