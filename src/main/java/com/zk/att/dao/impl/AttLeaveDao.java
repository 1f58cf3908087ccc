/*
 * Reads leave records for attendance reports. It provides counts and lists by person pins and
 * start time, per-person grouped rows for a paged report, counts by leave type, per-day counts and
 * a check whether leave types are still referenced. The pin and start-time methods require the
 * start to lie in the range. The report and leave-type methods keep any leave that overlaps the
 * range. Each call builds a fresh Criteria.
 */
package com.zk.att.dao.impl;

import com.zk.att.dao.IAttLeaveDao;
import com.zk.att.entity.AttLeave;
import com.zk.att.util.AttAuthUtils;
import com.zk.att.util.AttDateUtils;
import com.zk.auth.util.AuthPermUtil;
import com.zk.common.dao.generic.BaseDao;

import java.util.Date;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.ProjectionList;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

@Repository
public class AttLeaveDao extends BaseDao<AttLeave> implements IAttLeaveDao {

    @Override
    public int countAttLeave(List<String> pinList, Date startDatetime, Date endDatetime) {
        Criteria criteria = createCriteria();
        criteria.setProjection(Projections.count("id"));
        setWhereCondition(pinList, startDatetime, endDatetime, criteria, "personPin", "startDatetime");
        return Integer.parseInt(criteria.uniqueResult().toString());
    }

    @Override
    public List<AttLeave> listAttLeave(List<String> pinList, Date startDatetime, Date endDatetime) {
        Criteria criteria = createCriteria();
        setWhereCondition(pinList, startDatetime, endDatetime, criteria, "personPin", "startDatetime");
        return criteria.list();
    }

    /**
     * An empty pinList means no person filter; a null pinList fails at isEmpty.
     */
    private void setWhereCondition(List<String> pinList, Date startDate, Date endDate, Criteria criteria, String filter, String time) {
        if (!pinList.isEmpty() && filter != null) {
            criteria.add(Restrictions.in(filter, pinList));
        }
        criteria.add(Restrictions.between(time, startDate, endDate));
    }

    @Override
    public int countAttLeave(Integer deptId, String pin, Date startDate, Date endDate) {
        Criteria criteria = createCriteria();
        // Grouping by department and person makes each result row one person, so the list size
        // counts distinct people with leave in the window, not leave records.
        ProjectionList proList = Projections.projectionList();
        proList.add(Projections.groupProperty("deptNo"));
        proList.add(Projections.groupProperty("deptName"));
        proList.add(Projections.groupProperty("personPin"));
        proList.add(Projections.groupProperty("personName"));
        criteria.setProjection(proList);
        // A given department is matched directly; with none, AttAuthUtils.filterAuth receives the
        // criteria and the deptId property instead.
        if (deptId != null) {
            criteria.add(Restrictions.eq("deptId", deptId));
        } else {
            AttAuthUtils.filterAuth(criteria, "deptId");
        }
        // The pin is matched as a substring, so "12" also finds "3120".
        if (pin != null) {
            if (AuthPermUtil.getCurrentUser().getId().intValue() == -1) {
                criteria.add(Restrictions.like("personPin", "%" + pin + "%"));
            } else {
                criteria.add(Restrictions.like("personPin", "%" + pin + "%"));
            }
        }
        // The two negated tests keep every leave overlapping the window, bounds included: a leave
        // from 08:00 to 10:00 matches a 09:00–17:00 window, while one ending at 08:59 does not.
        criteria.add(Restrictions.not(Restrictions.lt("endDatetime", startDate)));
        criteria.add(Restrictions.not(Restrictions.gt("startDatetime", endDate)));
        return criteria.list().size();
    }

