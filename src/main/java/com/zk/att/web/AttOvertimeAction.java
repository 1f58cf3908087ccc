/*
 * Manages overtime records. The list is filtered by the caller's role, and saving is refused when
 * the chosen persons or departments already have overlapping records. Delete, view and export
 * reuse the base action.
 */
package com.zk.att.web;

import com.zk.att.biz.IAttOvertimeBiz;
import com.zk.att.entity.AttOvertime;
import com.zk.att.util.AttAuthUtils;
import com.zk.att.util.AttExceptionUtils;
import com.zk.auth.entity.AuthUser;
import com.zk.auth.util.AuthPermUtil;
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
public class AttOvertimeAction extends ExportCrudAction<AttOvertime, IAttOvertimeBiz> {

	@Override
	public String getAll() {
		AuthUser authUser = AuthPermUtil.getCurrentUser();
		// A user id of -1 means an ordinary user, limited to their own rows by personPin. Doubling
		// single quotes keeps the username a literal inside the HQL string, so a'b is sent as
		// a''b.
		if (authUser.getId().intValue() == -1) {// 普通用户
			// 权限过滤:查询自己的记录（单引号转义）
			String username = AuthPermUtil.getCurrentUser().getUsername();
			pager.putConnectHql(" and e.personPin = '" + (username == null ? null : username.replace("'", "''")) + "'");
		} else { // 管理员
			// Non-superuser admins are narrowed to their permitted departments via AttAuthUtils;
			// superusers see all rows.
			if (!authUser.getIsSuperuser()) {// 非超级管理员
				// 自动部门权限过滤
				pager.putConnectHql(AttAuthUtils.fileterAuth(authUser.getId(), "e.deptId"));
			}
		}
		return super.getAll();
	}

	@Override
	@LogRequest(requestParams = { "entity.startDatetime/entity.endDatetime" })
	public String edit() {
		int countSame = 0;
		// 统计所选人员/部门中时间重叠的记录数
		countSame = AttExceptionUtils.countSameTimeByAdmin(request.getParameter("personIds"), request.getParameter("deptIds"), 
				entity.getStartDatetime(), entity.getEndDatetime());
		// A positive overlap count aborts with 400 and nothing is saved. Otherwise saveOvertime
		// stores the entity for the given person and department ids.
		if (countSame > 0) {
			retStr = "400";
			msgStr = PageUtil.i18n("${att_approve_tips}");
			writerRetResult(retStr, msgStr);
			return null;
		}
		biz.saveOvertime(entity, request.getParameter("personIds"), request.getParameter("deptIds"));
		retStr = "ok";
		writerRetResult(retStr, msgStr);
		return null;
	}

	@Override
	@LogDB(items = { 
			@LogDBItem(idsNameInReq = "ids", entityClass = "AttOvertime", entityFields = { 
					"deptName", "personName" }), })
	public String del() {
		return super.del();
	}

	@Override
	public String getById() {
		// A missing id returns the empty edit page instead of loading a record.
		if (id == null) {
			return "editPage";
		}
		return super.getById();
	}

	@LogProp
	public String export() throws Exception {
	    String queryConditions = request.getParameter("queryConditions");
	    return super.exportNew(getDataSource(biz.getExportHql(queryConditions)), biz.getFieldConstraintMap(),
	            biz.getConverContentMap(), null);
	}
}
