/*
 * Serializable leave category with a number, a name, a display symbol, and a flag saying whether
 * leave time is deducted from work length. Three constructors cover an empty object, a reference
 * by id alone, and a new type built from its four descriptive values.
 */
package com.zk.att.entity;

import java.io.Serializable;

/* 请假类型*/
public class AttLeaveType implements Serializable {

    private static final long serialVersionUID = 1L;
    private Integer id;
    private String leaveTypeNo;//请假类型编号
    private String leaveTypeName;//请假类型名称
    private String leaveTypeSymbol;//请假类型符号
    /**
     * Boxed Boolean, so it can be null besides true and false. Callers testing it directly risk a
     * NullPointerException on unboxing.
     */
    private Boolean isDeductWorkLong;//是否扣除工作时长

    public AttLeaveType() {
    }

    /**
     * Sets only the id and leaves every descriptive field null, so only getId returns a value.
     */
    public AttLeaveType(Integer id) {
        super();
        this.id = id;
    }

    /**
     * Sets all four descriptive fields but not the id, which stays null until setId is called.
     */
    public AttLeaveType(String leaveTypeNo, String leaveTypeName,
                        String leaveTypeSymbol, Boolean isDeductWorkLong) {
        super();
        this.leaveTypeNo = leaveTypeNo;
        this.leaveTypeName = leaveTypeName;
        this.leaveTypeSymbol = leaveTypeSymbol;
        this.isDeductWorkLong = isDeductWorkLong;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getLeaveTypeNo() {
        return leaveTypeNo;
    }

    public void setLeaveTypeNo(String leaveTypeNo) {
        this.leaveTypeNo = leaveTypeNo;
    }

    public String getLeaveTypeName() {
        return leaveTypeName;
    }

    public void setLeaveTypeName(String leaveTypeName) {
        this.leaveTypeName = leaveTypeName;
    }

    public String getLeaveTypeSymbol() {
        return leaveTypeSymbol;
    }

    public void setLeaveTypeSymbol(String leaveTypeSymbol) {
        this.leaveTypeSymbol = leaveTypeSymbol;
    }

    public Boolean getIsDeductWorkLong() {
        return isDeductWorkLong;
    }

    public void setIsDeductWorkLong(Boolean isDeductWorkLong) {
        this.isDeductWorkLong = isDeductWorkLong;
    }


}
