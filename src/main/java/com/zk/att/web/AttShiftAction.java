/*
 * Handles web requests for shifts: listing, editing, deleting, exporting, checking shift numbers
 * and names, and managing the comma-separated time slot detail ids stored on a shift. Each handler
 * reads request parameters and the framework-bound entity, id and idsArr, then calls the shift
 * business object. It then either returns a view name or writes a result itself and returns null.
 * Time slots reach a shift in two forms: the entity's time slot set, exchanged with the page as
 * the comma-joined timeSlotIds, and the timeSlotDetailIds string, which getAttTimeSlotJson reports
 * and clean and cleanByIds shrink.
 */
package com.zk.att.web;

import com.zk.att.biz.IAttShiftBiz;
import com.zk.att.entity.AttShift;
import com.zk.att.entity.AttTimeSlot;
import com.zk.common.aop.annotation.LogDB;
import com.zk.common.aop.annotation.LogDBItem;
import com.zk.common.aop.annotation.LogProp;
import com.zk.common.aop.annotation.LogRequest;
import com.zk.common.util.PageUtil;
import com.zk.common.web.ExportCrudAction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.sf.json.JSONObject;

import org.codehaus.jettison.json.JSONArray;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

/**
 * 班次主表action
 */
@Controller
@Scope("prototype")
public class AttShiftAction extends ExportCrudAction<AttShift, IAttShiftBiz> {
	
	@Override
	public String getAll() {
		// A scheduleType of "1" narrows the list to shifts whose shiftType is 0; any other value
		// or a missing parameter leaves the query unfiltered.
		String scheduleType = request.getParameter("scheduleType");
		if("1".equals(scheduleType)){
			pager.putConnectHql("and e.shiftType = 0");
		}
		
		return super.getAll();
	}

	/**
	 * 班次编辑
	 */
	@Override
	@LogRequest(requestParams = "entity.shiftName")
	public String edit() {
		// A shift saved without a colour gets a fixed green default.
		if (entity.getShiftColor() == null) {
			entity.setShiftColor("#66FF66");
		}
		String attTimeSlotIds = request.getParameter("timeSlotIds");
		// The time slot set is replaced only when timeSlotIds is non-empty, e.g. "4,9" loads slots
		// 4 and 9, while an empty or missing parameter leaves the set the bound entity already
		// holds.
		if (attTimeSlotIds != null && !attTimeSlotIds.equals("")) {
			entity.setAttTimeSlotSet(biz.listAttTimeSlotSet(attTimeSlotIds.split(",")));
		}
		return super.edit();
	}

	@Override
	@LogDB(items = @LogDBItem(idsNameInReq = "ids", entityClass = "AttShift", entityFields = { "shiftNo", "shiftName" }))
	public String del() {
		// 在删除之前判断是否存在引用数据
		if (biz.isExistFkData(idsArr)) {
			// Deletion is refused as a whole if any selected shift is still referenced: a 500 code
			// and a localized message are written, and null is returned so no view is rendered.
			retStr = "500";
			msgStr = PageUtil.i18n("${att_common_relationDataCanNotDel}");
			writerRetResult(retStr, msgStr);
			return null;
		}
		return super.del();
	}

	@Override
	public String getById() {

		// A null id means a new shift, so the blank edit page is shown without loading anything.
		if (id == null) {
			return "editPage";
		}
		
		// Builds the comma-joined ids of the shift's time slots for the page, e.g. slots 4 and 9
		// give "4,9"; the trailing comma is cut off, and a shift with no slots yields an empty
		// string.
		String attTimeSlotIds = "";
		for (AttTimeSlot attTimeSlot : biz.get(id).getAttTimeSlotSet()) {
			attTimeSlotIds += attTimeSlot.getId().toString() + ",";
		}
		request.setAttribute("timeSlotIds", attTimeSlotIds.equals("") ? "" : attTimeSlotIds.substring(0, attTimeSlotIds.length() - 1));
		return super.getById();
	}
	
	/**
	 * 判断班次编号是否存在
	 */
	public void isNoExist() {
		String shiftNo = request.getParameter("shiftNo");
		// isExist is recomputed, as the negation of biz.isExist, only when the submitted shiftNo
		// differs from the bound entity's; when they match, the value already held in isExist is
		// written unchanged.
		if(!entity.getShiftNo().equals(shiftNo)){
			isExist = !biz.isExist(entity);
		}
		writerRetResult(isExist);
	}
	
