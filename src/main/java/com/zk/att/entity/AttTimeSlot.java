/*
 * Models one time slot of a workday: sign-in and sign-off windows around the planned start and
 * end, tolerated late and early minutes, and whether each sign is required. It also carries
 * planned working hours, an optional deducted segment and the overtime settings. All times are
 * kept as strings, so whoever reads this bean must parse and compare them. The slot links back to
 * the shifts that use it through attShiftSet, the reverse of AttShift.attTimeSlotSet, and neither
 * setter updates the other side. No ordering between the window times is checked here.
 */
package com.zk.att.entity;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

//时间段表
public class AttTimeSlot implements Serializable{
	private static final long serialVersionUID = 1L;

	private Integer	id;//pfk
    private Short periodType;//时段类型
    private String periodNo;//时段编号
    private String periodName;//时段名称
    private String startSignInTime;//最早可签到时间
    private String toWorkTime;//计划上班时间
    private String endSignInTime;//最晚可签到时间
    /**
     * Short caps these minute counts at 32767, and the field is null until set, so unboxing it
     * into an int without a check throws NullPointerException.
     */
    private Short allowLateMinutes;//允许迟到分钟数
    /**
     * Every Boolean flag in this class is boxed and null until set, so a null must be handled
     * before the flag is used in a condition.
     */
    private Boolean isMustSignIn;//是否必须上班签到
    private String startSignOffTime;//最早签退时间
    private String offWorkTime;//计划下班时间
    private String endSignOffTime;//最晚签退时间
    private Short allowLeaveEarlyMinutes;//允许早退分钟数
    private Boolean isMustSignOff;//是否必须下班签退
    private Short workingHours;//出勤时间
    private Boolean isSegmentDeduction;//是否区间扣除
    /**
     * Minutes to subtract between startSegmentTime and endSegmentTime; the flag above and the two
     * bounding times are separate fields, so setting only the flag leaves the bounds null on a new
     * instance.
     */
    private Short interSegmentDeduction;//区间扣除分钟
    private String startSegmentTime;//区间开始时间
    private String endSegmentTime;//区间结束时间
    private String markWorkingDays;//标示为工作日
    private Boolean isDelayCountOvertime;//是否延时计算加班
    /**
     * Read together with isDelayCountOvertime and isCountOvertime; the class does not tie these
     * three together, so a start time may be present while either flag is false or null.
     */
    private String startOvertime;//开始计算加班时间
    private Boolean isCountOvertime;//是否计算加班
    /**
     * Starts empty; setAttShiftSet stores the given set by reference, so later changes made to
     * that set are seen through this field.
     */
    private Set<AttShift>	attShiftSet=new HashSet<AttShift>();//班次

	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public Short getPeriodType() {
		return periodType;
	}
	public void setPeriodType(Short periodType) {
		this.periodType=periodType;
	}
	public String getPeriodNo() {
		return periodNo;
	}
	public void setPeriodNo(String periodNo) {
		this.periodNo = periodNo;
	}
	public String getPeriodName() {
		return periodName;
	}
	public void setPeriodName(String periodName) {
		this.periodName = periodName;
	}
	public String getStartSignInTime() {
		return startSignInTime;
	}
	public void setStartSignInTime(String startSignInTime) {
		this.startSignInTime = startSignInTime;
	}
	public String getToWorkTime() {
		return toWorkTime;
	}
	public void setToWorkTime(String toWorkTime) {
		this.toWorkTime=toWorkTime;
	}
	public String getEndSignInTime() {
		return endSignInTime;
	}
	public void setEndSignInTime(String endSignInTime) {
		this.endSignInTime = endSignInTime;
	}
    public Short  getAllowLateMinutes() {
            return allowLateMinutes;
    }
    public void setAllowLateMinutes(Short allowLateMinutes) {
        this.allowLateMinutes = allowLateMinutes;
    }

 	 public Boolean getIsMustSignIn() {
			return isMustSignIn;
	}
	public void setIsMustSignIn(Boolean isMustSignIn) {
		this.isMustSignIn = isMustSignIn;
	}
	public String getStartSignOffTime() {
		return startSignOffTime;
	}
	public void setStartSignOffTime(String startSignOffTime) {
		this.startSignOffTime=startSignOffTime;
	}
	public String getOffWorkTime() {
		return offWorkTime;
	}
	public void setOffWorkTime(String offWorkTime) {
		this.offWorkTime = offWorkTime;
	}
	public String getEndSignOffTime() {
		return endSignOffTime;
	}
	public void setEndSignOffTime(String endSignOffTime) {
		this.endSignOffTime = endSignOffTime;
	}
    public Short  getAllowLeaveEarlyMinutes() {
            return allowLeaveEarlyMinutes;
    }
    public void setAllowLeaveEarlyMinutes(Short allowLeaveEarlyMinutes) {
        this.allowLeaveEarlyMinutes = allowLeaveEarlyMinutes;
    }

 	 public Boolean getIsMustSignOff() {
			return isMustSignOff;
	}
	public void setIsMustSignOff(Boolean isMustSignOff) {
		this.isMustSignOff = isMustSignOff;
	}
    public Short  getWorkingHours() {
            return workingHours;
    }
    public void setWorkingHours(Short workingHours) {
        this.workingHours = workingHours;
    }

 	 public Boolean getIsSegmentDeduction() {
			return isSegmentDeduction;
	}
	public void setIsSegmentDeduction(Boolean isSegmentDeduction) {
		this.isSegmentDeduction = isSegmentDeduction;
	}
	public Short  getInterSegmentDeduction() {
		return interSegmentDeduction;
	}
	public void setInterSegmentDeduction(Short interSegmentDeduction) {
		this.interSegmentDeduction = interSegmentDeduction;
	}
	public String getStartSegmentTime() {
		return startSegmentTime;
	}
	public void setStartSegmentTime(String startSegmentTime) {
		this.startSegmentTime=startSegmentTime;
	}
	public String getEndSegmentTime() {
		return endSegmentTime;
	}
	public void setEndSegmentTime(String endSegmentTime) {
		this.endSegmentTime = endSegmentTime;
	}
    public String getMarkWorkingDays() {
            return markWorkingDays;
    }
    public void setMarkWorkingDays(String markWorkingDays) {
        this.markWorkingDays = markWorkingDays;
    }

 	 public Boolean getIsDelayCountOvertime() {
			return isDelayCountOvertime;
	}
	public void setIsDelayCountOvertime(Boolean isDelayCountOvertime) {
		this.isDelayCountOvertime = isDelayCountOvertime;
	}
	public String getStartOvertime() {
		return startOvertime;
	}
	public void setStartOvertime(String startOvertime) {
		this.startOvertime = startOvertime;
	}
 	 public Boolean getIsCountOvertime() {
			return isCountOvertime;
	}
	public void setIsCountOvertime(Boolean isCountOvertime) {
		this.isCountOvertime = isCountOvertime;
	}

    public Set<AttShift> getAttShiftSet() {
     	     return attShiftSet;
    }

    public void setAttShiftSet(Set<AttShift> attShiftSet) {
    	     this.attShiftSet=attShiftSet;
    }
}
