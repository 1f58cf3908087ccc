/*
 * Serves attendance transaction records: filtered and sorted listing, export, lookups of
 * department and person names by PIN, photo path building, and importing records from
 * access-control and parking points over a time range. getByAcc and getByPark prefill the import
 * pages with the current day's range. isAccShow and isParkShow report whether each import source
 * is both installed and licensed.
 */
package com.zk.att.web;

import com.zk.att.biz.IAttTransactionBiz;
import com.zk.att.entity.AttTransaction;
import com.zk.att.util.AttAuthUtils;
import com.zk.att.util.AttGridUtils;
import com.zk.auth.entity.AuthUser;
import com.zk.auth.util.AuthOperateUtil;
import com.zk.auth.util.AuthPermUtil;
import com.zk.common.aop.annotation.LogProp;
import com.zk.common.guard.LicenseCheckUtil;
import com.zk.common.guard.license.bean.ModuleBean;
import com.zk.common.util.PropertiesUtil;
import com.zk.common.web.ExportCrudAction;

import java.io.IOException;
import java.util.Date;
import java.util.Properties;

import org.dom4j.Element;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

/**
 * 考勤记录明细表
 */
@Controller
@Scope("prototype")
public class AttTransactionAction extends ExportCrudAction<AttTransaction, IAttTransactionBiz> {
	Properties appConfig = PropertiesUtil.getProperties();
	@Override
	public String getAll() {
		//根据登录人的权限过滤数据
		AuthUser authUser = AuthPermUtil.getCurrentUser();
		// Department filtering applies only to non-superusers other than id -1, and is skipped
		// when the request already names entity.deptId.
		if (!authUser.getIsSuperuser()&&authUser.getId().intValue()!=-1&&null==request.getParameter("entity.deptId")) {
			pager.putConnectHql(AttAuthUtils.fileterAuth(authUser.getId(), "e.deptId"));
		}
		//设置默认排序规则
		if ("".equals(pager.getOrderBy())) {
			// With no sort chosen, the newest records come first.
			pager.setOrderBy("attDatetime");
			pager.setOrderType("desc");
		}
		return super.getAll();
	}

	/**
	 * 导出
	 */
	@LogProp
	public String export() throws Exception {
		//获取查询条件数据并添加到Hql语句中
		String queryConditions = request.getParameter("queryConditions");
		// Unlike the other exports, no content conversion map is passed.
		return super.exportNew(getDataSource(biz.getExportHql(queryConditions)), biz.getFieldConstraintMap(),null,null);
	}
	
	/**
	 * 通过人员PIN获取部门名称
	 */
	public void getDeptNameByPin() {
		String personPin = request.getParameter("personPin");
		printWriter(biz.getDeptNameByPin(personPin));
	}
	
	/**
	 * 通过人员PIN获取人员名称
	 */
	public void getPersonNameByPin() {
		String personPin = request.getParameter("personPin");
		printWriter(biz.getPersonNameByPin(personPin));
	}
	
	/**
	 * 获取考勤记录表中的照片路径
	 * @throws IOException
	 */
	public void getPhoto() throws IOException{
		String personPin = request.getParameter("personPin");
		String attDatetime = request.getParameter("attDatetime");
		String deviceSn = request.getParameter("deviceSn");
		// The path is att/photo, then deviceSn, then attDatetime stripped of '-', ':' and spaces,
		// then - and personPin and .jpg, so a time written yyyy-MM-dd HH:mm:ss becomes
		// yyyyMMddHHmmss; only this path is returned as JSON.
		String urlTemp = "att/photo"+"/"+deviceSn+"/"+attDatetime.replace("-", "").replace(":", "").replace(" ", "")+"-"+personPin+".jpg";
		AttGridUtils.renderJson(urlTemp);
	}
	
	/**
	 * access记录导入页面
	 */
	public String getByAcc() {
		final Date currentDate = new Date(); 
		// Subtracting (now minus 16 hours) mod one day from now gives the latest instant whose UTC
		// clock reads 16:00, which is midnight at UTC+8 whatever the server's zone; e.g. at 02:00
		// UTC it steps back 10 hours.
		Long todayDate = (currentDate.getTime() - (currentDate.getTime()-16*60*60*1000) % 86400000);//当天0时的毫秒数
		request.setAttribute("startDatetime", new Date(todayDate));
		// The end is one minute before the next midnight, so the range runs to 23:59 of the same
		// day.
		request.setAttribute("endDatetime", new Date(todayDate+86400000-60*1000));
		return "importAcc";
	}
	
	/**
	 * 停车点记录导入页面
	 */
	public String getByPark() {
		final Date currentDate = new Date(); 
		// Same day range as getByAcc, for the parking import page.
		Long todayDate = (currentDate.getTime() - (currentDate.getTime()-16*60*60*1000) % 86400000);//当天0时的毫秒数
		request.setAttribute("startDatetime", new Date(todayDate));
		request.setAttribute("endDatetime", new Date(todayDate+86400000-60*1000));
		return "importPark";
	}
	
	/**
	 * 导入acc记录
	 * @throws Exception 
	 */
	public String importAccRecord() throws Exception{
		String beginTime = request.getParameter("startDatetime");
		String endTime = request.getParameter("endDatetime");
		// attPointId is required and split on commas; the start and end strings go to the business
		// object unparsed.
		String[] attPointArr = request.getParameter("attPointId").split(",");
		biz.importAccRecord(beginTime, endTime, attPointArr);
		
		retStr = "ok";
		writerRetResult(retStr, msgStr);
		return null;
	}
	
	/**
	 * 导入park记录
	 * @throws Exception
	 */
	public String importParkRecord() throws Exception{
		String beginTime = request.getParameter("startDatetime");
		String endTime = request.getParameter("endDatetime");
		String[] attPointArr = request.getParameter("attPointId").split(",");
		// Same flow as importAccRecord, for parking points.
		biz.importParkRecord(beginTime, endTime, attPointArr);
		
		retStr = "ok";
		writerRetResult(retStr, msgStr);
		return null;
	}
	
	public boolean isAccShow(Element headData){
		ModuleBean accPermitModule = LicenseCheckUtil.getModuleInfo(LicenseCheckUtil.LicenseModule.ACCESSCONTROLDOOR);
		boolean accModule = AuthOperateUtil.isExistInSystemModule("acc");
		// True only when the acc module is installed and the license returns door module info;
		// headData does not affect the result.
		return accModule&&accPermitModule!=null;
	}
	
	public boolean isParkShow(Element headData){
		ModuleBean parkPermitModule = LicenseCheckUtil.getModuleInfo(LicenseCheckUtil.LicenseModule.PARKINGLPRCAMERA);
		boolean parkModule = AuthOperateUtil.isExistInSystemModule("park");
		// Same test for the park module and the parking camera license.
		return parkModule&&parkPermitModule!=null;
	}

}
