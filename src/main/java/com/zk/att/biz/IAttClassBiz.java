/*
 * Declares AttClass operations on top of IBaseBiz: saving with a PIN and string times, export and
 * constraint maps, a shift reference check, Date-range queries filtered by status, and a
 * PersPerson lookup by PIN.
 */
package com.zk.att.biz;

import com.zk.att.entity.AttClass;
import com.zk.common.biz.generic.IBaseBiz;
import com.zk.pers.entity.PersPerson;

import java.util.Date;
import java.util.List;
import java.util.Map;

public interface IAttClassBiz extends IBaseBiz<AttClass> {

	public void saveClass(AttClass attClass, String pin, String startTime, String endTime);

	public String getExportHql(String primaryKeys);

	public Map<String, String> getFieldConstraintMap();

	public Map<String, List<String>> getConverContentMap();

	public Boolean isAttShiftExistFkData(Integer[] values);

	public int countAttClass(Short status, List<String> pins, Date startTime, Date endTime);

	/**
	 * Same filter as countAttClass.
	 */
	public List<AttClass> listAttClass(Short status, List<String> pins, Date startTime, Date endTime);
	
	public PersPerson getPersPerson(String pin);
}
