/*
 * Declares export support for AttRecord: a String built from primary keys, a field-constraint map
 * and a content map.
 */
package com.zk.att.biz;

import com.zk.att.entity.AttRecord;
import com.zk.common.biz.generic.IBaseBiz;

import java.util.List;
import java.util.Map;

public interface IAttDayDetailReportBiz extends IBaseBiz<AttRecord> {

	public String getExportHql(String primaryKeys);

	public Map<String, String> getFieldConstraintMap();

	public Map<String, List<String>> getConverContentMap();

}
