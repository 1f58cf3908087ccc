/*
 * Handles attendance persons' business trips. saveTrip copies one trip template onto each selected
 * person, turning department ids into person ids when no persons are given, and copies person and
 * department details into every trip row. The export query is limited to the user's departments
 * for non-superusers, and countSameTime counts a person's stored trips that overlap a time range.
 */
package com.zk.att.biz.impl;

import com.zk.att.biz.IAttPersonBiz;
import com.zk.att.biz.IAttTripBiz;
import com.zk.att.dao.IAttTripDao;
import com.zk.att.entity.AttPerson;
import com.zk.att.entity.AttTrip;
import com.zk.att.util.AttAuthUtils;
import com.zk.auth.entity.AuthUser;
import com.zk.auth.util.AuthPermUtil;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.util.ExportUtil;
import com.zk.common.util.SQLUtil;
import com.zk.pers.biz.IPersDepartmentBiz;
import com.zk.pers.entity.PersDepartment;
import com.zk.pers.entity.PersPerson;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AttTripBiz extends BaseBiz<AttTrip, IAttTripDao> implements
		IAttTripBiz {
	@Autowired
	private IPersDepartmentBiz persDepartmentBiz;

	@Autowired
	private IAttPersonBiz attPersonBiz;

	/**
	 * A blank personIds is resolved from deptIds into a comma-separated id string; if that is
	 * blank too, nothing is saved. The template entity itself is never saved.
	 */
	@Override
	public void saveTrip(AttTrip entity, String personIds, String deptIds) {
		if (StringUtils.isBlank(personIds)) {
			personIds = persDepartmentBiz.getPersonByDept(deptIds, "attPerson");
		}
		if (StringUtils.isNotBlank(personIds)) {
			AttTrip attTrip = null;
			PersPerson persPerson = null;
			PersDepartment persDept = null;
			Date currentDate = new Date();
			String[] personIdArray = personIds.split(",");
			List<AttTrip> attTripList = new ArrayList<>(personIdArray.length);
			// Only persons with a linked person record get a trip, and department fields stay
			// unset when that record has no department. All rows share one operate time and are
			// saved in one call.
			for (AttPerson attPerson : attPersonBiz.listPerson(personIdArray)) {
				persPerson = attPerson.getPerson();
				if (null != persPerson) {
					attTrip = new AttTrip();
					persDept = persPerson.getDept();
					if (null != persDept) {
						attTrip.setDeptId(persDept.getId());
						attTrip.setDeptNo(persDept.getCode());
						attTrip.setDeptName(persDept.getName());
					}
					attTrip.setPersonId(persPerson.getId());
					attTrip.setPersonPin(persPerson.getPin());
					attTrip.setPersonName(persPerson.getName());
					attTrip.setPersonLastName(persPerson.getLastName());
					attTrip.setStartDatetime(entity.getStartDatetime());
					attTrip.setEndDatetime(entity.getEndDatetime());
					attTrip.setRemark(entity.getRemark());
					attTrip.setOperateDatetime(currentDate);
					attTripList.add(attTrip);
				}
			}
			this.save(attTripList);
		}
	}

	@Override
	public String getExportHql(String queryConditions) {
		AuthUser authUser = AuthPermUtil.getCurrentUser();
		String hql = SQLUtil.getHQL("att.tripAction.getTripByParam");
		List<String> params = new ArrayList<String>();
		// For users who are neither superusers nor id -1, a department-scope condition on e.deptId
		// is added before the query conditions are packaged; params stays empty.
		if (!authUser.getIsSuperuser() && authUser.getId() != -1) {
			hql += AttAuthUtils.fileterAuth(authUser.getId(), "e.deptId");
		}
		hql = ExportUtil.packageHQL(queryConditions, params, hql);
		if (!hql.contains("order by id")) {
			hql += " ,id asc";
		}
		return hql;
	}

	@Override
	public Map<String, List<String>> getConverContentMap() {
		return null;
	}

	@Override
	public Map<String, String> getFieldConstraintMap() {
		Map<String, String> fieldConstraintMap = new HashMap<>();
		fieldConstraintMap.put("startDatetime", "dateLong");
		fieldConstraintMap.put("endDatetime", "dateLong");
		fieldConstraintMap.put("operateDatetime", "dateLong");
		return fieldConstraintMap;
	}

	@Override
	public int countAttTrip(List<String> pinList, Date startDatetime,
			Date endDatetime) {
		return dao.countAttTrip(pinList, startDatetime, endDatetime);
	}

	@Override
	public List<AttTrip> listAttTrip(List<String> pinList, Date startDatetime,
			Date endDatetime) {
		return dao.listAttTrip(pinList, startDatetime, endDatetime);
	}

	/**
	 * Loads every trip for the pin and counts those overlapping the range, endpoints included. The
	 * three tests form a closed-interval overlap check, and else-if counts each trip once.
	 * Example: stored 09:00–12:00; 11:00–14:00 counts via its start, 06:00–09:00 counts since
	 * touching ends count, and 12:01–14:00 does not.
	 */
	@Override
	public int countSameTime(String pin, Date startDateTime, Date endDateTime) {
		Long startDateTimeLong = startDateTime.getTime();
		Long endDateTimeLong = endDateTime.getTime();
		List<AttTrip> tripList = dao.findBy("personPin", pin);
		int count = 0;
		for (AttTrip attTrip : tripList) {
			Long startDateTimeLongTemp = attTrip.getStartDatetime().getTime();
			Long endDateTimeLongTemp = attTrip.getEndDatetime().getTime();
			// 右半段包含
			if (endDateTimeLong >= startDateTimeLongTemp
					&& endDateTimeLong <= endDateTimeLongTemp) {
				count++;
			} else if (startDateTimeLong >= startDateTimeLongTemp
					&& startDateTimeLong <= endDateTimeLongTemp) { // 左半段包含
				count++;
			} else if (startDateTimeLong <= startDateTimeLongTemp
					&& endDateTimeLong >= endDateTimeLongTemp) { // 完全覆盖
				count++;
			}
		}
		return count;
	}
}
