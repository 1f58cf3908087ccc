/*
 * A named group identified by id, with plain accessors and no checks.
 */
package com.zk.att.entity;

import java.io.Serializable;

/* 分组*/
public class AttGroup implements Serializable {

    private static final long serialVersionUID = 1L;
    private Integer id;
    private String groupName;//分组名称

    public AttGroup() {
    }

    /**
     * Builds a group from its id alone, leaving groupName null until it is set.
     */
    public AttGroup(Integer id) {
        this.id = id;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
