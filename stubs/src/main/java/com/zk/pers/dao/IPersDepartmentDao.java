package com.zk.pers.dao;

import com.zk.common.dao.generic.IBaseDao;
import com.zk.pers.entity.PersDepartment;

import java.util.List;

/** Stand-in for the platform: the DAO of PersDepartment. */
public interface IPersDepartmentDao extends IBaseDao<PersDepartment> {

    /** Ids of the attendance persons (att_person, id = pers_person.id) in these departments, in id order. */
    List<?> listAttPersonIdsByDept(List<Integer> deptIds);
}
