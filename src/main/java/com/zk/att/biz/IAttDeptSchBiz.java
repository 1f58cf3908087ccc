/*
 * Declares AttDeptSch operations with net.sf.json output: listing by department id or Date range,
 * deletion by department ids, resolving shift ids to an AttShift Set, and a cover operation taking
 * one AttDeptSch.
 */
package com.zk.att.biz;

import com.zk.att.entity.AttDeptSch;
import com.zk.att.entity.AttShift;
import com.zk.common.biz.generic.IBaseBiz;

import java.util.Date;
import java.util.List;
import java.util.Set;

import net.sf.json.JSONObject;

/** 部门排班业务层接口 */
public interface IAttDeptSchBiz extends IBaseBiz<AttDeptSch> {

	public Boolean isAttShiftExistFkData(Integer[] values);

	public List<AttDeptSch> listAttDeptSch(Integer deptId);

	public JSONObject getAttDeptSchJson(AttDeptSch attDeptSch);

	public void deleteByDeptIds(List<Integer> deptIds);

	public int countAttDeptSch(Date startTime, Date endTime);

	/**
	 * Overload of listAttDeptSch that filters by Date range instead of deptId.
	 */
	public List<AttDeptSch> listAttDeptSch(Date startTime, Date endTime);

	public Set<AttShift> listAttShiftSet(List<Integer> attShiftIds);

	public void coverAttDeptSch(AttDeptSch attDeptSch);

}
