/*
 * Serializable daily attendance result row for one person. It holds department and person identity
 * as copied values, the date and weekday, the applied shift and card data. It also holds minute
 * totals for expected, actual and valid work, lateness, early leave, absence, three overtime
 * kinds, leave, travel and going out, plus three tiered flags each for lateness and early leave.
 * No total is computed here; every value is set and read through plain accessors.
 */
package com.zk.att.entity;

import java.io.Serializable;
import java.util.Date;

/* 考勤记录*/
public class AttRecord implements Serializable {
    private static final long serialVersionUID = 1L;
    private Integer id;
    /**
     * Department id, number and name are stored side by side as plain values. Nothing checks that
     * they refer to the same department.
     */
    private Integer deptId;//部门id
    private String deptNo;//部门编号
    private String deptName;//部门名称
    /**
     * Person identity is held as copied strings rather than a reference to AttPerson, so the row
     * keeps whatever values were set on it.
     */
    private String pin;
    private String name;
    private String lastName;
    /**
     * Mutable Date passed through the accessors by reference, so editing a returned date edits
     * this record.
     */
    private Date attDate;//考勤日期
    /**
     * Weekday text stored separately from attDate. Nothing derives one from the other or keeps
     * them consistent.
     */
    private String week;//星期
    private String shiftNo;//班次编号
    private String shiftName;//班次名称
    /**
     * Shift time data and card data are free-form Strings. Their format is neither parsed nor
     * checked here.
     */
    private String shiftTimeData;//班次时间
    private String cardValidData;//有效的卡数据
    /**
     * All minute fields are boxed Integers in whole minutes and start null. A record that was
     * never filled reads null rather than 0, so sums across records must treat null.
     */
    private Integer shouldMinute;//应出勤分钟,分钟
    private Integer actualMinute;//实际出勤分钟,分钟
    private Integer validMinute;//有效出勤分钟,分钟
    /**
     * The three severity flags are independent Integers. Nothing makes them mutually exclusive or
     * ties them to lateMinute.
     */
    private Integer lateSlightSign;//迟到轻微标志
    private Integer lateSecondarySign;//迟到中等标志
    private Integer lateSeriousSign;//迟到严重标志
    private Integer lateMinute;//迟到分钟，分钟
    /**
     * Early-leave flags follow the same pattern as the lateness flags, and they are not linked to
     * earlyMinute.
     */
    private Integer earlySlightSign;//早退轻微标志
    private Integer earlySecondarySign;//早退中等标志
    private Integer earlySeriousSign;//早退严重标志
    private Integer earlyMinute;//早退分钟，分钟
    private Integer absentMinute;//缺勤分钟，分钟
    /**
     * The three overtime kinds are stored apart from the total. For example, 30 usual, 0 rest and
     * 60 holiday minutes give an overtimeMinute of 90 only if the caller sets it that way.
     */
    private Integer overtimeUsualMinute;//正常加班分钟，分钟
    private Integer overtimeRestMinute;//休息加班分钟，分钟
    private Integer overtimeHolidayMinute;//节假日加班分钟，分钟
    /**
     * Set independently of the three overtime fields above, so it can disagree with their sum.
     */
    private Integer overtimeMinute;//总加班时间，分钟
    /**
     * Leave, travel and out minutes are kept as separate totals. None of them is subtracted from
     * absentMinute or actualMinute in this class.
     */
    private Integer leaveMinute;//请假时间，分钟
    private Integer travelMinute;//出差时间，分钟
    private Integer outMinute;//外出时间，分钟
    /**
     * Free-text note stored unchanged.
     */
    private String remark;//备注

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

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public Date getAttDate() {
        return attDate;
    }

