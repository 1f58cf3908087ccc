/*
 * Reads AttPoint rows: two whole-table counts, and the ids of the points whose deviceModule equals
 * a given value.
 */
package com.zk.att.dao.impl;

import com.zk.att.dao.IAttPointDao;
import com.zk.att.entity.AttPoint;
import com.zk.common.dao.generic.BaseDao;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

@Repository
public class AttPointDao extends BaseDao<AttPoint> implements IAttPointDao{
	
	/**
	 * 统计考勤点位个数
	 */
	@Override
	public int countAttPoint() {
		Criteria crite = this.createCriteria();
		crite.setProjection(Projections.count("id"));
		return Integer.parseInt(crite.uniqueResult().toString());
	}

	/**
	 * 统计考勤点位存在个数
	 */
	@Override
	public long getPointCount() {
		Criteria crite = this.createCriteria();
		// rowCount counts rows rather than non-null ids, and its result is cast straight to Long
		// instead of being parsed from a string as in countAttPoint.
		Object o = crite.setProjection(Projections.rowCount()).uniqueResult();
		return (Long) o;
	}
	
	/**
     * 根据设备所属的模块查询存在的点位
     */
    @Override
	public List<Integer> listGetIdByDeviceModule(String type) {
        Criteria crite = this.createCriteria();
        crite.add(Restrictions.eq("deviceModule", type));
        // Full entities are loaded and only their ids are kept. With no ordering the ids come back
        // in database order, and no match gives an empty list.
        List<AttPoint> AttPointList = crite.list();
        List<Integer> indexList = new ArrayList<>(AttPointList.size());

        for (AttPoint attPoint : AttPointList) {
            indexList.add(attPoint.getId());
        }
        return indexList;
    }
}
