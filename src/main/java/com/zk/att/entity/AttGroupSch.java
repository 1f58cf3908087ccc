/*
 * Schedules a group over a date range, holding the AttGroup, the start and end dates, a schedule
 * type code and the shifts that apply. The shift set starts as an empty HashSet, so it is never
 * null unless a caller sets null.
 */
package com.zk.att.entity;

import java.io.Serializable;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/* 分组排班*/
public class AttGroupSch implements Serializable {

    private static final long serialVersionUID = 1L;
    private Integer id;
    private AttGroup attGroup;//分组
    private Date startDate;//开始日期
    private Date endDate;//结束日期
    private Short scheduleType;//排班类型
    private Set<AttShift> attShiftSet = new HashSet<AttShift>();//班次

    public AttGroupSch() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public AttGroup getAttGroup() {
        return attGroup;
    }

    public void setAttGroup(AttGroup attGroup) {
        this.attGroup = attGroup;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public Short getScheduleType() {
        return scheduleType;
    }

    public void setScheduleType(Short scheduleType) {
        this.scheduleType = scheduleType;
    }

    /**
     * Returns the held set itself, so adding to or removing from it changes this schedule's shifts
     * directly.
     */
    public Set<AttShift> getAttShiftSet() {
        return attShiftSet;
    }

    public void setAttShiftSet(Set<AttShift> attShiftSet) {
        this.attShiftSet = attShiftSet;
    }
}
