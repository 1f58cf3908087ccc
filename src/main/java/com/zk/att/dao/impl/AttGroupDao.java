/*
 * Exposes AttGroup persistence through the generic BaseDao and adds no queries of its own.
 */
package com.zk.att.dao.impl;

import com.zk.att.dao.IAttGroupDao;
import com.zk.att.entity.AttGroup;
import com.zk.common.dao.generic.BaseDao;

import org.springframework.stereotype.Repository;

@Repository
public class AttGroupDao extends BaseDao<AttGroup> implements IAttGroupDao {
	
}
