package com.zk.auth.entity;

import com.zk.pers.entity.PersDepartmentBase;

import java.io.Serializable;
import java.util.Set;

/**
 * Stand-in for the platform: a user (table auth_user) and the departments it may see (join table
 * auth_user_dept; the elements are PersDepartment).
 */
public class AuthUser implements Serializable {

    private static final long serialVersionUID = 1L;
    private Integer id;
    private String username;
    private Boolean isSuperuser;
    private Set<PersDepartmentBase> deptSet;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public Boolean getIsSuperuser() {
        return isSuperuser;
    }

    public void setIsSuperuser(Boolean isSuperuser) {
        this.isSuperuser = isSuperuser;
    }

    public Set<PersDepartmentBase> getDeptSet() {
        return deptSet;
    }

    public void setDeptSet(Set<PersDepartmentBase> deptSet) {
        this.deptSet = deptSet;
    }
}
