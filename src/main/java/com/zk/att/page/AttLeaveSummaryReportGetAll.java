/*
 * Builds the per-person leave summary report, which counts each employee's leave records per leave
 * type over a date range. responsePageData serves one page of rows as HTML cells,
 * listAttLeaveSummaryReport returns every row with plain-text counts, and getAttLeaveTypeNameJson
 * supplies the header cells for the page view. Both report paths call putResultList, which fills
 * the resultList field that the caller reads right after, so the field holds only the latest
 * call's rows. getLeaveReportByLeaveTypeId loads the individual leave records behind one clicked
 * count into a request attribute.
 */
package com.zk.att.page;

import com.zk.att.bean.AttLeaveSummaryReport;
import com.zk.att.biz.IAttLeaveTypeBiz;
import com.zk.att.dao.IAttLeaveDao;
import com.zk.att.entity.AttLeave;
import com.zk.att.entity.AttLeaveType;
import com.zk.att.util.AttDateUtils;
import com.zk.auth.page.AuthPageUtil;
import com.zk.auth.util.AuthPermUtil;
import com.zk.common.bean.PagerBean;
import com.zk.common.util.PageUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONObject;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

/**
 * Prototype scope gives each lookup a fresh instance, so resultList, leaveTempList and the
 * formatter are not shared between instances.
 */
@Controller
@Scope("prototype")
public class AttLeaveSummaryReportGetAll {
	/**
	 * Cloned so this instance parses with its own SimpleDateFormat, because that class keeps
	 * mutable state while parsing and a shared one could mix results across threads.
	 */
	private SimpleDateFormat sdfDatetime = (SimpleDateFormat) AttDateUtils.sdfDatetimeyMdHms.clone();
	
	/**
	 * Replaced on every putResultList call and read by the caller immediately afterwards.
	 */
	private List<AttLeaveSummaryReport> resultList;
	/**
	 * Detail records for one person and leave type, also exposed as the request attribute of the
	 * same name.
	 */
	private List<AttLeave> leaveTempList;

	@Autowired
	private IAttLeaveDao attLeaveDao;
	@Autowired
	private IAttLeaveTypeBiz attLeaveTypeBiz;

