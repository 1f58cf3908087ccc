/*
 * Builds the export query for daily attendance record details, limited to the departments the
 * current user may see. It also supplies the field formats and the value-to-label tables the
 * export uses. getExportHql starts from a named base query, adds a permission filter, merges the
 * user's conditions through ExportUtil.packageHQL, then adds id as a final sort key.
 */
package com.zk.att.biz.impl;

import com.zk.att.biz.IAttDayDetailReportBiz;
import com.zk.att.dao.IAttDayDetailReportDao;
import com.zk.att.entity.AttRecord;
import com.zk.att.util.AttAuthUtils;
import com.zk.auth.entity.AuthUser;
import com.zk.auth.util.AuthPermUtil;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.util.ExportUtil;
import com.zk.common.util.PageUtil;
import com.zk.common.util.SQLUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public class AttDayDetailReportBiz extends BaseBiz<AttRecord, IAttDayDetailReportDao> implements IAttDayDetailReportBiz
{
	/** 
	 * 根据查询条件返回导出HQL 
	 * @param queryConditions 查询条件
	 * @return 导出HQL
	 */
	@Override
	public String getExportHql(String queryConditions)
	{
		AuthUser authUser = AuthPermUtil.getCurrentUser();
		
		// The base query is looked up by key, and filters and conditions are appended to its end,
		// so the order of the steps below decides the final text.
		String hql = SQLUtil.getHQL("att.recordAction.getRecordByParam");		
		List<String> params = new ArrayList<String>();
		
		// A department chosen in the conditions is passed to packageHQL. A non-superuser whose id
		// is not -1 is always limited to permitted departments. queryConditions must not be null.
		if (queryConditions.contains("&entity.deptId"))
		{
			params.add("entity.deptId");
		}
		if (!authUser.getIsSuperuser() && authUser.getId() != -1)
		{
			hql += AttAuthUtils.fileterAuth(authUser.getId(), "e.deptId");
		}
		hql = ExportUtil.packageHQL(queryConditions, params, hql);
		// The appended text starts with a comma, so it continues a sort list already in the query;
		// it is skipped when the query already sorts by id.
		if (!hql.contains("order by id"))
		{
			hql += " ,id asc";
		}
		return hql;
	}

	/** 
	 * 获取字段约束集合
	 * @return 字段约束集合
	 */
	@Override
	public Map<String, String> getFieldConstraintMap()
	{
		Map<String, String> fieldConstraintMap = new HashMap<String, String>();
		fieldConstraintMap.put("attDate", "dateShort");
		return fieldConstraintMap;
	}

	/** 
	 * 获取转换内容集合
	 * @return 转换内容集合
	 */
	@Override
	public Map<String, List<String>> getConverContentMap()
	{
		Map<String, List<String>> converContentMap = new HashMap<String, List<String>>();
		List<String> weekValue = new ArrayList<String>();
		// Each entry has the form code=label, so a stored week value of 3 exports as the localized
		// abbreviation for Wednesday.
		weekValue.add("0=" + PageUtil.i18n( "${common_abb_sunday}" ));
		weekValue.add("1=" + PageUtil.i18n( "${common_abb_monday}" ));
		weekValue.add("2=" + PageUtil.i18n( "${common_abb_tuesday}" ));
		weekValue.add("3=" + PageUtil.i18n( "${common_abb_wednesday}"));
		weekValue.add("4=" + PageUtil.i18n( "${common_abb_thursday}" ));		
		weekValue.add("5=" + PageUtil.i18n( "${common_abb_friday}" ));
		weekValue.add("6=" + PageUtil.i18n( "${common_abb_saturday}" ));
		converContentMap.put("week", weekValue);
		return converContentMap;
	}
}
