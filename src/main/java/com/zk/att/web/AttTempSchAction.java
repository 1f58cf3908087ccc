/*
 * Handles temporary schedules that assign shifts to people for a date range. Editing without an id
 * creates one schedule per selected person, all sharing one shift set, and coverAttTempSch sorts
 * them into records to save, merge or delete. Editing with an id updates that record through the
 * same method. getById and convertToShiftNames turn a schedule's shift set into comma-joined ids
 * or names for the page.
 */
package com.zk.att.web;

import com.zk.att.biz.IAttTempSchBiz;
import com.zk.att.entity.AttPerson;
import com.zk.att.entity.AttShift;
import com.zk.att.entity.AttTempSch;
import com.zk.common.aop.annotation.LogDB;
import com.zk.common.aop.annotation.LogDBItem;
import com.zk.common.aop.annotation.LogRequest;
import com.zk.common.util.StringUtil;
import com.zk.common.web.CrudAction;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

/**
 * 员工临时排班表action
 */
@Controller
@Scope("prototype")
public class AttTempSchAction extends CrudAction<AttTempSch, IAttTempSchBiz> {

	@Override
	public String getAll() {
		return super.getAll();
	}

	/**
	 * 临时排班编辑
	 */
	@Override
	@LogRequest(requestParams = "entity.startDate")
	public String edit() {
		Set<AttShift> attShiftSet = new HashSet<AttShift>();
		String attShiftIds = request.getParameter("shiftIds");
		// A blank shiftIds leaves the schedule with an empty shift set rather than null.
		if (StringUtils.isNotBlank(attShiftIds)) {
			attShiftSet = biz.listAttShiftSet(StringUtil.stringToList(attShiftIds));
		}
		// A null entity id marks a new entry; personIds must then be present, since it is split
		// before any check.
		if (null == entity.getId()) {
			// 新增逻辑
			String attPersonIds = request.getParameter("personIds");
			int attPersonNumber = attPersonIds.split(",").length;
			List<AttTempSch> saveAttTempSchList = new ArrayList<AttTempSch>(attPersonNumber);
			List<AttTempSch> mergeAttTempSchList = new ArrayList<AttTempSch>(attPersonNumber);
			List<AttTempSch> deleteAttTempSchList = new ArrayList<AttTempSch>(attPersonNumber);
			AttTempSch attTempSch = null;
			// Every per-person schedule copies dates and type from the submitted entity and holds
			// the same shift set instance.
			for (Integer personId : StringUtil.stringToList(attPersonIds)) {
				attTempSch = new AttTempSch();
				attTempSch.setAttPerson(new AttPerson(personId));// 临时排班的人员
				attTempSch.setStartDate(entity.getStartDate());// 排班开始日期
				attTempSch.setEndDate(entity.getEndDate());// 排班结束日期
				attTempSch.setScheduleType(entity.getScheduleType());// 排班类型
				attTempSch.setAttShiftSet(attShiftSet);// 班次
				biz.coverAttTempSch(attTempSch, saveAttTempSchList, mergeAttTempSchList, deleteAttTempSchList);
			}

			// Merged records are appended to the save list so both go through one save call, and
			// deletions run afterwards.
			saveAttTempSchList.addAll(mergeAttTempSchList);
			biz.save(saveAttTempSchList);
			biz.delete(deleteAttTempSchList);
		} else {
			// 修改逻辑
			entity.setAttShiftSet(attShiftSet);
			// Updates also go through coverAttTempSch, with no lists to collect into.
			biz.coverAttTempSch(entity, null, null, null);
		}
		retStr = "ok";
		writerRetResult(retStr, msgStr);
		return null;
	}

	@Override
	@LogDB(items = @LogDBItem(idsNameInReq = "ids", entityClass = "AttTempSch", entityFields = { "id" }))
	public String del() {
		return super.del();
	}

	@Override
	public String getById() {
		// Unlike the other actions this always returns the edit page; with an id it also supplies
		// shiftIds, e.g. shifts 2 and 6 give "2,6", and sets editPage to true.
		if (null != id) {
			String attShiftIds = "";
			entity = biz.get(id);
			for (AttShift attShift : entity.getAttShiftSet()) {
				attShiftIds += (attShift.getId() + ",");
			}
			request.setAttribute("shiftIds", "".equals(attShiftIds) ? "" : attShiftIds.substring(0, attShiftIds.length() - 1));
			request.setAttribute("editPage", true);
		}
		return "editPage";
	}

	/**
	 * The schedule id arrives as an Object and is parsed through its string form; names are
	 * comma-joined, e.g. "Day,Night", and a schedule without shifts gives an empty string.
	 */
	public String convertToShiftNames(Object TempSchId, HttpServletRequest request) {
		String attShiftNames = "";
		for (AttShift attShift : biz.get(Integer.valueOf(TempSchId.toString())).getAttShiftSet()) {
			attShiftNames += (attShift.getShiftName() + ",");
		}
		return "".equals(attShiftNames) ? "" : attShiftNames.substring(0, attShiftNames.length() - 1);
	}

	/**
	 * 获取班次json数据
	 */
	public void getAttShiftSchJson() {

		// Loads the schedule by the bound id and writes the business object's JSON for it.
		printWriter(biz.getAttTempSchJson(biz.get(id)));
	}
}
