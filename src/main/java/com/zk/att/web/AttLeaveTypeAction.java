/*
 * Handles leave-type records on top of the generic export/CRUD action, using state inherited from
 * it (entity, id, idsArr, isExist, retStr, msgStr). Two biz checks guard deletion before the base
 * delete runs, three endpoints answer uniqueness checks, export turns query conditions into HQL,
 * and listJson feeds a dropdown.
 */
package com.zk.att.web;

import com.zk.att.biz.IAttLeaveTypeBiz;
import com.zk.att.entity.AttLeaveType;
import com.zk.common.aop.annotation.LogDB;
import com.zk.common.aop.annotation.LogDBItem;
import com.zk.common.aop.annotation.LogProp;
import com.zk.common.aop.annotation.LogRequest;
import com.zk.common.util.PageUtil;
import com.zk.common.web.ExportCrudAction;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

@Controller
@Scope("prototype")
public class AttLeaveTypeAction extends ExportCrudAction<AttLeaveType, IAttLeaveTypeBiz> {
	@Override
	public String getAll() {
		return super.getAll();
	}

	@Override
	@LogRequest(requestParams = { "entity.leaveTypeName" })
	public String edit() {
		return super.edit();
	}

	@Override
	@LogDB(items = { 
			@LogDBItem(idsNameInReq = "ids", entityClass = "AttLeaveType", entityFields = { 
					"leaveTypeNo", "leaveTypeName" }), })
	public String del() {
		// 判断 是否是初始化数据
		if (biz.isExistInitData(idsArr)) {
			// If any selected id is initial data, the whole request is refused: a 500 result is
			// written and null is returned, so super.del never runs.
			retStr = "500";
			msgStr = "${common_prompt_initDataCanNotDel}";
			writerRetResult(retStr, msgStr);
			return null;
		}
		// 判断 是否被其他功能模块关联
		if (biz.isExistFkData(idsArr)) {
			// This check runs only after the initial-data test; ids still referenced by other
			// modules block the delete in the same way.
			retStr = "500";
			// 相关数据不能删除
			msgStr = PageUtil.i18n("${att_common_relationDataCanNotDel}");
			writerRetResult(retStr, msgStr);
			return null;
		}
		return super.del();
	}

	@Override
	public String getById() {
		// No id means a new record, so the empty edit page is returned without a lookup.
		if (id == null) {
			return "editPage";
		}
		return super.getById();
	}

	/**
	 * 判断编号是否存在
	 */
	public void isNoExist() {
		String leaveTypeNo = request.getParameter("leaveTypeNo");
		// The lookup is skipped when the entity value equals the leaveTypeNo parameter, and
		// isExist keeps its inherited value; otherwise the negation of biz.isExist is written, so
		// true means the number is free.
		if (!entity.getLeaveTypeNo().equals(leaveTypeNo)) {
			isExist = !biz.isExist(entity);
		}
		writerRetResult(isExist);
	}

	/**
	 * 判断名称是否存在
	 */
	public void isNameExist() {
		String leaveTypeName = request.getParameter("leaveTypeName");
		// Same rule as the number check, applied to the name.
		if (!entity.getLeaveTypeName().equals(leaveTypeName)) {
			isExist = !biz.isExist(entity);
		}
		writerRetResult(isExist);
	}

	/**
	 * 判断代码是否存在
	 */
	public void isSymbolExist() {
		String leaveTypeSymbol = request.getParameter("leaveTypeSymbol");
		// Same rule again, applied to the symbol.
		if (!entity.getLeaveTypeSymbol().equals(leaveTypeSymbol)) {
			isExist = !biz.isExist(entity);
		}
		writerRetResult(isExist);
	}
	
	@LogProp
	public String export() throws Exception {
	    String queryConditions = request.getParameter("queryConditions");
	    return super.exportNew(getDataSource(biz.getExportHql(queryConditions)), biz.getFieldConstraintMap(),
	            biz.getConverContentMap(), null);
	}
	
	//下拉类型数据列表
	public void listJson() {
		printWriter(biz.listJsonLeaveType());
	}
}
