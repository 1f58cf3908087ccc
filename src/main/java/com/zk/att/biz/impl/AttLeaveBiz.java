/*
 * Serves leave records. saveLeave fans one leave form out into a record per selected person,
 * copying person and department details and linking one shared image, and saves them in a single
 * batch. The other methods build the permission-filtered export query, pass counts, lists and
 * foreign-key checks to the DAO, return a stored image string by id, and count a person's leaves
 * that overlap a span.
 */
package com.zk.att.biz.impl;

import com.zk.att.biz.IAttLeaveBiz;
import com.zk.att.biz.IAttLeaveImageBiz;
import com.zk.att.biz.IAttPersonBiz;
import com.zk.att.dao.IAttLeaveDao;
import com.zk.att.entity.AttLeave;
import com.zk.att.entity.AttLeaveImage;
import com.zk.att.entity.AttLeaveType;
import com.zk.att.entity.AttPerson;
import com.zk.att.util.AttAuthUtils;
import com.zk.att.util.AttReadFileUtils;
import com.zk.auth.entity.AuthUser;
import com.zk.auth.util.AuthPermUtil;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.util.ExportUtil;
import com.zk.common.util.SQLUtil;
import com.zk.pers.biz.IPersDepartmentBiz;
import com.zk.pers.entity.PersDepartment;
import com.zk.pers.entity.PersPerson;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AttLeaveBiz extends BaseBiz<AttLeave, IAttLeaveDao> implements IAttLeaveBiz {

	@Autowired
	private IPersDepartmentBiz persDepartmentBiz;
	@Autowired
	private IAttPersonBiz attPersonBiz;
	@Autowired
	private IAttLeaveImageBiz attLeaveImageBiz;
	@Override
	public void saveLeave(AttLeave entity, String leaveTypeId, String personIds, String deptIds,File image) {
		// With no persons given, the ids come from the departments in deptIds; if that also yields
		// nothing, the method saves nothing.
		if(StringUtils.isBlank(personIds)){
			personIds=persDepartmentBiz.getPersonByDept(deptIds,"attPerson");
		}
		if(StringUtils.isNotBlank(personIds)){
			AttLeave attLeave=null;
			PersPerson persPerson=null;
			PersDepartment persDept=null;
			String leaveImage=null;
			AttLeaveImage attLeaveImage=null;
			// The image is read into a string and stored once before the loop, so every record
			// created below carries the same image id.
			if(null!=image){
				leaveImage=AttReadFileUtils.getImageStrByFile(image);
				attLeaveImage=new AttLeaveImage();
				attLeaveImage.setLeaveImage(leaveImage);
				attLeaveImage=(AttLeaveImage)attLeaveImageBiz.merge(attLeaveImage);
			}
			Date currentDate=new Date();
			String[] personIdArray=personIds.split(",");
			List<AttLeave> attLeaveList=new ArrayList<AttLeave>(personIdArray.length);
			// Persons are loaded by the comma-split ids; an entry without a linked person record
			// is skipped, and a person without a department leaves the department fields unset.
			for (AttPerson attPerson : attPersonBiz.listPerson(personIdArray)) {
				persPerson=attPerson.getPerson();
				if(null!=persPerson){
					attLeave=new AttLeave();
					persDept=persPerson.getDept();
					if(null!=persDept){
						attLeave.setDeptId(persDept.getId());
						attLeave.setDeptNo(persDept.getCode());
						attLeave.setDeptName(persDept.getName());
					}
					attLeave.setPersonId(persPerson.getId());
					attLeave.setPersonPin(persPerson.getPin());
					attLeave.setPersonName(persPerson.getName());
					attLeave.setPersonLastName(persPerson.getLastName());
					
				} else {
					continue;
				}
				if(null!=attLeaveImage){
					attLeave.setLeaveImageId(attLeaveImage.getId());
				}
				// leaveTypeId must be numeric, or Integer.valueOf throws NumberFormatException
				// before anything is saved; times and remark come from the submitted entity, and
				// all records share one operate time.
				attLeave.setAttLeaveType(new AttLeaveType(Integer.valueOf(leaveTypeId)));
				attLeave.setStartDatetime(entity.getStartDatetime());
				attLeave.setEndDatetime(entity.getEndDatetime());
				attLeave.setRemark(entity.getRemark());
				attLeave.setOperateDatetime(currentDate);
				attLeaveList.add(attLeave);
			}
			
			save(attLeaveList);
		}
	}
	@Override
	public String getExportHql(String queryConditions) {
		AuthUser authUser = AuthPermUtil.getCurrentUser();
		String hql= SQLUtil.getHQL("att.leaveAction.getLeaveByParam");
		List<String> params = new ArrayList<String>();
		// The department filter from AttAuthUtils is appended unless the user is a superuser or
		// has id -1.
		if(!authUser.getIsSuperuser()&&authUser.getId()!=-1){
			hql+=AttAuthUtils.fileterAuth(authUser.getId(), "e.deptId");
		}
		hql=ExportUtil.packageHQL(queryConditions, params, hql);
		// Adds id as a further ordering key unless the query already orders by id.
		if(!hql.contains("order by id")){
			hql+=" ,id asc";
		}
		return hql;
	}
	@Override
	public Map<String, List<String>> getConverContentMap() {
		
		return null;
	}
	@Override
	public Map<String, String> getFieldConstraintMap(){
		Map<String, String> fieldConstraintMap=new HashMap<String, String>();
		fieldConstraintMap.put("startDatetime", "dateLong");
		fieldConstraintMap.put("endDatetime", "dateLong");
		fieldConstraintMap.put("operateDatetime", "dateLong");
		return fieldConstraintMap;
	}

	@Override
	public int countAttLeave(final List<String> pinList, final Date startDatetime, final Date endDatetime) {
		return dao.countAttLeave(pinList, startDatetime, endDatetime);
	}

	@Override
	public List<AttLeave> listAttLeave(final List<String> pinList, final Date startDatetime, final Date endDatetime) {
		return dao.listAttLeave(pinList, startDatetime, endDatetime);
	}

	@Override
	public Boolean isExistFkData(Integer[] idsArr) {
		return dao.isExistFkData(idsArr);
	}

	@Override
	public String  getImageById(Integer imageId) {
		AttLeaveImage attLeaveImage = (AttLeaveImage)attLeaveImageBiz.get(imageId);
		// The id must refer to an existing image record.
		return  attLeaveImage.getLeaveImage();
	}

	/**
	 * 获取同一时间段内,同一pin的请假记录条数
	 * @param pin
	 * @param startDateTime
	 * @param endDateTime
	 * @return 
	 */
	@Override
	public int countSameTime(final String pin, final Date startDateTime, final Date endDateTime){
		Long startDateTimeLong=startDateTime.getTime();
		Long endDateTimeLong=endDateTime.getTime();
		// Loads every leave of the pin and checks each in memory. A record counts if the new
		// span's end or start falls inside it, or the new span encloses it, all with inclusive
		// bounds: existing 9:00–12:00 counts for 11:00–14:00 and also for 12:00–14:00, where only
		// the end points touch.
		List<AttLeave> leaveList=dao.findBy("personPin", pin);
		
		Long startDateTimeLongTemp;
		Long endDateTimeLongTemp;
		int countLeave=0;
		for (AttLeave attLeave : leaveList) {
			startDateTimeLongTemp=attLeave.getStartDatetime().getTime();
			endDateTimeLongTemp=attLeave.getEndDatetime().getTime();
			if (endDateTimeLong>=startDateTimeLongTemp&&endDateTimeLong<=endDateTimeLongTemp) {
				countLeave++;
				continue;
			} else if (startDateTimeLong>=startDateTimeLongTemp&&startDateTimeLong<=endDateTimeLongTemp) {
				countLeave++;
				continue;
			} else if (startDateTimeLong<=startDateTimeLongTemp&&endDateTimeLong>=endDateTimeLongTemp) {
				countLeave++;
				continue;
			}
		}
		return countLeave;
	}
	
}
