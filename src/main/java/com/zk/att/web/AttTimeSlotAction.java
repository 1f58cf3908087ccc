/*
 * Serves time slots: listing, editing, deleting, loading for edit with rule limits from the
 * application properties, checking slot numbers and names, and exporting. Listing also repairs
 * period type 0 slots whose segment deduction flag is unset, before the normal query runs.
 */
package com.zk.att.web;

import com.zk.att.biz.IAttTimeSlotBiz;
import com.zk.att.entity.AttTimeSlot;
import com.zk.common.aop.annotation.LogDB;
import com.zk.common.aop.annotation.LogDBItem;
import com.zk.common.aop.annotation.LogProp;
import com.zk.common.aop.annotation.LogRequest;
import com.zk.common.util.PageUtil;
import com.zk.common.util.PropertiesUtil;
import com.zk.common.web.ExportCrudAction;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

/**
 * 时段服务action
 */
@Controller
@Scope("prototype")
public class AttTimeSlotAction extends ExportCrudAction<AttTimeSlot, IAttTimeSlotBiz> {

	@Override
	public String getAll() {

		String noFilterTimeSlotIds = request.getParameter("noFilterTimeSlotIds");
		// 只接受以逗号分隔的数字id，防止拼接进HQL
		if (noFilterTimeSlotIds != null && !"".equals(noFilterTimeSlotIds)
				&& noFilterTimeSlotIds.matches("\\s*\\d+\\s*(,\\s*\\d+\\s*)*")) {
			// The ids are joined to the query with or, so those slots are included beyond what the
			// other conditions match; the pattern admits only digits, commas and spaces, e.g. "3,
			// 8" passes while "3;x" is ignored.
			pager.putConnectHql(" or e.id in(" + noFilterTimeSlotIds + ")");
		}
		//数据异常处理（给时段细节表 间隔扣除相关字段赋初值）
		List<AttTimeSlot> attTimeSlotList = biz.findBy("periodType", (short) 0);
		List<AttTimeSlot> attTimeSlotTempList = new ArrayList<AttTimeSlot>();
		// Runs on every list request: each period type 0 slot with a null isSegmentDeduction gets
		// a 12:00-13:00 segment and a flag from interSegmentDeduction, 0 giving false and any
		// other value true.
		for (AttTimeSlot ats : attTimeSlotList) {
			if (null == ats.getIsSegmentDeduction()) {
				ats.setStartSegmentTime("12:00");
				ats.setEndSegmentTime("13:00");
				if (ats.getInterSegmentDeduction().shortValue() == 0) {
					ats.setIsSegmentDeduction(false);
				} else {
					ats.setIsSegmentDeduction(true);
				}
				attTimeSlotTempList.add(ats);
			}
		}
		// Only the repaired slots are written back, in one batch; the list is empty when nothing
		// needed repair.
		biz.addBatchTransaction(attTimeSlotTempList);
		
		return super.getAll();
	}

	/**
	 * 时段服务编辑
	 */
	@Override
	@LogRequest(requestParams = "entity.periodName")
	public String edit() {
		
		return super.edit();
	}

	@Override
	@LogDB(items = @LogDBItem(idsNameInReq = "ids", entityClass = "AttTimeSlot", entityFields = { "periodNo", "periodName" }))
	public String del() {
		// 在删除之前判断是否存在引用数据
		if (biz.isExistFkData(idsArr)) {
			// Refuses the whole deletion with a 500 code and a localized message when any selected
			// slot is still referenced.
			retStr = "500";
			msgStr = PageUtil.i18n("${att_common_relationDataCanNotDel}");
			writerRetResult(retStr, msgStr);
			return null;
		}
		return super.del();
	}

	@Override
	public String getById() {
		// 把基本规则3，4的值传入页面
		Properties appConfig = PropertiesUtil.getProperties();
		
		// Rule values are sent as raw property strings; a missing key gives null.
		request.setAttribute("baseRuleShortestMinutes", appConfig.getProperty("att.baseRuleThree"));
		request.setAttribute("baseRuleLongestMinutes", appConfig.getProperty("att.baseRuleFour"));
		// 把异常处理5的值传入页面
		request.setAttribute("baseRuleCountOvertime", appConfig.getProperty("att.exceptionHandlingFive"));
		
		if (id == null) {
			// For a new slot the requested shiftType is echoed to the page before the blank edit
			// page is shown.
			String shiftType = request.getParameter("shiftType");
			request.setAttribute("shiftType", shiftType);
			return "editPage";
		}
		return super.getById();
	}
	
	/**
	 * 判断时段编号是否存在
	 */
	public void isNoExist() {
		String periodNo = request.getParameter("periodNo");
		// isExist changes only when the submitted periodNo differs from the bound entity's;
		// otherwise its current value is sent.
		if(!entity.getPeriodNo().equals(periodNo)){
			isExist = !biz.isExist(entity);
		}
		writerRetResult(isExist);
	}
	
	/**
	 * 判断时段名称是否存在
	 */
	public void isNameExist() {
		String periodName = request.getParameter("periodName");
		// Same rule as isNoExist, applied to periodName.
		if(!entity.getPeriodName().equals(periodName)){
			isExist = !biz.isExist(entity);
		}
		writerRetResult(isExist);
	}
	
	/**
	 * 导出
	 */
	@LogProp
	public String export() throws Exception {
		String queryConditions = request.getParameter("queryConditions");
		// queryConditions shapes the export query, built by the business object together with its
		// constraint and conversion maps.
		return super.exportNew(getDataSource(biz.getExportHql(queryConditions)), biz.getFieldConstraintMap(), biz.getConverContentMap(), null);
	}
}
