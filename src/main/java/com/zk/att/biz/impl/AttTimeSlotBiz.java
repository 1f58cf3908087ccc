/*
 * Serves attendance time slots: lookups and counts come from the DAO, the foreign-key check asks
 * the shift service whether shifts still use the given slots, and the export helpers supply the
 * query and the code-to-label tables. initAttTimeSlotMap loads every slot into an id-keyed map,
 * which the temporary-schedule service uses to turn slot ids into time texts.
 */
package com.zk.att.biz.impl;

import com.zk.att.biz.IAttShiftBiz;
import com.zk.att.biz.IAttTimeSlotBiz;
import com.zk.att.dao.IAttTimeSlotDao;
import com.zk.att.entity.AttTimeSlot;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.util.ExportUtil;
import com.zk.common.util.PageUtil;
import com.zk.common.util.SQLUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AttTimeSlotBiz extends BaseBiz<AttTimeSlot, IAttTimeSlotDao> implements
		IAttTimeSlotBiz {
	@Autowired
	private IAttShiftBiz attShiftBiz;

	@Override
	public Set<AttTimeSlot> listAttTimeSlotSet(Integer[] attTimeSlotIdArray) {
		return dao.listAttTimeSlotSet(attTimeSlotIdArray);
	}

	@Override
	public Boolean isExistFkData(Integer[] idsArr) {
		return attShiftBiz.isAttTimeSlotExistFkData(idsArr);
	}

	/**
	 * The periodType filter is registered only when the query string carries "&entity.periodType";
	 * ",id asc" is appended as a further sort key when "order by id" is absent.
	 */
	@Override
	public String getExportHql(String queryConditions) {
		String hql = SQLUtil.getHQL("att.timeSlotAction.getTimeSlotByParam");
		List<String> params = new ArrayList<String>();
		if (queryConditions.contains("&entity.periodType")) {
			params.add("entity.periodType");
		}
		hql = ExportUtil.packageHQL(queryConditions, params, hql);

		if (hql.indexOf("order by id") == -1) {
			hql += ",id asc";
		}
		return hql;
	}

	@Override
	public Map<String, List<String>> getConverContentMap() {
		Map<String, List<String>> converContentMap = new HashMap<String, List<String>>();
		List<String> periodTypeValue = new ArrayList<>();
		periodTypeValue.add("0=" + PageUtil.i18n("${att_timeSlot_normalTime}"));
		periodTypeValue.add("1=" + PageUtil.i18n("${att_timeSlot_elasticTime}"));
		converContentMap.put("periodType", periodTypeValue);

		String commonYes = PageUtil.i18n("${common_yes}");
		String commonNo = PageUtil.i18n("${common_no}");

		List<String> isMustSignInValue = new ArrayList<>();
		isMustSignInValue.add("true=" + commonYes);
		isMustSignInValue.add("false=" + commonNo);
		converContentMap.put("isMustSignIn", isMustSignInValue);

		List<String> isMustSignOffValue = new ArrayList<>();
		isMustSignOffValue.add("true=" + commonYes);
		isMustSignOffValue.add("false=" + commonNo);
		converContentMap.put("isMustSignOff", isMustSignOffValue);

		List<String> isDelayCountOvertimeValue = new ArrayList<>();
		isDelayCountOvertimeValue.add("true=" + commonYes);
		isDelayCountOvertimeValue.add("false=" + commonNo);
		converContentMap.put("isDelayCountOvertime",
				isDelayCountOvertimeValue);
		return converContentMap;
	}

	@Override
	public Map<String, String> getFieldConstraintMap() {
		return null;
	}

	@Override
	public Map<Integer, AttTimeSlot> initAttTimeSlotMap() {
		// The count only sizes the collections: capacity count*4/3 keeps the map under HashMap's
		// default 0.75 load factor, so it need not grow, while the preallocated list is replaced
		// by getAll. A repeated id keeps the last slot.
		Integer atsNum = dao.countAttTimeSlot();
		List<AttTimeSlot> attTimeSlotList = new ArrayList<>(atsNum);
		Map<Integer, AttTimeSlot> attTimeSlotMap = new HashMap<>(atsNum * 4 / 3);

		attTimeSlotList = dao.getAll();
		for (AttTimeSlot attTimeSlot : attTimeSlotList) {
			attTimeSlotMap.put(attTimeSlot.getId(), attTimeSlot);
		}

		return attTimeSlotMap;
	}

	@Override
	public int countAttTimeSlot() {
		return dao.countAttTimeSlot();
	}

	@Override
	public List<AttTimeSlot> listAttTimeSlot() {
		return dao.listAttTimeSlot();
	}

}
