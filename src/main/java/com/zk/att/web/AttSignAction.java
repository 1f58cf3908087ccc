/*
 * Serves supplementary sign-in records: listing with per-user data filtering, saving, deleting,
 * loading for edit and exporting, with storage delegated to the sign business object.
 */
package com.zk.att.web;

import com.zk.att.biz.IAttSignBiz;
import com.zk.att.entity.AttSign;
import com.zk.att.util.AttAuthUtils;
import com.zk.auth.entity.AuthUser;
import com.zk.auth.util.AuthPermUtil;
import com.zk.common.aop.annotation.LogDB;
import com.zk.common.aop.annotation.LogDBItem;
import com.zk.common.aop.annotation.LogProp;
import com.zk.common.aop.annotation.LogRequest;
import com.zk.common.web.ExportCrudAction;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

/**
 * 补签信息表action
 */
@Controller
@Scope("prototype")
public class AttSignAction extends ExportCrudAction<AttSign, IAttSignBiz> {
	
	@Override
	public String getAll() {
		//数据过滤
		AuthUser authUser = AuthPermUtil.getCurrentUser();
		// User id -1 sees only records whose personPin equals its own username, with single quotes
		// doubled; other non-superusers are limited to departments allowed by AttAuthUtils;
		// superusers get no filter.
		if (authUser.getId().intValue() == -1) {
			// 单引号转义，避免破坏HQL字符串
			pager.putConnectHql(" and e.personPin = '" + String.valueOf(AuthPermUtil.getCurrentUser().getUsername()).replace("'", "''") + "'");
		} else if (!authUser.getIsSuperuser()) {
			pager.putConnectHql(AttAuthUtils.fileterAuth(authUser.getId(), "e.deptId"));
		}
		
		return super.getAll();
	}
	
	/**
	 * 补签信息编辑
	 */
	@Override
	@LogRequest(requestParams = "entity.signDatetime")
	public String edit() {
		// Saving takes the bound entity plus comma-joined personIds and deptIds from the request;
		// if saveSign returns normally, "ok" is written and null skips the view.
		biz.saveSign(entity,request.getParameter("personIds"),request.getParameter("deptIds"));
		retStr = "ok";
		writerRetResult(retStr, msgStr);
		return null;
	}
	
	@Override
	@LogDB(items = @LogDBItem(idsNameInReq = "ids", entityClass = "AttSign", entityFields = { "deptName", "personName" }))
	public String del() {

		return super.del();
	}

	@Override
	public String getById() {
		// A null id opens the blank edit page for a new record.
		if (null == id) {
			return "editPage";
		}
		return super.getById();
	}
	
	/**
	 * 导出
	 */
	@LogProp
	public String export() throws Exception {
		String queryConditions = request.getParameter("queryConditions");
		// queryConditions shapes the export query, which is built by the business object.
		return super.exportNew(getDataSource(biz.getExportHql(queryConditions)), biz.getFieldConstraintMap(), biz.getConverContentMap(), null);
	}
}
