/*
 * Registers scheduled export jobs at startup. Every auto-export record with jobStatus "1" becomes
 * a map with the keys jobName, jobCls and jobCron, and all maps go to AttQuartzUtils.initJobs in a
 * single call.
 */
package com.zk.att.init.db;

import com.zk.att.biz.IAttAutoExportBiz;
import com.zk.att.biz.impl.AttAutoExportBiz;
import com.zk.att.entity.AttAutoExport;
import com.zk.att.util.AttQuartzUtils;
import com.zk.common.bean.InitDBDataRunnable;
import com.zk.common.util.ApplicationContextUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AttQuartzInit implements InitDBDataRunnable {
	private IAttAutoExportBiz attAutoExportBiz = (IAttAutoExportBiz) ApplicationContextUtil.getBean(AttAutoExportBiz.class);

	@Override
	public List<?> getInitDBData() {
		List<AttAutoExport> attAutoExportList = attAutoExportBiz.findBy("jobStatus", "1");
		Map<String,String> job = null;
		List<Map<String,String>> jobs = new ArrayList<Map<String,String>>();
		// A fresh map is made per record so list entries stay distinct; with no active records,
		// initJobs still runs with an empty list.
		for (AttAutoExport attAutoExport : attAutoExportList) {
			job = new HashMap<String,String>();
			job.put("jobName", attAutoExport.getJobName());
			job.put("jobCls", attAutoExport.getJobClass());
			job.put("jobCron", attAutoExport.getJobCron());
			jobs.add(job);
		}
		AttQuartzUtils.initJobs(jobs);
		// The work is the scheduling side effect, so no data rows are returned.
		return null;
	}

	@Override
	public int getInitOrder() {
		return 52;
	}

}
