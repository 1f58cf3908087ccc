/*
 * Formats a minute count as an hour figure using configuration: att.countConvertThree sets the
 * decimal places (0, 1 or 2), and att.countConvertOne chooses exact division by 60 or rounding to
 * whole or half hours.
 */
package com.zk.att.util;

import com.zk.common.util.PropertiesUtil;

import java.text.DecimalFormat;
import java.util.Properties;

/**
 * 
 * @ClassName: AttRuleUtils
 * @Description: 考勤规则公键
 */
public abstract class AttRuleUtils {
	
	public static String convertHour(Integer convertObject){
		Properties appConfig = PropertiesUtil.getProperties();
		DecimalFormat df = null;
		Integer pointNumber = Integer.valueOf(appConfig.getProperty("att.countConvertThree"));
		switch(pointNumber){
			case 0:
				df= new DecimalFormat("0");
				break;
			case 1:
				df = new DecimalFormat("0.0");
				break;
			case 2:
				df = new DecimalFormat("0.00");
				break;
			default:
				break;
		}
		Double convertResult = null;
		Integer convertHour = Integer.valueOf(appConfig.getProperty("att.countConvertOne"));
		switch(convertHour){
		case 0:
			convertResult = convertObject.intValue()/60.0;
			break;
		case 1:
			Integer oneHour = Integer.valueOf(appConfig.getProperty("att.oneHour"));
			Integer halfAnHour = Integer.valueOf(appConfig.getProperty("att.halfAnHour"));
			int remainder = convertObject.intValue()%60;
			// Integer division drops the partial hour before the thresholds apply; e.g. 95 minutes
			// gives quotient 1 and remainder 35, so att.oneHour 30 yields 2, while att.oneHour 40
			// with att.halfAnHour 30 yields 1.5.
			double quotient = convertObject.intValue()/60;
			if(remainder >= oneHour.intValue()){
				quotient++;
			}else if(remainder >= halfAnHour.intValue()){
				quotient += 0.5;
			}
			convertResult = Double.valueOf(quotient);
			break;
		}
		return df.format(convertResult);
	}
}
