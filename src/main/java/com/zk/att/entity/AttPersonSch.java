/*
 * Schedules one person over a date range, holding the person, the start and end dates, a schedule
 * type code and the shifts that apply. It mirrors the department and group schedules. Its shift
 * set starts as an empty HashSet, so it is not null unless a caller sets null.
 */
package com.zk.att.entity;

import java.io.Serializable;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/* 人员排班*/
public class AttPersonSch implements Serializable {

    private static final long serialVersionUID = 1L;
    private Integer id;
    /**
     * Refers to an AttPerson object, where the department and group schedules hold a
     * PersDepartment and an AttGroup.
     */
    private AttPerson attPerson;//人员
    private Date startDate;//开始日期
    private Date endDate;//结束日期
    private Short scheduleType;//排班类型
    private Set<AttShift> attShiftSet = new HashSet<AttShift>();//班次

    public AttPersonSch() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public AttPerson getAttPerson() {
        return attPerson;
    }

    public void setAttPerson(AttPerson attPerson) {
        this.attPerson = attPerson;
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

    public Set<AttShift> getAttShiftSet() {
        return attShiftSet;
    }

    public void setAttShiftSet(Set<AttShift> attShiftSet) {
        this.attShiftSet = attShiftSet;
    }
}
