/*
 * Holds one shift's scheduling settings (type, cycle unit and length, start date, attendance and
 * overtime mode codes). It also holds the time slots the shift uses and the group, department,
 * person and temporary schedules that point at it. Each collection field starts as an empty
 * HashSet, so its getter returns a usable set until a setter stores something else; setters keep
 * the passed reference rather than a copy. The class is a plain Serializable bean with no logic,
 * so any rule about valid codes or consistent links lives in the code that fills it.
 */
package com.zk.att.entity;

import java.io.Serializable;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

//班次表
public class AttShift implements Serializable{
	/**
	 * Explicit serialization version that Java checks on deserialization; while it stays at 1,
	 * streams written with a different field layout are still accepted.
	 */
	private static final long serialVersionUID = 1L;

	private Integer	id;//pfk
    private Short shiftType;//班次类型
    private String shiftNo;//班次编号
    private String shiftName;//班次名称
    private String shiftColor;//班次颜色
    private Short periodicUnit;//周期单位
    private Short periodNumber;//周期一个周期的天数
    private Date startDate;//起始日期
    /**
     * Boxed Boolean that is null until set, so unboxing it in a condition without a null check
     * throws NullPointerException.
     */
    private	Boolean isShiftWithinMonth;//是否月内班次
    private Short attendanceMode;//出勤模式,0/由首个时间段首次的签到签退时间及最后时间段最后的签到签退时间决定(包含时间段休息时间),1/由首个时间段首次的签到时间及最后时间段最后的签退时间决定(包含时间段休息时间),2/由所有时间段的签到签退记录决定
    private Short overtimeMode;//加班模式,0/从计划上班时间开始算,1/从计划下班时间开始算,2/从实际上班时间开始算,3/从实际下班时间开始算,4/从签到时间开始算,5/从签退时间开始算
    private Short overtimeSign;//加班标记
    /**
     * Kept as a plain string beside attTimeSlotSet; nothing in this class keeps the two in step,
     * so code that changes one must update the other.
     */
    private String	timeSlotDetailIds;//班次明细id，逗号分隔
    /**
     * Both sides of the shift and time-slot link hold sets (AttTimeSlot has its own attShiftSet);
     * adding an element here does not add the reverse entry.
     */
    private Set<AttTimeSlot> attTimeSlotSet = new HashSet<AttTimeSlot>();
    private Set<AttGroupSch> attGroupSchSet = new HashSet<AttGroupSch>();
    private Set<AttDeptSch> attDeptSchSet = new HashSet<AttDeptSch>();
    private Set<AttPersonSch> attPersonSchSet = new HashSet<AttPersonSch>();
    private Set<AttTempSch> attTempSchSet = new HashSet<AttTempSch>();

	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}

	public Short  getShiftType() {
		return shiftType;
	}
	public void setShiftType(Short shiftType) {
		this.shiftType=shiftType;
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
	public String getShiftColor() {
		return shiftColor;
	}
	public void setShiftColor(String shiftColor) {
		this.shiftColor = shiftColor;
	}
	public Short  getPeriodicUnit() {
		return periodicUnit;
	}
	public void setPeriodicUnit(Short periodicUnit) {
		this.periodicUnit = periodicUnit;
	}
	public Short  getPeriodNumber() {
		return periodNumber;
	}
	public void setPeriodNumber(Short periodNumber) {
		this.periodNumber = periodNumber;
	}
	public Date getStartDate() {
		return startDate;
	}
	public void setStartDate(Date startDate) {
		this.startDate=startDate;
	}

 	 public Boolean getIsShiftWithinMonth() {
			return isShiftWithinMonth;
	}
	public void setIsShiftWithinMonth(Boolean isShiftWithinMonth) {
		this.isShiftWithinMonth = isShiftWithinMonth;
	}
	public Short  getAttendanceMode() {
		return attendanceMode;
	}
	public void setAttendanceMode(Short attendanceMode) {
		this.attendanceMode=attendanceMode;
	}
	public Short  getOvertimeMode() {
		return overtimeMode;
	}
	public void setOvertimeMode(Short overtimeMode) {
		this.overtimeMode=overtimeMode;
	}
	public Short  getOvertimeSign() {
		return overtimeSign;
	}
	public void setOvertimeSign(Short overtimeSign) {
		this.overtimeSign=overtimeSign;
	}
	
	public String getTimeSlotDetailIds() {
		return timeSlotDetailIds;
	}
	public void setTimeSlotDetailIds(String timeSlotDetailIds) {
		this.timeSlotDetailIds = timeSlotDetailIds;
	}

    public Set<AttTimeSlot> getAttTimeSlotSet() {
     	     return attTimeSlotSet;
    }

    public void setAttTimeSlotSet(Set<AttTimeSlot> attTimeSlotSet) {
    	     this.attTimeSlotSet=attTimeSlotSet;
    }
    public Set<AttGroupSch> getAttGroupSchSet() {
        return attGroupSchSet;
    }

    public void setAttGroupSchSet(Set<AttGroupSch> attGroupSchSet) {
        this.attGroupSchSet=attGroupSchSet;
    }
    public Set<AttDeptSch> getAttDeptSchSet() {
        return attDeptSchSet;
    }

    public void setAttDeptSchSet(Set<AttDeptSch> attDeptSchSet) {
        this.attDeptSchSet=attDeptSchSet;
    }
    public Set<AttPersonSch> getAttPersonSchSet() {
        return attPersonSchSet;
    }

    public void setAttPersonSchSet(Set<AttPersonSch> attPersonSchSet) {
        this.attPersonSchSet=attPersonSchSet;
    }
    public Set<AttTempSch> getAttTempSchSet() {
        return attTempSchSet;
    }

    public void setAttTempSchSet(Set<AttTempSch> attTempSchSet) {
        this.attTempSchSet=attTempSchSet;
    }
}
