/*
 * Builds the default leave types L1 through L9 for first-time database seeding, returning only
 * those whose leaveTypeNo is not yet stored. Each code is looked up through the leave-type
 * business bean. A missing code is created with a localized name from PageUtil.i18n, a one-letter
 * symbol and a flag, then added to the result list. Once all nine exist, a rerun yields an empty
 * list, so repeated calls add no duplicate codes.
 */
package com.zk.att.init.db;

import com.zk.att.biz.IAttLeaveTypeBiz;
import com.zk.att.biz.impl.AttLeaveTypeBiz;
import com.zk.att.entity.AttLeaveType;
import com.zk.common.bean.InitDBDataRunnable;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.common.util.PageUtil;
import com.zk.common.util.Validator;

import java.util.ArrayList;
import java.util.List;

public class AttLeaveTypeInit implements InitDBDataRunnable {
	
  /**
   * Fetched from the application context when the instance is built, so the context must already
   * be available at that point.
   */
  private IAttLeaveTypeBiz attLeaveTypeBiz = (IAttLeaveTypeBiz) ApplicationContextUtil.getBean(AttLeaveTypeBiz.class);


	public List<AttLeaveType> getInitDBData() {
		List<AttLeaveType> attLeaveTypeList = new ArrayList<AttLeaveType>();
		
		// Each check uses findUniqueBy on leaveTypeNo alone, so a stored row with code L1 counts
		// as present whatever its name or other fields.
		AttLeaveType attLeaveType_1 = attLeaveTypeBiz.findUniqueBy("leaveTypeNo", "L1");
		if (Validator.isNull(attLeaveType_1)) {
			attLeaveType_1 = new AttLeaveType("L1",PageUtil.i18n("${att_leaveType_leaveThing}"), "T", true);
			attLeaveTypeList.add(attLeaveType_1);
		}
		
		AttLeaveType attLeaveType_2 = attLeaveTypeBiz.findUniqueBy("leaveTypeNo", "L2");
		if (Validator.isNull(attLeaveType_2)) {
			attLeaveType_2 = new AttLeaveType("L2", PageUtil.i18n("${att_leaveType_leaveMarriage}"), "W", false);
			attLeaveTypeList.add(attLeaveType_2);
		}
		
		AttLeaveType attLeaveType_3 = attLeaveTypeBiz.findUniqueBy("leaveTypeNo", "L3");
		if (Validator.isNull(attLeaveType_3)) {
			attLeaveType_3 = new AttLeaveType("L3", PageUtil.i18n("${att_leaveType_leaveBirth}"), "B", false);
			attLeaveTypeList.add(attLeaveType_3);
		}
		
		AttLeaveType attLeaveType_4 = attLeaveTypeBiz.findUniqueBy("leaveTypeNo", "L4");
		if (Validator.isNull(attLeaveType_4)) {
			attLeaveType_4 = new AttLeaveType("L4", PageUtil.i18n("${att_leaveType_leaveSick}"), "D", true);
			attLeaveTypeList.add(attLeaveType_4);
		}
		
		AttLeaveType attLeaveType_5 = attLeaveTypeBiz.findUniqueBy("leaveTypeNo", "L5");
		if (Validator.isNull(attLeaveType_5)) {
			attLeaveType_5 = new AttLeaveType("L5", PageUtil.i18n("${att_leaveType_leaveAnnual}"), "Y", false);
			attLeaveTypeList.add(attLeaveType_5);
		}
		
		AttLeaveType attLeaveType_6 = attLeaveTypeBiz.findUniqueBy("leaveTypeNo", "L6");
		if (Validator.isNull(attLeaveType_6)) {
			attLeaveType_6 = new AttLeaveType("L6", PageUtil.i18n("${att_leaveType_leaveFuneral}"), "P", false);
			attLeaveTypeList.add(attLeaveType_6);
		}
		
		AttLeaveType attLeaveType_7 = attLeaveTypeBiz.findUniqueBy("leaveTypeNo", "L7");
		if (Validator.isNull(attLeaveType_7)) {
			attLeaveType_7 = new AttLeaveType("L7", PageUtil.i18n("${att_leaveType_leaveHome}"), "F", false);
			attLeaveTypeList.add(attLeaveType_7);
		}
		
		AttLeaveType attLeaveType_8 = attLeaveTypeBiz.findUniqueBy("leaveTypeNo", "L8");
		if (Validator.isNull(attLeaveType_8)) {
			attLeaveType_8 = new AttLeaveType("L8", PageUtil.i18n("${att_leaveType_leaveNursing}"), "N", false);
			attLeaveTypeList.add(attLeaveType_8);
		}
		
		AttLeaveType attLeaveType_9 = attLeaveTypeBiz.findUniqueBy("leaveTypeNo", "L9");
		if (Validator.isNull(attLeaveType_9)) {
			attLeaveType_9 = new AttLeaveType("L9", PageUtil.i18n("${att_leaveType_leaveCustom}"), "C", true);
			attLeaveTypeList.add(attLeaveType_9);
		}
		
		
		// With, say, L1 and L4 already stored, the list holds the other seven entries in code
		// order.
		return attLeaveTypeList;
	}
	
	/**
	 * Value 51, lower than the 52 and 55 returned by the other initializers here.
	 */
	public int getInitOrder() {
		return 51;
	}
	
}
