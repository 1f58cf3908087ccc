/*
 * Saves scheduled attendance-export settings and keeps one Quartz job per saved setting.
 * saveAutoExort fills recipients from the request and cleans the daily time list. It then derives
 * a job name and cron expression, persists the entity with dao.merge, and adds the job, replacing
 * the old one on edit. formatTimeSendInterval and formatCron serve only that save path. The other
 * methods build the export query, supply code-to-label tables for the entity's fields and report
 * whether mail settings are complete.
 */
package com.zk.att.biz.impl;

import com.zk.att.biz.IAttAutoExportBiz;
import com.zk.att.dao.IAttAutoExportDao;
import com.zk.att.entity.AttAutoExport;
import com.zk.att.quartz.AttQuartzJob;
import com.zk.att.util.AttQuartzUtils;
import com.zk.base.biz.IBaseMailBiz;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.util.ExportUtil;
import com.zk.common.util.PageUtil;
import com.zk.common.util.SQLUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AttAutoExportBiz extends BaseBiz<AttAutoExport,IAttAutoExportDao> implements IAttAutoExportBiz {
	@Autowired
	private IBaseMailBiz baseMailBiz;

	@Override
	public void saveAutoExort(AttAutoExport entity, HttpServletRequest request) {
		// An emailType of "1" stores the request's deptId as recipients and "2" stores areaId; any
		// other type keeps the recipients as submitted.
		String emaiType = entity.getEmailType();
		// 按部门或区域发送时, 收件人保存为部门/区域id
		if ("1".equals(emaiType)) {
			String deptId = request.getParameter("deptId");
			entity.setEmailRecipients(deptId);
		} else if ("2".equals(emaiType)) {
			String areaId = request.getParameter("areaId");
			entity.setEmailRecipients(areaId);
		}
		// Every save sets jobStatus to "1", which the label map shows as enabled.
		entity.setJobStatus("1");
		// Only the daily frequency carries an hour:minute list, which is cleaned before formatCron
		// parses it.
		if ("0".equals(entity.getTimeSendFrequency())) {
			formatTimeSendInterval(entity);
		}
		// The name is the current time in milliseconds, so each save, including an edit, schedules
		// under a fresh name.
		entity.setJobName(String.valueOf(System.currentTimeMillis()));
		entity.setJobCron(formatCron(entity.getTimeSendFrequency(), entity.getTimeSendInterval()));
		entity.setJobClass("com.zk.att.quartz.AttQuartzJob");
		if (null == entity.getId()) {
			// 新增
			AttAutoExport exportTemp = (AttAutoExport) dao.merge(entity);
			AttQuartzUtils.addJob(exportTemp.getJobName(), AttQuartzJob.class, exportTemp.getJobCron());
		} else {
			// 编辑
			// The job is scheduled under its old name, so that one is removed before the new one is added.
			String oldJobName = dao.get(entity.getId()).getJobName();
			AttAutoExport exportTemp = (AttAutoExport) dao.merge(entity);
			AttQuartzUtils.removeJob(oldJobName);
			AttQuartzUtils.addJob(exportTemp.getJobName(), AttQuartzJob.class, exportTemp.getJobCron()
					);
		}
	}
	/**
	 * 将时间规则(timeSendFrequency), 时间规则(timeSendInterval)公式化
	 *
	 * @param entity
	 */
	private void formatTimeSendInterval(AttAutoExport entity) {
		String timeSendInterval = entity.getTimeSendInterval();
		String time[] = timeSendInterval.split(";");
		String timeTemp[] = null;
		StringBuffer sbBuffer = new StringBuffer();
		for (String string : time) {
			timeTemp = string.split(":");
			// Every entry must contain a colon, or reading timeTemp[1] throws. For example,
			// "8:30;-1:0;17:-1" becomes "8:30;".
			if ("-1".equals(timeTemp[0]) || "-1".equals(timeTemp[1])) {
				continue;
			}
			sbBuffer.append(string + ";");
		}
		entity.setTimeSendInterval(sbBuffer.toString());
	}

	/**
	 * 时间转换,转成quartz任务调度cron格式
	 *
	 * @param timeSendFrequency
	 *            时间规则(天,月)
	 * @param timeSendInterval
	 *            时间间隔(>=0;=-1),每天则为小时1:59;2:3;3:3,每月则为天1-31,另外有最后一天lastDayOfMonth和第一天firstDayOfMonth特殊处理
	 * @return quratz的cron表达式
	 */
	private String formatCron(String timeSendFrequency, String timeSendInterval) {
		StringBuffer time = null;
		// 时间规则(天)
		if ("0".equals(timeSendFrequency)) {
			// 时间间隔
			String[] timeSendIntervalArray = timeSendInterval.split(";");
			time = new StringBuffer("0 ");
			String[] timeTempArray = null;
			for (String timeTemp : timeSendIntervalArray) {
				timeTempArray = timeTemp.split(":");
				// The loop breaks after the first entry, so every hour shares the first entry's
				// minute: "8:30;17:45" gives "0 30 8,17 * * ?".
				time.append(String.format("%d", Integer.parseInt(timeTempArray[1])) + " ");
				break;
			}
			// 小时的时间
			List<String> hourList = new ArrayList<String>();
			for (String timeTemp : timeSendIntervalArray) {
				timeTempArray = timeTemp.split(":");
				// Parsing and reformatting drops leading zeros, so "08" becomes "8".
				hourList.add(String.format("%d", Integer.parseInt(timeTempArray[0])));
			}
			time.append(StringUtils.join(hourList, ",")).append(" * * ?");
			return time.toString();
			// 时间规则(月)
		} else if ("1".equals(timeSendFrequency)) {
			time = new StringBuffer();
			// 每月最后一天
			if ("lastDayOfMonth".equals(timeSendInterval)) {
				// Fires once on the last day of the month, at 23:59.
				time.append("0 59 23 L * ?");
				return time.toString();
				// 每月第一天
			} else if ("firstDayOfMonth".equals(timeSendInterval)) {
				time.append("0 0 0 1 * ?");
				return time.toString();
			}
			// Any other monthly value is used verbatim as the day-of-month field, so "15" gives "0
			// 0 0 15 * ?", which fires at midnight on the 15th.
			time.append("0 0 0 ");
			time.append(timeSendInterval);
			time.append(" * ?");
			return time.toString();
		}
		// A frequency other than "0" or "1" yields an empty cron string.
		return "";
	}

	@Override
	public String getExportHql(String queryConditions) {
		String hql = SQLUtil.getHQL("att.autoExportAction.getAutoExportByParam");

		List<String> params = new ArrayList<>();
		hql = ExportUtil.packageHQL(queryConditions, params, hql);
        // The leading comma adds id as a further sort key to the query's existing order-by list,
        // so rows with equal sort values come out in a fixed order.
        if(!hql.contains("order by id")){
        	hql +=" ,id asc";
        }
		return hql;
	}

	@Override
	public Map<String, List<String>> getConverContentMap() {
        // Keys are entity field names, and each entry is "code=label". Labels are resolved through
        // i18n on every call, so they follow the current locale.
        Map<String, List<String>> converContent = new HashMap<>();
        List<String> reportTypeValue = new ArrayList<>();
        reportTypeValue.add("0="+PageUtil.i18n("${att_leftMenu_transaction}"));
        reportTypeValue.add("1="+PageUtil.i18n("${att_leftMenu_dayCardDetailReport}"));
        converContent.put("reportType",reportTypeValue);

        List<String> fileTypeValue = new ArrayList<>();
		fileTypeValue.add("0=TXT");
        fileTypeValue.add("1=PDF");
        fileTypeValue.add("2=EXCEL");
        fileTypeValue.add("3=CVS");
        converContent.put("fileType",fileTypeValue);

        List<String> timeSendFrequencyValue = new ArrayList<>();
        timeSendFrequencyValue.add("0="+PageUtil.i18n("${common_day}"));
        timeSendFrequencyValue.add("1="+PageUtil.i18n("${common_month}"));
        converContent.put("timeSendFrequency",timeSendFrequencyValue);

        List<String> emailTypeValue = new ArrayList<>();
        emailTypeValue.add("0="+PageUtil.i18n("${att_common_person}"));
        emailTypeValue.add("1="+PageUtil.i18n("${att_common_dept}"));
        emailTypeValue.add("2="+PageUtil.i18n("${att_leftMenu_area}"));
        converContent.put("emailType",emailTypeValue);

        List<String> jobStatusValue = new ArrayList<>();
        jobStatusValue.add("0="+PageUtil.i18n("${common_disable}"));
        jobStatusValue.add("1="+PageUtil.i18n("${common_enable}"));
        converContent.put("jobStatus",jobStatusValue);
        return converContent;
	}

	@Override
	public boolean completeMailInfo() {
		// 是否完善了邮箱服务器信息
		return baseMailBiz.completeMailInfo();
	}

}
