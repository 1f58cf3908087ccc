/*
 * Counts and lists trip records for a set of pins within a time range. It also counts trips that
 * lie wholly inside one day or wholly inside a given range.
 */
package com.zk.att.dao.impl;

import com.zk.att.dao.IAttTripDao;
import com.zk.att.entity.AttTrip;
import com.zk.att.util.AttDateUtils;
import com.zk.common.dao.generic.BaseDao;

import java.util.Date;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

@Repository
public class AttTripDao extends BaseDao<AttTrip> implements IAttTripDao {

    @Override
    public int countAttTrip(List<String> pinList, Date startDatetime, Date endDatetime) {
        Criteria criteria = this.createCriteria();
        criteria.setProjection(Projections.count("id"));
        // Only startDatetime is tested, so a trip counts when it begins inside the inclusive
        // range, wherever it ends.
        this.setWhereCondition(pinList, startDatetime, endDatetime, criteria, "personPin", "startDatetime");
        return Integer.parseInt(criteria.uniqueResult().toString());
    }

    @Override
    public List<AttTrip> listAttTrip(List<String> pinList, Date startDatetime, Date endDatetime) {
        Criteria criteria = this.createCriteria();
        this.setWhereCondition(pinList, startDatetime, endDatetime, criteria, "personPin", "startDatetime");
        return criteria.list();
    }

    /**
     * 封装过滤条件
     *
     * @param pinList   人员pin值
     * @param startDate 开始日期
     * @param endDate   结束日期
     * @param criteria  查询统计封装类
     */
    private void setWhereCondition(List<String> pinList, Date startDate, Date endDate, Criteria criteria, String filter, String time) {
        // 判断人员pin列表是否为空
        if (!pinList.isEmpty() && filter != null) {
            // Runs only for a non-empty pinList. An empty list leaves persons unfiltered, and a
            // null list throws at the isEmpty call.
            criteria.add(Restrictions.in(filter, pinList));
        }
        // 根据考勤日期过滤统计
        criteria.add(Restrictions.between(time, startDate, endDate));
    }

    @Override
    public int countNumber(Date date) {
        // The day's bounds come from AttDateUtils. A trip counts only when it starts at or after
        // the first bound and ends at or before the second, so a trip that began the evening
        // before is left out.
        Date startDate = AttDateUtils.getMinOfDay(date);
        Date endDate = AttDateUtils.getMaxOfDay(date);
        Criteria criteria = this.createCriteria();
        criteria.setProjection(Projections.count("id"));
        criteria.add(Restrictions.ge("startDatetime", startDate));
        criteria.add(Restrictions.le("endDatetime", endDate));
        return Integer.parseInt(criteria.uniqueResult().toString());
    }

    @Override
    public int countLastTime(Date startDate, Date endDate) {
        Criteria criteria = this.createCriteria();
        // COUNT on tripLong skips rows where that column is null. As in countNumber, only trips
        // lying wholly inside the range are counted.
        criteria.setProjection(Projections.count("tripLong"));
        criteria.add(Restrictions.ge("startDatetime", startDate));
        criteria.add(Restrictions.le("endDatetime", endDate));
        return Integer.parseInt(criteria.uniqueResult().toString());
    }
}
