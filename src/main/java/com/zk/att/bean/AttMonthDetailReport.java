package com.zk.att.bean;

/**
 * Per-person row of the monthly detail report: the totals of AttMonthStatisticalReport plus one
 * remark column per day of the month (firstDay..thirtyFistDay; the spelling of days 21 and 31
 * matches the grid column keys).
 */
public class AttMonthDetailReport {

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

	//1日
	private String firstDay;

	//2日
	private String secondDay;

	//3日
	private String thirdDay;

	//4日
	private String fourthDay;

	//5日
	private String fifthDay;

	//6日
	private String sixthDay;

	//7日
	private String seventhDay;

	//8日
	private String eighthDay;

	//9日
	private String ninthDay;

	//10日
	private String tenthDay;

	//11日
	private String eleventhDay;

	//12日
	private String twelfthDay;

	//13日
	private String thirteenthDay;

	//14日
	private String fourteenthDay;

	//15日
	private String fifteenthDay;

	//16日
	private String sixteenthDay;

	//17日
	private String seventeenthDay;

	//18日
	private String eighteenthDay;

	//19日
	private String nineteenthDay;

	//20日
	private String twentiethDay;

	//21日
	private String twentyFistDay;

	//22日
	private String twentySecondDay;

	//23日
	private String twentyThirdDay;

	//24日
	private String twentyFourthDay;

	//25日
	private String twentyFifthDay;

	//26日
	private String twentySixthDay;

	//27日
	private String twentySeventhDay;

	//28日
	private String twentyEighthDay;

	//29日
	private String twentyNinthDay;

	//30日
	private String thirtiethDay;

	//31日
	private String thirtyFistDay;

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

	public String getFirstDay() {
		return firstDay;
	}

	public void setFirstDay(String firstDay) {
		this.firstDay = firstDay;
	}

	public String getSecondDay() {
		return secondDay;
	}

	public void setSecondDay(String secondDay) {
		this.secondDay = secondDay;
	}

	public String getThirdDay() {
		return thirdDay;
	}

	public void setThirdDay(String thirdDay) {
		this.thirdDay = thirdDay;
	}

	public String getFourthDay() {
		return fourthDay;
	}

	public void setFourthDay(String fourthDay) {
		this.fourthDay = fourthDay;
	}

	public String getFifthDay() {
		return fifthDay;
	}

	public void setFifthDay(String fifthDay) {
		this.fifthDay = fifthDay;
	}

	public String getSixthDay() {
		return sixthDay;
	}

	public void setSixthDay(String sixthDay) {
		this.sixthDay = sixthDay;
	}

	public String getSeventhDay() {
		return seventhDay;
	}

	public void setSeventhDay(String seventhDay) {
		this.seventhDay = seventhDay;
	}

	public String getEighthDay() {
		return eighthDay;
	}

	public void setEighthDay(String eighthDay) {
		this.eighthDay = eighthDay;
	}

	public String getNinthDay() {
		return ninthDay;
	}

	public void setNinthDay(String ninthDay) {
		this.ninthDay = ninthDay;
	}

	public String getTenthDay() {
		return tenthDay;
	}

	public void setTenthDay(String tenthDay) {
		this.tenthDay = tenthDay;
	}

	public String getEleventhDay() {
		return eleventhDay;
	}

	public void setEleventhDay(String eleventhDay) {
		this.eleventhDay = eleventhDay;
	}

	public String getTwelfthDay() {
		return twelfthDay;
	}

	public void setTwelfthDay(String twelfthDay) {
		this.twelfthDay = twelfthDay;
	}

	public String getThirteenthDay() {
		return thirteenthDay;
	}

	public void setThirteenthDay(String thirteenthDay) {
		this.thirteenthDay = thirteenthDay;
	}

	public String getFourteenthDay() {
		return fourteenthDay;
	}

	public void setFourteenthDay(String fourteenthDay) {
		this.fourteenthDay = fourteenthDay;
	}

	public String getFifteenthDay() {
		return fifteenthDay;
	}

	public void setFifteenthDay(String fifteenthDay) {
		this.fifteenthDay = fifteenthDay;
	}

	public String getSixteenthDay() {
		return sixteenthDay;
	}

	public void setSixteenthDay(String sixteenthDay) {
		this.sixteenthDay = sixteenthDay;
	}

	public String getSeventeenthDay() {
		return seventeenthDay;
	}

	public void setSeventeenthDay(String seventeenthDay) {
		this.seventeenthDay = seventeenthDay;
	}

	public String getEighteenthDay() {
		return eighteenthDay;
	}

	public void setEighteenthDay(String eighteenthDay) {
		this.eighteenthDay = eighteenthDay;
	}

	public String getNineteenthDay() {
		return nineteenthDay;
	}

	public void setNineteenthDay(String nineteenthDay) {
		this.nineteenthDay = nineteenthDay;
	}

	public String getTwentiethDay() {
		return twentiethDay;
	}

	public void setTwentiethDay(String twentiethDay) {
		this.twentiethDay = twentiethDay;
	}

	public String getTwentyFistDay() {
		return twentyFistDay;
	}

	public void setTwentyFistDay(String twentyFistDay) {
		this.twentyFistDay = twentyFistDay;
	}

	public String getTwentySecondDay() {
		return twentySecondDay;
	}

	public void setTwentySecondDay(String twentySecondDay) {
		this.twentySecondDay = twentySecondDay;
	}

	public String getTwentyThirdDay() {
		return twentyThirdDay;
	}

	public void setTwentyThirdDay(String twentyThirdDay) {
		this.twentyThirdDay = twentyThirdDay;
	}

	public String getTwentyFourthDay() {
		return twentyFourthDay;
	}

	public void setTwentyFourthDay(String twentyFourthDay) {
		this.twentyFourthDay = twentyFourthDay;
	}

	public String getTwentyFifthDay() {
		return twentyFifthDay;
	}

	public void setTwentyFifthDay(String twentyFifthDay) {
		this.twentyFifthDay = twentyFifthDay;
	}

	public String getTwentySixthDay() {
		return twentySixthDay;
	}

	public void setTwentySixthDay(String twentySixthDay) {
		this.twentySixthDay = twentySixthDay;
	}

	public String getTwentySeventhDay() {
		return twentySeventhDay;
	}

	public void setTwentySeventhDay(String twentySeventhDay) {
		this.twentySeventhDay = twentySeventhDay;
	}

	public String getTwentyEighthDay() {
		return twentyEighthDay;
	}

	public void setTwentyEighthDay(String twentyEighthDay) {
		this.twentyEighthDay = twentyEighthDay;
	}

	public String getTwentyNinthDay() {
		return twentyNinthDay;
	}

	public void setTwentyNinthDay(String twentyNinthDay) {
		this.twentyNinthDay = twentyNinthDay;
	}

	public String getThirtiethDay() {
		return thirtiethDay;
	}

	public void setThirtiethDay(String thirtiethDay) {
		this.thirtiethDay = thirtiethDay;
	}

	public String getThirtyFistDay() {
		return thirtyFistDay;
	}

	public void setThirtyFistDay(String thirtyFistDay) {
		this.thirtyFistDay = thirtyFistDay;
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
