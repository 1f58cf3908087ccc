/*
 * Works out attendance exception figures: how many leave, trip, out and overtime records overlap a
 * period for one person or a group, and how many minutes of an exception fall inside a shift. The
 * business beans are looked up from the application context in static fields when the class is
 * first loaded. The minute calculation compares date-time strings lexically, so start, end, work
 * and break times must share one fixed-width format for string order to match time order. It clips
 * the exception against the shift, with or without a break, and measures each piece with
 * AttDateUtils.getDiffTime.
 */
package com.zk.att.util;

import com.zk.att.biz.IAttLeaveBiz;
import com.zk.att.biz.IAttOutBiz;
import com.zk.att.biz.IAttOvertimeBiz;
import com.zk.att.biz.IAttPersonBiz;
import com.zk.att.biz.IAttTripBiz;
import com.zk.att.biz.impl.AttLeaveBiz;
import com.zk.att.biz.impl.AttOutBiz;
import com.zk.att.biz.impl.AttOvertimeBiz;
import com.zk.att.biz.impl.AttPersonBiz;
import com.zk.att.biz.impl.AttTripBiz;
import com.zk.att.entity.AttPerson;
import com.zk.att.enums.CalculationVariableNameEnum;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.pers.biz.IPersDepartmentBiz;
import com.zk.pers.biz.impl.PersDepartmentBiz;

import java.util.Date;
import java.util.List;

import net.sf.json.JSONObject;

import org.apache.commons.lang.StringUtils;

public class AttExceptionUtils {
	private static IPersDepartmentBiz persDepartmentBiz = (IPersDepartmentBiz) ApplicationContextUtil.getBean(PersDepartmentBiz.class);
	private static IAttPersonBiz attPersonBiz = (IAttPersonBiz) ApplicationContextUtil.getBean(AttPersonBiz.class);
	private static IAttLeaveBiz attLeaveBiz = (IAttLeaveBiz) ApplicationContextUtil.getBean(AttLeaveBiz.class);
	private static IAttTripBiz attTripBiz = (IAttTripBiz) ApplicationContextUtil.getBean(AttTripBiz.class);
	private static IAttOutBiz attOutBiz = (IAttOutBiz) ApplicationContextUtil.getBean(AttOutBiz.class);
	private static IAttOvertimeBiz attOvertimeBiz = (IAttOvertimeBiz) ApplicationContextUtil.getBean(AttOvertimeBiz.class);
	
	/**
	 * 查询某人在该时间段内是否有重复例外信息
	 */
	public static int countSameTime(String pin, Date startDateTime, Date endDateTime){
		int countLeave  = attLeaveBiz.countSameTime(pin, startDateTime, endDateTime);
		int countTrip = attTripBiz.countSameTime(pin, startDateTime, endDateTime);
		int countOut = attOutBiz.countSameTime(pin, startDateTime, endDateTime);
		int countOvertime  = attOvertimeBiz.countSameTime(pin, startDateTime, endDateTime);
		return countLeave + countTrip  + countOut + countOvertime;
	}
	
