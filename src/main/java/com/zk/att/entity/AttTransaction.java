/*
 * Holds one raw attendance punch as a plain serializable bean. It records who punched (department,
 * and the person by pin and name), when, in which state, by which verification, from which device
 * and area, and where the record came from. Unlike the sign and trip records it carries no person
 * id, so the person is known only by pin and name. There is no logic; callers fill and read the
 * fields.
 */
package com.zk.att.entity;

import java.io.Serializable;
import java.util.Date;

/* 考勤原始记录*/
public class AttTransaction implements Serializable {

    private static final long serialVersionUID = 1L;
    private Integer id;
    private Integer deptId;//部门id
    private String deptNo;//部门编号
    private String deptName;//部门名称
    private String personPin;//员工编号
    private String personName;//员工名称
    private String personLastName;//员工姓氏
    /**
     * The punch time is stored three ways: as a Date and as separate date and time strings. The
     * class does not derive one from another, so a caller that sets the time sets all three to
     * agree. For example, a punch at 08:30:00 has attTime "08:30:00" and attDate the day of
     * attDatetime in "yyyy-MM-dd", the pattern of AttDateUtils.sdfDateyMd.
     */
    private Date attDatetime;//考勤日期时间
    private String attDate;//考勤日期,yyyy-MM-dd
    private String attTime;//考勤时间,HH:mm:ss
    private String attState;//考勤状态
    private String attVerify;//验证方式
    private String mark;//数据来源
    /**
     * Device and area are copied by value, as an id with a serial number, or an id with a number
     * and name. The bean holds no link to device or area objects, so nothing in this class updates
     * these copies.
     */
    private Integer deviceId;//设备id
    private String deviceSn;//设备序列号
    private Integer areaId;//区域id
    private String areaNo;//区域编号
    private String areaName;//区域名称

    public AttTransaction() {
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

    public Date getAttDatetime() {
        return attDatetime;
    }

    public void setAttDatetime(Date attDatetime) {
        this.attDatetime = attDatetime;
    }

    public String getAttDate() {
        return attDate;
    }

    public void setAttDate(String attDate) {
        this.attDate = attDate;
    }

    public String getAttTime() {
        return attTime;
    }

    public void setAttTime(String attTime) {
        this.attTime = attTime;
    }

    public String getAttState() {
        return attState;
    }

    public void setAttState(String attState) {
        this.attState = attState;
    }

    public String getAttVerify() {
        return attVerify;
    }

    public void setAttVerify(String attVerify) {
        this.attVerify = attVerify;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public Integer getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(Integer deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceSn() {
        return deviceSn;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    public Integer getAreaId() {
        return areaId;
    }

    public void setAreaId(Integer areaId) {
        this.areaId = areaId;
    }

    public String getAreaNo() {
        return areaNo;
    }

    public void setAreaNo(String areaNo) {
        this.areaNo = areaNo;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }
}
