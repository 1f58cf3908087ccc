/*
 * Serializable holder for one shift-change record. It pairs the employee being adjusted with a
 * swap counterpart, and each side carries department id, number and name plus person id, pin, name
 * and last name as plain copied values. Only plain getters and setters exist, so no field is
 * checked, defaulted or kept consistent with another. Callers must fill both sides themselves.
 */
package com.zk.att.entity;

import java.io.Serializable;
import java.util.Date;

/* 调班 */
public class AttClass implements Serializable {
    private static final long serialVersionUID = 1L;
    private Integer id;
    /**
     * Adjusting side: the Integer ids sit beside copied number and name strings, and nothing here
     * ties them together. Changing a department or person means setting every matching field, or
     * the id and the text will disagree.
     */
    private Integer adjustDeptId;//部门id
    private String adjustDeptNo;//部门编号
    private String adjustDeptName;//部门名称
    private Integer adjustPersonId;//员工id
    private String adjustPersonPin;//员工编号
    private String adjustPersonName;//员工名称
    private String adjustPersonLastName;//员工姓氏
    /**
     * The swap side mirrors the adjusting side field for field. Any of these may stay null, since
     * nothing here requires a counterpart to be set.
     */
    private Integer swapDeptId;//交换部门id
    private String swapDeptNo;//交换部门编号
    private String swapDeptName;//交换部门
    private Integer swapPersonId;//交换班员工id
    private String swapPersonPin;//交换班员工编号
    private String swapPersonName;//交换班员工名称
    private String swapPersonLastName;//交换班员工姓氏
    /**
     * Short code stored exactly as given. This class defines and checks no allowed values, and the
     * boxed type means it can also be null.
     */
    private Short adjustType;//调班方式
    /**
     * The adjusting side and the swap side each have their own date. java.util.Date is mutable,
     * and the getters and setters pass the same instance through, so a caller that edits a
     * returned date edits this record.
     */
    private Date adjustDate;//调班日期
    private Date swapDate;//交换日期
    /**
     * Time the change was made, kept apart from the two dates the change applies to. Nothing fills
     * it in automatically, so it stays null unless set.
     */
    private Date operateDatetime;//操作时间
    private String remark;//备注
    /**
     * The only object reference in the class. The shift is held as an AttShift, while people and
     * departments are held as copied id and text fields.
     */
    private AttShift swapShift;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getAdjustDeptId() {
        return adjustDeptId;
    }

    public void setAdjustDeptId(Integer adjustDeptId) {
        this.adjustDeptId = adjustDeptId;
    }

    public String getAdjustDeptNo() {
        return adjustDeptNo;
    }

    public void setAdjustDeptNo(String adjustDeptNo) {
        this.adjustDeptNo = adjustDeptNo;
    }

    public String getAdjustDeptName() {
        return adjustDeptName;
    }

    public void setAdjustDeptName(String adjustDeptName) {
        this.adjustDeptName = adjustDeptName;
    }

    public Integer getAdjustPersonId() {
        return adjustPersonId;
    }

    public void setAdjustPersonId(Integer adjustPersonId) {
        this.adjustPersonId = adjustPersonId;
    }

    public String getAdjustPersonName() {
        return adjustPersonName;
    }

    public void setAdjustPersonName(String adjustPersonName) {
        this.adjustPersonName = adjustPersonName;
    }

    public String getAdjustPersonLastName() {
        return adjustPersonLastName;
    }

    public void setAdjustPersonLastName(String adjustPersonLastName) {
        this.adjustPersonLastName = adjustPersonLastName;
    }

    public Integer getSwapDeptId() {
        return swapDeptId;
    }

    public void setSwapDeptId(Integer swapDeptId) {
        this.swapDeptId = swapDeptId;
    }

    public String getSwapDeptNo() {
        return swapDeptNo;
    }

    public void setSwapDeptNo(String swapDeptNo) {
        this.swapDeptNo = swapDeptNo;
    }

    public String getSwapDeptName() {
        return swapDeptName;
    }

    public void setSwapDeptName(String swapDeptName) {
        this.swapDeptName = swapDeptName;
    }

    public Integer getSwapPersonId() {
        return swapPersonId;
    }

    public void setSwapPersonId(Integer swapPersonId) {
        this.swapPersonId = swapPersonId;
    }

    public String getSwapPersonName() {
        return swapPersonName;
    }

    public void setSwapPersonName(String swapPersonName) {
        this.swapPersonName = swapPersonName;
    }

    public String getSwapPersonLastName() {
        return swapPersonLastName;
    }

    public void setSwapPersonLastName(String swapPersonLastName) {
        this.swapPersonLastName = swapPersonLastName;
    }

    public Short getAdjustType() {
        return adjustType;
    }

    public void setAdjustType(Short adjustType) {
        this.adjustType = adjustType;
    }

    public Date getAdjustDate() {
        return adjustDate;
    }

    public void setAdjustDate(Date adjustDate) {
        this.adjustDate = adjustDate;
    }

    public Date getSwapDate() {
        return swapDate;
    }

    public void setSwapDate(Date swapDate) {
        this.swapDate = swapDate;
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

    /**
     * The pin accessors come after remark rather than in field order. They belong to the
     * adjusting-side and swap-side person fields declared above.
     */
    public String getAdjustPersonPin() {
        return adjustPersonPin;
    }

    public void setAdjustPersonPin(String adjustPersonPin) {
        this.adjustPersonPin = adjustPersonPin;
    }

    public String getSwapPersonPin() {
        return swapPersonPin;
    }

    public void setSwapPersonPin(String swapPersonPin) {
        this.swapPersonPin = swapPersonPin;
    }

    public AttShift getSwapShift() {
        return swapShift;
    }

    public void setSwapShift(AttShift swapShift) {
        this.swapShift = swapShift;
    }


}
