/*
 * Handles shift-adjustment records: listing them filtered by the current user's scope, saving them
 * after the persons are checked, deleting them, and exporting them. A user with id -1 sees only
 * records whose adjusting person's pin equals their username. Other users who are not superusers
 * see only departments they are allowed, and superusers see everything. Saving first checks that
 * the adjusting person exists, and for adjust type 2 the swap person as well, before the business
 * layer stores the record.
 */
package com.zk.att.web;

import com.zk.att.biz.IAttClassBiz;
import com.zk.att.entity.AttClass;
import com.zk.att.util.AttAuthUtils;
import com.zk.auth.entity.AuthUser;
import com.zk.auth.util.AuthPermUtil;
import com.zk.common.aop.annotation.LogDB;
import com.zk.common.aop.annotation.LogDBItem;
import com.zk.common.aop.annotation.LogProp;
import com.zk.common.aop.annotation.LogRequest;
import com.zk.common.util.PageUtil;
import com.zk.common.web.ExportCrudAction;
import com.zk.pers.entity.PersPerson;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

/**
 * 调班
 *
 */
@SuppressWarnings("serial")
@Controller
@Scope("prototype")
public class AttClassAction extends ExportCrudAction<AttClass, IAttClassBiz> {
	
	@Override
	public String getAll() {
		AuthUser authUser = AuthPermUtil.getCurrentUser();
		// Single quotes in the username are doubled before it is placed in the HQL literal;
		// "O'Neil" becomes 'O''Neil'. A null username produces the literal 'null'.
		if(authUser.getId() == -1){
			String username = AuthPermUtil.getCurrentUser().getUsername();
			//转义单引号，防止HQL注入
			pager.putConnectHql(" and e.adjustPersonPin = '" + (username == null ? null : username.replace("'", "''")) + "'");
		}else if(!authUser.getIsSuperuser()){//获取有权限的部门
			// The filter built by AttAuthUtils.fileterAuth limits rows to departments allowed for
			// this user, matched on e.adjustDeptId.
			pager.putConnectHql(AttAuthUtils.fileterAuth(authUser.getId(), "e.adjustDeptId"));
		}
		
		return super.getAll();
	}
	
	
	@Override
	@LogRequest(requestParams = {"entity.adjustPersonPin", "entity.swapShift.id"})
	public String edit() {
		String personPin = request.getParameter("entity.adjustPersonPin");
		String swapPersonPin = request.getParameter("entity.swapPersonPin");
		String swapShfitId = request.getParameter("entity.swapShift.id");//班次

		PersPerson person = ((IAttClassBiz)biz).getPersPerson(personPin);
		// An unknown adjusting pin stops the save with status "500" and a localized message.
		if(null == person){
			retStr = "500";
			msgStr = PageUtil.i18n("${att_class_isNotExisetPersonPin}");

			writerRetResult(retStr , msgStr);
			return null;
		}
		// Adjust type 2 involves a second person, so their pin must resolve as well; other types
		// skip this check.
		if(2 == ((AttClass)entity).getAdjustType()){
			PersPerson swapPerson = ((IAttClassBiz)biz).getPersPerson(swapPersonPin);
			if(null == swapPerson){
				retStr = "500";
				msgStr = PageUtil.i18n("${att_class_isNotExisetSwapPersonPin}");

				writerRetResult(retStr , msgStr);
				return null;
			}
		}
		
		((IAttClassBiz)biz).saveClass((AttClass)entity, personPin, swapPersonPin, swapShfitId);
		
		retStr = "ok";
		
		writerRetResult(retStr , msgStr);
		return null;
	}	
	
	
	@Override
	@SuppressWarnings("rawtypes")
	@LogDB(items = @LogDBItem(idsNameInReq = "ids", entityClass = "AttClass", entityFields = {"adjustPersonPin", "adjustPersonName"}))
	public String del() {
		return super.del();
	}
	
		
	@Override
	public String getById(){
		// A null id opens a blank edit page rather than loading a record.
		if(null == id)
			return "editPage";
		return super.getById();
	}
	

	/**导出*/
	@LogProp
	@SuppressWarnings("rawtypes")
	public String export() throws Exception{
		String queryConditions = request.getParameter("queryConditions");
		
		// The export uses the HQL built from the page's query conditions, along with the business
		// layer's field constraints and content conversion maps.
		return super.exportNew(getDataSource(((IAttClassBiz)biz).getExportHql(queryConditions)), ((IAttClassBiz)biz).getFieldConstraintMap(), ((IAttClassBiz)biz).getConverContentMap(), null);
	}
	

}
