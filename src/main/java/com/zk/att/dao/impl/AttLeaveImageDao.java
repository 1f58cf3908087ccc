/*
 * Exposes AttLeaveImage persistence solely through the generic BaseDao, adding no queries of its
 * own.
 */
package com.zk.att.dao.impl;

import com.zk.att.dao.IAttLeaveImageDao;
import com.zk.att.entity.AttLeaveImage;
import com.zk.common.dao.generic.BaseDao;

import org.springframework.stereotype.Repository;

@Repository
public class AttLeaveImageDao extends BaseDao<AttLeaveImage> implements IAttLeaveImageDao {

}
