/*
 * Holds one department's row of an attendance summary: its identity, a head count, and totals for
 * expected, actual, valid and absent time, three kinds of overtime and their total, graded late
 * and early-leave figures with their counts, and leave, travel and out time. Time and grade
 * figures are Strings and counts are Integers, so the class does no arithmetic or formatting, and
 * callers decide the text form. Every property is a plain getter and setter pair with no
 * validation, so any field may be null.
 */
package com.zk.att.bean;

public class AttDeptStatisticalReport {
	
	/**
	 * This is a boxed Integer, so it stays null until set, as do the other Integer fields.
	 */
	private Integer id;

	private String deptNo;
	
	private String deptName;

	/**
	 * Unlike every other field this one is public, so it can be read or written directly as well
	 * as through its accessors.
	 */
	public Integer personNumber;

	//应出勤
	private String shouldHour;

	//实际出勤
	private String actualHour;

	//有效出勤
	private String validHour;

	//缺勤
	private String absentHour;

	//平时加班
	private String overtimeUsualHour;

	//休息加班
	private String overtimeRestHour;

	//节假日加班
	private String overtimeHolidayHour;

	//加班合计
	private String overtimeHour;

	//迟到(轻度迟到)
	private String lateSlightSign;

	//迟到(中度迟到)
	private String lateSecondarySign;

	//迟到(严重迟到)
	private String lateSeriousSign;
	
	//迟到次数
	private Integer lateSign;

	//早退(轻度早退)
	private String earlySlightSign;

	//早退(中度早退)
	private String earlySecondarySign;

	//早退(严重早退)
	private String earlySeriousSign;
	
	//早退次数
	private Integer earlySign;

	//请假
	private String leaveHour;

	//出差
	private String travelHour;

	//公外
	private String outHour;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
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

	/**
	 * This may return null, and unboxing it into an int in that case throws NullPointerException.
	 */
	public Integer getPersonNumber() {
		return personNumber;
	}

	public void setPersonNumber(Integer personNumber) {
		this.personNumber = personNumber;
	}

	public String getShouldHour() {
		return shouldHour;
	}

	public void setShouldHour(String shouldHour) {
		this.shouldHour = shouldHour;
	}

	public String getActualHour() {
		return actualHour;
	}

	public void setActualHour(String actualHour) {
		this.actualHour = actualHour;
	}

	public String getValidHour() {
		return validHour;
	}

	public void setValidHour(String validHour) {
		this.validHour = validHour;
	}

	public String getAbsentHour() {
		return absentHour;
	}

	public void setAbsentHour(String absentHour) {
		this.absentHour = absentHour;
	}

	public String getOvertimeUsualHour() {
		return overtimeUsualHour;
	}

	public void setOvertimeUsualHour(String overtimeUsualHour) {
		this.overtimeUsualHour = overtimeUsualHour;
	}

	public String getOvertimeRestHour() {
		return overtimeRestHour;
	}

	public void setOvertimeRestHour(String overtimeRestHour) {
		this.overtimeRestHour = overtimeRestHour;
	}

	public String getOvertimeHolidayHour() {
		return overtimeHolidayHour;
	}

	public void setOvertimeHolidayHour(String overtimeHolidayHour) {
		this.overtimeHolidayHour = overtimeHolidayHour;
	}

	/**
	 * Returns the total exactly as stored. It is not summed here from the usual, rest and holiday
	 * overtime figures, so whoever fills the row must keep them consistent.
	 */
	public String getOvertimeHour() {
		return overtimeHour;
	}

	public void setOvertimeHour(String overtimeHour) {
		this.overtimeHour = overtimeHour;
	}

	public String getLateSlightSign() {
		return lateSlightSign;
	}

	public void setLateSlightSign(String lateSlightSign) {
		this.lateSlightSign = lateSlightSign;
	}

	public String getLateSecondarySign() {
		return lateSecondarySign;
	}

	public void setLateSecondarySign(String lateSecondarySign) {
		this.lateSecondarySign = lateSecondarySign;
	}

	public String getLateSeriousSign() {
		return lateSeriousSign;
	}

	public void setLateSeriousSign(String lateSeriousSign) {
		this.lateSeriousSign = lateSeriousSign;
	}

	/**
	 * The late count is stored apart from the three graded late Strings and is not derived from
	 * them, so setting one does not update the other.
	 */
	public Integer getLateSign() {
		return lateSign;
	}

	public void setLateSign(Integer lateSign) {
		this.lateSign = lateSign;
	}

	public String getEarlySlightSign() {
		return earlySlightSign;
	}

	public void setEarlySlightSign(String earlySlightSign) {
		this.earlySlightSign = earlySlightSign;
	}

	public String getEarlySecondarySign() {
		return earlySecondarySign;
	}

	public void setEarlySecondarySign(String earlySecondarySign) {
		this.earlySecondarySign = earlySecondarySign;
	}

	public String getEarlySeriousSign() {
		return earlySeriousSign;
	}

	public void setEarlySeriousSign(String earlySeriousSign) {
		this.earlySeriousSign = earlySeriousSign;
	}

	/**
	 * As with the late count, the early-leave count is independent of the graded early-leave
	 * Strings.
	 */
	public Integer getEarlySign() {
		return earlySign;
	}

	public void setEarlySign(Integer earlySign) {
		this.earlySign = earlySign;
	}

	public String getLeaveHour() {
		return leaveHour;
	}

	public void setLeaveHour(String leaveHour) {
		this.leaveHour = leaveHour;
	}

	public String getTravelHour() {
		return travelHour;
	}

	public void setTravelHour(String travelHour) {
		this.travelHour = travelHour;
	}

	public String getOutHour() {
		return outHour;
	}

	public void setOutHour(String outHour) {
		this.outHour = outHour;
	}
}
