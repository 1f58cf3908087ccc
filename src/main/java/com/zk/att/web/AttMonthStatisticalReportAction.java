/*
 * Serves the monthly attendance statistics report. getAll delegates paged queries to the injected
 * helper once searchDate is present. export loads every row for the query conditions, trims them
 * to the requested range and hands them to the base exportNew.
 */
package com.zk.att.web;

import com.zk.att.bean.AttMonthStatisticalReport;
import com.zk.att.biz.IAttRecordBiz;
import com.zk.att.entity.AttRecord;
import com.zk.att.page.AttMonthStatisticalReportGetAll;
import com.zk.common.aop.annotation.LogProp;
import com.zk.common.web.ExportCrudAction;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

/**
 * 月考勤统计报表Action
 */
@Controller
@Scope("prototype")
public class AttMonthStatisticalReportAction extends ExportCrudAction<AttRecord, IAttRecordBiz>{
	
	@Autowired
	private AttMonthStatisticalReportGetAll attMonthStatisticalReportGetAll;
	
	//默认查询
	@Override
	public String getAll() {
		if (request.getParameter("searchDate") != null) {
			attMonthStatisticalReportGetAll.responsePageData(request, response, pager, 
					new AttMonthStatisticalReport(), null);
		}
		return null;
	}
	
	//月统计表导出
	@LogProp
	public String export() throws Exception {
		//获取查询条件（字符串）
		String queryConditions = request.getParameter("queryConditions");
		List<AttMonthStatisticalReport> result = attMonthStatisticalReportGetAll.listAttMonthStatisticalReport(queryConditions);
		// exportType 1 takes at most the first 40000 rows, and 3 takes recordcount rows from the
		// 1-based recordstart. Other values leave start and end at 0 and export nothing.
		int exportType = Integer.parseInt(request.getParameter("exportType"));
		// 初始化导出范围
		//起始记录
		int start = 0;
		//结束记录
		int end = 0;
		 // 导出全部（最多40000条）
		 if(exportType == 1) {
			start = 0;
			end = 40000;
		 } else if(exportType == 3) {
			// 导出指定范围
			 /** 导出开始记录数 */
			start = Integer.parseInt(request.getParameter("recordstart")) - 1;
			/** 导出记录数 */
			end = start + Integer.parseInt(request.getParameter("recordcount"));
		 }
		// Bounds are clamped to the list size, so a start past the end yields an empty list.
		result = result.subList(result.size() > start ? start : result.size(), result.size() < end ? result.size() : end);
		//导出模板配置
		return super.exportNew(result, null, null, null);
    }
}
