/*
 * Describes one temporary schedule: a date range, a schedule type and temporary category, the
 * group, department or person it targets, and the shifts applied in that range. It is a
 * Serializable bean with no logic. The shift link is mirrored by AttShift.attTempSchSet, and
 * keeping both sides consistent is left to the caller.
 */
package com.zk.att.entity;

import com.zk.pers.entity.PersDepartment;

import java.io.Serializable;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class AttTempSch implements Serializable{
	private static final long serialVersionUID = 1L;

	private Integer	id;//pfk
    private Date startDate;//日期从
    private Date  endDate;//日期至
    private Short  scheduleType;//排班类型
    /**
     * Stored as Short, so the listed codes lose their leading zero: 00 is held as 0 and 01 as 1,
     * while 10 and 11 stay 10 and 11.
     */
    private Short  tempType;//临时类别,00/周期班次,01/循环班次,10/每周排班,11/单日排班
    /**
     * Nothing here requires that exactly one of group, department or person is set; all three may
     * be null or filled at once.
     */
    private AttGroup	attGroup;//分组
    private PersDepartment	attDept;//部门
    private AttPerson	attPerson;//人员
    private Set<AttShift>	attShiftSet=new HashSet<AttShift>();//班次

	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public Date getStartDate() {
		return startDate;
	}
	public void setStartDate(Date startDate) {
		this.startDate=startDate;
	}
	public Date getEndDate() {
		return endDate;
	}
	public void setEndDate(Date endDate) {
		this.endDate=endDate;
	}
	public Short  getScheduleType() {
		return scheduleType;
	}
	public void setScheduleType(Short scheduleType) {
		this.scheduleType=scheduleType;
	}
	public Short  getTempType() {
		return tempType;
	}
	public void setTempType(Short tempType) {
		this.tempType=tempType;
	}
    public AttGroup getAttGroup() {
        return attGroup;
    }

    public void setAttGroup(AttGroup attGroup) {
        this.attGroup=attGroup;
    }
    public PersDepartment getAttDept() {
        return attDept;
    }

    public void setAttDept(PersDepartment attDept) {
        this.attDept=attDept;
    }
    public AttPerson getAttPerson() {
        return attPerson;
    }

    public void setAttPerson(AttPerson attPerson) {
        this.attPerson=attPerson;
    }
    public Set<AttShift> getAttShiftSet() {
        return attShiftSet;
    }

    public void setAttShiftSet(Set<AttShift> attShiftSet) {
        this.attShiftSet=attShiftSet;
    }


}