	/**
	 * Serves one page filtered by optional deptId and pin between beginTime and endTime, which are
	 * parsed with sdfDatetime's pattern. It sets the total and page counts on the pager and then
	 * renders the page's rows. On any failure the stack trace is printed and nothing is written to
	 * the response.
	 */
	public void responsePageData(HttpServletRequest request,
			HttpServletResponse response, PagerBean pager, Object object,
			String packageName) {
		try {
			// The permission filter is added only when no type parameter is sent and the pager has
			// auth filtering on; the HQL uses the alias "e".
			if (StringUtils.isBlank(request.getParameter("type")) && pager.getIsAuthFilter()) {
				pager.putConnectHql(getAuthConnectHql(object.getClass()));
			}
			PageUtil.putRequestParamToPager(request, pager);
			Integer deptId = null;
			// A blank deptId means all departments and is passed on as null.
			if (StringUtils.isNotBlank(request.getParameter("deptId"))) {
				deptId = Integer.valueOf(request.getParameter("deptId"));
			}
			String pin = request.getParameter("pin");
			Date startDate = sdfDatetime.parse(request.getParameter("beginTime").toString());
			Date endDate = sdfDatetime.parse(request.getParameter("endTime").toString());
			pager.setTotalCount(attLeaveDao.countAttLeave(
					deptId, pin, startDate, endDate));
			// Ceiling division: 45 rows at 20 per page gives (45 - 1 + 20) / 20 = 3 pages, and 0
			// rows gives 19 / 20 = 0.
			pager.setPageCount((pager.getTotalCount() - 1 + pager.getPageSize()) / pager.getPageSize());
			
			// A non-null posStart makes countAttLeaveType emit the clickable HTML cells.
			putResultList(deptId, pin, startDate, endDate, pager.getPosStart(), pager.getPageSize());
			pager.setList(resultList);

			new AuthPageUtil().putPagerDataToResponse(request, response, pager, packageName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	protected String getAuthConnectHql(Class<?> objectClass) {
		return AuthPermUtil.getFilterHqlByUser(objectClass, "e");
	}

	// 获得假类型名称
	public Object getAttLeaveTypeNameJson() {
		// Produces one float-left span per leave type, 60px wide when the current language
		// resolves to zh_CN and 80px otherwise. These widths match the count cells from
		// countAttLeaveType. Each name is escaped so it can serve both as text and inside the
		// single-quoted title attribute. The result is {"header": spans, "result": "success"}.
		String leaveTypeName = "";
		JSONObject leaveTypeNameJson = new JSONObject();

		List<AttLeaveType> attLeaveTypeList = attLeaveTypeBiz.getAll();
		for (AttLeaveType attLeaveType : attLeaveTypeList) {
			if("zh_CN".equals(PageUtil.i18n("${currentLanguage}"))){
				leaveTypeName += "<span style = 'float: left; width: 60px;' title= '" + escapeHtmlAttr(attLeaveType.getLeaveTypeName()) + " '>" + escapeHtmlAttr(attLeaveType.getLeaveTypeName()) + "</span>";
			}else{
				leaveTypeName += "<span style = 'float: left; width: 80px;' title= '" + escapeHtmlAttr(attLeaveType.getLeaveTypeName()) + " '>" + escapeHtmlAttr(attLeaveType.getLeaveTypeName()) + "</span>";
			}
		}
		leaveTypeNameJson.put("header", leaveTypeName);
		leaveTypeNameJson.put("result", "success");
		return leaveTypeNameJson;
	}
	
	// 返回所有的ATT_LEAVE_SUMMARY_REPORT
	public List<AttLeaveSummaryReport> listAttLeaveSummaryReport(String queryConditions) {
		// Parses a string such as deptId=5&pin=1&beginTime=...&endTime=..., matching each pair by
		// key prefix; keys that are missing stay null. It fetches all rows by passing no start
		// position and the full row count as page size, so counts come back as plain text, e.g.
		// "TypeA(2) TypeB(0) ". Failures are rethrown wrapped in a RuntimeException.
		try {
			Integer deptId = null;
			String pin = null;
			Date startDate = null;
			Date endDate = null;
			String[] conditionArray = queryConditions.split("&");
			for (String condition : conditionArray) {
				if (condition.startsWith("deptId")) {
					String deptValue = StringUtils.substringAfter(condition, "=");
					deptId = StringUtils.isNotBlank(deptValue) ? Integer.valueOf(deptValue) : null;
				} else if (condition.startsWith("pin")) {
					// An empty or whitespace-only pin becomes null.
					pin = StringUtils.trimToNull(StringUtils.substringAfter(condition, "="));
				} else if (condition.startsWith("beginTime")) {
					// 2014-09-19%2021:26:16
					startDate = sdfDatetime.parse(condition.split("=")[1].replace("%20", " "));
				} else if (condition.startsWith("endTime")) {
					// Decoded like beginTime: the value after '=' with %20 turned back into a
					// space.
					endDate = sdfDatetime.parse(condition.split("=")[1].replace("%20", " "));
				}
			}

			putResultList(deptId, pin, startDate, endDate, null, attLeaveDao.countAttLeave(deptId, pin, startDate, endDate));
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		return resultList;
	}
	
	// 返回对应假类型的请假纪录明细
	public String getLeaveReportByLeaveTypeId(HttpServletRequest request) {
		try {
			// Cleared first so a failed lookup leaves no list from an earlier call in the field.
			// The method always returns the view name "winPage", even when parsing fails and the
			// attribute is never set.
			leaveTempList = null;
			String pin = request.getParameter("pin");
			Integer leaveTypeId = Integer.parseInt(request.getParameter("leaveTypeId").toString());
			Date startDate = sdfDatetime.parse(request.getParameter("startDate").toString());
			Date endDate = sdfDatetime.parse(request.getParameter("endDate").toString());
			leaveTempList = attLeaveDao.listAttTempLeave(pin, leaveTypeId, startDate, endDate);
			request.setAttribute("leaveTempList", leaveTempList);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "winPage";
	}

	/**
	 * Turns each DAO row into a report bean, with columns 0-4 holding department number,
	 * department name, pin, first name and last name, and null shown as "". Ids run from 1 within
	 * the returned list, so every page restarts at 1. The leave type list is loaded once and
	 * reused for every row.
	 */
	private void putResultList(Integer deptId, String pin, Date startDate, Date endDate, Integer posStart, Integer pageSize) {
		int idx = 1;
		AttLeaveSummaryReport attLeaveSummaryReport = null;
		resultList = new ArrayList<AttLeaveSummaryReport>(pageSize);
		List<Object[]> objectArrayList = new ArrayList<Object[]>(pageSize);

		List<AttLeaveType> attLeaveTypeList = attLeaveTypeBiz.getAll();

		objectArrayList = attLeaveDao.listAttLeaveData(deptId, pin, startDate, endDate, posStart, pageSize);
		for (Object[] objectArray : objectArrayList) {
			attLeaveSummaryReport = new AttLeaveSummaryReport();
			attLeaveSummaryReport.setId(idx);
			attLeaveSummaryReport.setDeptNo(objectArray[0] == null ? "" : objectArray[0].toString());
			attLeaveSummaryReport.setDeptName(objectArray[1] == null ? "" : objectArray[1].toString());
			attLeaveSummaryReport.setPersonPin(objectArray[2] == null ? "" : objectArray[2].toString());
			attLeaveSummaryReport.setPersonName(objectArray[3] == null ? "" : objectArray[3].toString());
			attLeaveSummaryReport.setPersonLastName(objectArray[4] == null ? "" : objectArray[4].toString());
			// Column 2, the person's pin, keys the per-type counts, and posStart decides between
			// HTML and plain-text output.
			attLeaveSummaryReport.setLeaveTypeStatistical(countAttLeaveType(attLeaveTypeList, objectArray[2].toString(), startDate, endDate, posStart));
			resultList.add(attLeaveSummaryReport);
			idx++;
		}
	}
	
	// 统计各种假类型
	private String countAttLeaveType(List<AttLeaveType> attLeaveTypeList, String pin, Date startDate, Date endDate, Integer posStart) {
		// With a null posStart, each type becomes "Name(count) ". Otherwise the output is a row of
		// fixed-width cells, one per type, in the order of attLeaveTypeList.
		StringBuilder remarkTextSb = new StringBuilder();
		if (null == posStart) {
			for (AttLeaveType attLeaveType : attLeaveTypeList) {
				remarkTextSb.append(attLeaveType.getLeaveTypeName()).append("(")
					.append(attLeaveDao.countAttLeaveToLeaveType(attLeaveType.getId(), pin, startDate, endDate)).append(") ");
			}
		} else {
			//第一个span是查看详情的padding
			remarkTextSb.append("<span style = 'float: left; width: 12px;'>&nbsp;</span>");
			for (AttLeaveType attLeaveType : attLeaveTypeList) {
				//判断部分是否要点击，有总时长才能点击
				if(attLeaveDao.countAttLeaveToLeaveType(attLeaveType.getId(), pin, startDate, endDate) == 0){
					// A zero count is shown as plain text. Each count is queried again when it is
					// appended, so every cell costs two count queries.
					if("zh_CN".equals(PageUtil.i18n("${currentLanguage}"))){
						remarkTextSb.append("<span style = 'float: left; width: 60px;'>")
							.append(attLeaveDao.countAttLeaveToLeaveType(attLeaveType.getId(), pin, startDate, endDate))
							.append("</span>");
					}else{
						remarkTextSb.append("<span style = 'float: left; width: 80px;'>")
						.append(attLeaveDao.countAttLeaveToLeaveType(attLeaveType.getId(), pin, startDate, endDate))
						.append("</span>");
					}
				}else{
					// A nonzero count becomes a link calling clickLeaveCount with the pin and the
					// leave type id. The pin is escaped for JavaScript, then for HTML, and wrapped
					// in &quot; entities, which the browser decodes to double quotes inside the
					// onclick code.
					if("zh_CN".equals(PageUtil.i18n("${currentLanguage}"))){
						remarkTextSb.append("<span style = 'float: left; width: 60px;'>"
								+ "<a href='javascript:;' onclick='clickLeaveCount(&quot;" + escapeHtmlAttr(StringEscapeUtils.escapeEcmaScript(pin)) + "&quot;," + attLeaveType.getId() + ")'>")
								.append(attLeaveDao.countAttLeaveToLeaveType(attLeaveType.getId(), pin, startDate, endDate))
								.append("</a></span>");
					}else{
						remarkTextSb.append("<span style = 'float: left; width: 80px;'>"
								+ "<a href='javascript:;' onclick='clickLeaveCount(&quot;" + escapeHtmlAttr(StringEscapeUtils.escapeEcmaScript(pin)) + "&quot;," + attLeaveType.getId() + ")'>")
								.append(attLeaveDao.countAttLeaveToLeaveType(attLeaveType.getId(), pin, startDate, endDate))
								.append("</a></span>");
					}
				}
			}
		}
		return remarkTextSb.toString();
	}

	/**
	 * escapeHtml4 leaves apostrophes as they are, so they are replaced with &#39; because the
	 * generated markup uses single-quoted attributes. Null input returns null.
	 */
	private static String escapeHtmlAttr(String value) {
		String escaped = StringEscapeUtils.escapeHtml4(value);
		return escaped == null ? null : escaped.replace("'", "&#39;");
	}
}
