/*
 * Turns device punch logs, access-control events and parking records into AttTransaction rows, and
 * answers count and list queries by passing them to IAttTransactionDao. Device logs arrive in two
 * ways: as batches read from a Redis list (batchAttLog) or as single tab-separated lines
 * (disassemblyAttLogData). Both go through setAttTransaction, which fills the person and
 * department fields from the pin. The access and parking imports first map attendance point ids to
 * device data with initAttPointData, then delete the stored rows for the time window. They then
 * pull records page by page from other services through InvokeUtil reflection and insert each page
 * as a batch. dataPush handles one pushed event: it refreshes the matching attendance point, then
 * saves a transaction if none exists yet for that pin and time.
 */
package com.zk.att.biz.impl;

import com.zk.att.biz.IAttDeviceBiz;
import com.zk.att.biz.IAttPersonBiz;
import com.zk.att.biz.IAttPointBiz;
import com.zk.att.biz.IAttTransactionBiz;
import com.zk.att.dao.IAttTransactionDao;
import com.zk.att.entity.AttPerson;
import com.zk.att.entity.AttPoint;
import com.zk.att.entity.AttTransaction;
import com.zk.att.util.AttAuthUtils;
import com.zk.att.util.AttCollectionUtils;
import com.zk.att.util.AttDateUtils;
import com.zk.att.util.AttFileUtils;
import com.zk.auth.entity.AuthUser;
import com.zk.auth.util.AuthPermUtil;
import com.zk.base.biz.IBaseAreaBiz;
import com.zk.base.entity.BaseArea;
import com.zk.base.util.InvokeUtil;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.util.ExportUtil;
import com.zk.common.util.PageUtil;
import com.zk.common.util.PropertiesUtil;
import com.zk.common.util.Redis;
import com.zk.common.util.SQLUtil;
import com.zk.common.util.Validator;
import com.zk.pers.biz.IPersPersonBiz;
import com.zk.pers.entity.PersDepartment;
import com.zk.pers.entity.PersPerson;

