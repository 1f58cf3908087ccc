/*
 * Serves the monthly detail attendance report. Paged queries, the symbol list and remark text come
 * from the injected report helper, while export is handled here. export reads searchDate from the
 * query string, loads every row and trims them to the requested range. It then passes them to its
 * own exportNew, which builds the column layout for that searchDate and hands a parameter map to
 * ExportUtil. The inherited exportResult tracks progress: 3 while running, 2 on a reported
 * failure, 1 after success and 0 after an exception.
 */
package com.zk.att.web;

import com.zk.att.bean.AttMonthDetailReport;
import com.zk.att.biz.IAttRecordBiz;
import com.zk.att.entity.AttRecord;
import com.zk.att.page.AttMonthDetailReportGetAll;
import com.zk.common.aop.annotation.LogProp;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.common.util.ExportUtil;
import com.zk.common.web.ExportCrudAction;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

/**
 * 月明细统计表
 */
@Controller
@Scope("prototype")
public class AttMonthDetailReportAction extends ExportCrudAction<AttRecord, IAttRecordBiz> {
	
	@Autowired
	private AttMonthDetailReportGetAll attMonthDetailReportGetAll;
	
	//默认查询
	@Override
	public String getAll() {
		// Without searchDate nothing is queried or written. Null is returned in both cases because
		// the helper writes page data straight to the response.
		if (request.getParameter("searchDate") != null) {
			attMonthDetailReportGetAll.responsePageData(
					request, response, pager, new AttMonthDetailReport(), null);
		}
		return null;
	}
	
	//获取考勤符号
	public void getAttSymbols() {
		printWriter(attMonthDetailReportGetAll.getAttSymbolsJson());
	}
	
	//月明细备注内容
	public String getRemarkContent(Object personPin, HttpServletRequest request) {
		return attMonthDetailReportGetAll.getRemarkText(personPin.toString(), request);
	}
	
	//月明细导出
	@LogProp
	public String export() throws Exception {
		//获取查询条件（字符串）
		String queryConditions = request.getParameter("queryConditions");
		//分割
		String[] arr = queryConditions.split("&");
		//获取查询日期
		String searchDate = "";
		// searchDate must be the second &-separated pair: for "a=1&searchDate=X", arr[1] is
		// "searchDate=X" and the result is "X". Fewer than two pairs throws.
		searchDate = arr[1].replace("searchDate=", "");
		
		//获取查询数据
		List<AttMonthDetailReport> result = attMonthDetailReportGetAll.listAttMonthDetailReport(queryConditions);
		
		// exportType 1 takes at most the first 40000 rows, and 3 takes a 1-based range:
		// recordstart 11 with recordcount 20 gives start 10 and end 30. Any other type leaves both
		// at 0, so the list becomes empty and the data-source error is reported.
		int exportType = Integer.parseInt(request.getParameter("exportType"));
		// 初始化导出范围
		//起始记录
		int start = 0;
		//结束记录
		int end = 0;
		 // 导出全部（最多40000条）
		if (1 == exportType) {
			start = 0;
			end = 40000;
		} else if (3 == exportType) {
			// 导出指定范围
			/** 导出开始记录数 */
			start = Integer.parseInt(request.getParameter("recordstart")) - 1;
			/** 导出记录数 */
			end = start + Integer.parseInt(request.getParameter("recordcount"));
		}
		// Both bounds are clamped to the list size: with 25 rows, start 10 and end 30 keep rows 10
		// to 24.
		result = result.subList(result.size() > start ? start : result.size(), result.size() < end ? result.size() : end);
		//导出模板配置
		return this.exportNew(result, null, null, null, searchDate);
	}
	
