package com.zk.att.bean;

/**
 * Per-person row of the leave summary report: the person and one text with the figures of every
 * leave type.
 */
public class AttLeaveSummaryReport {

	//行号
	private Integer id;

	//部门编号
	private String deptNo;

	//部门名称
	private String deptName;

	//人员编号
	private String personPin;

	//人员名称
	private String personName;

	//人员姓氏
	private String personLastName;

	//各假类统计
	private String leaveTypeStatistical;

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

	public String getLeaveTypeStatistical() {
		return leaveTypeStatistical;
	}

	public void setLeaveTypeStatistical(String leaveTypeStatistical) {
		this.leaveTypeStatistical = leaveTypeStatistical;
	}
}
