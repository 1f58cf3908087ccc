/*
 * Manages attendance points: listing refreshes points through updateAttPoint before applying id
 * filters, edit turns the biz status code into a reply message, and getById tells the page which
 * device modules may be chosen. The access-control (acc) and parking (park) choices depend on the
 * installed system modules and, on the edit page, also on a license entry for each.
 */
package com.zk.att.web;

import com.zk.att.biz.IAttPointBiz;
import com.zk.att.entity.AttPoint;
import com.zk.auth.util.AuthOperateUtil;
import com.zk.common.aop.annotation.LogDBItem;
import com.zk.common.aop.annotation.LogRequest;
import com.zk.common.guard.LicenseCheckUtil;
import com.zk.common.guard.license.bean.ModuleBean;
import com.zk.common.util.PageUtil;
import com.zk.common.util.PropertiesUtil;
import com.zk.common.web.ExportCrudAction;

import java.util.Properties;

import org.apache.commons.lang3.StringUtils;
import org.dom4j.Element;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

@Controller
@Scope("prototype")
public class AttPointAction extends ExportCrudAction<AttPoint, IAttPointBiz>
{
	Properties appConfig = PropertiesUtil.getProperties();

	@Override
	public String getAll()
	{	
		// updateAttPoint runs on every listing, before the filters below are added.
		biz.updateAttPoint();
		String filterPointIds = request.getParameter("filterIds");// 面板中可用考勤点(排除已在考勤设备中的考勤点)
		if (filterPointIds != null)
		{
			// filterIds leaves points out by id while findEmpIds keeps only the listed ids; both
			// act on e.id.
			pager.putConnectHql(" and" + PageUtil.processInConnectHql("not in", "e.id", filterPointIds));
		}
		
		String findEmpIds = request.getParameter("findEmpIds");
		if(findEmpIds != null)
		{
			pager.putConnectHql(" and" + PageUtil.processInConnectHql("in", "e.id", findEmpIds));
		}
		
		// The inherited listing runs for its output, and null is returned instead of its result.
		super.getAll();
		return null;
	}

	
	@Override
	@LogRequest(requestParams="entity.pointName") 
	public String edit()
	{
		// 保存考勤点信息
		int saveStaus = biz.edit(entity);
		// Status 0 is success, 1 means too few points for the chosen module (deviceModule "0"
		// picks the access-control message, any other value the parking one), 2 means the device
		// id exists; any other value leaves retStr and msgStr as they were.
		if (saveStaus == 0)
		{// 保存成功
			retStr = "ok";
		}
		else if (saveStaus == 1) 
		{
			retStr = "500";
			
			//根据先前的选择 给出不同的提示信息
			if(entity.getDeviceModule().equals("0")){
				msgStr = PageUtil.i18n("${att_attPoint_accInsufficientPoints}");
			}else{
				msgStr = PageUtil.i18n("${att_attPoint_parkInsufficientPoints}");
			}
		}else if (saveStaus == 2)
        {
            retStr = "500";
            msgStr = PageUtil.i18n("${att_attPoint_deviceIdIsExist}");
        }
		writerRetResult(retStr, msgStr);
		return null;
	}

	@Override
	@LogDBItem(idsNameInReq = "ids", entityClass = "AttPoint", entityFields = { "deviceId", "pointName","deviceModule" })
	public String del()
	{
		// 删除考勤点
		biz.delete(ids);
		// Writes whatever retStr and msgStr hold; the delete itself sets neither.
		writerRetResult(retStr, msgStr);
		return null;
	}

	@Override
	public String getById()
	{
		//每次进入判断点 显示那个 门禁还是停车 根据系统模块 以及授权
		//第一步判断系统模块 不存在的话 都不显示
		boolean accModule =AuthOperateUtil.isExistInSystemModule("acc");
		boolean parkModule =AuthOperateUtil.isExistInSystemModule("park");
		
		//第二步聚焦到那些模块有授权  ACCESSCONTROLDOOR  PARKINGLPRCAMERA 
		ModuleBean accPermitModule = LicenseCheckUtil.getModuleInfo(LicenseCheckUtil.LicenseModule.ACCESSCONTROLDOOR);
		ModuleBean parkPermitModule = LicenseCheckUtil.getModuleInfo(LicenseCheckUtil.LicenseModule.PARKINGLPRCAMERA);
		// A module choice is offered only when the module is installed and LicenseCheckUtil
		// returns module info for it.
		request.setAttribute("accModule", accModule && accPermitModule!=null);
		request.setAttribute("parkModule", parkModule && parkPermitModule!=null);
		
		// A new point opens the edit page directly; an existing one loads through the inherited
		// getById.
		if (null == id)
		{
			return "editPage";
		}
		
		return super.getById();
		
		
	}

	public void isNameExist()
	{
		String pointName = request.getParameter("pointName");
		// The lookup runs only when the submitted pointName differs from the entity's name;
		// otherwise isExist keeps its current value.
		if (!entity.getPointName().equals(pointName))
		{
			isExist = !biz.isExist(entity);
		}
		writerRetResult(isExist);
	}
	public void listParkArea()throws Exception
	{
	    printWriter(biz.listParkArea());
	}
    public void listParkDevice()throws Exception
    {
        // A missing areaId throws before the biz call is made.
        printWriter(biz.listParkDevice(Integer.valueOf(request.getParameter("areaId").toString())));
    }
    public String filterPointList()
    {
    	String type = request.getParameter("type");
    	String filterIds = "";
    	if(StringUtils.isNotBlank(type))
    	{
    		filterIds = biz.findByDevModule(type);
    	}
    	// When type is blank or no ids come back, -1 is passed so the page still gets a non-empty
    	// list.
    	request.setAttribute("filterIds", StringUtils.isBlank(filterIds)? "-1":filterIds);
    	return "winPage";
    }
    
    public boolean isPointShow(Element headData)
	{
    	// The point column is shown when either the acc or the park module is installed.
    	if(!AuthOperateUtil.isExistInSystemModule("acc") && !AuthOperateUtil.isExistInSystemModule("park"))
    	{
    		return false;
    	}
    	return true;
    	
	}
}
