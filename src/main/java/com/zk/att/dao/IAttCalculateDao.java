/*
 * Person lookups for schedule queries, without the generic base DAO: a count and list by keyword
 * and ids, plus a list by beginPIN and a pin list.
 */
package com.zk.att.dao;

import com.zk.att.entity.AttPerson;

import java.util.List;

public interface IAttCalculateDao {

	/**
	 * 获取人员数量（给排班查询使用）
	 * @return
	 */
	int countAttPerson(String keyword, Integer[] ids);

	/**
	 * 获取人员列表（给排班查询使用）
	 * @return
	 */
	List<AttPerson> listAttPerson(String keyword, Integer[] ids);

	List<AttPerson> listAttPerson(String beginPIN, List<String> pinList);

}
