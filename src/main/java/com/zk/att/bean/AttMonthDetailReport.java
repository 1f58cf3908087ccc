/*
 * Extends the monthly statistics row with thirty-one independent String slots, one per calendar
 * day, each read and written only through its own getter and setter, with no checks. The inherited
 * totals and these day slots live in one object, so a single instance carries a whole person-month
 * row. Nothing here maps a day number to a slot, so a caller filling the row by date must pick the
 * matching setter itself; for example, the 21st of a month goes through setTwentyFistDay. Every
 * slot starts as null.
 */
package com.zk.att.bean;

/**
 * Per-person row of the monthly detail report: the totals of AttMonthStatisticalReport plus one
 * remark column per day of the month (firstDay..thirtyFistDay; the spelling of days 21 and 31
 * matches the grid column keys).
 */
public class AttMonthDetailReport extends AttMonthStatisticalReport {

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

	/**
	 * Day 1 of the month. Getters return the stored reference as is, so a day never filled reads
	 * as null rather than as an empty text.
	 */
	public String getFirstDay() {
		return firstDay;
	}

	/**
	 * Setters replace the value outright. Setting the same day twice keeps only the last text, so
	 * a caller with several remarks for one day must join them before setting.
	 */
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

	/**
	 * Days 1 to 9 use ordinal words (first through ninth) rather than numbers, so a loop over day
	 * numbers needs its own table or switch from number to accessor.
	 */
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

	/**
	 * Day 20. Days 21 to 29 are named twenty plus an ordinal word for the ones digit.
	 */
	public String getTwentiethDay() {
		return twentiethDay;
	}

	public void setTwentiethDay(String twentiethDay) {
		this.twentiethDay = twentiethDay;
	}

	/**
	 * Day 21. JavaBeans-style binding by name resolves this pair to the property twentyFistDay, so
	 * any key or path that refers to this day must use exactly that spelling.
	 */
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

	/**
	 * Day 29 exists only in longer months and in February of a leap year. For a 28-day February
	 * this slot stays null unless a caller writes it.
	 */
	public String getTwentyNinthDay() {
		return twentyNinthDay;
	}

	public void setTwentyNinthDay(String twentyNinthDay) {
		this.twentyNinthDay = twentyNinthDay;
	}

	/**
	 * Day 30 never occurs in February, so in that month this slot stays null unless set.
	 */
	public String getThirtiethDay() {
		return thirtiethDay;
	}

	public void setThirtiethDay(String thirtiethDay) {
		this.thirtiethDay = thirtiethDay;
	}

	/**
	 * Day 31 is the last slot for the seven 31-day months. For every other month it stays null
	 * unless a caller writes it.
	 */
	public String getThirtyFistDay() {
		return thirtyFistDay;
	}

	/**
	 * The same name rule as for day 21 applies: the setter fixes the property name as
	 * thirtyFistDay for name-based binding.
	 */
	public void setThirtyFistDay(String thirtyFistDay) {
		this.thirtyFistDay = thirtyFistDay;
	}
}
