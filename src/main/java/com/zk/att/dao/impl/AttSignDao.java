/*
 * Counts or loads sign records for a set of person pins within a time range. Both methods build
 * their Criteria through the shared setWhereCondition helper, using the personPin and signDatetime
 * properties.
 */
package com.zk.att.dao.impl;

import com.zk.att.dao.IAttSignDao;
import com.zk.att.entity.AttSign;
import com.zk.common.dao.generic.BaseDao;

import java.util.Date;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

@Repository
public class AttSignDao extends BaseDao<AttSign> implements IAttSignDao {

    @Override
    public int countAttSign(List<String> pinList, Date startDatetime, Date endDatetime) {
        Criteria criteria = this.createCriteria();
        criteria.setProjection(Projections.count("id"));
        this.setWhereCondition(pinList, startDatetime, endDatetime, criteria, "personPin", "signDatetime");
        // uniqueResult returns the count as a number object, which is turned into text and parsed
        // back into an int.
        return Integer.parseInt(criteria.uniqueResult().toString());
    }

    @Override
    public List<AttSign> listAttSign(List<String> pinList, Date startDatetime, Date endDatetime) {
        Criteria criteria = this.createCriteria();
        this.setWhereCondition(pinList, startDatetime, endDatetime, criteria, "personPin", "signDatetime");
        return criteria.list();
    }

    /**
     * 封装过滤条件
     *
     * @param pinList       人员pin值
     * @param startDate     开始日期
     * @param endDate       结束日期
     * @param criteria      查询统计封装类
     */
    private void setWhereCondition(List<String> pinList, Date startDate, Date endDate, Criteria criteria, String filter, String time) {
        // 判断人员pin列表是否为空
        if (!pinList.isEmpty() && filter != null) {
            // Runs only for a non-empty pinList. An empty list leaves persons unfiltered, so every
            // person in the range matches, and a null list throws at the isEmpty call.
            criteria.add(Restrictions.in(filter, pinList));
        }
        // 根据考勤日期过滤统计
        criteria.add(Restrictions.between(time, startDate, endDate));
    }

}