	/**
	 * 查询某人在该时间段内（包括重复的时间段）是否有重复例外信息
	 * 当人员id为空时根据部门id
	 */
	public static int countSameTimeByAdmin(String personIds, String deptIds, Date startDateTime, Date endDateTime){
		int countSame = 0;
		// With no person ids, the department ids are turned into attendance person ids; if that is
		// still blank the total stays 0.
		if (StringUtils.isBlank(personIds)) {//查询部门下的所有考勤人员id
			personIds =  persDepartmentBiz.getPersonByDept(deptIds, "attPerson");
		}
		if (StringUtils.isNotBlank(personIds)) {
			// Comma-separated ids: "3,7" checks two persons and adds both counts, so one
			// overlapping record each gives 2.
			String[] personIdArray = personIds.split(",");
			List<AttPerson> attPersonList= attPersonBiz.listPerson(personIdArray);
			for (AttPerson attPerson : attPersonList) {
				countSame += countSameTime(attPerson.getPerson().getPin(), startDateTime, endDateTime);
			}
		} 
		return countSame;
	}
	/**
	 * 有无中间休息时间计算异常时长
	 * @param isSegmentDeduction 是否中间段舍去
	 * @param toWorkTime 上班时间
	 * @param offWorkTime 下班时间
	 */
	public static Integer countExceptionMinuteTotal(Boolean isSegmentDeduction, String toWorkTime, String offWorkTime, Short workingHours, JSONObject attExceptionDataJsonObject, String startSegmentTime, String endSegmentTime){
		// Passed into the helpers as the starting value; it stays 0 when no case there matches.
		Integer exceptionMinuteCal = 0;
		String exceptionSDateTime = attExceptionDataJsonObject.getString(CalculationVariableNameEnum.StartDateTime.getValue());    //例外起始日期时间
		String exceptionEDateTime = attExceptionDataJsonObject.getString(CalculationVariableNameEnum.EndDateTime.getValue());      //例外结束日期时间
		// Unboxed here, so a null flag throws; true selects the calculation that leaves out the
		// break.
		if (isSegmentDeduction) {
			exceptionMinuteCal = countExceptionMinuteTotalHasSeg(exceptionMinuteCal, exceptionSDateTime, exceptionEDateTime, workingHours, toWorkTime, offWorkTime, startSegmentTime, endSegmentTime);	
		} else {
			exceptionMinuteCal = countExceptionMinuteTotalNoSeg(exceptionMinuteCal, exceptionSDateTime, exceptionEDateTime, toWorkTime, offWorkTime, workingHours);
		}
		return exceptionMinuteCal; 
	}
	/**
	 * 无中间休息时间计算异常时长
	 */
	private static Integer countExceptionMinuteTotalNoSeg(Integer exceptionMinuteCal, String exceptionSDateTime, String exceptionEDateTime, String toWorkTime, String offWorkTime, Short workHours){
		// The three start cases cover disjoint ranges, so at most one assigns. With work times
		// "09:00" and "18:00", an exception from "08:00" to "12:00" falls in case one and gives
		// getDiffTime("09:00", "12:00").
		if (exceptionSDateTime.compareTo(toWorkTime)<=0) {//情况一：例外开始时间<=上班时间
			if (exceptionEDateTime.compareTo(toWorkTime)<=0) {//1、例外结束时间<=上班时间 	 则为0 
				exceptionMinuteCal = 0;
			} else if (exceptionEDateTime.compareTo(toWorkTime)>0&&exceptionEDateTime.compareTo(offWorkTime)<=0) {//2、例外结束时间>上班时间&&例外结束时间<=下班时间   则为例外结束时间-上班时间 
				exceptionMinuteCal =  AttDateUtils.getDiffTime(toWorkTime, exceptionEDateTime);
			} else if (exceptionEDateTime.compareTo(offWorkTime)>0) {//3、例外结束时间>下班时间           则为工时
				// A span past the end of work returns workHours as given instead of a getDiffTime
				// result.
				exceptionMinuteCal = (int)workHours;
			}
		}
		// A start inside the shift is clipped at offWorkTime: "14:00" to "20:00" with "18:00" off
		// gives getDiffTime("14:00", "18:00").
		if (exceptionSDateTime.compareTo(toWorkTime)>0&&exceptionSDateTime.compareTo(offWorkTime)<=0) {//情况二：上班时间<例外开始时间<=下班时间
			if (exceptionEDateTime.compareTo(offWorkTime)<=0) {//1、例外结束时间<=下班时间 	 则为例外结束时间-例外开始时间         
				exceptionMinuteCal =  AttDateUtils.getDiffTime(exceptionSDateTime, exceptionEDateTime);
			} else if (exceptionEDateTime.compareTo(offWorkTime)>0) {//2、例外结束时间>下班时间           则为下班时间-例外开始时间 
				exceptionMinuteCal =  AttDateUtils.getDiffTime(exceptionSDateTime, offWorkTime);
			}
		}
		if (exceptionSDateTime.compareTo(offWorkTime)>0) {//情况三：例外开始时间>下班时间
			exceptionMinuteCal = 0;
		}
		return exceptionMinuteCal; 
	}
	/**
	 * 有中间休息时间计算异常时长
	 */
	private static Integer countExceptionMinuteTotalHasSeg(Integer exceptionMinuteCal, String exceptionSDateTime, String exceptionEDateTime, short workHours, String toWorkTime, String offWorkTime, String startSegmentTime, String endSegmentTime){
		// With work "09:00"-"18:00" and break "12:00"-"13:00", an exception "08:00"-"15:00" takes
		// branch four here and gives getDiffTime("09:00", "12:00") + getDiffTime("13:00",
		// "15:00").
		if (exceptionSDateTime.compareTo(toWorkTime)<=0) {//情况一：例外开始时间<=上班时间
			if (exceptionEDateTime.compareTo(toWorkTime)<=0) {//1、例外结束时间<=上班时间 	 则为0 	
				exceptionMinuteCal = 0;
			} else if (exceptionEDateTime.compareTo(toWorkTime)>0&&exceptionEDateTime.compareTo(startSegmentTime)<=0) {//2、例外结束时间>上班时间&&例外结束时间<=中间休息开始时间   则为例外结束时间-上班时间 
				exceptionMinuteCal = AttDateUtils.getDiffTime(toWorkTime, exceptionEDateTime);
			} else if (exceptionEDateTime.compareTo(startSegmentTime)>0&&exceptionEDateTime.compareTo(endSegmentTime)<=0) {//3、例外结束时间>中间休息开始时间&&例外结束时间<=中间休息结束时间   则为中间休息开始时间-上班时间
				exceptionMinuteCal = AttDateUtils.getDiffTime(toWorkTime, startSegmentTime);
			} else if (exceptionEDateTime.compareTo(endSegmentTime)>0&&exceptionEDateTime.compareTo(offWorkTime)<=0) {//4、例外结束时间>中间休息结束时间&&例外结束时间<=下班时间  则为（中间休息开始时间-上班时间）+（例外结束时间-中间休息结束时间）
				exceptionMinuteCal = AttDateUtils.getDiffTime(toWorkTime, startSegmentTime) + AttDateUtils.getDiffTime(endSegmentTime, exceptionEDateTime);
			} else if (exceptionEDateTime.compareTo(offWorkTime)>0) {//5、例外结束时间>下班时间           则为工时
				// Covering the whole shift returns workHours directly; no getDiffTime sums are
				// made.
				exceptionMinuteCal = (int)workHours;
			}
		}
		// A start in the morning part counts from the start to the break, plus the afternoon piece
		// once the end passes the break: "10:00"-"20:00" gives getDiffTime("10:00", "12:00") +
		// getDiffTime("13:00", "18:00").
		if (exceptionSDateTime.compareTo(toWorkTime)>0&&exceptionSDateTime.compareTo(startSegmentTime)<=0) {//情况二：上班时间<例外开始时间<=中间休息开始时间
			if (exceptionEDateTime.compareTo(startSegmentTime)<=0) {//1、例外结束时间<=中间休息开始时间 	 则为例外结束时间-例外开始时间         
				exceptionMinuteCal =  AttDateUtils.getDiffTime(exceptionSDateTime, exceptionEDateTime);
			} else if (exceptionEDateTime.compareTo(startSegmentTime)>0&&exceptionEDateTime.compareTo(endSegmentTime)<=0) {//2、例外结束时间>中间休息开始时间&&例外结束时间<=中间休息结束时间 则为中间休息开始时间-例外开始时间
				exceptionMinuteCal =  AttDateUtils.getDiffTime(exceptionSDateTime, startSegmentTime);
			} else if (exceptionEDateTime.compareTo(endSegmentTime)>0&&exceptionEDateTime.compareTo(offWorkTime)<=0) {//3、例外结束时间>中间休息结束时间&&例外结束时间<=下班时间   则为（中间休息开始时间-例外开始时间）+（例外结束时间-中间休息结束时间）
				exceptionMinuteCal =  AttDateUtils.getDiffTime(exceptionSDateTime, startSegmentTime) + AttDateUtils.getDiffTime(endSegmentTime, exceptionEDateTime);
			} else if (exceptionEDateTime.compareTo(offWorkTime)>0) {//4、例外结束时间>下班时间           则为（中间休息开始时间-例外开始时间）+（下班时间-中间休息结束时间）
				exceptionMinuteCal =  AttDateUtils.getDiffTime(exceptionSDateTime, startSegmentTime) + AttDateUtils.getDiffTime(endSegmentTime, offWorkTime);
			}
		}
		// A start inside the break counts from endSegmentTime: "12:30"-"14:00" gives
		// getDiffTime("13:00", "14:00"), and "12:30"-"12:50" gives 0.
		if (exceptionSDateTime.compareTo(startSegmentTime)>0&&exceptionSDateTime.compareTo(endSegmentTime)<=0) {//情况三：中间休息开始时间<例外开始时间<=中间休息结束时间
			if (exceptionEDateTime.compareTo(endSegmentTime)<=0) {//1、例外结束时间<=中间休息结束时间 	 则为0 
				exceptionMinuteCal =  0;
			} else if (exceptionEDateTime.compareTo(endSegmentTime)>0&&exceptionEDateTime.compareTo(offWorkTime)<=0) {//2、例外结束时间>中间休息结束时间&&例外结束时间<=下班时间           则为例外结束时间-中间休息结束时间 
				exceptionMinuteCal =  AttDateUtils.getDiffTime(endSegmentTime, exceptionEDateTime);
			} else if (exceptionEDateTime.compareTo(offWorkTime)>0) {//3、例外结束时间>下班时间           则为下班时间-中间休息结束时间 
				exceptionMinuteCal =  AttDateUtils.getDiffTime(endSegmentTime, offWorkTime);
			}
		}
		// A start in the afternoon part counts from the start itself: "14:00"-"17:00" gives
		// getDiffTime("14:00", "17:00").
		if (exceptionSDateTime.compareTo(endSegmentTime)>0&&exceptionSDateTime.compareTo(offWorkTime)<=0) {//情况四：例外开始时间>中间休息结束时间&&例外开始时间<=下班时间
			if (exceptionEDateTime.compareTo(endSegmentTime)>0&&exceptionEDateTime.compareTo(offWorkTime)<=0) {//1、例外结束时间>中间休息结束时间&&例外结束时间<=下班时间  则为例外结束时间-例外开始时间        
				exceptionMinuteCal =  AttDateUtils.getDiffTime(exceptionSDateTime, exceptionEDateTime);
			} else if (exceptionEDateTime.compareTo(offWorkTime)>0) {//2、例外结束时间>下班时间           则为下班时间-例外开始时间
				exceptionMinuteCal =  AttDateUtils.getDiffTime(exceptionSDateTime, offWorkTime);
			} 
		}
		if (exceptionSDateTime.compareTo(offWorkTime)>0) {//情况五：例外开始时间>下班时间
			exceptionMinuteCal = 0;
		}
		return exceptionMinuteCal; 
	}
	
}
