/*
 * Records sign-in entries for attendance persons and supplies export settings for them. saveSign
 * finds the target persons either from explicit ids or from departments. It builds one record per
 * person with a shared operation time and saves them all together. The export query adds a
 * department filter for users who lack full rights. The count and list methods pass through to the
 * DAO by pin list and time range.
 */
package com.zk.att.biz.impl;

import com.zk.att.biz.IAttPersonBiz;
import com.zk.att.biz.IAttSignBiz;
import com.zk.att.dao.IAttSignDao;
import com.zk.att.entity.AttPerson;
import com.zk.att.entity.AttSign;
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

/**
 * <p>
 * 类描述: 签到记录
 */
@Service
public class AttSignBiz extends BaseBiz<AttSign, IAttSignDao> implements
		IAttSignBiz {

	@Autowired
	private IPersDepartmentBiz persDepartmentBiz;
	@Autowired
	private IAttPersonBiz attPersonBiz;

	/**
	 * <p>
	 * 方法名： saveSign()
	 * <p>
	 * 描述: 保存考勤签到数据
	 */
	@Override
	public void saveSign(AttSign entity, String personIds, String deptIds) {
		// With no person ids given, persons are found from the department ids; if that result is
		// also blank, nothing is saved.
		if (StringUtils.isBlank(personIds)) {
			personIds = persDepartmentBiz.getPersonByDept(deptIds,
					"attPerson");
		}
		if (StringUtils.isNotBlank(personIds)) {
			AttSign attSign = null;
			PersPerson persPerson = null;
			PersDepartment persDept = null;

			// 同一次保存的签到记录使用相同的操作日期
			Date currentDate = new Date();
			String[] personIdArray = personIds.split(",");
			List<AttSign> attSignList = new ArrayList<AttSign>(
					personIdArray.length);

			// Attendance persons without a linked person record are skipped, so fewer records than
			// ids may be saved.
			for (AttPerson attPerson : this.attPersonBiz
					.listPerson(personIdArray)) {
				persPerson = attPerson.getPerson();
				if (null != persPerson) {
					attSign = new AttSign();
					// 部门
					persDept = persPerson.getDept();
					// Department fields stay unset when the person has no department.
					if (null != persDept) {
						attSign.setDeptId(persDept.getId());
						attSign.setDeptNo(persDept.getCode());
						attSign.setDeptName(persDept.getName());
					}
					// 人员
					attSign.setPersonId(persPerson.getId());
					attSign.setPersonPin(persPerson.getPin());
					attSign.setPersonName(persPerson.getName());
					attSign.setPersonLastName(persPerson.getLastName());
					// Sign time and remark come from the submitted entity and are the same for
					// every record.
					attSign.setSignDatetime(entity.getSignDatetime());
					attSign.setRemark(entity.getRemark());
					attSign.setOperateDatetime(currentDate);

					attSignList.add(attSign);
				}
			}
			this.save(attSignList);
		}
	}

	@Override
	public String getExportHql(String queryConditions) {
		// 授权信息
		AuthUser authUser = AuthPermUtil.getCurrentUser();

		// 基本的HQL查询语句
		String hql = SQLUtil.getHQL("att.signAction.getSignByParam");

		// Left empty, so no query condition is treated as an enum parameter.
		List<String> params = new ArrayList<String>();

		// 授权控制
		if (!authUser.getIsSuperuser() && !(authUser.getId().intValue() == -1)) {
			// Users who are neither superusers nor id -1 get a department filter from AttAuthUtils
			// appended on e.deptId.
			hql += AttAuthUtils.fileterAuth(authUser
					.getId(), "e.deptId");
		}

		// 参数部分
		hql = ExportUtil.packageHQL(queryConditions, params, hql);

		// When no id ordering exists, ",id asc" is appended to extend the existing sort list.
		if (hql.indexOf("order by id") == -1) {
			hql += " ,id asc";
		}

		return hql;
	}

	@Override
	public Map<String, List<String>> getConverContentMap() {
		// No value-to-label conversions are supplied for sign exports.
		return null;
	}

	@Override
	public Map<String, String> getFieldConstraintMap() {
		Map<String, String> fieldConstraintMap = new HashMap<String, String>();
		// Both timestamps are exported in the long date format.
		fieldConstraintMap.put("signDatetime", "dateLong");
		fieldConstraintMap.put("operateDatetime", "dateLong");
		return fieldConstraintMap;
	}

	@Override
	public int countAttSign(List<String> pinList, final Date startDate,
			final Date endDate) {
		// Counts sign records for the given pins within the time range, using the DAO.
		return this.dao.countAttSign(pinList, startDate, endDate);
	}

	@Override
	public List<AttSign> listAttSign(List<String> pinList,
			final Date startDatetime, final Date endDatetime) {
		return this.dao.listAttSign(pinList, startDatetime, endDatetime);
	}

}
