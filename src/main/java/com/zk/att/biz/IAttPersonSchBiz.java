/*
 * Declares AttPersonSch operations with net.sf.json output: a shift reference check, listing by
 * person id or Date range, resolving shift ids to an AttShift Set, and a cover operation.
 */
package com.zk.att.biz;

import com.zk.att.entity.AttPersonSch;
import com.zk.att.entity.AttShift;
import com.zk.common.biz.generic.IBaseBiz;

import java.util.Date;
import java.util.List;
import java.util.Set;

import net.sf.json.JSONObject;

/** 人员排班业务层接口 */
public interface IAttPersonSchBiz extends IBaseBiz<AttPersonSch> {

	public Boolean isAttShiftExistFkData(Integer[] values);

	public List<AttPersonSch> listAttPersonSch(Integer personId);

	public JSONObject getAttPersonSchJson(AttPersonSch attPersonSch);

	public int countAttPersonSch(Date startTime, Date endTime);

	public List<AttPersonSch> listAttPersonSch(Date startTime, Date endTime);

	public Set<AttShift> listAttShiftSet(List<Integer> attShiftIds);

	/**
	 * Returns void and takes three List arguments named for inserted, deleted and updated
	 * AttPersonSch rows.
	 */
	public void coverAttPersonSch(AttPersonSch attPersonSch, List<AttPersonSch> insertedAttPersonSchs, List<AttPersonSch> deletedAttPersonSchs, List<AttPersonSch> updatedAttPersonSchs);

}