import java.io.Serializable;
import java.sql.Timestamp;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AttTransactionBiz extends BaseBiz<AttTransaction, IAttTransactionDao> implements IAttTransactionBiz{
	
	/**
	 * Static, so every instance shares it; it holds the per-device log lists that batchAttLog
	 * drains and the ATT_ERROR_LOG_ lists it fills on failure.
	 */
	private static Redis redis = Redis.getInstance();
	
	@Autowired
	private IBaseAreaBiz baseAreaBiz;
	@Autowired
	private IPersPersonBiz persPersonBiz;
	@Autowired
	private IAttDeviceBiz attDeiveBiz;
	@Autowired
	private IAttPointBiz attPointBiz;
	@Autowired
	private IAttPersonBiz attPersonBiz;

	@Override
	public String getExportHql(String queryConditions) {
		//判断登录用户是不是超级管理员
		AuthUser authUser=AuthPermUtil.getCurrentUser();
		// The base query is looked up by key, and the permission clause is appended to it before
		// packageHQL receives it.
		String hql=SQLUtil.getHQL("att.transactionAction.getTransactionByParam");
		List<String> params = new ArrayList<String>();
		// When the conditions already filter by department, that filter is passed to packageHQL.
		// Users that are neither superuser nor id -1 always get their department permission clause.
		if(queryConditions.contains("&entity.deptId")){
			params.add("entity.deptId");
		}
		if(!authUser.getIsSuperuser()&&authUser.getId()!=-1){
			 hql+=AttAuthUtils.fileterAuth(authUser.getId(), "e.deptId");
		}
		hql = ExportUtil.packageHQL(queryConditions, params, hql);
		return hql;
	}
	

	@Override
	public Map<String, String> getFieldConstraintMap() {
		// Tells the export layer that attDatetime is handled under the "dateLong" constraint; this
		// map gives no other field a constraint.
		Map<String, String> fieldConstraintMap = new HashMap<String, String>();
		fieldConstraintMap.put("attDatetime", "dateLong");
		return fieldConstraintMap;
	}

	@Override
	public Map<String, List<String>> getConverContentMap() {

		// Returns null rather than an empty map, so callers get no conversion content for any
		// field.
		return null;
	}

	@Override
	public Map<Integer, String> getImportHeader() {
		// Keys are 1-based column positions; each header is an i18n placeholder followed by a red
		// asterisk that marks the column as required.
		Map<Integer, String> headerMap = new HashMap<Integer, String>();
		headerMap.put(1, "${att_aril_property_no}<span style='color:red'>*</span>");
		headerMap.put(2, "${att_aril_property_name}<span style='color:red'>*</span>");
		headerMap.put(3, "${att_aril_property_symbol}<span style='color:red'>*</span>");
		headerMap.put(4, "${att_aril_property_isDeductWorkLong}<span style='color:red'>*</span>");
		return headerMap;
	}

	/**
	 * Removes the stored rows for one door within the time window; importAccRecord calls it before
	 * reinserting that window.
	 */
	@Override
	public void deleteAccRecord(String beginTime, String endTime, Integer doorId) {
		((IAttTransactionDao)dao).deleteAccRecord(beginTime, endTime, doorId);
	}

	/**
	 * This method and the count and list methods below pass straight to the DAO, which does all
	 * the filtering; the cast reaches methods declared only on IAttTransactionDao.
	 */
	@Override
	public int countAttTransaction(List<String> pinList, Date startDatetime, Date endDatetime) {
		return ((IAttTransactionDao)dao).countAttTransaction(pinList, startDatetime, endDatetime);
	}

	@Override
	public List<Object[]> listAttTransaction(List<String> pinList, Date startDatetime, Date endDatetime) {
		return ((IAttTransactionDao)dao).listAttTransaction(pinList, startDatetime, endDatetime);
	}

	@Override
	public int countDateData(String date) {
		return ((IAttTransactionDao)dao).countDateData(date);
	}

	@Override
	public int countTimeSlotData(String date, String startTime, String endTime) {
		return ((IAttTransactionDao)dao).countTimeSlotData(date, startTime,endTime);
	}

	@Override
	public int countAttDanceNnumber(String date) {
		return ((IAttTransactionDao)dao).countAttDanceNnumber(date);
	}
	
	@Override
	public int countAttTransaction(Integer deptId, String pin, Date startDate, Date endDate) {
		return ((IAttTransactionDao)dao).countAttTransaction(deptId, pin, startDate, endDate);
	}

	@Override
	public int countAttTransactionOfCardTime(String pin, String name, String lastName, String deptNo,
			String deptName, String cardDate) {
		return ((IAttTransactionDao)dao).countAttTransactionOfCardTime(pin,name,lastName,deptNo,deptName,cardDate);
	}

	@Override
	public List<Object> listAttTransactionOfCardTime(String pin, String name, String lastName, String deptNo,
			String deptName, String cardDate) {
		return ((IAttTransactionDao)dao).listAttTransactionOfCardTime(pin,name,lastName,deptNo,deptName,cardDate);
	}
	
	@Override
	public List<Object[]> listAttTransaction(String pin, Date startDate, Date endDate) {
		return ((IAttTransactionDao)dao).listAttTransaction(pin, startDate, endDate);
	}
	
	@Override
	public List<Object[]> listAttTransaction(Integer deptId, String pin, Date startDate, Date endDate, Integer posStart, Integer pageSize) {
		return ((IAttTransactionDao)dao).listAttTransaction(deptId, pin, startDate, endDate, posStart, pageSize);
	}

	@Override
	public Integer countAttTransaction(Date startTime, Date endTime) {
		return ((IAttTransactionDao)dao).countAttTransaction(startTime, endTime);
	}

	@Override
	public List<AttTransaction> listAttTransaction(Date startTime, Date endTime) {
		return ((IAttTransactionDao)dao).listAttTransaction(startTime, endTime);
	}
	
	@Override
	public void batchAttLog(String devSn, String attLogKey,List<String> attLogList,BaseArea attArea){
		// Every parsed line is collected here and written in one addBatchTransaction call after
		// all entries are read, so a parse failure before that call stores none of them.
		List<AttTransaction> attTransactionList = new ArrayList<AttTransaction>(300);
		List<AttTransaction> attTransactionTempList = new ArrayList<AttTransaction>(300);
		try {
			for (String attLog : attLogList) {
				// Each entry must carry its records after a '#', one per line; for an entry
				// "h#L1\nL2" two lines are parsed. An entry without '#' throws, which sends the
				// whole batch to the error path.
				String[] attLogDataArray = attLog.split("#")[1].split("\n");
				AttFileUtils.operation(devSn, "addBatch attLogData-count" + attLogDataArray.length);
				for (String attLogData : attLogDataArray) {
					// Fields are tab-separated in the order pin, datetime, state, verify type, as
					// setAttTransaction reads them.
					String[] attField = attLogData.split("\t");
					attTransactionTempList.add(setAttTransaction(devSn, attField, attArea));
					attTransactionList.add(setAttTransaction(devSn, attField, attArea));
				}
				// The entry is removed from the Redis list once all its lines have parsed, before
				// the database write; lrem with count 1 removes a single matching occurrence.
				redis.lrem(attLogKey, 1L, attLog);
			}
			AttFileUtils.operation(devSn, "addBatch attLogData-start");
			((IAttTransactionDao)dao).addBatchTransaction(attTransactionList);
			AttFileUtils.operation(devSn, "addBatch attLogData-end");
		} catch (Exception e) {
			AttFileUtils.error(devSn, "addBatch Error" + attLogList);
			for (String attLog : attLogList) {
				redis.rpush("ATT_ERROR_LOG_"+devSn, attLog);
				redis.lrem(attLogKey, 1L, attLog);
			}
		}
	}

	/**
	 * 设置一条transaction记录
	 * @param devSn
	 * @param attField
	 * @return
	 * @throws ParseException
	 */
	private AttTransaction setAttTransaction(String devSn, String[] attField,BaseArea attArea) throws ParseException{
		String pin = attField[0];
		// attField[1] must be in Timestamp format such as "yyyy-mm-dd hh:mm:ss"; otherwise valueOf
		// throws IllegalArgumentException, which the callers catch as Exception. The date and time
		// strings are the two halves of that field split on the space.
		Date attDatetime = java.sql.Timestamp.valueOf(attField[1]);
		String attDate = attField[1].split(" ")[0];
		String attTime = attField[1].split(" ")[1];
		String attState = attField[2];
		String verify = attField[3];
		AttTransaction attTransaction = new AttTransaction();
		//设置所有属性
		attTransaction.setDeviceSn(devSn);
		attTransaction.setPersonPin(pin);
		attTransaction.setAttDatetime(attDatetime);
		attTransaction.setAttDate(attDate);
		attTransaction.setAttTime(attTime);
		attTransaction.setAttState(attState);
		attTransaction.setAttVerify(verify);
		attTransaction.setMark(PageUtil.i18n("${att_statistical_att}"));
		attTransaction.setAreaId(attArea.getId());
		attTransaction.setAreaNo(attArea.getCode());
		attTransaction.setAreaName(attArea.getName());
		// The person is looked up by pin for every line. An unknown pin still yields a record,
		// with a null deptId and empty strings for the name and department fields.
		PersPerson persPerson = persPersonBiz.findUniqueBy("pin", pin);
		attTransaction.setDeptId(null==persPerson?null:persPerson.getDept().getId());
		attTransaction.setDeptNo(null==persPerson?"":persPerson.getDept().getCode());
		attTransaction.setDeptName(null==persPerson?"":persPerson.getDept().getName());
		attTransaction.setPersonName(null==persPerson?"":persPerson.getName());
		attTransaction.setPersonLastName(null==persPerson?"":persPerson.getLastName());
		return attTransaction;
	}


	@Override
	public void manageOrder(String key, String value) {
		try{
			JSONObject devJson=new JSONObject();

	        // The device serial is the fifth '_'-separated part of the key, so the key needs at
	        // least five parts.
	        String	sn=key.split("_")[4];
	        JSONArray JsonSnsArray=attDeiveBiz.getValidSn(sn);
	        // The value parts are read by position, not by name: first the start time, then the
	        // end time, then the device's log count, each taken after its '='. For "a=X&b=Y&c=5",
	        // the device reports 5 records between X and Y.
	        String[] values=value.split("&");
	        String startTime1=values[0];
	        String endTime1=values[1];
	        String AttlogSum=values[2];
			Map<Object,Object> map=new HashMap<Object,Object>();
			map.put("startTime", startTime1.split("=")[1]);
			map.put("endTime", endTime1.split("=")[1]);
			map.put("AttlogSum",AttlogSum.split("=")[1]);
			Date startTime=null;
			Date endTime=null;
			startTime= AttDateUtils.sdfDatetimeyMdHms.parse(map.get("startTime").toString());
			endTime=AttDateUtils.sdfDatetimeyMdHms.parse(map.get("endTime").toString());
	 		// The database count of records from this device in the same window, compared below
	 		// with the reported count.
	 		Integer attRcdCount =((IAttTransactionDao)dao).countAttTransactionByDevSn(startTime,endTime,sn);
	 		Integer attlogSum=Integer.parseInt(map.get("AttlogSum").toString());
	 		devJson.put("sns", JsonSnsArray);
			devJson.put("startTime", startTime1.split("=")[1]);
			devJson.put("endTime", endTime1.split("=")[1]);
	 		// Only a mismatch triggers the web request asking for the logs again, which sends the
	 		// valid serials and the original time strings; equal counts end with no action.
	 		if(!attlogSum.equals(attRcdCount)){
	 			PropertiesUtil.sendWebRequest("operate/getAttLog", devJson);
	 		}
	 		map=null;
	 		devJson=null;
	 		JsonSnsArray=null;
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public String getDeptNameByPin(String personPin) {
		// Both name lookups go through the attendance person's linked PersPerson; a pin with no
		// attendance person gives an empty string.
		AttPerson attPerson = attPersonBiz.findUniqueBy("person.pin", personPin);
		if(null==attPerson){
			return "";
		}
		return attPerson.getPerson().getDept().getName();
	}

	@Override
	public String getPersonNameByPin(String personPin) {
		AttPerson attPerson = attPersonBiz.findUniqueBy("person.pin", personPin);
		if(null==attPerson){
			return "";
		}
		return attPerson.getPerson().getName();
	}
	
	@Override
	public void importAccRecord(String beginTime, String endTime, String[] attPointArr) {
		Date start;
		try {
			start = AttDateUtils.sdfDatetimeyMdHms.parse(beginTime);
			Date end = AttDateUtils.sdfDatetimeyMdHms.parse(endTime);
			// Module "0" points map each point id to a one-element array holding the door id,
			// which every lookup below reads.
			Map<String, String[]> attPointMap = initAttPointData("0");
			int page = 0;
			int pageSize = 500;
			List<JSONObject> accRecordList = null;
			List<AttTransaction> attTransactionList = null;
			AttTransaction attTransaction = null;
			
			for(String attPointId : attPointArr){
				Object countObject = getAccRecordCount(Integer.parseInt(attPointMap.get(attPointId)[0]), start, end);
				int count = Integer.parseInt(String.valueOf(countObject));
				// page ends as the page count plus one, so the loop over 1..page-1 fetches each
				// page once. Count 1200 with pageSize 500 gives 1200/500+1 = 3, then 4, and pages
				// 1, 2 and 3 are fetched; a count of 0 gives page 1 and no iterations.
				if(count % pageSize ==0){
					page = count / pageSize;
				}else{
					page = (count / pageSize) + 1;
				}
				page++;
				// Stored rows for this door and window are deleted only when the source has
				// records, so an empty source leaves the old rows in place.
				if(count>0){
					deleteAccRecord(beginTime, endTime,Integer.parseInt(attPointMap.get(attPointId)[0]));
				}
				for(int i=1;i<page;i++){
					// Capacity hints: the last of several pages gets count%pageSize, a single
					// short page gets count, and every other page gets pageSize.
					if (i == page - 1 && i != 1) {
						accRecordList = new ArrayList<JSONObject>(count%pageSize);
						attTransactionList = new ArrayList<AttTransaction>(count%pageSize);
						}
						//将游标归零，可以重新添加属于此页的数据
						else if(count<pageSize){
							accRecordList = new ArrayList<JSONObject>(count);
							attTransactionList = new ArrayList<AttTransaction>(count);
						} else {
							
							accRecordList = new ArrayList<JSONObject>(pageSize);
							attTransactionList = new ArrayList<AttTransaction>(pageSize);
						}
					accRecordList = getAccRecordAction(Integer.parseInt(attPointMap.get(attPointId)[0]),start,end,i,pageSize);
					// entryMap is rebuilt for each page, so the pin=eventTime key drops duplicates
					// only within the page; rows already in the database are caught by the count
					// query below.
					Map<String, JSONObject> entryMap = new HashMap<String, JSONObject>(count*3/4);
					for (JSONObject accRecord : accRecordList) {
						try {
							String pin = accRecord.getString("pin");
							String eventTime = accRecord.get("eventTime").toString();
							if (!entryMap.containsKey(pin + "=" + eventTime)){
								entryMap.put(pin + "=" + eventTime, null);
								//判断库内是否已经存在相同的pin和时间
								Date date = AttDateUtils.sdfDatetimeyMdHms.parse(accRecord.get("eventTime").toString());
								String[] paramClassArray = {"personPin", "attDatetime"};
								Object[] paramObjectArray = { pin, date };
								// A record is built only when no stored row has the same pin and
								// datetime, which also covers rows inserted by earlier pages.
								int dbCount = super.countByProperties(paramClassArray, paramObjectArray);
								if (dbCount == 0) {
									attTransaction = new AttTransaction();
									attTransaction.setPersonPin(pin);
									attTransaction.setPersonName(accRecord.getString("name"));
									attTransaction.setDeptName(accRecord.getString("deptName"));
									attTransaction.setAttDatetime(date);
									// eventTime is cut by position: characters 0-9 are the date
									// and 11-18 the time, so it must start with "yyyy-MM-dd
									// HH:mm:ss".
									attTransaction.setAttTime(eventTime.substring(11, 19));
									attTransaction.setAttDate(eventTime.substring(0, 10));
									attTransaction.setDeviceSn(accRecord.getString("devSn"));
									String areaName = accRecord.getString("areaName");
									attTransaction.setAreaName(areaName);
									// When the person exists, the department fields from the
									// person replace the deptName taken from the record.
									PersPerson person = persPersonBiz.getPersonByPin(pin);
									if (Validator.isNotNull(person)) {
										PersDepartment dept = person.getDept();
										attTransaction.setDeptId(dept.getId());
										attTransaction.setDeptName(dept.getName());
										attTransaction.setDeptNo(dept.getCode());
									}
									// Every imported access record gets state "1" and the access
									// mark; deviceId is the door id from the point map.
									attTransaction.setAttState("1");
									attTransaction.setMark(PageUtil.i18n("${att_statistical_acc}"));
									attTransaction.setDeviceId(Integer.parseInt(attPointMap.get(attPointId)[0]));
									attTransactionList.add(attTransaction);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}
					((IAttTransactionDao)dao).addBatchTransaction(attTransactionList);
				}
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
	}
	
	@Override
	public void importParkRecord(String beginTime, String endTime, String[] attPointArr) {
		Date start;
		try {
			start = AttDateUtils.sdfDatetimeyMdHms.parse(beginTime);
			Date end = AttDateUtils.sdfDatetimeyMdHms.parse(endTime);
			// Module "1" points carry [device id, status, area name, area id]; the status chooses
			// between the entrance and exit sources for both the count and the list.
			Map<String, String[]> attPointMap = initAttPointData("1");
			int page = 0;
			// Paging and the delete-before-import step work as in importAccRecord, with larger
			// pages of 3000.
			int pageSize = 3000;
			int count = 0;
			List<JSONObject> parkRecordList = null;
			List<AttTransaction> attTransactionList = null;
			AttTransaction attTransaction = null;
			
			for(String attPointId : attPointArr){
				Integer status = Integer.parseInt(attPointMap.get(attPointId)[1]);
				count=Integer.parseInt((getParkRecordCount(Integer.parseInt(attPointMap.get(attPointId)[0]),start,end,status)).toString());
				if(count % pageSize ==0){
					page = count / pageSize;
				}else{
					page = (count / pageSize) + 1;
				}
				page++;
				if(count>0){
					deleteParkRecord(start,end,Integer.parseInt(attPointMap.get(attPointId)[0]));
				}
				for(int i=1;i<page;i++){
					if (i == page - 1 && i != 1) {
						parkRecordList = new ArrayList<JSONObject>(count%pageSize);
						attTransactionList = new ArrayList<AttTransaction>(count%pageSize);
						}
						//将游标归零，可以重新添加属于此页的数据
						else if(count<pageSize){
							parkRecordList = new ArrayList<JSONObject>(count);
							attTransactionList = new ArrayList<AttTransaction>(count);
						} else {
							
							parkRecordList = new ArrayList<JSONObject>(pageSize);
							attTransactionList = new ArrayList<AttTransaction>(pageSize);
						}
					parkRecordList = getParkRecord(Integer.parseInt(attPointMap.get(attPointId)[0]), start, end, i, pageSize, status);
					// As in the access import, entryMap only removes duplicates within one page.
					Map<String, JSONObject> entryMap = new HashMap<String, JSONObject>(count*3/4);
					for (JSONObject parkRecord : parkRecordList) {
						try {
							Date d=AttDateUtils.sdfDatetimeyMdHms.parse(parkRecord.get("parkTime").toString());
							String eventTime = parkRecord.get("parkTime").toString();
							// The person is found by the record's personId, and records with no
							// such person are skipped. Unlike the access import, no database check
							// for an existing pin and time is made here.
							PersPerson persPerson = persPersonBiz.get(Integer.parseInt(parkRecord.get("personId").toString()));
							if(Validator.isNotNull(persPerson) && !entryMap.containsKey(persPerson.getPin() + "=" + eventTime)){
								entryMap.put(persPerson.getPin() + "=" + eventTime, null);
								attTransaction = new AttTransaction();
								attTransaction.setDeptId(null==persPerson?null:persPerson.getDept().getId());
								attTransaction.setDeptNo(null==persPerson?"":persPerson.getDept().getCode());
								attTransaction.setDeptName(null==persPerson?"":persPerson.getDept().getName());
								attTransaction.setPersonPin(null==persPerson?"":persPerson.getPin());
								attTransaction.setPersonName(null==persPerson?"":persPerson.getName());
								attTransaction.setPersonLastName(null==persPerson?"":persPerson.getLastName());
								attTransaction.setAttDatetime(d);
								attTransaction.setAttTime(eventTime.substring(11, 19));
								attTransaction.setAttDate(eventTime.substring(0, 10));
								// The area comes from the attendance point, not from the record.
								attTransaction.setAreaId(Integer.parseInt(attPointMap.get(attPointId)[3]));
								attTransaction.setAreaName(attPointMap.get(attPointId)[2]);
								attTransaction.setAttState("1");
								attTransaction.setMark(PageUtil.i18n("${att_statistical_park}"));
								attTransaction.setDeviceId(Integer.parseInt(attPointMap.get(attPointId)[0]));
								attTransactionList.add(attTransaction);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}
					((IAttTransactionDao)dao).addBatchTransaction(attTransactionList);
				}
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * Deletes the stored parking rows for the device in the window; importParkRecord calls it
	 * before reinserting.
	 */
	private void deleteParkRecord(Date startDate , Date endDate,int deviceId){
		((IAttTransactionDao)dao).deleteParkRecord(startDate, endDate, deviceId);
	}
	
	/**
	 * Calls getTransactionJsonList on the bean named accTransactionBiz by reflection. The argument
	 * types must match that method's signature exactly, so the dates are passed as Timestamp
	 * rather than Date.
	 */
	private List<JSONObject> getAccRecordAction(Integer doorId, Date start, Date end, Integer page, Integer pageSize) {
		Class<?>[] paramClassArray = { Timestamp.class, Timestamp.class, Integer.class, Integer.class, Integer.class };
		Object[] paramObjectArray = { new Timestamp(start.getTime()), new Timestamp(end.getTime()), doorId, page, pageSize };
		List<JSONObject> list = (List<JSONObject>)InvokeUtil.invokeObjMethod("accTransactionBiz", "getTransactionJsonList",
				paramClassArray, paramObjectArray, true);
		return list;
	}
	
	/**
	 * Reflective call to getTransactionCount; the result comes back as Object, and importAccRecord
	 * parses it through String.valueOf.
	 */
	private Object getAccRecordCount(Integer doorId, Date start, Date end) {
		Class<?>[] paramClassArray = {Timestamp.class, Timestamp.class, Integer.class };
		Object[] paramObjectArray = { new Timestamp(start.getTime()), new Timestamp(end.getTime()), doorId };
		Object count = (Object)InvokeUtil.invokeObjMethod("accTransactionBiz", "getTransactionCount", paramClassArray,
				paramObjectArray, true);
		return count;
	}
	
	/**
	 * Status 1 or 3 reads entrance records from parkRecordinBiz, and any other status reads exit
	 * records from parkRecordoutBiz. The reflective result replaces the list allocated first.
	 */
	private List<JSONObject> getParkRecord(int deviceId, Date start, Date end, int page, int pageSize, int status){
		Class<?>[] paramClassArray = { Timestamp.class, Timestamp.class, Integer.class, Integer.class, Integer.class };
		Object[] paramObjectArray = { new Timestamp(start.getTime()), new Timestamp(end.getTime()), deviceId, page, pageSize };
		List<JSONObject> list = new ArrayList<JSONObject>(pageSize);
		if(1==status||3==status){	//进口
			list =(List<JSONObject>)InvokeUtil.invokeObjMethod("parkRecordinBiz", "getRecordinJsonList",paramClassArray,paramObjectArray,true);
		}else{
			list = (List<JSONObject>)InvokeUtil.invokeObjMethod("parkRecordoutBiz", "getRecordoutJsonList", paramClassArray, paramObjectArray, true);
		}
		return list;
	}
	
	/**
	 * A status other than 2 or 4 counts entrance records; status 2 or 4 counts exit records.
	 */
	private Object getParkRecordCount(int deviceId, Date start, Date end, int status){
		Class<?>[] paramClassArray = { Timestamp.class, Timestamp.class, Integer.class };
		Object[] paramObjectArray = { new Timestamp(start.getTime()), new Timestamp(end.getTime()), deviceId };
		Object count = null;
		if(2!=status&&4!=status){	//进口
			count = InvokeUtil.invokeObjMethod("parkRecordinBiz", "getRecordinCount", paramClassArray, paramObjectArray, true);
		}else{
			count = InvokeUtil.invokeObjMethod("parkRecordoutBiz", "getRecordoutCount", paramClassArray, paramObjectArray, true);
		}
		return count;
	}
	
	/**
	 * Points are filtered by module and keyed by their id as a string. Module "1" stores four
	 * values per point and any other module stores only the device id.
	 */
	private Map<String, String[]> initAttPointData(String deviceModule){
		Map<String, String[]> attPointMap = new HashMap<String, String[]>();
		List<AttPoint> attPointList = attPointBiz.findBy("deviceModule", deviceModule);
		String[] attPointArry = null;
		if("1".equals(deviceModule)){
			for(AttPoint attPoint : attPointList){
				attPointArry = new String[4];
				attPointArry[0] = attPoint.getDeviceId().toString();
				attPointArry[1] = attPoint.getStatus().toString();
				attPointArry[2] = attPoint.getAreaName().toString();
				attPointArry[3] = attPoint.getAreaId().toString();
				attPointMap.put(attPoint.getId().toString(), attPointArry);
				attPointArry = null;
			}
		}else{
			for(AttPoint attPoint : attPointList){
				attPointArry = new String[1];
				attPointArry[0] = attPoint.getDeviceId().toString();
				attPointMap.put(attPoint.getId().toString(), attPointArry);
				attPointArry = null;
			}
		}
		return attPointMap;
	}
	
	public void  dataPush(Map<String, String> map) throws Exception {
		// relevantId is the device id; when pin is null or empty, the person is loaded by the "id"
		// entry instead.
		Integer deviceId=Integer.parseInt(map.get("relevantId").toString());
		String pin=map.get("pin");
		if(null==map.get("pin")||"".equals(map.get("pin"))){
				pin=((PersPerson)persPersonBiz.get(Integer.parseInt(map.get("id")))).getPin();
		}
		String time=map.get("time");
		String devSn;
		// A blank or missing devSn is stored as an empty string.
		if(StringUtils.isNoneBlank(map.get("devSn"))){
			devSn=map.get("devSn");}else
			{devSn="";}
		java.util.Date d = null;
		d=java.sql.Timestamp.valueOf(time);
		String attDate = time.split(" ")[0];
		// attTime keeps the first eight characters of the time half, dropping fractional seconds:
		// "08:30:15.0" becomes "08:30:15".
		String attTime = time.split(" ")[1].substring(0,8);
		String module=map.get("module");
		String devModule;
		// Only the module "acc" counts as access; any other value is treated as parking.
		if(module.equals("acc")){
			devModule="0";
			module=PageUtil.i18n("${att_statistical_acc}");
		}else{
			devModule="1";
			module=PageUtil.i18n("${att_statistical_park}");
		}
		Map<String, Object> parmMap = new HashMap<String, Object>();
		parmMap.put("deviceId", deviceId);
		parmMap.put("deviceModule", devModule);
		List<AttPoint> attPoint = attPointBiz.find(parmMap);
		// Nothing is saved when no attendance point matches the device and module; otherwise only
		// the first match is used.
		if(attPoint.size()!=0){
			int areaId=attPoint.get(0).getAreaId();
			String areaName = map.get("areaName");
			// A pushed areaName that differs from the point's replaces the point's area only when
			// a base area with that name exists; otherwise the point's own area name is kept.
			if(areaName==null){
				areaName=attPoint.get(0).getAreaName();
			}else if(!areaName.equals(attPoint.get(0).getAreaName())){
					BaseArea baseArea =baseAreaBiz.findUniqueBy("name", areaName);
					if(baseArea!=null){
						areaId = baseArea.getId();
						attPoint.get(0).setAreaName(areaName);
						attPoint.get(0).setAreaId(areaId);
					}else{
						areaName=attPoint.get(0).getAreaName();
					}
			}
			// For access, the door name comes from accDoorBiz. For parking, the point's area, name
			// and channel status come from parkDeviceBiz, but the transaction below still uses the
			// areaId and areaName computed above.
			if("0".equals(devModule)){
				Object object=InvokeUtil.invokeObjMethod("accDoorBiz","get",new Class[]{Serializable.class}, new Object[]{deviceId},true);
				if(null!=object){
					attPoint.get(0).setDeviceName(AttCollectionUtils.getValueByKey(object, "name").toString());
				}
			}else{
				Object object=InvokeUtil.invokeObjMethod("parkDeviceBiz","getInfoByDevId",new Class[]{Integer.class},new Object[]{attPoint.get(0).getDeviceId()},true);
				Map<String,String> objectMap=(Map<String,String>) object;
				attPoint.get(0).setAreaId(Integer.parseInt(objectMap.get("entranceAreaId")));
				attPoint.get(0).setAreaName(objectMap.get("entranceAreaName"));
				attPoint.get(0).setDeviceName(objectMap.get("devName"));
				attPoint.get(0).setStatus(Integer.parseInt(objectMap.get("channelState")));
			}
			// The point changes are merged before the duplicate check, so they persist even when
			// no transaction is saved.
			attPointBiz.merge((attPoint.get(0)));
			
			AttTransaction attTransaction=null;
			// A transaction is saved only when none exists for the same pin and datetime, so
			// repeated pushes of one event store a single row.
			if(null ==((IAttTransactionDao)dao).findUniqueByProperties(new String[]{"personPin","attDatetime"},new Object[]{pin,d})){
				attTransaction=new AttTransaction();
				PersPerson persPerson=persPersonBiz.findUniqueBy("pin", pin);
				if(persPerson!=null){
					attTransaction.setDeptId(persPerson.getDept().getId());
					attTransaction.setDeptNo(persPerson.getDept().getCode());
					attTransaction.setDeptName(persPerson.getDept().getName());
					attTransaction.setPersonName(persPerson.getName());
					attTransaction.setPersonLastName(persPerson.getLastName()); 
				}else{
					attTransaction.setDeptNo("");
					attTransaction.setDeptName("");
					attTransaction.setPersonName("");
					attTransaction.setPersonLastName(""); 
				}
				attTransaction.setDeviceSn(devSn);
				attTransaction.setPersonPin(pin);
				attTransaction.setAttDatetime(d);
				attTransaction.setAttDate(attDate);
				attTransaction.setAttTime(attTime);
				attTransaction.setMark(module);
				attTransaction.setAreaId(areaId);
				attTransaction.setAreaName(areaName);
				attTransaction.setDeviceId(deviceId);
				((IAttTransactionDao)dao).save(attTransaction);
			}
		}
	
		
	}
	
	@Override
	public void disassemblyAttLogData(String devSn,String attLogData,BaseArea attArea) {
		String[] attField = null;
		try {
			// One tab-separated line is saved, then flush and clear write it out and detach it, so
			// the session does not grow with each call.
			attField = attLogData.split("\t");
			AttFileUtils.operation(devSn, "one instInto-start");
			((IAttTransactionDao)dao).save(setAttTransaction(devSn, attField, attArea));
			((IAttTransactionDao)dao).flush();
			((IAttTransactionDao)dao).clear();
			AttFileUtils.operation(devSn, "one instInto-end");
		} catch (Exception e) {
			((IAttTransactionDao)dao).clear();
			AttFileUtils.error(devSn, "\r\n save failure:" + e);
			AttFileUtils.error(devSn, "\r\n save failure attTranstion:" +  StringUtils.join(attField, ","));
		}
	}
}