	public String exportNew(List<?> dataSource, Map<String, String> fieldConstraint, Map<String, List<String>> converContent, 
			Map<String, Object> other, String searchDate) throws Exception {
		try {
			// Any non-zero state, including 1 after a finished export, refuses a new export with
			// 400.
			if (0 != exportResult) {
				retStr = "400";
				msgStr = (String) ApplicationContextUtil.getApplication().getAttribute("common_report_exportNotSameTime");
				writerRetResult(retStr, msgStr);
				return null;
			}
			exportResult = 3;
			String tableName = "";
			// tableNameSearch wins over tableNameParam; with neither, the table name and file name
			// prefix stay empty.
			if (null != request.getParameter("tableNameSearch") && !"".equals(request.getParameter("tableNameSearch"))) {
				tableName = request.getParameter("tableNameSearch");
			} else if (null != request.getParameter("tableNameParam") && !"".equals(request.getParameter("tableNameParam"))) {
				tableName = request.getParameter("tableNameParam");
			}
			
			JSONObject jsonColumn = null;
			if (null == request.getParameter("jsonColumn") || "".equals(request.getParameter("jsonColumn"))) {
				exportResult = 2;
				retStr = "400";
				msgStr = (String) ApplicationContextUtil.getApplication().getAttribute("common_report_columnError");
			}
			try {
				// Columns are derived from searchDate; if that fails, the export stops with 400.
				jsonColumn = attMonthDetailReportGetAll.getJsonColumn(searchDate);
			} catch (Exception e) {
				exportResult = 2;
				retStr = "400";
				msgStr = (String) ApplicationContextUtil.getApplication().getAttribute("common_report_columnError");
				writerRetResult(retStr, msgStr);
				return null;
			}
			List<String> pageHeaderParam = null;
			if (null != request.getParameter("queryConditions")) {
				pageHeaderParam = ExportUtil.getPageHeaderParam(request.getParameter("queryConditions"), jsonColumn);
				msgStr = (String) ApplicationContextUtil.getApplication().getAttribute("common_report_columnError");
			}
			
			// This is checked after trimming, so an out-of-range request also ends here with 500.
			if (null == dataSource || 0 == dataSource.size()) {
				exportResult = 2;
				retStr = "500";
				msgStr = (String) ApplicationContextUtil.getApplication().getAttribute("common_report_dataSourceNull");
				writerRetResult(retStr, msgStr);
				return null;
			}
			
			String reportType = request.getParameter("reportType");
			String templateNum = "4";
			/** 浏览器类型 */
			String agent = request.getHeader("User-Agent");
			/** 是否为IE标识 */
			boolean isMSIE = (agent != null && (agent.indexOf("MSIE") != -1 || agent.indexOf("Trident") != -1));
			String fileNamePrefix = tableName;
			// Internet Explorer (MSIE or Trident in the agent) gets a URL-encoded name with +
			// turned back into spaces. Other browsers get the UTF-8 bytes re-read as ISO-8859-1,
			// so the raw bytes pass through unchanged.
			if (isMSIE) {
				fileNamePrefix = URLEncoder.encode(fileNamePrefix, "UTF-8");
				fileNamePrefix = fileNamePrefix.replaceAll("\\+", " ");
			} else {
				fileNamePrefix = new String(fileNamePrefix.getBytes("UTF-8"), "ISO-8859-1");
			}
			Map<String, Object> params = new HashMap<String, Object>();
			// A caller-supplied map replaces all the defaults; only the file name, table, data and
			// report type are added to it.
			if (null != other) {
				params = other;
			} else {
				params.put("pageHeaderParam", pageHeaderParam);
				params.put("jsonColumn", jsonColumn);
				params.put("templateNum", templateNum);
				params.put("response", response);
				params.put("request", request);
				params.put("exportType", "common");
				params.put("contentConver", converContent);
				if (null == fieldConstraint) {
					fieldConstraint = new HashMap<String, String>();
				}
				if (null == converContent) {
					converContent = new HashMap<String, List<String>>();
				}
				params.put("fieldConstraint", fieldConstraint);
			}
			params.put("fileNamePrefix", fileNamePrefix);
			params.put("tableName", tableName);
			params.put("dataSource", dataSource);
			params.put("reportType", reportType);
			if (null != request.getParameter("pageXmlPath")) {
				params.put("pageXmlPath", request.getParameter("pageXmlPath"));
			}
			ExportUtil.exportReportToFile(params);
			exportResult = 1;
			return null;
		} catch (Exception e) {
			// Resetting to 0 lets a later export start again; the cause is rethrown unchecked.
			exportResult = 0;
			throw new RuntimeException(e);
		}
	}
}
