/*
 * Serves the leave summary report. Listing, leave type names and per-type detail are all handed to
 * an injected page helper. Export takes a slice of the full report list and passes it to the
 * inherited exporter.
 */
package com.zk.att.web;

import com.zk.att.bean.AttLeaveSummaryReport;
import com.zk.att.biz.IAttLeaveBiz;
import com.zk.att.entity.AttLeave;
import com.zk.att.page.AttLeaveSummaryReportGetAll;
import com.zk.common.aop.annotation.LogProp;
import com.zk.common.web.ExportCrudAction;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

/**
 * 类名：AttLeaveSummaryReportAction.java<br>
 * 描述： 考勤-统计报表-请假汇总Action <br>
 */
@Controller
@Scope("prototype")
public class AttLeaveSummaryReportAction extends ExportCrudAction<AttLeave, IAttLeaveBiz> {

    @Autowired
    private AttLeaveSummaryReportGetAll attLeaveSummaryReportGetAll;

    @Override
    public String getAll() {
        // Data is produced on every call with no search parameter required, and null is returned
        // because the helper writes the response.
        attLeaveSummaryReportGetAll.responsePageData(request, response, pager, new AttLeaveSummaryReport(), null);
        return null;
    }

    /**
     * 描述：获取请假类型名称的json对象数组
     */
    public void getAttLeaveTypeName() {
        printWriter(attLeaveSummaryReportGetAll.getAttLeaveTypeNameJson());
    }

    /**
     * 描述：导出 <br>
     */
    @LogProp
    public String export() throws Exception {
        String queryConditions = request.getParameter("queryConditions");
        List<AttLeaveSummaryReport> resultList = attLeaveSummaryReportGetAll
                .listAttLeaveSummaryReport(queryConditions);
        int exportType = Integer.parseInt(request.getParameter("exportType"));
        int start = 0;
        int end = 0;
        // Type 1 exports up to the first 40000 rows. Type 3 uses a one-based start; for example,
        // recordstart 1 and recordcount 20 gives indexes 0 to 19. Any other type gives an empty
        // slice.
        if (exportType == 1) {
            start = 0;
            end = 40000;
        } else if (exportType == 3) {
            start = Integer.parseInt(request.getParameter("recordstart")) - 1;
            end = start + Integer.parseInt(request.getParameter("recordcount"));
        }
        // Clamping to the list size keeps a range past the end from going out of bounds.
        resultList = resultList.subList(resultList.size() > start ? start : resultList.size(),
                resultList.size() < end ? resultList.size() : end);
        return super.exportNew(resultList, null, null, null);
    }

    // 根据请假类型Id查询请假报表
    public String getLeaveList() {
        // Returns whatever result name the helper produces for this request.
        return attLeaveSummaryReportGetAll.getLeaveReportByLeaveTypeId(request);
    }

}
