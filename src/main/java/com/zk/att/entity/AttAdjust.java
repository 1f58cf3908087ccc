/*
 * Holds one adjustment for a single person on a single day, either a rest day or a changed shift
 * according to adjustType. Department and person are copied in as plain id, number and name fields
 * rather than linked objects, so they keep whatever values were set. Only the shift is held as an
 * AttShift reference. The getters and setters are plain, and no field is checked or defaulted.
 */
package com.zk.att.entity;

import java.io.Serializable;
import java.util.Date;

/* 调休补班*/
public class AttAdjust implements Serializable {

    private static final long serialVersionUID = 1L;
    private Integer id;
    private Integer deptId;//部门id
    private String deptNo;//部门编号
    private String deptName;//部门名称
    private Integer personId;//员工id
    private String personPin;//员工编号
    private String personName;//员工名称
    private String personLastName;//员工姓氏
    /**
     * Only codes 0 and 1 are listed above. Nothing here rejects another Short value or null.
     */
    private Short adjustType;//调整类型,0/休息,1/调班
    private Date adjustDate;//调整日期
    /**
     * Held by reference, so changes made to that AttShift object are seen through this record too.
     */
    private AttShift attShift;//班次
    /**
     * The time the record was entered. It is kept apart from adjustDate, the day the adjustment
     * applies to.
     */
    private Date operateDatetime;//操作时间
    private String remark;//备注

    public AttAdjust() {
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

    public Short getAdjustType() {
        return adjustType;
    }

    public void setAdjustType(Short adjustType) {
        this.adjustType = adjustType;
    }

    /**
     * java.util.Date is mutable and this getter hands back the stored object, so a caller that
     * changes the returned date changes this record.
     */
    public Date getAdjustDate() {
        return adjustDate;
    }

    public void setAdjustDate(Date adjustDate) {
        this.adjustDate = adjustDate;
    }

    public AttShift getAttShift() {
        return attShift;
    }

    public void setAttShift(AttShift attShift) {
        this.attShift = attShift;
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
