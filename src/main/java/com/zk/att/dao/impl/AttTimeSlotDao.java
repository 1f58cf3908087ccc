/*
 * Reads time slot records: a chosen set by id, a count of all of them, and the full list.
 */
package com.zk.att.dao.impl;

import com.zk.att.dao.IAttTimeSlotDao;
import com.zk.att.entity.AttTimeSlot;
import com.zk.common.dao.generic.BaseDao;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.hibernate.Criteria;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

@Repository
public class AttTimeSlotDao extends BaseDao<AttTimeSlot> implements IAttTimeSlotDao {

    @Override
    public Set<AttTimeSlot> listAttTimeSlotSet(Integer[] attTimeSlotIdArray) {
        Criteria criteria = this.createCriteria(); // 获得Criteria
        // The HashSet drops the query order and collapses entries that AttTimeSlot's equals and
        // hashCode treat as equal.
        return new HashSet<AttTimeSlot>(criteria.add(Restrictions.in("id", attTimeSlotIdArray)).list());
    }

    @Override
    public int countAttTimeSlot() {
        Criteria criteria = this.createCriteria();
        criteria.setProjection(Projections.count("id"));
        // No restriction is added, so this counts every row in the table.
        return Integer.parseInt(criteria.uniqueResult().toString());
    }

    @Override
    public List<AttTimeSlot> listAttTimeSlot() {
        Criteria criteria = this.createCriteria();
        return criteria.list();

    }

}
