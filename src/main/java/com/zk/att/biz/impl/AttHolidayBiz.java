/*
 * Serves holidays: counts and lists for a date range come straight from the DAO, while export
 * support builds the query from a named HQL plus the user's conditions and tags the start and end
 * datetime fields with the constraint "dateLong".
 */
package com.zk.att.biz.impl;

import com.zk.att.biz.IAttHolidayBiz;
import com.zk.att.dao.IAttHolidayDao;
import com.zk.att.entity.AttHoliday;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.util.ExportUtil;
import com.zk.common.util.SQLUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

/**
 * 假日 AttHolidayBiz implements IAttHolidayBiz
 * 
 * @see com.zk.att.biz.IAttHolidayBiz
 */
@Service
public class AttHolidayBiz extends BaseBiz<AttHoliday, IAttHolidayDao> implements IAttHolidayBiz {
	
	@Override
	public String getExportHql(String queryConditions) {
		String hql= SQLUtil.getHQL("att.holidayAction.getHolidayByParam");
		List<String> params = new ArrayList<String>();
		hql=ExportUtil.packageHQL(queryConditions, params, hql);
		// The text is added at the end of the query, extending its ordering with id unless the
		// query already orders by id.
		if(!hql.contains("order by id")){
			hql+=" ,id asc";
		}
		return hql;
	}

	@Override
	public Map<String, String> getFieldConstraintMap(){
		Map<String, String> fieldConstraintMap=new HashMap<String, String>();
		fieldConstraintMap.put("startDatetime", "dateLong");
		fieldConstraintMap.put("endDatetime", "dateLong");
		
		return fieldConstraintMap;
	}

	@Override
	public int countAttHoliday(final Date startDatetime, final Date endDatetime) {
		return dao.countAttHoliday(startDatetime, endDatetime);
	}

	@Override
	public List<AttHoliday> listAttHoliday(final Date startDatetime, final Date endDatetime) {
		return dao.listAttHoliday(startDatetime, endDatetime);
	}
}
