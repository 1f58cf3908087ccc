/*
 * Counts or lists holidays whose start time falls within an inclusive range, both through one
 * private helper so the two queries filter alike.
 */
package com.zk.att.dao.impl;

import com.zk.att.dao.IAttHolidayDao;
import com.zk.att.entity.AttHoliday;
import com.zk.common.dao.generic.BaseDao;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

@Repository
public class AttHolidayDao extends BaseDao<AttHoliday> implements IAttHolidayDao {
	@Override
	public int countAttHoliday(Date startDatetime, Date endDatetime) {
        Criteria criteria = createCriteria();
        criteria.setProjection(Projections.count("id"));
        // An empty pin list is passed, so the helper skips its in-clause and only the time range
        // applies.
        setWhereCondition(new ArrayList<String>(), startDatetime, endDatetime, criteria, "", "startDatetime");
        return Integer.parseInt(criteria.uniqueResult().toString());
    }

	@Override
	public List<AttHoliday> listAttHoliday(Date startDatetime, Date endDatetime) {
        Criteria criteria = createCriteria();
        setWhereCondition(new ArrayList<String>(), startDatetime, endDatetime, criteria, "", "startDatetime");
        return criteria.list();
    }

    /**
     * Both callers pass an empty list, so only the between on the named time property is ever
     * added here; pinList must not be null, because isEmpty is called on it.
     */
    private void setWhereCondition(List<String> pinList, Date startDate, Date endDate, Criteria criteria, String filter, String time) {
        if (!pinList.isEmpty() && filter != null) {
            criteria.add(Restrictions.in(filter, pinList));
        }
        criteria.add(Restrictions.between(time, startDate, endDate));
    }

}
