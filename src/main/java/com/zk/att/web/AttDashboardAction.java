/*
 * Serves the attendance dashboard's chart data. Each method asks IAttDashboardBiz to fill a JSON
 * container, then writes it straight to the response with printWriter.
 */
package com.zk.att.web;

import com.zk.att.biz.IAttDashboardBiz;
import com.zk.att.entity.AttRecord;
import com.zk.common.web.CrudAction;

import org.codehaus.jettison.json.JSONArray;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

/**
 * 
 * 考勤报告controller
 *
 */
@SuppressWarnings("serial")
@Controller
@Scope("prototype")
public class AttDashboardAction extends CrudAction<AttRecord, IAttDashboardBiz> {
	
	public void getAttDanceNnumber(){
		// The inherited retJson is passed in, and the filled object the business layer returns is
		// written out.
		retJson = ((IAttDashboardBiz)biz).getAttDanceNnumber(retJson);
		printWriter(retJson);
	}
	
	
	/**考勤工作狂一周数据*/
	public void getAttWorkaholicWeekData(){
		// A fresh array is created for each request, and the business layer returns the array it
		// filled.
		JSONArray jsonArray = new JSONArray();
		jsonArray = ((IAttDashboardBiz)biz).getAttWorkaholicWeekData(jsonArray);
		printWriter(jsonArray);
	}
	
	
	/**考勤工作狂一个月数据*/
	public void getAttWorkaholicMonthData(){
		JSONArray jsonArray = new JSONArray();
		jsonArray = ((IAttDashboardBiz)biz).getAttWorkaholicMonthData(jsonArray);
		printWriter(jsonArray);
	}
	
	
	/**今日考勤数据*/
	public void getTodayCount(){
		JSONArray jsonArray = new JSONArray();
		jsonArray = ((IAttDashboardBiz)biz).getTodayCountNumber(jsonArray);
		printWriter(jsonArray);
	}
	
	
	public void getExceptionCount(){
		JSONArray jsonArray = new JSONArray();
		jsonArray = ((IAttDashboardBiz)biz).getExceptionCountNumber(jsonArray);
		printWriter(jsonArray);
	}
}
