/*
 * One holiday as a number, a name and a start and end instant. The accessors are plain, and
 * nothing here keeps the end after the start.
 */
package com.zk.att.entity;

import java.io.Serializable;
import java.util.Date;

/* 节假日*/
public class AttHoliday implements Serializable {

    private static final long serialVersionUID = 1L;
    private Integer id;
    private String holidayNo;//节假日编号
    private String holidayName;//节假日名称
    /**
     * Full Date values, so the time part counts. Code comparing them to whole days must clear the
     * time or allow for it.
     */
    private Date startDatetime;//开始时间
    private Date endDatetime;//结束时间

    public AttHoliday() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getHolidayNo() {
        return holidayNo;
    }

    public void setHolidayNo(String holidayNo) {
        this.holidayNo = holidayNo;
    }

    public String getHolidayName() {
        return holidayName;
    }

    public void setHolidayName(String holidayName) {
        this.holidayName = holidayName;
    }

    public Date getStartDatetime() {
        return startDatetime;
    }

    public void setStartDatetime(Date startDatetime) {
        this.startDatetime = startDatetime;
    }

    public Date getEndDatetime() {
        return endDatetime;
    }

    public void setEndDatetime(Date endDatetime) {
        this.endDatetime = endDatetime;
    }
}
