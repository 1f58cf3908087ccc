/*
 * Lists and exports attendance detail records. The listing is restricted by the current user: a
 * user with id -1 sees only rows whose pin equals their username, other users who are not
 * superusers see their allowed departments, and superusers see everything. Export uses the
 * business layer's HQL, field constraints and content conversion maps.
 */
package com.zk.att.web;

import com.zk.att.biz.IAttDayDetailReportBiz;
import com.zk.att.entity.AttRecord;
import com.zk.att.util.AttAuthUtils;
import com.zk.auth.entity.AuthUser;
import com.zk.auth.util.AuthPermUtil;
import com.zk.common.aop.annotation.LogProp;
import com.zk.common.web.ExportCrudAction;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

/**
 * 考勤明细表
 *
 */
@SuppressWarnings("serial")
@Controller
@Scope("prototype")
public class AttDayDetailReportAction extends ExportCrudAction<AttRecord, IAttDayDetailReportBiz> {
	
	@Override
	public String getAll() {
		AuthUser authUser = AuthPermUtil.getCurrentUser();
		// Quotes in the username are doubled before it goes into the HQL literal; "O'Neil" becomes
		// 'O''Neil'.
		if(authUser.getId() == -1){
			String username = AuthPermUtil.getCurrentUser().getUsername();
			//转义单引号，防止HQL注入
			pager.putConnectHql(" and e.pin = '" + (username == null ? null : username.replace("'", "''")) + "'");
		}else if(!authUser.getIsSuperuser()){//获取有权限的部门
			// Non-superusers are limited to the departments AttAuthUtils allows them, matched on
			// e.deptId.
			pager.putConnectHql(AttAuthUtils.fileterAuth(authUser.getId(), "e.deptId"));
		}
		
		return super.getAll();
	}
	
	
	/**导出*/
	@LogProp
	@SuppressWarnings("unchecked")
	public String export() throws Exception{
		String queryConditions = request.getParameter("queryConditions");
		
		return super.exportNew(getDataSource(((IAttDayDetailReportBiz)biz).getExportHql(queryConditions)), ((IAttDayDetailReportBiz)biz).getFieldConstraintMap(), ((IAttDayDetailReportBiz)biz).getConverContentMap(), null);
	}
	
	
}