    public void setAttDate(Date attDate) {
        this.attDate = attDate;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getShiftNo() {
        return shiftNo;
    }

    public void setShiftNo(String shiftNo) {
        this.shiftNo = shiftNo;
    }

    public String getShiftName() {
        return shiftName;
    }

    public void setShiftName(String shiftName) {
        this.shiftName = shiftName;
    }

    public String getShiftTimeData() {
        return shiftTimeData;
    }

    public void setShiftTimeData(String shiftTimeData) {
        this.shiftTimeData = shiftTimeData;
    }

    public String getCardValidData() {
        return cardValidData;
    }

    public void setCardValidData(String cardValidData) {
        this.cardValidData = cardValidData;
    }

    public Integer getShouldMinute() {
        return shouldMinute;
    }

    public void setShouldMinute(Integer shouldMinute) {
        this.shouldMinute = shouldMinute;
    }

    public Integer getActualMinute() {
        return actualMinute;
    }

    public void setActualMinute(Integer actualMinute) {
        this.actualMinute = actualMinute;
    }

    public Integer getValidMinute() {
        return validMinute;
    }

    public void setValidMinute(Integer validMinute) {
        this.validMinute = validMinute;
    }

    public Integer getLateSlightSign() {
        return lateSlightSign;
    }

    public void setLateSlightSign(Integer lateSlightSign) {
        this.lateSlightSign = lateSlightSign;
    }

    public Integer getLateSecondarySign() {
        return lateSecondarySign;
    }

    public void setLateSecondarySign(Integer lateSecondarySign) {
        this.lateSecondarySign = lateSecondarySign;
    }

    public Integer getLateSeriousSign() {
        return lateSeriousSign;
    }

    public void setLateSeriousSign(Integer lateSeriousSign) {
        this.lateSeriousSign = lateSeriousSign;
    }

    public Integer getLateMinute() {
        return lateMinute;
    }

    public void setLateMinute(Integer lateMinute) {
        this.lateMinute = lateMinute;
    }

    public Integer getEarlySlightSign() {
        return earlySlightSign;
    }

    public void setEarlySlightSign(Integer earlySlightSign) {
        this.earlySlightSign = earlySlightSign;
    }

    public Integer getEarlySecondarySign() {
        return earlySecondarySign;
    }

    public void setEarlySecondarySign(Integer earlySecondarySign) {
        this.earlySecondarySign = earlySecondarySign;
    }

    public Integer getEarlySeriousSign() {
        return earlySeriousSign;
    }

    public void setEarlySeriousSign(Integer earlySeriousSign) {
        this.earlySeriousSign = earlySeriousSign;
    }

    public Integer getEarlyMinute() {
        return earlyMinute;
    }

    public void setEarlyMinute(Integer earlyMinute) {
        this.earlyMinute = earlyMinute;
    }

    public Integer getAbsentMinute() {
        return absentMinute;
    }

    public void setAbsentMinute(Integer absentMinute) {
        this.absentMinute = absentMinute;
    }

    public Integer getOvertimeUsualMinute() {
        return overtimeUsualMinute;
    }

    public void setOvertimeUsualMinute(Integer overtimeUsualMinute) {
        this.overtimeUsualMinute = overtimeUsualMinute;
    }

    public Integer getOvertimeRestMinute() {
        return overtimeRestMinute;
    }

    public void setOvertimeRestMinute(Integer overtimeRestMinute) {
        this.overtimeRestMinute = overtimeRestMinute;
    }

    public Integer getOvertimeHolidayMinute() {
        return overtimeHolidayMinute;
    }

    public void setOvertimeHolidayMinute(Integer overtimeHolidayMinute) {
        this.overtimeHolidayMinute = overtimeHolidayMinute;
    }

    public Integer getOvertimeMinute() {
        return overtimeMinute;
    }

    /**
     * Stores the value as given, without recomputing it from the three overtime parts.
     */
    public void setOvertimeMinute(Integer overtimeMinute) {
        this.overtimeMinute = overtimeMinute;
    }

    public Integer getLeaveMinute() {
        return leaveMinute;
    }

    public void setLeaveMinute(Integer leaveMinute) {
        this.leaveMinute = leaveMinute;
    }

    public Integer getTravelMinute() {
        return travelMinute;
    }

    public void setTravelMinute(Integer travelMinute) {
        this.travelMinute = travelMinute;
    }

    public Integer getOutMinute() {
        return outMinute;
    }

    public void setOutMinute(Integer outMinute) {
        this.outMinute = outMinute;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }


}
