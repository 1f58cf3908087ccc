/*
 * Declares AttPoint operations: three Exception-declaring queries returning Object, edit returning
 * int, delete and lookup by String id, a String lookup by sn, and an update.
 */
package com.zk.att.biz;

import com.zk.att.entity.AttPoint;
import com.zk.common.biz.generic.IBaseBiz;

public interface IAttPointBiz extends IBaseBiz<AttPoint> {

	Object limitNumber()throws Exception;

	Object listParkArea()throws Exception;

	Object listParkDevice(Integer id)throws Exception;

	int edit(AttPoint point);

	void delete(String id);

	AttPoint getById(String id);

	String findByDevModule(String sn);

	void updateAttPoint();

}
