package com.zk.acc.entity;

import com.zk.bll.entity.Device;

/** Stand-in for the access-control module: a device (table acc_device), its serial and area. */
public class AccDevice extends Device<Object, Object, Object> {

    private static final long serialVersionUID = 1L;
    private Integer id;
    private String sn;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }
}
