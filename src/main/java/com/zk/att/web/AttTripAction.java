/*
 * Serves business-trip records as a prototype-scoped controller, with one instance per request,
 * building on the shared list, delete and export behaviour of its base action. Listing narrows the
 * shared pager's HQL to what the current user may see before handing off to the base listing.
 * Saving first rejects a time range that clashes with existing records for the chosen persons or
 * departments, then stores the trip for them. Results of saving are written straight to the
 * response.
 */
package com.zk.att.web;

import com.zk.att.biz.IAttTripBiz;
import com.zk.att.entity.AttTrip;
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
@Scope(value = "prototype")
public class AttTripAction extends ExportCrudAction<AttTrip,IAttTripBiz> {

	@Override
	public String getAll() {
		AuthUser authUser = AuthPermUtil.getCurrentUser();
		// An id of -1 limits the list to rows whose person pin equals the user name; other
		// non-superusers are limited by department access; superusers see everything.
		if(authUser.getId() == -1){
			// escape quotes so the user name cannot break out of the HQL literal
			String personPin = String.valueOf(AuthPermUtil.getCurrentUser().getUsername()).replace("'", "''");
			pager.putConnectHql(" and e.personPin = '" + personPin + "'");
		}else if (!authUser.getIsSuperuser()) {
			pager.putConnectHql(AttAuthUtils.fileterAuth(authUser.getId(),
					"e.deptId"));
		}
		return super.getAll();
	}

	@Override
	@LogRequest(requestParams="entity.startDatetime/entity.endDatetime")
	public String edit(){
		// Counts existing entries overlapping the new start and end times for the selected persons
		// and departments.
		int countSame = 0;
		countSame = AttExceptionUtils.countSameTimeByAdmin(request.getParameter("personIds"), 
				request.getParameter("deptIds"), entity.getStartDatetime(), entity.getEndDatetime());
		if(countSame > 0){
			// Returning null means no view is rendered, since the "400" code and the translated
			// tip have already been written to the response.
			retStr= "400";
			msgStr=PageUtil.i18n("${att_approve_tips}");
			writerRetResult(retStr, msgStr);
			return null;
		}
		
		biz.saveTrip(entity, request.getParameter("personIds"), request.getParameter("deptIds"));
		retStr="ok";
		writerRetResult(retStr, msgStr);
		return null;
	}	

	@Override
	@LogDB(items={@LogDBItem(idsNameInReq="ids",entityClass="AttTrip",entityFields={"deptName","personName"})})
	public String del() {
		return super.del();
	}

	@Override
	public String getById() {
		// With no id there is nothing to load, so the empty edit page opens for a new entry.
		if (id == null) {
			return "editPage";
		} else {
			return super.getById();
		}
	}
	
	@LogProp
	public String export() throws Exception {
		String queryConditions=request.getParameter("queryConditions");
		// Turns the request's query conditions into export HQL and applies the business layer's
		// field constraints and content conversions.
		return super.exportNew(this.getDataSource(biz.getExportHql(queryConditions)),biz.getFieldConstraintMap(),biz.getConverContentMap(),null);
	}
}
