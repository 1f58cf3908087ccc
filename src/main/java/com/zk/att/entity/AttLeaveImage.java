/*
 * Serializable holder for one leave image: an Integer id and a String that is stored and returned
 * unchanged, with no format or length check.
 */
package com.zk.att.entity;

import java.io.Serializable;

/* 请假图片*/
public class AttLeaveImage implements Serializable {

    private static final long serialVersionUID = 1L;
    private Integer id;
    private String leaveImage;//请假图片

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getLeaveImage() {
        return leaveImage;
    }

    public void setLeaveImage(String leaveImage) {
        this.leaveImage = leaveImage;
    }


}
