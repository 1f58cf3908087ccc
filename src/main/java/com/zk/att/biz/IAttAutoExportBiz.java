/*
 * Declares AttAutoExport operations: saving a configuration together with the HttpServletRequest,
 * export support, and a boolean completeMailInfo check.
 */
package com.zk.att.biz;

import com.zk.att.entity.AttAutoExport;
import com.zk.common.biz.generic.IBaseBiz;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public interface IAttAutoExportBiz extends IBaseBiz<AttAutoExport> {

	void saveAutoExort(AttAutoExport autoExport, HttpServletRequest request);

	String getExportHql(String primaryKeys);

	Map<String, List<String>> getConverContentMap();

	boolean completeMailInfo();
}
