/*
 * Builds the daily card-detail report. Paging and the list itself are delegated to the injected
 * AttDayCardDetailReportGetAll, which writes its page data to the response directly. Export loads
 * the whole filtered list first, then cuts out a row range chosen by exportType.
 */
package com.zk.att.web;

import com.zk.att.bean.AttDayCardDetailReport;
import com.zk.att.biz.IAttTransactionBiz;
import com.zk.att.entity.AttTransaction;
import com.zk.att.page.AttDayCardDetailReportGetAll;
import com.zk.common.aop.annotation.LogProp;
import com.zk.common.web.ExportCrudAction;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

/***
 * 日卡明细表
 *
 */
@Controller
@Scope("prototype")
public class AttDayCardDetailReportAction extends ExportCrudAction<AttTransaction, IAttTransactionBiz> {
	
	@Autowired
	private AttDayCardDetailReportGetAll attDayCardDetailReportGetAll;
	
	/**
	 * Returns null because responsePageData has already written the page to the response.
	 */
	@Override
	public String getAll() {
		attDayCardDetailReportGetAll.responsePageData(request, response, pager, new AttDayCardDetailReport(), null);
		return null;
	}
	
	//卡片时间显示内容
 	public String getCardTimeContent(Object[] vs) {
		
		// vs must hold at least six values; the first six are passed in order to getCardTimeText.
		return attDayCardDetailReportGetAll.getCardTimeText(vs[0], vs[1], vs[2], vs[3], vs[4], vs[5]);
	}
	
	@SuppressWarnings({"rawtypes", "unchecked"})
	@LogProp
	public String export() throws Exception{
		String queryConditions = request.getParameter("queryConditions");
		List<AttDayCardDetailReport> resultList = attDayCardDetailReportGetAll.listAttDayCardDetailReport(queryConditions);
		
		// exportType 1 exports rows 0 to 40000. Type 3 uses the 1-based recordstart and
		// recordcount: start 11 and count 20 give start 10 and end 30. Any other type leaves both
		// at 0 and exports no rows.
		int exportType = Integer.parseInt(request.getParameter("exportType"));
		int start = 0;
		int end = 0;
		if (exportType == 1) {
			start = 0;
			end = 40000;
		} else if (exportType == 3) {
			start = Integer.parseInt(request.getParameter("recordstart")) - 1;
			end = start + Integer.parseInt(request.getParameter("recordcount"));
		}
		
		// Both bounds are clamped to the list size. With 25 rows and range 10 to 30, subList(10,
		// 25) is taken.
		resultList = resultList.subList(resultList.size() > start ? start : resultList.size(), resultList.size() < end ? resultList.size() : end);
		
		return super.exportNew(resultList, null, null, null);
	}
}
