/*
 * Reads and edits the attendance-rule settings kept as att.* entries in the application
 * properties. getRule copies each entry into a request attribute and returns the result name
 * "getRule". edit first requires the twelve status-symbol parameters to be non-empty. It then
 * compares each submitted value with appConfig and calls PropertiesUtil.setProperty only for
 * values that differ. Some keys are cleared when their parameter is absent, and others are left
 * untouched. Both methods read the same appConfig field, so any key renamed in one method must
 * also be renamed in the other.
 */
package com.zk.att.web;

import com.zk.common.aop.annotation.LogProp;
import com.zk.common.util.PageUtil;
import com.zk.common.util.PropertiesUtil;
import com.zk.common.web.BaseAction;

import java.util.Properties;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

/**
 * 类名称：AttRuleAction.java
 * 类描述：考勤规则Action
 */
@Controller
@Scope("prototype")
public class AttRuleAction extends BaseAction{
	
	/**
	 * Fetched from PropertiesUtil when the action is constructed. With prototype scope, that
	 * happens for each new instance, and edit compares the submitted values against this object.
	 */
	Properties appConfig = PropertiesUtil.getProperties();
	
	/**
	 * 方法名称：getRule 
	 * 方法描述： 获取考勤规则配置文件中的信息
	 * @return 
	 */
	public String getRule() {
		// Reads only and writes nothing. An attribute is named after its key without the att.
		// prefix, and a key missing from the file gives a null attribute, because
		// Properties.getProperty returns null.
		request.setAttribute("baseRuleOne", appConfig.getProperty("att.baseRuleOne"));
		request.setAttribute("baseRuleTwo", appConfig.getProperty("att.baseRuleTwo"));
		request.setAttribute("baseRuleThree", appConfig.getProperty("att.baseRuleThree"));
		request.setAttribute("baseRuleFour", appConfig.getProperty("att.baseRuleFour"));
		request.setAttribute("lateOneBegin", appConfig.getProperty("att.lateOneBegin"));
		request.setAttribute("lateOneEnd", appConfig.getProperty("att.lateOneEnd"));
		request.setAttribute("lateTwoBegin", appConfig.getProperty("att.lateTwoBegin"));
		request.setAttribute("lateTwoEnd", appConfig.getProperty("att.lateTwoEnd"));
		request.setAttribute("lateThreeBegin", appConfig.getProperty("att.lateThreeBegin"));
		request.setAttribute("lateThreeEnd", appConfig.getProperty("att.lateThreeEnd"));
		request.setAttribute("leaveEarlyOneBegin", appConfig.getProperty("att.leaveEarlyOneBegin"));
		request.setAttribute("leaveEarlyOneEnd", appConfig.getProperty("att.leaveEarlyOneEnd"));
		request.setAttribute("leaveEarlyTwoBegin", appConfig.getProperty("att.leaveEarlyTwoBegin"));
		request.setAttribute("leaveEarlyTwoEnd", appConfig.getProperty("att.leaveEarlyTwoEnd"));
		request.setAttribute("leaveEarlyThreeBegin", appConfig.getProperty("att.leaveEarlyThreeBegin"));
		request.setAttribute("leaveEarlyThreeEnd", appConfig.getProperty("att.leaveEarlyThreeEnd"));
		request.setAttribute("exceptionHandlingTwo", appConfig.getProperty("att.exceptionHandlingTwo"));
		request.setAttribute("exceptionHandlingThree", appConfig.getProperty("att.exceptionHandlingThree"));
		request.setAttribute("exceptionHandlingFour", appConfig.getProperty("att.exceptionHandlingFour"));
		request.setAttribute("exceptionHandlingFive", appConfig.getProperty("att.exceptionHandlingFive"));
		request.setAttribute("countConvertOne", appConfig.getProperty("att.countConvertOne"));
		request.setAttribute("oneHour", appConfig.getProperty("att.oneHour"));
		request.setAttribute("halfAnHour", appConfig.getProperty("att.halfAnHour"));
		request.setAttribute("countConvertTwo", appConfig.getProperty("att.countConvertTwo"));
		request.setAttribute("oneDay", appConfig.getProperty("att.oneDay"));
		request.setAttribute("halfAnDay", appConfig.getProperty("att.halfAnDay"));
		request.setAttribute("oneDayLeave", appConfig.getProperty("att.oneDayLeave"));
		request.setAttribute("halfAnDayLeave", appConfig.getProperty("att.halfAnDayLeave"));
		request.setAttribute("countConvertThree", appConfig.getProperty("att.countConvertThree"));
		request.setAttribute("leaveStaffOne", appConfig.getProperty("att.leaveStaffOne"));
		request.setAttribute("otherOne", appConfig.getProperty("att.otherOne"));
		request.setAttribute("otherTwo", appConfig.getProperty("att.otherTwo"));
		request.setAttribute("symbols", appConfig.getProperty("att.symbols"));
		request.setAttribute("arrive", appConfig.getProperty("att.arrive"));
		// Three keys differ in case from their attribute names: att.Late, att.leaveearly and
		// att.Leave feed late, leaveEarly and leave. edit writes the same spellings, so a rename
		// must be made in both methods.
		request.setAttribute("late", appConfig.getProperty("att.Late"));
		request.setAttribute("leaveEarly", appConfig.getProperty("att.leaveearly"));
		request.setAttribute("absent", appConfig.getProperty("att.absent"));
		request.setAttribute("noSignIn", appConfig.getProperty("att.noSignIn"));
		request.setAttribute("noSignOff", appConfig.getProperty("att.noSignOff"));
		request.setAttribute("leave", appConfig.getProperty("att.Leave"));
		request.setAttribute("overtime", appConfig.getProperty("att.overtime"));
		request.setAttribute("off", appConfig.getProperty("att.off"));
		request.setAttribute("classes", appConfig.getProperty("att.classes"));
		request.setAttribute("travel", appConfig.getProperty("att.travel"));
		request.setAttribute("out", appConfig.getProperty("att.out"));
		request.setAttribute("otherFour", appConfig.getProperty("att.otherFour"));
		request.setAttribute("otherFive", appConfig.getProperty("att.otherFive"));
		return "getRule";
	}
	
