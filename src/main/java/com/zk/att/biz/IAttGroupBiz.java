/*
 * Declares AttGroup operations and the AttPerson membership they manage: reference checks, lookups
 * by person-id array or group id, saving and batch updating members, and a String lookup by
 * department and PIN.
 */
package com.zk.att.biz;

import com.zk.att.entity.AttGroup;
import com.zk.att.entity.AttPerson;
import com.zk.common.biz.generic.IBaseBiz;

import java.util.List;

/** 考勤组业务层接口 */
public interface IAttGroupBiz extends IBaseBiz<AttGroup> {

	public Boolean isExistFkData(Integer[] values);

	public List<AttPerson> listByPersonIdArray(String[] personIds);

	public int countByAttGroupId(Integer id);

	public List<AttPerson> listByAttGroupId(Integer id);

	public void saveAttPerson(List<AttPerson> persons);

	public String getPersonByDept(String deptId, String pin);

	public List<Integer> listAttPersonId(Integer id);

	public void batchUpdateAttPerson(AttGroup attGroup, String personIds);

}
