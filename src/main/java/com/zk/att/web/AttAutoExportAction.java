/*
 * Manages scheduled automatic-export definitions and keeps the Quartz scheduler in step with each
 * record's jobStatus. Status "1" means the job is scheduled under its jobName with its cron
 * expression, and "0" means it is not. Enable and disable change only records in the opposite
 * state. They save the record through the business layer, then add or remove the job. Deleting
 * removes the jobs before the records, because the job name is read from the stored record.
 */
package com.zk.att.web;

import com.zk.att.biz.IAttAutoExportBiz;
import com.zk.att.entity.AttAutoExport;
import com.zk.att.quartz.AttQuartzJob;
import com.zk.att.util.AttQuartzUtils;
import com.zk.common.aop.annotation.LogDB;
import com.zk.common.aop.annotation.LogDBItem;
import com.zk.common.aop.annotation.LogProp;
import com.zk.common.aop.annotation.LogRequest;
import com.zk.common.web.ExportCrudAction;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

@SuppressWarnings("serial")
@Controller
@Scope("prototype")
public class AttAutoExportAction extends ExportCrudAction<AttAutoExport, IAttAutoExportBiz> {
	
	@Override
	public String getAll() {
		return super.getAll();
	}
	
	
	/**
	 * Saving is handed to saveAutoExort together with the whole request, and the status is set to
	 * "ok" once that call returns.
	 */
	@Override
	@LogRequest(requestParams = {"entity.fileName"})
	public String edit() {
		((IAttAutoExportBiz)biz).saveAutoExort((AttAutoExport)entity , request);
		
		retStr = "ok";
		
		writerRetResult(retStr , msgStr);
		return null;
	}	
	
	
	@Override
	@SuppressWarnings("rawtypes")
	@LogDB(items = @LogDBItem(idsNameInReq = "ids", entityClass = "AttAutoExport", entityFields = { "jobName" }))
	public String del() {
		
		// Each job is looked up by its stored jobName and unscheduled before super.del() removes
		// the records that hold those names.
		for (Integer id : idsArr) {
			AttQuartzUtils.removeJob(((IAttAutoExportBiz)biz).get(id).getJobName());
		}
		return super.del();
	}
	
		
	@Override
	public String getById(){
		// A null id opens an empty edit page for a new entry instead of loading a record.
		if(null == id)
			return "editPage";
		return super.getById();
	}
	
	
	/**启动*/
	@LogRequest(requestParams = {"entity.jobName"})
	public String enable(){
		for(Integer id : idsArr){
			AttAutoExport attAutoExport = ((IAttAutoExportBiz)biz).get(id);
			
			// Only records with status "0" are switched, so calling enable on an already enabled
			// job neither saves it again nor schedules it twice.
			if("0".equals(attAutoExport.getJobStatus())){
				
				attAutoExport.setJobStatus("1");
				
				((IAttAutoExportBiz)biz).merge(attAutoExport);
				
				AttQuartzUtils.addJob(attAutoExport.getJobName(), AttQuartzJob.class, attAutoExport.getJobCron());
			}
		}
		writerRetResult(retStr , msgStr);
		return null;
	}

	
	/**关闭*/
	@LogRequest(requestParams = {"entity.jobName"})
	public String disable(){
		for(Integer id : idsArr){
			AttAutoExport attAutoExport = ((IAttAutoExportBiz)biz).get(id);
			
			// Mirrors enable: only records with status "1" are switched to "0", saved, and
			// unscheduled.
			if("1".equals(attAutoExport.getJobStatus())){
				
				attAutoExport.setJobStatus("0");

				((IAttAutoExportBiz)biz).merge(attAutoExport);
				
				AttQuartzUtils.removeJob(attAutoExport.getJobName());
			}
		}
		writerRetResult(retStr , msgStr);
		return null;
	}

	
	/**导出*/
	@LogProp
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public String export() throws Exception{
		String queryConditions = request.getParameter("queryConditions");
		
		return exportNew(getDataSource(((IAttAutoExportBiz)biz).getExportHql(queryConditions)), null, ((IAttAutoExportBiz)biz).getConverContentMap(), null);
	}
	
	/**检查邮件参数是否完整*/
	public String checkMailParam() {
		boolean isCompleteMailInfo = ((IAttAutoExportBiz)biz).completeMailInfo();
		// The response body is "ok" only when the mail settings are complete; otherwise nothing is
		// written, and the page treats an empty reply as incomplete.
		if (isCompleteMailInfo) {
			printWriter("ok");
		}
		return null;
	}
}
