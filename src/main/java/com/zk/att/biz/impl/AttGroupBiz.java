/*
 * Manages attendance groups. Person queries and updates go to the attendance person service,
 * department lookups go to the department service, and only group rows use this class's own dao.
 * The delete check combines person and group-schedule references. batchUpdateAttPerson moves many
 * people to one group with a single HQL update after validating the id list.
 */
package com.zk.att.biz.impl;

import com.zk.att.biz.IAttGroupBiz;
import com.zk.att.biz.IAttGroupSchBiz;
import com.zk.att.biz.IAttPersonBiz;
import com.zk.att.dao.IAttGroupDao;
import com.zk.att.entity.AttGroup;
import com.zk.att.entity.AttPerson;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.pers.biz.IPersDepartmentBiz;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AttGroupBiz extends BaseBiz<AttGroup, IAttGroupDao> implements IAttGroupBiz {
	@Autowired
	private IAttPersonBiz attPersonBiz;

	@Autowired
	private IAttGroupSchBiz attGroupSchBiz;

	@Autowired
	private IPersDepartmentBiz persDepartmentBiz;

	/**
	 * 判断是否在别的表中存在外键，如果存在删除是不允许的
	 * 
	 * @param idsArr
	 * @return
	 */
	@Override
	public Boolean isExistFkData(Integer[] idsArr) {
		// Person references are checked first; schedule references are checked only when no person
		// uses any of the ids.
		if (attPersonBiz.isAttGroupExistFkData(idsArr)) {
			return true;
		}
		if (attGroupSchBiz.isAttGroupExistFkData(idsArr)) {
			return true;
		}

		return false;
	}

	/**
	 * 通过PersonId列表查询AttPerson列表
	 * 
	 * @param personIdArray
	 * @return
	 */
	@Override
	public List<AttPerson> listByPersonIdArray(String[] personIdArray) {
		return attPersonBiz.listPerson(personIdArray);
	}

	/**
	 * 获取attGroupId分组下的人员数
	 * 
	 * @param attGroupId
	 * @return
	 */
	@Override
	public int countByAttGroupId(Integer attGroupId) {
		return attPersonBiz.countAttPersonByAttGroupId(attGroupId);
	}

	@Override
	public List<AttPerson> listByAttGroupId(Integer attGroupId) {
		return attPersonBiz.listAttPersonByAttGroupId(attGroupId);
	}

	@Override
	public void saveAttPerson(List<AttPerson> attPersonList) {
		attPersonBiz.save(attPersonList);
	}

	@Override
	public String getPersonByDept(String deptIds, String modulePerson) {
		return persDepartmentBiz.getPersonByDept(deptIds, modulePerson);
	}

	@Override
	@SuppressWarnings("unchecked")
	public List<Integer> listAttPersonId(Integer attGroupId) {
		// Selects only ids, with the group id bound as a positional parameter, so no AttPerson
		// objects are loaded.
		String hql = "select id from AttPerson where attGroup.id = ?";
		return (List<Integer>) attPersonBiz.find(hql, new Object[] { attGroupId });
	}

	@Override
	public void batchUpdateAttPerson(AttGroup attGroup, String personIds) {
		// 只接受以','分隔的数字id,防止拼接HQL注入
		if (personIds == null || !personIds.matches("\\s*\\d+(\\s*,\\s*\\d+)*\\s*")) {
			return;
		}
		// Only digits separated by commas with optional spaces reach this line: "1, 2,3" passes,
		// while "" or "1;2" returns without updating. The group itself is bound as the named
		// parameter attGroup.
		String hql = "update AttPerson set attGroup = :attGroup where id in(" + personIds + ")";
		dao.excuteHqlByNamedParams(hql, new String[] { "attGroup" }, new Object[] { attGroup });
	}
}
