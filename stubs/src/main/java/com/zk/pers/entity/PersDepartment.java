package com.zk.pers.entity;

import com.zk.auth.entity.AuthUser;

import java.util.List;
import java.util.Set;

/**
 * Stand-in for the platform: a department (table pers_department), with its parent, its children,
 * its persons and the users allowed to see it. Departments are equal when their ids are, and sort
 * by id.
 */
public class PersDepartment extends PersDepartmentBase implements Comparable<PersDepartment> {

    private static final long serialVersionUID = 1L;
    private PersDepartment parentDept;
    private List<PersDepartment> childDeptList;
    private List<PersPerson> personList;
    private Set<AuthUser> authUserSet;

    public PersDepartment() {
    }

    public PersDepartment(Integer id) {
        setId(id);
    }

    public PersDepartment getParentDept() {
        return parentDept;
    }

    public void setParentDept(PersDepartment parentDept) {
        this.parentDept = parentDept;
    }

    public List<PersDepartment> getChildDeptList() {
        return childDeptList;
    }

    public void setChildDeptList(List<PersDepartment> childDeptList) {
        this.childDeptList = childDeptList;
    }

    public List<PersPerson> getPersonList() {
        return personList;
    }

    public void setPersonList(List<PersPerson> personList) {
        this.personList = personList;
    }

    public Set<AuthUser> getAuthUserSet() {
        return authUserSet;
    }

    public void setAuthUserSet(Set<AuthUser> authUserSet) {
        this.authUserSet = authUserSet;
    }

    public int compareTo(PersDepartment other) {
        if (getId() == null || other.getId() == null) {
            return getId() == null ? (other.getId() == null ? 0 : -1) : 1;
        }
        return getId().compareTo(other.getId());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PersDepartment) || getId() == null) {
            return false;
        }
        return getId().equals(((PersDepartment) o).getId());
    }

    @Override
    public int hashCode() {
        return getId() == null ? System.identityHashCode(this) : getId().hashCode();
    }
}
