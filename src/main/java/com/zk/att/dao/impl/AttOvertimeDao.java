/*
 * Counts or lists overtime records for a set of person pins whose start time falls within an
 * inclusive range. Both go through one where-clause helper, so the count matches the list size for
 * the same arguments.
 */
package com.zk.att.dao.impl;

import com.zk.att.dao.IAttOvertimeDao;
import com.zk.att.entity.AttOvertime;
import com.zk.common.dao.generic.BaseDao;

import java.util.Date;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

@Repository
public class AttOvertimeDao extends BaseDao<AttOvertime> implements IAttOvertimeDao {

    @Override
    public int countAttOvertime(List<String> pinList, Date startDatetime, Date endDatetime) {
        Criteria criteria = createCriteria();
        criteria.setProjection(Projections.count("id"));
        setWhereCondition(pinList, startDatetime, endDatetime, criteria, "personPin", "startDatetime");
        return Integer.parseInt(criteria.uniqueResult().toString());
    }

    @Override
    public List<AttOvertime> listAttOvertime(List<String> pinList, Date startDatetime, Date endDatetime) {
        Criteria criteria = createCriteria();
        setWhereCondition(pinList, startDatetime, endDatetime, criteria, "personPin", "startDatetime");
        return criteria.list();
    }

    /**
     * An empty pinList drops the person filter entirely, selecting all people; a null pinList
     * fails at isEmpty.
     */
    private void setWhereCondition(List<String> pinList, Date startDate, Date endDate, Criteria criteria, String filter, String time) {
        if (!pinList.isEmpty() && filter != null) {
            criteria.add(Restrictions.in(filter, pinList));
        }
        criteria.add(Restrictions.between(time, startDate, endDate));
    }

}
