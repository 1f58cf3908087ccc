/*
 * Declares dashboard queries over AttRecord using jettison JSON: one query taking a JSONObject of
 * parameters, plus four that take a JSONArray of pins and return a JSONArray.
 */
package com.zk.att.biz;

import com.zk.att.entity.AttRecord;
import com.zk.common.biz.generic.IBaseBiz;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;

public interface IAttDashboardBiz extends IBaseBiz<AttRecord> {

	JSONObject getAttDanceNnumber(JSONObject params);

	JSONArray getAttWorkaholicWeekData(JSONArray pins);

	JSONArray getAttWorkaholicMonthData(JSONArray pins);

	JSONArray getTodayCountNumber(JSONArray pins);

	JSONArray getExceptionCountNumber(JSONArray pins);

}