	/**
	 * 方法名称：edit 
	 * 方法描述：编辑考勤规则信息 
	 */
	@LogProp
	public void edit() {
		// The twelve symbol parameters, arrive through out, must all be non-empty. A parameter
		// missing from the request makes equals throw a NullPointerException instead of reaching
		// the warning, so the form must always send these fields. otherFour and otherFive are not
		// part of this check.
		if ((request.getParameter("arrive").equals("")
				   || (request.getParameter("late").equals("")
				   || (request.getParameter("leaveEarly").equals("") 
				   || (request.getParameter("absent").equals("")
				   || (request.getParameter("noSignIn").equals("")
				   || (request.getParameter("noSignOff").equals("") 
				   || (request.getParameter("leave").equals("")
				   || (request.getParameter("overtime").equals("") 
				   || (request.getParameter("off").equals("")
				   || (request.getParameter("classes").equals("")
				   || (request.getParameter("travel").equals("") 
				   || request.getParameter("out").equals(""))))))))))))) {
			// Rejects the request with code 500 and the localized symbols warning. Nothing is
			// saved in this case, because every setProperty call is in the else branch.
			writerRetResult("500", PageUtil.i18n("${att_rule_symbolsWarning}"));
		} else {
			// Each block writes only when the submitted value differs from appConfig, so unchanged
			// fields cause no write. For example, if the stored att.baseRuleOne is null and "" is
			// submitted, the values differ and "" is saved. Parameters compared without a null
			// guard must be present. If one is missing, the exception stops the sequence partway,
			// and keys handled earlier stay written.
			if (!request.getParameter("baseRuleOne").equals(appConfig.getProperty("att.baseRuleOne")))
				PropertiesUtil.setProperty("att.baseRuleOne", request.getParameter("baseRuleOne"));
			if (!request.getParameter("baseRuleTwo").equals(appConfig.getProperty("att.baseRuleTwo")))
				PropertiesUtil.setProperty("att.baseRuleTwo", request.getParameter("baseRuleTwo"));
			if (!request.getParameter("baseRuleThree").equals(appConfig.getProperty("att.baseRuleThree")))
				PropertiesUtil.setProperty("att.baseRuleThree", request.getParameter("baseRuleThree"));
			if (!request.getParameter("baseRuleFour").equals(appConfig.getProperty("att.baseRuleFour")))
				PropertiesUtil.setProperty("att.baseRuleFour", request.getParameter("baseRuleFour"));
			if (!request.getParameter("lateOneBegin").equals(appConfig.getProperty("att.lateOneBegin")))
				PropertiesUtil.setProperty("att.lateOneBegin", request.getParameter("lateOneBegin"));
			if (!request.getParameter("lateOneEnd").equals(appConfig.getProperty("att.lateOneEnd")))
				PropertiesUtil.setProperty("att.lateOneEnd", request.getParameter("lateOneEnd"));
			if (!request.getParameter("lateTwoBegin").equals(appConfig.getProperty("att.lateTwoBegin")))
				PropertiesUtil.setProperty("att.lateTwoBegin", request.getParameter("lateTwoBegin"));
			if (!request.getParameter("lateTwoEnd").equals(appConfig.getProperty("att.lateTwoEnd")))
				PropertiesUtil.setProperty("att.lateTwoEnd", request.getParameter("lateTwoEnd"));
			if (!request.getParameter("lateThreeBegin").equals(appConfig.getProperty("att.lateThreeBegin")))
				PropertiesUtil.setProperty("att.lateThreeBegin", request.getParameter("lateThreeBegin"));
			if (!request.getParameter("lateThreeEnd").equals(appConfig.getProperty("att.lateThreeEnd")))
				PropertiesUtil.setProperty("att.lateThreeEnd", request.getParameter("lateThreeEnd"));
			if (!request.getParameter("leaveEarlyOneBegin").equals(appConfig.getProperty("att.leaveEarlyOneBegin")))
				PropertiesUtil.setProperty("att.leaveEarlyOneBegin", request.getParameter("leaveEarlyOneBegin"));
			if (!request.getParameter("leaveEarlyOneEnd").equals(appConfig.getProperty("att.leaveEarlyOneEnd")))
				PropertiesUtil.setProperty("att.leaveEarlyOneEnd", request.getParameter("leaveEarlyOneEnd"));
			if (!request.getParameter("leaveEarlyTwoBegin").equals(appConfig.getProperty("att.leaveEarlyTwoBegin")))
				PropertiesUtil.setProperty("att.leaveEarlyTwoBegin", request.getParameter("leaveEarlyTwoBegin"));
			if (!request.getParameter("leaveEarlyTwoEnd").equals(appConfig.getProperty("att.leaveEarlyTwoEnd")))
				PropertiesUtil.setProperty("att.leaveEarlyTwoEnd", request.getParameter("leaveEarlyTwoEnd"));
			if (!request.getParameter("leaveEarlyThreeBegin").equals(appConfig.getProperty("att.leaveEarlyThreeBegin")))
				PropertiesUtil.setProperty("att.leaveEarlyThreeBegin", request.getParameter("leaveEarlyThreeBegin"));
			if (!request.getParameter("leaveEarlyThreeEnd").equals(appConfig.getProperty("att.leaveEarlyThreeEnd")))
				PropertiesUtil.setProperty("att.leaveEarlyThreeEnd", request.getParameter("leaveEarlyThreeEnd"));
			// exceptionHandlingTwo has no null guard, unlike Three and Four below, so it must
			// always be submitted.
			if (!request.getParameter("exceptionHandlingTwo").equals(appConfig.getProperty("att.exceptionHandlingTwo")))
				PropertiesUtil.setProperty("att.exceptionHandlingTwo", request.getParameter("exceptionHandlingTwo"));
			// exceptionHandlingThree and exceptionHandlingFour are optional. When either is
			// absent, its stored value is kept unchanged.
			if (null != request.getParameter("exceptionHandlingThree")
				&& !request.getParameter("exceptionHandlingThree").equals(appConfig.getProperty("att.exceptionHandlingThree")))
				PropertiesUtil.setProperty("att.exceptionHandlingThree", request.getParameter("exceptionHandlingThree"));
			if (null != request.getParameter("exceptionHandlingFour")				
				&& !request.getParameter("exceptionHandlingFour").equals(appConfig.getProperty("att.exceptionHandlingFour")))
				PropertiesUtil.setProperty("att.exceptionHandlingFour", request.getParameter("exceptionHandlingFour"));
			// exceptionHandlingFive and countConvertOne are compared directly and are therefore
			// required parameters.
			if (!request.getParameter("exceptionHandlingFive").equals(appConfig.getProperty("att.exceptionHandlingFive")))
				PropertiesUtil.setProperty("att.exceptionHandlingFive", request.getParameter("exceptionHandlingFive"));
			if (!request.getParameter("countConvertOne").equals(appConfig.getProperty("att.countConvertOne")))
				PropertiesUtil.setProperty("att.countConvertOne", request.getParameter("countConvertOne"));
			// For oneHour and halfAnHour, absence is itself a value: the key is reset to the empty
			// string. For example, if att.oneHour holds "x" and the request omits oneHour,
			// att.oneHour becomes "". A present value is written only if it differs from the
			// stored one.
			if (null == request.getParameter("oneHour")) {
				PropertiesUtil.setProperty("att.oneHour", "");
			} else {
				if (!request.getParameter("oneHour").equals(appConfig.getProperty("att.oneHour")))
					PropertiesUtil.setProperty("att.oneHour", request.getParameter("oneHour"));
			}
			if (null == request.getParameter("halfAnHour")) {
				PropertiesUtil.setProperty("att.halfAnHour", "");
			} else {
				if (!request.getParameter("halfAnHour").equals(appConfig.getProperty("att.halfAnHour")))
					PropertiesUtil.setProperty("att.halfAnHour", request.getParameter("halfAnHour"));
			}
			// The four day-based fields are handled only when countConvertTwo is submitted.
			// Without countConvertTwo, all five keys keep their stored values. With it, each
			// missing day field is cleared to "", in the same way as oneHour.
			if (null != request.getParameter("countConvertTwo")) {
				if (!request.getParameter("countConvertTwo").equals(appConfig.getProperty("att.countConvertTwo")))
					PropertiesUtil.setProperty("att.countConvertTwo", request.getParameter("countConvertTwo"));
				if (null == request.getParameter("oneDay")) {
					PropertiesUtil.setProperty("att.oneDay", "");
				} else {
					if (!request.getParameter("oneDay").equals(appConfig.getProperty("att.oneDay")))
						PropertiesUtil.setProperty("att.oneDay", request.getParameter("oneDay"));
				}
				if (null == request.getParameter("halfAnDay")) {
					PropertiesUtil.setProperty("att.halfAnDay", "");
				} else {
					if (!request.getParameter("halfAnDay").equals(appConfig.getProperty("att.halfAnDay")))
						PropertiesUtil.setProperty("att.halfAnDay", request.getParameter("halfAnDay"));
				}
				if (null == request.getParameter("oneDayLeave")) {
					PropertiesUtil.setProperty("att.oneDayLeave", "");
				} else {
					if (!request.getParameter("oneDayLeave").equals(appConfig.getProperty("att.oneDayLeave")))
						PropertiesUtil.setProperty("att.oneDayLeave", request.getParameter("oneDayLeave"));
				}
				if (null == request.getParameter("halfAnDayLeave")) {
					PropertiesUtil.setProperty("att.halfAnDayLeave", "");
				} else {
					if (!request.getParameter("halfAnDayLeave").equals(appConfig.getProperty("att.halfAnDayLeave")))
						PropertiesUtil.setProperty("att.halfAnDayLeave", request.getParameter("halfAnDayLeave"));
				}
			}
			// countConvertThree is outside the countConvertTwo block and has no null guard, so it
			// is always required.
			if (!request.getParameter("countConvertThree").equals(appConfig.getProperty("att.countConvertThree")))
				PropertiesUtil.setProperty("att.countConvertThree", request.getParameter("countConvertThree"));
			// leaveStaffOne, otherOne and otherTwo follow the optional pattern: when absent, the
			// stored value is left as is rather than cleared.
			if (null != request.getParameter("leaveStaffOne")
				&& !request.getParameter("leaveStaffOne").equals(appConfig.getProperty("att.leaveStaffOne")))
				PropertiesUtil.setProperty("att.leaveStaffOne", request.getParameter("leaveStaffOne"));
			if (null != request.getParameter("otherOne") 
				&& !request.getParameter("otherOne").equals(appConfig.getProperty("att.otherOne")))
				PropertiesUtil.setProperty("att.otherOne", request.getParameter("otherOne"));
			if (null != request.getParameter("otherTwo")
				&& !request.getParameter("otherTwo").equals(appConfig.getProperty("att.otherTwo")))
				PropertiesUtil.setProperty("att.otherTwo", request.getParameter("otherTwo"));
			// The symbol values were already checked to be non-empty above, so each of these
			// comparisons receives a non-null, non-empty string. They are saved under the same
			// mixed-case keys that getRule reads.
			if (!request.getParameter("arrive").equals(appConfig.getProperty("att.arrive")))
				PropertiesUtil.setProperty("att.arrive", request.getParameter("arrive"));
			if (!request.getParameter("late").equals(appConfig.getProperty("att.Late")))
				PropertiesUtil.setProperty("att.Late", request.getParameter("late"));
			if (!request.getParameter("leaveEarly").equals(appConfig.getProperty("att.leaveearly")))
				PropertiesUtil.setProperty("att.leaveearly", request.getParameter("leaveEarly"));
			if (!request.getParameter("absent").equals(appConfig.getProperty("att.absent")))
				PropertiesUtil.setProperty("att.absent", request.getParameter("absent"));
			if (!request.getParameter("noSignIn").equals(appConfig.getProperty("att.noSignIn")))
				PropertiesUtil.setProperty("att.noSignIn", request.getParameter("noSignIn"));
			if (!request.getParameter("noSignOff").equals(appConfig.getProperty("att.noSignOff")))
				PropertiesUtil.setProperty("att.noSignOff", request.getParameter("noSignOff"));
			if (!request.getParameter("leave").equals(appConfig.getProperty("att.Leave")))
				PropertiesUtil.setProperty("att.Leave", request.getParameter("leave"));
			if (!request.getParameter("overtime").equals(appConfig.getProperty("att.overtime")))
				PropertiesUtil.setProperty("att.overtime", request.getParameter("overtime"));
			if (!request.getParameter("off").equals(appConfig.getProperty("att.off")))
				PropertiesUtil.setProperty("att.off", request.getParameter("off"));
			if (!request.getParameter("classes").equals(appConfig.getProperty("att.classes")))
				PropertiesUtil.setProperty("att.classes", request.getParameter("classes"));
			if (!request.getParameter("travel").equals(appConfig.getProperty("att.travel")))
				PropertiesUtil.setProperty("att.travel", request.getParameter("travel"));
			if (!request.getParameter("out").equals(appConfig.getProperty("att.out")))
				PropertiesUtil.setProperty("att.out", request.getParameter("out"));
			// otherFour and otherFive are compared directly, so they must be present in the
			// request. Unlike the twelve symbols, they may be submitted and saved as empty
			// strings.
			if (!request.getParameter("otherFour").equals(appConfig.getProperty("att.otherFour")))
				PropertiesUtil.setProperty("att.otherFour", request.getParameter("otherFour"));
			if (!request.getParameter("otherFive").equals(appConfig.getProperty("att.otherFive")))
				PropertiesUtil.setProperty("att.otherFive", request.getParameter("otherFive"));
			// The success reply passes the inherited retStr and msgStr exactly as they stand. edit
			// never assigns them, unlike the rejection branch, which passes literal values.
			writerRetResult(retStr, msgStr);
		}
	}
	
}
