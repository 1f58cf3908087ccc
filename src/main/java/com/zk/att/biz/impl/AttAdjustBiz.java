/*
 * Turns one adjustment form into per-person shift adjustment records and supplies the settings
 * that export of those records needs. saveAdjust resolves the optional shift, expands departments
 * into person ids when no persons were picked, and saves one AttAdjust per person found with the
 * form's date, type and remark copied in. getExportHql, getFieldConstraintMap and
 * getConverContentMap give the query, date formats and code labels for export. The count, list and
 * foreign-key check methods hand their arguments straight to the DAO.
 */
package com.zk.att.biz.impl;

import com.zk.att.biz.IAttAdjustBiz;
import com.zk.att.biz.IAttPersonBiz;
import com.zk.att.biz.IAttShiftBiz;
import com.zk.att.dao.IAttAdjustDao;
import com.zk.att.entity.AttAdjust;
import com.zk.att.entity.AttPerson;
import com.zk.att.entity.AttShift;
import com.zk.att.util.AttAuthUtils;
import com.zk.auth.entity.AuthUser;
import com.zk.auth.util.AuthPermUtil;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.util.ExportUtil;
import com.zk.common.util.PageUtil;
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
public class AttAdjustBiz extends BaseBiz<AttAdjust, IAttAdjustDao> implements IAttAdjustBiz
{

	// 排班
	@Autowired
	private IAttShiftBiz attShiftBiz;
	// 人员表
	@Autowired
	private IAttPersonBiz attPersonBiz;
	@Autowired
	private IPersDepartmentBiz persDepartmentBiz;

	@Override
	public void saveAdjust(AttAdjust entity, String personIds, String deptIds, String shiftId)
	{
		// 获取排班规则
		AttShift attShift = null;
		// A null or empty shiftId leaves attShift null, so every record in the batch is saved with
		// no shift.
		if (null != shiftId && !"".equals(shiftId))
		{
			attShift = attShiftBiz.get(Integer.parseInt(shiftId));
		}
		// 面板选择
		if (StringUtils.isBlank(personIds))
		{
			// p_dept主键 id
			personIds = persDepartmentBiz.getPersonByDept(deptIds, "attPerson");
		}
		// Still blank after the department lookup means nobody was selected, and nothing is saved.
		if (StringUtils.isNotBlank(personIds))
		{
			// 定义对象
			AttAdjust attAdjust = null;
			PersPerson persPerson = null;
			PersDepartment persDept = null;
			// A single timestamp is shared, so every record in one call gets the same operate
			// time.
			Date currentDate = new Date();
			String[] strArray = personIds.split(",");
			// 创建列表对象
			List<AttAdjust> listAdjust = new ArrayList<AttAdjust>(strArray.length);
			// Only ids that listPerson turns into AttPerson rows get a record; ids that match
			// nothing are dropped silently.
			List<AttPerson> listAttPerson = attPersonBiz.listPerson(strArray);

			for (AttPerson attPerson : listAttPerson)
			{
				attAdjust = new AttAdjust();
				persPerson = attPerson.getPerson();
				// A person with no linked PersPerson still gets a record with date, type and shift
				// but no person fields; department fields are filled only when a department
				// exists.
				if (null != persPerson)
				{
					persDept = persPerson.getDept();
					if (null != persDept)
					{
						// p_dept主键 id
						attAdjust.setDeptId(persDept.getId());
						attAdjust.setDeptNo(persDept.getCode());
						attAdjust.setDeptName(persDept.getName());
					}
					attAdjust.setPersonId(persPerson.getId());
					attAdjust.setPersonPin(persPerson.getPin());
					attAdjust.setPersonName(persPerson.getName());
					attAdjust.setPersonLastName(persPerson.getLastName());
				}
				attAdjust.setAdjustDate(entity.getAdjustDate());
				attAdjust.setAdjustType(entity.getAdjustType());
				attAdjust.setAttShift(attShift);
				attAdjust.setOperateDatetime(currentDate);
				attAdjust.setRemark(entity.getRemark());
				listAdjust.add(attAdjust);
			}
			// Saved together after the loop, so a failure in building the list saves nothing.
			save(listAdjust);
		}
	}

	@Override
	public String getExportHql(String queryConditions)
	{
		AuthUser user = AuthPermUtil.getCurrentUser();
		String hql = SQLUtil.getHQL("att.adjustAction.getAdjustByParam");
		List<String> listField = new ArrayList<String>();
		// Superusers and the user with id -1 see all departments; anyone else gets a department
		// restriction on e.deptId appended.
		if (!user.getIsSuperuser() && user.getId() != -1)
		{
			hql += AttAuthUtils.fileterAuth(user.getId(), "e.deptId");
		}
		hql = ExportUtil.packageHQL(queryConditions, listField, hql);
		// When the text lacks "order by id", ", id asc" is appended as an extra sort key, which
		// only forms valid HQL if the packaged query already ends in an order by list.
		if (!hql.contains("order by id"))
		{
			hql += " ,id asc";
		}
		return hql;
	}

	@Override
	public Map<String, String> getFieldConstraintMap()
	{
		Map<String, String> fieldConstraintMap = new HashMap<String, String>();
		// adjustDate is exported as a short date and operateDatetime as a long date-time.
		fieldConstraintMap.put("adjustDate", "dateShort");
		fieldConstraintMap.put("operateDatetime", "dateLong");
		return fieldConstraintMap;
	}

	@Override
	public Map<String, List<String>> getConverContentMap()
	{
		Map<String, List<String>> converContent = new HashMap<String, List<String>>();
		List<String> adjustTypeValue = new ArrayList<String>();
		// Stored adjustType codes 0 and 1 are mapped to localized labels, e.g. a row with 1
		// exports as the class label.
		adjustTypeValue.add("0=" + PageUtil.i18n("${att_rule_off}"));
		adjustTypeValue.add("1=" + PageUtil.i18n("${att_rule_class}"));
		converContent.put("adjustType", adjustTypeValue);
		return converContent;
	}

	/* 判断“排班”是否存在外键数据 */
	@Override
	public Boolean isAttShiftExistFkData(Integer[] ids)
	{
		return dao.isAttShiftExistFkData(ids);
	}

	@Override
	public int countAttAdjust(List<String> pinList, Date startDate, Date endDate)
	{
		return dao.countAttAdjust(pinList, startDate, endDate);
	}

	@Override
	public List<AttAdjust> listAttAdjust(List<String> pinList, Date startDate, Date endDate)
	{
		return dao.listAttAdjust(pinList, startDate, endDate);
	}

}
