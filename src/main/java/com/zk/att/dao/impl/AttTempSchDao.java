/*
 * Queries temporary schedule records: whether any of them use given shift ids, all of one person's
 * records in start order, and how many or which records overlap a date range.
 */
package com.zk.att.dao.impl;

import com.zk.att.dao.IAttTempSchDao;
import com.zk.att.entity.AttTempSch;
import com.zk.common.dao.generic.BaseDao;

import java.util.Date;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

@Repository
public class AttTempSchDao extends BaseDao<AttTempSch> implements IAttTempSchDao {

    @Override
    public Boolean isAttShiftExistFkData(Integer[] idsArr) {
        Criteria criteria = this.createCriteria();
        criteria.setProjection(Projections.count("id")); // 选取行数
        // The alias is an inner join to the shift collection, so only schedules linked to at least
        // one listed shift id are counted.
        criteria.createAlias("attShiftSet", "as"); // 关联班次表
        criteria.add(Restrictions.in("as.id", idsArr)); // 查询条件
        // A schedule linked to several listed ids may be counted more than once, but only whether
        // the count exceeds zero matters.
        if (Integer.parseInt(criteria.uniqueResult().toString()) > 0) {
            return true;
        }
        return false;
    }

    @Override
    public List<AttTempSch> listAttTempSch(Integer attTempId) {

        Criteria criteria = this.createCriteria(); // 获得Criteria
        criteria.add(Restrictions.eq("attPerson.id", attTempId)); // 增加过滤条件
        criteria.addOrder(Order.asc("startDate"));// 按照排班开始日期升序
        return criteria.list(); // 获得结果集并返回
    }

    @Override
    public int countAttTempSch(Date startDate, Date endDate) {
        Criteria criteria = this.createCriteria();
        criteria.setProjection(Projections.count("id"));
        // Together with the next line this is an inclusive overlap test. A record from day 1 to
        // day 10 matches a query from day 10 to day 15, since 1 <= 15 and 10 >= 10.
        criteria.add(Restrictions.le("startDate", endDate));
        criteria.add(Restrictions.ge("endDate", startDate));
        return Integer.parseInt(criteria.uniqueResult().toString());
    }

    @Override
    public List<AttTempSch> listAttTempSch(Date startDate, Date endDate) {
        Criteria criteria = this.createCriteria();
        criteria.add(Restrictions.le("startDate", endDate));
        criteria.add(Restrictions.ge("endDate", startDate));
        criteria.addOrder(Order.asc("startDate"));
        return criteria.list();
    }
}
