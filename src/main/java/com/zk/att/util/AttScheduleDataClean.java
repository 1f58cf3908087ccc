/*
 * Spring service that passes cleanup of att_transaction rows, dated by att_datetime and bounded by
 * the kept-month value, to BaseDataCleanBiz.
 */
package com.zk.att.util;

import com.zk.base.biz.impl.BaseDataCleanBiz;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AttScheduleDataClean {
	private Logger logger = Logger.getLogger(this.getClass());
	@Autowired
	private BaseDataCleanBiz baseDataCleanBiz;

	public void executeAttTransactionTableClean(String keptMonth) throws Exception {
		try {
			baseDataCleanBiz.execute("att_transaction", "att_datetime",keptMonth);
		} catch (Exception e) {
			// Failures are only logged here, so the caller never receives them.
			logger.error("exception", e);
		}
	}
}
