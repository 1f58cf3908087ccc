/*
 * Declares AttGroupSch operations with jettison JSON output: reference checks against shifts and
 * groups, listing by group id or Date range, resolving shift ids to an AttShift Set, a group tree,
 * and a cover operation.
 */
package com.zk.att.biz;

import com.zk.att.entity.AttGroupSch;
import com.zk.att.entity.AttShift;
import com.zk.common.biz.generic.IBaseBiz;

import java.util.Date;
import java.util.List;
import java.util.Set;

import org.codehaus.jettison.json.JSONObject;

/** 考勤组排班业务层接口 */
public interface IAttGroupSchBiz extends IBaseBiz<AttGroupSch> {

	public Boolean isAttShiftExistFkData(Integer[] values);

	public Boolean isAttGroupExistFkData(Integer[] values);

	public List<AttGroupSch> listAttGroupSch(Integer attGroupId);

	/**
	 * Returns a jettison JSONObject, not the net.sf.json type used by IAttDeptSchBiz.
	 */
	public JSONObject getAttGroupSchJson(AttGroupSch attGroupSch);

	public int countAttGroupSch(Date startTime, Date endTime);

	public List<AttGroupSch> listAttGroupSch(Date startTime, Date endTime);

	public Set<AttShift> listAttShiftSet(List<Integer> attShiftIds);

	public JSONObject listJsonAttGroupTree();

	public void coverAttGroupSch(AttGroupSch attGroupSch);

}
