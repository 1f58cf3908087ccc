/*
 * Serves a yearly attendance statistics report. Paged query results are written directly to the
 * response, and the same data is rebuilt from query conditions for export.
 */
package com.zk.att.web;

import com.zk.att.bean.AttYearStatisticalReport;
import com.zk.att.biz.IAttRecordBiz;
import com.zk.att.entity.AttRecord;
import com.zk.att.page.AttYearStatisticalReportGetAll;
import com.zk.common.aop.annotation.LogProp;
import com.zk.common.web.ExportCrudAction;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

@Controller
@Scope(value = "prototype")
public class AttYearStatisticalReportAction extends
		ExportCrudAction<AttRecord, IAttRecordBiz> {

	@Autowired
	private AttYearStatisticalReportGetAll attYearStatisticalReportGetAll;

	@Override
	public String getAll() {
		// Without a search date nothing is written; null is returned in both cases because any
		// page data goes out through the response.
		if (request.getParameter("searchDate") != null) {
			attYearStatisticalReportGetAll.responsePageData(request, response,
					pager, new AttYearStatisticalReport(), null);
		}
		return null;
	}

	@LogProp
	public String export() throws Exception {
		String queryConditions = request.getParameter("queryConditions");
		List<AttYearStatisticalReport> resultList = attYearStatisticalReportGetAll
				.listAttYearStatisticalReport(queryConditions);
		int exportType = Integer.parseInt(request.getParameter("exportType"));
		int start = 0;
		int end = 0;
		// Type 1 exports the first 40000 rows; type 3 takes a 1-based starting record, so start 11
		// with count 5 gives indexes 10 to 15.
		if (exportType == 1) {
			start = 0;
			end = 40000;
		} else if (exportType == 3) {
			start = Integer.parseInt(request.getParameter("recordstart")) - 1;
			end = start + Integer.parseInt(request.getParameter("recordcount"));
		}
		// Both bounds are clamped to the list size, so with 12 rows the range 10 to 15 becomes
		// rows 10 and 11.
		resultList=resultList.subList(resultList.size() > start ? start : resultList.size(), resultList.size() < end ? resultList.size() : end);
		return super.exportNew(resultList, null, null, null);
	}

}