	/**
	 * 判断班次名称是否存在
	 */
	public void isNameExist() {
		String shiftName = request.getParameter("shiftName");
		// Same rule as isNoExist, applied to shiftName.
		if(!entity.getShiftName().equals(shiftName)){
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
		// queryConditions goes to the business object to build the export query, and its field
		// constraint and content conversion maps are passed with it to exportNew.
		return super.exportNew(getDataSource(biz.getExportHql(queryConditions)), biz.getFieldConstraintMap(), biz.getConverContentMap(), null);
	}

	/**
	 * 获取时间段json数据
	 */
	public void getAttTimeSlotJson() {
		JSONObject jsonObject = new JSONObject();
		List<String> tsdList = new ArrayList<String>();

		entity = biz.get(id);//获取班次实体，包含其时间段细节表
		for (AttTimeSlot attTimeSlot : entity.getAttTimeSlotSet()) {
			// Only period types 0 and 1 are listed: type 0 as toWorkTime-offWorkTime, type 1 as
			// startSignInTime-endSignOffTime, each followed by _ and the slot id; other types are
			// skipped.
			if (attTimeSlot.getPeriodType().shortValue() == 0) {
				tsdList.add(attTimeSlot.getToWorkTime() + "-" + attTimeSlot.getOffWorkTime() + "_" + attTimeSlot.getId().toString());
			} else if (attTimeSlot.getPeriodType().shortValue() == 1) {
				tsdList.add(attTimeSlot.getStartSignInTime() + "-" + attTimeSlot.getEndSignOffTime() + "_" + attTimeSlot.getId().toString());//对于多段时间，不获取跨天与否的信息
			}
		}
		// Sorting is plain string order, so entries order by their leading time text and then by
		// id.
		Collections.sort(tsdList);
		// tsdIds carries the shift's stored timeSlotDetailIds string alongside the listed slots.
		jsonObject.put("tsdIds", entity.getTimeSlotDetailIds());
		jsonObject.put("tsdList", tsdList);
		jsonObject.put("result", "success");
		printWriter(jsonObject);
	}

	/**
	 * 清空时间段
	 */
	public void clean() {
		entity = biz.get(id);//获取班次实体，包含其时间段细节表
		// Clearing sets timeSlotDetailIds to an empty string rather than null before merging; the
		// reply reuses whatever retStr and msgStr hold.
		entity.setTimeSlotDetailIds("");
		biz.merge(entity);
		writerRetResult(retStr, msgStr);
	}
	
	public void cleanByIds() {
		entity = biz.get(id);
		String tsdIds = entity.getTimeSlotDetailIds();
		String[] idpArray = request.getParameter("idp").split(",");
		// Only the first id in idp is tested against the stored list; wrapping both sides in
		// commas keeps id 1 from matching inside 12.
		if (("," + tsdIds + ",").contains("," + idpArray[0] + ",")) {
			String[] tsdArray = tsdIds.split(",");
			String newTsdIds = "";
			// Keeps each stored id not named in idp, e.g. stored "3,5,7" with idp "5,9" passes the
			// check on 5 and leaves "3,7"; removing every id leaves an empty string.
			for (int i = 0; i < tsdArray.length; i ++) {
				int sign = 0;
				for (int j = 0; j < idpArray.length; j ++) {
					if (tsdArray[i].equals(idpArray[j])) {
						sign = 1;
						break;
					}
				}
				if (sign == 0) {
					newTsdIds += (tsdArray[i] + ",");
				}
			}
			entity.setTimeSlotDetailIds("".equals(newTsdIds) ? "" : newTsdIds.substring(0, newTsdIds.length()-1));
			biz.merge(entity);
			writerRetResult(retStr, msgStr);
		} else {
			// When the first idp id is absent nothing is changed and a localized message is
			// returned.
			writerRetResult(retStr, PageUtil.i18n("${att_shift_notExistTime}"));
		}
	}
	


	public String listJsonShift() throws Exception {
		JSONArray jsonArray = new JSONArray();
		// The array built by the business object is written straight to the response, and null
		// means no view follows.
		jsonArray =  biz.listJsonShift();
		printWriter(jsonArray);
		return null;
	}
	
}
