package com.zk.pers.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.pers.entity.PersDepartment;

/** Stand-in for the platform: the department service. */
public interface IPersDepartmentBiz extends IBaseBiz<PersDepartment> {

    /**
     * The comma-separated ids of a module's person rows whose person is in one of the
     * comma-separated departments ("" when none). modulePerson names the module's person table:
     * "attPerson" (att_person).
     */
    String getPersonByDept(String deptIds, String modulePerson);
}