    @Override
    public List<Object[]> listAttLeaveData(Integer deptId, String pin, Date startDate, Date endDate, Integer posStart, Integer pageSize) {
        Criteria criteria = createCriteria();
        ProjectionList proList = Projections.projectionList();
        proList.add(Projections.groupProperty("deptNo"));
        proList.add(Projections.groupProperty("deptName"));
        proList.add(Projections.groupProperty("personPin"));
        proList.add(Projections.groupProperty("personName"));
        // This query also groups by personLastName, so each row is an Object[] of deptNo,
        // deptName, personPin, personName and personLastName in that order.
        proList.add(Projections.groupProperty("personLastName"));
        criteria.setProjection(proList);
        if (deptId != null) {
            criteria.add(Restrictions.eq("deptId", deptId));
        } else {
            AttAuthUtils.filterAuth(criteria, "deptId");
        }
        if (pin != null) {
            if (AuthPermUtil.getCurrentUser().getId().intValue() == -1) {
                criteria.add(Restrictions.like("personPin", "%" + pin + "%"));
            } else {
                criteria.add(Restrictions.like("personPin", "%" + pin + "%"));
            }
        }
        criteria.add(Restrictions.not(Restrictions.lt("endDatetime", startDate)));
        criteria.add(Restrictions.not(Restrictions.gt("startDatetime", endDate)));
        // Paging applies only when both values are given; otherwise every grouped row is returned.
        if (null != posStart && null != pageSize) {
            criteria.setFirstResult(posStart);
            criteria.setMaxResults(pageSize);
        }
        return criteria.list();
    }

    @Override
    public int countAttLeaveToLeaveType(Integer leaveTypeId, String pin, Date startDate, Date endDate) {
        Criteria criteria = createCriteria();
        // The leave type is joined so its id can be filtered; with both leaveTypeId and pin null,
        // only the window limits the count.
        criteria.createAlias("attLeaveType", "a");
        criteria.setProjection(Projections.count("id"));
        if (leaveTypeId != null) {
            criteria.add(Restrictions.eq("a.id", leaveTypeId));
        }
        if (pin != null) {
            // Unlike the report queries, the pin here must match exactly.
            criteria.add(Restrictions.eq("personPin", pin));
        }
        criteria.add(Restrictions.not(Restrictions.lt("endDatetime", startDate)));
        criteria.add(Restrictions.not(Restrictions.gt("startDatetime", endDate)));
        return Integer.parseInt(criteria.uniqueResult().toString());
    }

    @Override
    public int countNumber(Date date) {
        // The day's bounds come from AttDateUtils; only leaves lying wholly between them are
        // counted, so a leave that crosses either bound is left out.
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
        // Counting a property counts only rows where leaveLong is not null; the result is a number
        // of records, not a total duration.
        criteria.setProjection(Projections.count("leaveLong"));
        criteria.add(Restrictions.ge("startDatetime", startDate));
        criteria.add(Restrictions.le("endDatetime", endDate));
        return Integer.parseInt(criteria.uniqueResult().toString());
    }

    @Override
    public List<AttLeave> listAttTempLeave(String pin, Integer leaveTypeId, Date startDate, Date endDate) {
        Criteria criteria = createCriteria();
        criteria.createAlias("attLeaveType", "at");
        criteria.add(Restrictions.eq("personPin", pin));
        criteria.add(Restrictions.eq("at.id", leaveTypeId));
        // Same overlap test as the report queries, limited to one exact pin and one leave type.
        criteria.add(Restrictions.not(Restrictions.lt("endDatetime", startDate)));
        criteria.add(Restrictions.not(Restrictions.gt("startDatetime", endDate)));
        return criteria.list();
    }

    @Override
    public Boolean isExistFkData(Integer[] idsArr) {
        Criteria criteria = createCriteria();
        criteria.setProjection(Projections.count("id"));
        // Any leave still pointing at one of the given leave types makes the result true.
        criteria.add(Restrictions.in("attLeaveType.id", idsArr));
        if (Integer.parseInt(criteria.uniqueResult().toString()) > 0) {
            return true;
        } else {
            return false;
        }
    }
}
