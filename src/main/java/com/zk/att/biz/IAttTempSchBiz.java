/*
 * Declares AttTempSch operations with net.sf.json output, in the same shape as IAttPersonSchBiz: a
 * shift reference check, listing by id or Date range, shift id resolution to an AttShift Set, and
 * a cover operation.
 */
package com.zk.att.biz;

import com.zk.att.entity.AttShift;
import com.zk.att.entity.AttTempSch;
import com.zk.common.biz.generic.IBaseBiz;

import java.util.Date;
import java.util.List;
import java.util.Set;

import net.sf.json.JSONObject;

/** 临时排班业务层接口 */
public interface IAttTempSchBiz extends IBaseBiz<AttTempSch> {

	public Boolean isAttShiftExistFkData(Integer[] values);

	public List<AttTempSch> listAttTempSch(Integer tempId);

	public JSONObject getAttTempSchJson(AttTempSch attTempSch);

	public int countAttTempSch(Date startTime, Date endTime);

	public List<AttTempSch> listAttTempSch(Date startTime, Date endTime);

	public Set<AttShift> listAttShiftSet(List<Integer> attShiftIds);

	/**
	 * Like coverAttPersonSch, takes inserted, deleted and updated lists and returns void.
	 */
	public void coverAttTempSch(AttTempSch attTempSch, List<AttTempSch> insertedAttTempSchs, List<AttTempSch> deletedAttTempSchs, List<AttTempSch> updatedAttTempSchs);

}
