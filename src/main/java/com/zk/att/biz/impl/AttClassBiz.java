/*
 * Saves shift-adjustment records and supplies export settings for them. saveClass uses adjustType
 * to decide which swap fields to clear or fill (0 loads a swap shift, 1 keeps the swap date, 2
 * copies the swap person's data). It then fills in the adjusting person's id, last name and
 * department from their pin and stamps the operation time. getExportHql adds a department
 * permission filter for ordinary users and id as a further sort key. The remaining methods hold
 * the export field formats, labels for the three adjustType codes, and direct delegations to the
 * DAO or the person service.
 */
package com.zk.att.biz.impl;

import com.zk.att.biz.IAttClassBiz;
import com.zk.att.biz.IAttShiftBiz;
import com.zk.att.dao.IAttClassDao;
import com.zk.att.entity.AttClass;
import com.zk.att.entity.AttShift;
import com.zk.att.util.AttAuthUtils;
import com.zk.auth.entity.AuthUser;
import com.zk.auth.util.AuthPermUtil;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.util.ExportUtil;
import com.zk.common.util.PageUtil;
import com.zk.common.util.SQLUtil;
import com.zk.pers.biz.IPersPersonBiz;
import com.zk.pers.entity.PersDepartment;
import com.zk.pers.entity.PersPerson;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AttClassBiz extends BaseBiz<AttClass, IAttClassDao> implements IAttClassBiz {
	
	@Autowired
	private IAttShiftBiz attShiftBiz;
	@Autowired
	private IPersPersonBiz persPersonBiz;
	
	/* (non-Javadoc)
	 * @see com.zk.att.biz.IAttClassBiz#saveClass(com.zk.att.entity.AttClass, java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public void saveClass(AttClass entity, String personPin, String swapPersonPin, String swapShfitId) {
		
		AttShift swapAttShift = null;
		// adjustType must be non-null, because shortValue would throw otherwise. For type 0,
		// swapShfitId must parse as an integer.
		if (0 == entity.getAdjustType().shortValue()) {
			swapAttShift = attShiftBiz.get(Integer.parseInt(swapShfitId));
			//同时调班
			entity.setSwapDate(null);
			entity.setSwapPersonId(null);
			entity.setSwapPersonName(null);
			entity.setSwapPersonLastName(null);
			entity.setSwapPersonPin(null);
			entity.setSwapDeptId(null);
			entity.setSwapDeptName(null);
			entity.setSwapDeptNo(null);
		}else if (1 == entity.getAdjustType().shortValue()) {
			//异时互调调班
			entity.setSwapPersonId(null);
			entity.setSwapPersonName(null);
			entity.setSwapPersonLastName(null);
			entity.setSwapPersonPin(null);
			entity.setSwapDeptId(null);
			entity.setSwapDeptName(null);
			entity.setSwapDeptNo(null);
			
		}else if (2 == entity.getAdjustType().shortValue()) {
			//双人对调
			PersPerson swapPerson = persPersonBiz.findUniqueByProperty("pin", swapPersonPin);
			PersDepartment swapDept = (PersDepartment)swapPerson.getDept();
			entity.setSwapPersonId(swapPerson.getId());
			entity.setSwapPersonLastName(swapPerson.getLastName());
			entity.setSwapDeptId(swapDept.getId());
			entity.setSwapDeptName(swapDept.getName());
			entity.setSwapDeptNo(swapDept.getCode());
		}
		// The adjusting person is always looked up by personPin, whatever the type, and their
		// department supplies the department id and number.
		PersPerson person = persPersonBiz.findUniqueByProperty("pin", personPin);
		
		// Only type 0 sets a shift here. For any other adjustType value the swap shift is stored
		// as null.
		entity.setSwapShift(swapAttShift);
		entity.setAdjustPersonId(person.getId());
		entity.setAdjustPersonLastName(person.getLastName());
		entity.setAdjustDeptId(person.getDept().getId());
		entity.setAdjustDeptNo(person.getDept().getCode());
		entity.setOperateDatetime(new Date());
		this.save(entity);
	}

	/* (non-Javadoc)
	 * @see com.zk.att.biz.IAttClassBiz#getExportHql(java.lang.String)
	 */
	@Override
	public String getExportHql(String queryConditions) {
		 AuthUser authUser = AuthPermUtil.getCurrentUser();
		 String hql = SQLUtil.getHQL("att.classAction.getClassByParam");
		 List<String> params = new ArrayList<String>();
		 // Users who are neither superusers nor id -1 get a filter on the record's adjustDeptId.
		 if (!authUser.getIsSuperuser() && (authUser.getId() != -1)) {
			//权限过滤
			hql = hql + AttAuthUtils.fileterAuth(authUser.getId(), "e.adjustDeptId");
		}
		hql = ExportUtil.packageHQL(queryConditions, params, hql);
		// When the text does not already sort by id, id ascending is appended as a further sort
		// key.
		if (!hql.contains("order by id")) {
			hql = hql + " ,id asc";
		}
		return hql;
	}

	/* (non-Javadoc)
	 * @see com.zk.att.biz.IAttClassBiz#getFieldConstraintMap()
	 */
	@Override
	public Map<String, String> getFieldConstraintMap() {
		Map<String, String> fieldConstraintMap = new HashMap<String, String>();
		// Maps export column names to their date formats: short for the two dates, long for the
		// operation timestamp.
		fieldConstraintMap.put("adjustDate", "dateShort");
		fieldConstraintMap.put("swapDate", "dateShort");
		fieldConstraintMap.put("operateDatetime", "dateLong");
		return fieldConstraintMap;
	}

	/* (non-Javadoc)
	 * @see com.zk.att.biz.IAttClassBiz#getConverContentMap()
	 */
	@Override
	public Map<String, List<String>> getConverContentMap() {
		Map<String, List<String>> converContent = new HashMap<String, List<String>>();
		List<String> adjustTypeValue = new ArrayList<String>();
		// The codes 0, 1 and 2 are the same adjustType values that saveClass branches on, mapped
		// to localized labels for export.
		adjustTypeValue.add("0="+ PageUtil.i18n("${att_class_sameTimeMoveShift}"));
		adjustTypeValue.add("1="+ PageUtil.i18n("${att_class_differenceTimeMoveShift}"));
		adjustTypeValue.add("2="+ PageUtil.i18n("${att_class_twoPeopleMove}"));
		converContent.put("adjustType", adjustTypeValue);
		return converContent;
	}

	@Override
	public Boolean isAttShiftExistFkData(Integer[] idsArr) {
		return dao.isAttShiftExistFkData(idsArr);
	}

	@Override
	public int countAttClass(Short adjustType, List<String> pinList, Date startDate, Date endDate) {
		return dao.countAttClass(adjustType, pinList, startDate, endDate);
	}

	@Override
	public List<AttClass> listAttClass(Short adjustType, List<String> pinList, Date startDate, Date endDate) {
		return dao.listAttClass(adjustType, pinList, startDate, endDate);
	}

	@Override
	public PersPerson getPersPerson(String personPin) {
		// The same lookup by pin that saveClass uses for both persons.
		return persPersonBiz.findUniqueByProperty("pin", personPin);
	}

	
}
