package com.zk.pers.dao.impl;

import com.zk.common.dao.generic.BaseDao;
import com.zk.pers.dao.IPersDepartmentDao;
import com.zk.pers.entity.PersDepartment;

import java.util.List;

import org.springframework.stereotype.Repository;

/** Stand-in for the platform: the DAO of PersDepartment. */
@Repository
public class PersDepartmentDao extends BaseDao<PersDepartment> implements IPersDepartmentDao {

    public List<?> listAttPersonIdsByDept(List<Integer> deptIds) {
        return getSession().createNativeQuery("select ap.id from att_person ap join pers_person p on p.id = ap.id"
                + " where p.dept_id in (:deptIds) order by ap.id").setParameterList("deptIds", deptIds).list();
    }
}
