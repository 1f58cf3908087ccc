/*
 * Declares AttLeaveType operations: two checks over an Integer array that return Boolean, an
 * export String with its content and constraint maps, and a listing of leave types as a jettison
 * JSONArray.
 */
package com.zk.att.biz;

import com.zk.att.entity.AttLeaveType;
import com.zk.common.biz.generic.IBaseBiz;

import java.util.List;
import java.util.Map;

import org.codehaus.jettison.json.JSONArray;

/** 请假类型业务层接口 */
public interface IAttLeaveTypeBiz extends IBaseBiz<AttLeaveType> {

	public Boolean isExistInitData(Integer[] values);

	public Boolean isExistFkData(Integer[] values);

	public String getExportHql(String primaryKeys);

	public Map<String, List<String>> getConverContentMap();

	public Map<String, String> getFieldConstraintMap();

	public JSONArray listJsonLeaveType();

}
