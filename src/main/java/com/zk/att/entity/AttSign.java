/*
 * Holds one supplementary sign record as a plain serializable bean: the department and person it
 * belongs to, the sign time, the time the record was entered and a remark. There is no behaviour
 * beyond getters and setters, so every rule about which fields must be filled, and how they
 * relate, lies with the callers.
 */
package com.zk.att.entity;

import java.io.Serializable;
import java.util.Date;

/* 补签*/
public class AttSign implements Serializable {

    /**
     * Fixed at 1 so that a serialized record still reads back after recompiling, as long as the
     * fields stay compatible.
     */
    private static final long serialVersionUID = 1L;
    private Integer id;
    /**
     * The department is kept three times, as id, number and name. Nothing here keeps them in step,
     * so a caller that moves the record to another department sets all three.
     */
    private Integer deptId;//部门id
    private String deptNo;//部门编号
    private String deptName;//部门名称
    private Integer personId;//员工id
    private String personPin;//员工编号
    private String personName;//员工名称
    private String personLastName;//员工姓氏
    /**
     * Both times are mutable Date objects that are stored and returned by reference, so changing a
     * Date obtained from a getter changes this record too.
     */
    private Date signDatetime;//补签时间
    private Date operateDatetime;//操作时间
    private String remark;//备注

    public AttSign() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getDeptId() {
        return deptId;
    }

    public void setDeptId(Integer deptId) {
        this.deptId = deptId;
    }

    public String getDeptNo() {
        return deptNo;
    }

    public void setDeptNo(String deptNo) {
        this.deptNo = deptNo;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public Integer getPersonId() {
        return personId;
    }

    public void setPersonId(Integer personId) {
        this.personId = personId;
    }

    public String getPersonPin() {
        return personPin;
    }

    public void setPersonPin(String personPin) {
        this.personPin = personPin;
    }

    public String getPersonName() {
        return personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public String getPersonLastName() {
        return personLastName;
    }

    public void setPersonLastName(String personLastName) {
        this.personLastName = personLastName;
    }

    public Date getSignDatetime() {
        return signDatetime;
    }

    public void setSignDatetime(Date signDatetime) {
        this.signDatetime = signDatetime;
    }

    public Date getOperateDatetime() {
        return operateDatetime;
    }

    public void setOperateDatetime(Date operateDatetime) {
        this.operateDatetime = operateDatetime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
