/*
 * Plain mutable holder for one person's punches on one day: each private field has a getter and
 * setter that read or replace it directly, with no checks, so any value is null until set. The
 * date and all times are kept as preformatted text rather than date types, so callers must format
 * them before setting.
 */
package com.zk.att.bean;

/**
 * Per-person, per-day punch row of the daily card report (and of the auto-export file, whose
 * {property} placeholders name these properties).
 */
public class AttDayCardDetailReport {

	//行号
	private Integer id;

	//人员编号
	private String personPin;

	//人员名称
	private String personName;

	//人员姓氏
	private String personLastName;

	//部门编号
	private String deptNo;

	//部门名称
	private String deptName;

	//打卡日期 yyyy-MM-dd
	private String cardDate;

	//当天打卡次数
	private Integer cardNumber;

	//最早打卡时间
	private String earliestTime;

	//最晚打卡时间
	private String latestTime;

	//当天所有打卡时间 HH:mm:ss;
	private String cardTime;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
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

	public String getCardDate() {
		return cardDate;
	}

	public void setCardDate(String cardDate) {
		this.cardDate = cardDate;
	}

	public Integer getCardNumber() {
		return cardNumber;
	}

	/**
	 * Stores the count as given. Nothing here ties it to how many times appear in cardTime, so a
	 * caller filling the row must keep the two consistent.
	 */
	public void setCardNumber(Integer cardNumber) {
		this.cardNumber = cardNumber;
	}

	public String getEarliestTime() {
		return earliestTime;
	}

	public void setEarliestTime(String earliestTime) {
		this.earliestTime = earliestTime;
	}

	public String getLatestTime() {
		return latestTime;
	}

	public void setLatestTime(String latestTime) {
		this.latestTime = latestTime;
	}

	public String getCardTime() {
		return cardTime;
	}

	/**
	 * Takes the joined text as is. The earliest and latest times sit in their own fields and are
	 * not derived from this string here, so changing it leaves them untouched.
	 */
	public void setCardTime(String cardTime) {
		this.cardTime = cardTime;
	}
}
