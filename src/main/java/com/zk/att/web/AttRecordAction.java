/*
 * Handles attendance-record requests. On top of the CRUD and export behaviour inherited from
 * ExportCrudAction, it tells the client whether an attendance calculation is running by reading
 * the "process" key from Redis. It also hands a calculation request for a date range, people and
 * departments to IAttCalculateBiz.
 */
package com.zk.att.web;

import com.zk.att.biz.IAttCalculateBiz;
import com.zk.att.biz.IAttRecordBiz;
import com.zk.att.entity.AttRecord;
import com.zk.common.aop.annotation.LogRequest;
import com.zk.common.web.ExportCrudAction;

import javax.annotation.Resource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.core.ValueOperations;
import org.springframework.stereotype.Controller;

/**
 * 类说明：员工考勤历史记录Controller.
 */
@Controller
@Scope("prototype")
public class AttRecordAction extends ExportCrudAction<AttRecord,IAttRecordBiz> {
	@Autowired
	private IAttCalculateBiz attCalculateBiz;
	@Resource(name="redisTemplate")
	private RedisTemplate<String, Object> redisTemplate;
	
	/**
	 * 
	 * 方法说明：判断是否在计算考勤结果，在计算考勤，不允许进行其他操作.
	 */
	public void isCalculating(){
		ValueOperations<String, Object>  redisOps = redisTemplate.opsForValue();
		Object processObj =  redisOps.get("process");
		// Any non-null value under "process" counts as a calculation in progress. Its text is
		// appended after the i18n placeholder so the client can show that progress value.
		if(null != processObj){
			retStr = "400";
			msgStr = "${att_statistical_calculating}" + processObj.toString();
			writerRetResult(retStr, msgStr);
			return;
		}
		retStr = "ok";
		writerRetResult(retStr, msgStr);
	}	
	
	/**
	 * 
	 * 日志字段：startDate、personIds、deptId
	 * 方法说明：计算相应条件下的考勤结果.
	 */
	@LogRequest(requestParams = { "startDate/endDate", "personIds/deptId" })
	public void calculate() throws Exception{
		String startDateStr = request.getParameter("startDate");
		String endDateStr = request.getParameter("endDate");
		String personIds = request.getParameter("personIds");
		String deptIds = request.getParameter("deptIds");
		// The four parameters are passed through as raw strings, any of which may be null. Parsing
		// and validation are left to attCalculateBiz.
		attCalculateBiz.calculate(personIds, deptIds, startDateStr, endDateStr);
		retStr = "ok";
		writerRetResult(retStr, msgStr);
	}	
}
