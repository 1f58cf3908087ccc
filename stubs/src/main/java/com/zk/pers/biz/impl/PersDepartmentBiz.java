package com.zk.pers.biz.impl;

import com.zk.common.biz.generic.BaseBiz;
import com.zk.pers.biz.IPersDepartmentBiz;
import com.zk.pers.dao.IPersDepartmentDao;
import com.zk.pers.entity.PersDepartment;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

/** Stand-in for the platform: the department service. */
@Service
public class PersDepartmentBiz extends BaseBiz<PersDepartment, IPersDepartmentDao> implements IPersDepartmentBiz {

    public String getPersonByDept(String deptIds, String modulePerson) {
        if (!"attPerson".equals(modulePerson)) {
            throw new IllegalArgumentException("unknown module person: " + modulePerson);
        }
        List<Integer> ids = new ArrayList<Integer>();
        if (deptIds != null) {
            for (String id : deptIds.split(",")) {
                if (StringUtils.isNotBlank(id)) {
                    ids.add(Integer.valueOf(id.trim()));
                }
            }
        }
        if (ids.isEmpty()) {
            return "";
        }
        return StringUtils.join(dao.listAttPersonIdsByDept(ids), ",");
    }
}
