/*
 * Web controller for shift adjustments built on the generic export CRUD action. It narrows
 * listings by user, saves adjustments for the chosen people, departments and shift, logs deletions
 * by person, and exports rows using a query built from the request's conditions.
 */
package com.zk.att.web;

import com.zk.att.biz.IAttAdjustBiz;
import com.zk.att.entity.AttAdjust;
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
 * AttAdjust Action
 */
@Controller
@Scope("prototype")
public class AttAdjustAction extends ExportCrudAction<AttAdjust, IAttAdjustBiz> {
	
	@Override
	public String getAll() {
		AuthUser authUser = AuthPermUtil.getCurrentUser();
		// User id -1 is limited to rows matching its own username as person pin; other
		// non-superusers get a department authority filter; superusers see everything.
		if(authUser.getId().intValue() == -1){
			// 转义单引号，避免用户名破坏查询语句
			pager.putConnectHql(" and e.personPin = '"+AuthPermUtil.getCurrentUser().getUsername().replace("'", "''")+"'");
		}else if(!authUser.getIsSuperuser()){
			pager.putConnectHql(AttAuthUtils.fileterAuth(authUser.getId(), "e.deptId"));
		}
		return super.getAll();
	}
	/**
	 * 保存调班
	 */
	@Override
	@LogRequest(requestParams={"personIds","deptIds","attShift.id"})
	public String edit() {
		((IAttAdjustBiz) biz).saveAdjust(entity,request.getParameter("personIds"),request.getParameter("deptIds"),request.getParameter("attShift.id"));
		// The result is written straight to the response, so no view name is returned.
		retStr = "ok";
		writerRetResult(retStr,msgStr);
		return null;
	}
	
	@Override
	@LogDB(items = {
				@LogDBItem(idsNameInReq = "ids", entityClass = "AttAdjust", entityFields = { "personPin","personName" }
				)
			})
	public String del() {
		// The LogDB annotation records personPin and personName for the ids being deleted.
		return super.del();
	}
	
	/**
     * <li>详细信息</li>
     * @return
     */
    @Override
    public String getById(){
    	// Without an id the empty edit page opens, which serves for creating a new record.
    	if (null == id) {
			return "editPage";
		} else {
			return super.getById();
		}
    }

    /**
     * 获取数据并导出
     * @return
     * @throws Exception 
     */
    @LogProp
    public String export() throws Exception {
    	// The biz turns these conditions into the export query; the field constraint and content
    	// conversion maps shape the exported columns.
    	String queryConditions=request.getParameter("queryConditions");
        return super.exportNew(getDataSource(((IAttAdjustBiz) biz).getExportHql(queryConditions)),
        		((IAttAdjustBiz) biz).getFieldConstraintMap(),
        		((IAttAdjustBiz) biz).getConverContentMap(),null);
    }
    
}
