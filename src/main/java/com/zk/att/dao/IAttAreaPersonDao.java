/*
 * Area-person DAO that extends the generic base DAO with three area-id queries: email values, an
 * email count, and person ids.
 */
package com.zk.att.dao;

import com.zk.att.entity.AttAreaPerson;
import com.zk.common.dao.generic.IBaseDao;

import java.util.List;

public interface IAttAreaPersonDao extends IBaseDao<AttAreaPerson>{
	List<Object> getEmailStringByAreaId(Integer areaId);

	public int countEmailStringByAreaId(Integer areaId);

	public List<Integer> listAttPersonId(Integer areaId);
}
