/*
 * Bundles a person key, which may hold either an ID or a PIN, with a start date, an end date and a
 * set of AttShift entries, so that a schedule window can be passed between callers as one value.
 */
package com.zk.att.bean;

import com.zk.att.entity.AttShift;

import java.util.Date;
import java.util.Set;

public class AttCommonSchBean {
	
	//人员ID或编号
	private String keyOfIdOrPin;

	//开始日期
	private Date startDate;
	
	//结束日期
	private Date endDate;
	
	//人员考勤班次
	private Set<AttShift> attShiftSet;
	
	

	public AttCommonSchBean() {
		super();
	}

	/**
	 * Keeps the caller's Date and Set references rather than copies, and checks neither null nor
	 * the order of the two dates.
	 */
	public AttCommonSchBean(String keyOfIdOrPin, Date startDate, Date endDate,
			Set<AttShift> attShiftSet) {
		super();
		this.keyOfIdOrPin = keyOfIdOrPin;
		this.startDate = startDate;
		this.endDate = endDate;
		this.attShiftSet = attShiftSet;
	}

	public String getKeyOfIdOrPin() {
		return keyOfIdOrPin;
	}

	public void setKeyOfIdOrPin(String keyOfIdOrPin) {
		this.keyOfIdOrPin = keyOfIdOrPin;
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

	public Set<AttShift> getAttShiftSet() {
		return attShiftSet;
	}

	public void setAttShiftSet(Set<AttShift> attShiftSet) {
		this.attShiftSet = attShiftSet;
	}
}
