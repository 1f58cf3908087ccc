/*
 * Reads out-of-office records. It counts and lists them by person pins with the start time in an
 * inclusive range, counts records that fit wholly inside one day, and counts records that have a
 * recorded duration. The pin-based count and list share one where-clause helper, so for the same
 * arguments the count matches the list size.
 */
package com.zk.att.dao.impl;

import com.zk.att.dao.IAttOutDao;
import com.zk.att.entity.AttOut;
import com.zk.att.util.AttDateUtils;
import com.zk.common.dao.generic.BaseDao;

import java.util.Date;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

@Repository
public class AttOutDao extends BaseDao<AttOut> implements IAttOutDao {

    @Override
    public int countAttOut(List<String> pinList, Date startDatetime, Date endDatetime) {
        Criteria criteria = createCriteria();
        criteria.setProjection(Projections.count("id"));
        setWhereCondition(pinList, startDatetime, endDatetime, criteria, "personPin", "startDatetime");
        return Integer.parseInt(criteria.uniqueResult().toString());
    }

    @Override
    public List<AttOut> listAttOut(List<String> pinList, Date startDatetime, Date endDatetime) {
        Criteria criteria = createCriteria();
        setWhereCondition(pinList, startDatetime, endDatetime, criteria, "personPin", "startDatetime");
        return criteria.list();
    }

    /**
     * An empty pinList drops the person filter and selects everyone; a null pinList fails at
     * isEmpty. The time range is inclusive at both ends.
     */
    private void setWhereCondition(List<String> pinList, Date startDate, Date endDate, Criteria criteria, String filter, String time) {
        if (!pinList.isEmpty() && filter != null) {
            criteria.add(Restrictions.in(filter, pinList));
        }
        criteria.add(Restrictions.between(time, startDate, endDate));
    }


    @Override
    public int countNumber(Date date) {
        // The day's bounds come from AttDateUtils; a record is counted only if it starts at or
        // after the first bound and ends at or before the second, so one running past either bound
        // is excluded.
        Date startDate = AttDateUtils.getMinOfDay(date);
        Date endDate = AttDateUtils.getMaxOfDay(date);
        Criteria criteria = createCriteria();
        criteria.setProjection(Projections.count("id"));
        criteria.add(Restrictions.ge("startDatetime", startDate));
        criteria.add(Restrictions.le("endDatetime", endDate));
        return Integer.parseInt(criteria.uniqueResult().toString());
    }

    @Override
    public int countLastTime(Date startDate, Date endDate) {
        Criteria criteria = createCriteria();
        // Counting outLong counts only records where it is not null; the result is a record count,
        // not a summed duration.
        criteria.setProjection(Projections.count("outLong"));
        criteria.add(Restrictions.ge("startDatetime", startDate));
        criteria.add(Restrictions.le("endDatetime", endDate));
        return Integer.parseInt(criteria.uniqueResult().toString());
    }

}
