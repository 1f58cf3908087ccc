/*
 * Gives the auto-export entity the generic BaseDao operations, adding no queries of its own.
 */
package com.zk.att.dao.impl;

import com.zk.att.dao.IAttAutoExportDao;
import com.zk.att.entity.AttAutoExport;
import com.zk.common.dao.generic.BaseDao;

import org.springframework.stereotype.Repository;

@Repository
public class AttAutoExportDao extends BaseDao<AttAutoExport> implements IAttAutoExportDao {

}
