package com.zk.att.dao;

import com.zk.att.entity.AttPerson;
import com.zk.common.dao.generic.IBaseDao;

import java.util.List;

/**
 * Person counts come in three forms: all persons, by keyword and ids, and by group.
 */
public interface IAttPersonDao extends IBaseDao<AttPerson> {
	/**
	 * 统计人员数量
	 * @return
	 */
	int countPerpsonNumber();

	/**
	 * 获取人员数量（给排班查询使用）
	 * @return
	 */
	int countAttPerson(String keyword, Integer[] ids);

	/**
	 * 获取某个人员组的人员数量(用于新增人员组的校验)
	 * @param attGroupId
	 * @return
	 */
	int countAttPersonByAttGroupId(Integer attGroupId);

	/**
	 * 校验人员组是否被用在其他地方(排班设置、作息时间)
	 *
	 * @param ids
	 * @return
	 */
	Boolean isAttGroupExistFkData(Integer[] ids);

	/**
	 * 获取部分人员
	 * @param ids
	 * @return
	 */
	List<AttPerson> listPerson(Integer[] ids);

	/**
	 * 获取人员列表（给排班查询使用）
	 * @return
	 */
	List<AttPerson> listAttPerson(String keyword, Integer[] ids);

	/**
	 *  获取某个人员组的人员(用于新增人员组的校验)
	 *
	 * @param attGroupId
	 * @return
	 */
	List<AttPerson> listAttPersonByAttGroupId(Integer attGroupId);

	/**
	 * Takes a List of ids, whereas listPerson takes an Integer array.
	 */
	List<AttPerson> queryAttPersonByPersonIdList(List<Integer> personIds);

	List<Object> getEmailStringByDeptId(Integer deptId);

	/**
	 * Count counterpart of getEmailStringByDeptId for the same department id.
	 */
	public int countEmailStringByDeptId(Integer deptId);
}
