/*
 * Reads and deletes punch transaction records, mostly through Hibernate Criteria queries that
 * filter by person pin, by attendance date string or by an attDatetime range. Counts come either
 * from a count projection read through uniqueResult or from the size of a loaded list. Several
 * list methods return projected Object[] rows instead of entities. Department scope comes from an
 * explicit deptId or, when that is null, from AttAuthUtils.filterAuth. The two delete methods
 * first load matching records, tagged by a localized mark and a device id, then delete them one by
 * one and flush.
 */
package com.zk.att.dao.impl;

import com.zk.att.dao.IAttTransactionDao;
import com.zk.att.entity.AttTransaction;
import com.zk.att.util.AttAuthUtils;
import com.zk.att.util.AttDateUtils;
import com.zk.common.dao.generic.BaseDao;
import com.zk.common.util.PageUtil;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.ProjectionList;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

@Repository
public class AttTransactionDao extends BaseDao<AttTransaction> implements IAttTransactionDao {

    /**
     * 封装过滤条件
     *
     * @param pinList
     *            人员pin值
     * @param startDate
     *            开始日期
     * @param endDate
     *            结束日期
     * @param criteria
     *            查询统计封装类
     */
    private void setWhereCondition(List<String> pinList, Date startDate, Date endDate, Criteria criteria, String filter, String time) {
        // 判断人员pin列表是否为空
        if (!pinList.isEmpty() && filter != null) {
            // Runs only for a non-empty pinList. An empty list leaves persons unfiltered, and a
            // null list throws at the isEmpty call. The between that follows includes both
            // endpoints.
            criteria.add(Restrictions.in(filter, pinList));
        }
        // 根据考勤日期过滤统计
        criteria.add(Restrictions.between(time, startDate, endDate));
    }

    @Override
    public Integer countAttTransaction(Date startTime, Date endTime) {
        Criteria criteria = this.createCriteria();
        // between includes both endpoints. Every matching row is loaded, and only the size of the
        // list is returned.
        criteria.add(Restrictions.between("attDatetime", startTime, endTime));// 增加过滤条件
        List<AttTransaction> attLogList = criteria.list();// 获得结果集并返回
        return attLogList.size();
    }

    @Override
    public List<AttTransaction> listAttTransaction(Date startTime, Date endTime) {
        Criteria criteria = this.createCriteria();
        criteria.add(Restrictions.between("attDatetime", startTime, endTime));// 增加过滤条件
        List<AttTransaction> attLogList = criteria.list();
        return attLogList;
    }

    @Override
    public int countAttTransactionOfCardTime(String pin, String cardDate) {
        Criteria criteria = this.createCriteria(); // 获得Criteria
        criteria.setProjection(Projections.count("id")); // 选取行数
        criteria.add(Restrictions.eq("personPin", pin)); // 增加过滤条件
        // attDate is matched as a string, so cardDate must be in the same text form as the stored
        // value.
        criteria.add(Restrictions.eq("attDate", cardDate)); // 增加过滤条件
        // The count projection makes uniqueResult return a single number, which is read back as an
        // int.
        return Integer.parseInt(criteria.uniqueResult().toString()); // 取行数
    }

    @Override
    public int countAttTransactionOfCardTime(String pin, String name, String lastName, String deptNo, String deptName, String cardDate) {
        Criteria criteria = this.createCriteria(); // 获得Criteria
        criteria.setProjection(Projections.count("id")); // 选取行数
        criteria.add(Restrictions.eq("personPin", pin)); // 增加过滤条件
        criteria.add(Restrictions.eq("attDate", cardDate)); // 增加过滤条件
        // 人事上传过来的数据中部门人员姓名信息是可选的，所以如果有的部分有空的情况的话，这里做查询的时候需要特殊处理
        criteria.add(Restrictions.or(Restrictions.eq("deptNo", deptNo), Restrictions.isNull("deptNo")));
        // Like the deptNo condition, each of these matches a row whose stored value equals the
        // argument or is null. A row with all four columns null still counts for the pin and date.
        criteria.add(Restrictions.or(Restrictions.eq("deptName", deptName), Restrictions.isNull("deptName")));
        criteria.add(Restrictions.or(Restrictions.eq("personName", name), Restrictions.isNull("personName")));
        criteria.add(Restrictions.or(Restrictions.eq("personLastName", lastName), Restrictions.isNull("personLastName")));
        return Integer.parseInt(criteria.uniqueResult().toString()); // 取行数
    }

    @Override
    public int countAttTransaction(Integer deptId, String pin, Date startDate, Date endDate) {
        Criteria criteria = this.createCriteria(); // 获得Criteria
        ProjectionList proList = Projections.projectionList(); // 设置查询字段
        // Grouping by pin and date gives one row per person-day, so the size returned below is the
        // number of person-days. Pin A punching three times on one day and once the next gives 2,
        // not 4.
        proList.add(Projections.groupProperty("personPin"));
        proList.add(Projections.groupProperty("attDate"));
        criteria.setProjection(proList);
        // A given deptId replaces the permission filter; the two are never combined.
        if (deptId != null) {
            criteria.add(Restrictions.eq("deptId", deptId));
        } else {
            AttAuthUtils.filterAuth(criteria, "deptId"); // 根据用户权限过滤部门
        }
        if (pin != null) {
            criteria.add(Restrictions.eq("personPin", pin));
        }
        criteria.add(Restrictions.ge("attDatetime", startDate));
        criteria.add(Restrictions.le("attDatetime", endDate));
        // 查询数据并返回
        return criteria.list().size();
    }

    @Override
    public int countAttTransaction(List<String> pinList, Date startDatetime, Date endDatetime) {
        Criteria criteria = this.createCriteria();
        criteria.setProjection(Projections.count("id"));
        this.setWhereCondition(pinList, startDatetime, endDatetime, criteria, "personPin", "attDatetime");
        // Counts each punch, not distinct persons. The pin filter is skipped when pinList is
        // empty.
        return Integer.parseInt(criteria.uniqueResult().toString());
    }

    @Override
    public int countAttDanceNnumber(String date) {
        Criteria criteria = this.createCriteria();
        criteria.setProjection(Projections.count("id"));
        // This call replaces the count projection set just above. Each result row is one distinct
        // personPin for the date, so the size returned is the number of persons who punched that
        // day.
        criteria.setProjection(Projections.groupProperty("personPin"));
        criteria.add(Restrictions.eq("attDate", date));
        if (criteria.list() == null) {
            return 0;
        }
        return criteria.list().size();
    }

    @Override
    public int countDateData(String date) {
        Criteria criteria = this.createCriteria(); // 获得Criteria
        criteria.setProjection(Projections.count("id")); // 选取行数
        criteria.add(Restrictions.eq("attDate", date));
        // Unlike countAttDanceNnumber, this counts every punch on the date, not distinct persons.
        return Integer.parseInt(criteria.uniqueResult().toString());
    }

    /**
     * date and each time are joined with a single space, so together they must match the
     * AttDateUtils.sdfDatetimeyMdHms pattern. A parse failure is printed and thrown as an
     * IllegalArgumentException.
     */
    @Override
    public int countTimeSlotData(String date, String startTime, String endTime) {
        // With startTime and endTime as plain times, the two strings differ only in their time
        // part, so both bounds fall on the same date.
        String start = date + " " + startTime;
        String end = date + " " + endTime;
        try {
            Criteria criteria = this.createCriteria(); // 获得Criteria
            Date startDateTime;
            startDateTime = AttDateUtils.sdfDatetimeyMdHms.parse(start);
            Date endDateTime = AttDateUtils.sdfDatetimeyMdHms.parse(end);
            criteria.setProjection(Projections.count("id")); // 选取行数
            // Both bounds are inclusive, so a punch exactly at endTime is counted.
            criteria.add(Restrictions.ge("attDatetime", startDateTime)); // >=addTimeSlot
            criteria.add(Restrictions.le("attDatetime", endDateTime)); // <=addTimeSlot
            return Integer.parseInt(criteria.uniqueResult().toString()); // 返回统计数
        } catch (ParseException e) {
            e.printStackTrace();
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public List<Object> listAttTransactionOfCardTime(String pin, String cardDate) {
        Criteria criteria = this.createCriteria(); // 获得Criteria
        // Only the attTime value of each row is returned. Rows are ordered by the full
        // attDatetime, so the times on the date come out in punch order.
        criteria.setProjection(Projections.property("attTime"));
        criteria.add(Restrictions.eq("personPin", pin)); // 增加过滤条件
        criteria.add(Restrictions.eq("attDate", cardDate)); // 增加过滤条件
        criteria.addOrder(Order.asc("attDatetime"));
        return criteria.list(); // 获得结果集并返回
    }

    @Override
    public List<Object> listAttTransactionOfCardTime(String pin, String name, String lastName, String deptNo, String deptName, String cardDate) {
        Criteria criteria = this.createCriteria(); // 获得Criteria
        // Same projection and order as the two-argument version. The optional department and name
        // columns are matched as in countAttTransactionOfCardTime.
        criteria.setProjection(Projections.property("attTime"));
        criteria.add(Restrictions.eq("personPin", pin)); // 增加过滤条件
        criteria.add(Restrictions.eq("attDate", cardDate)); // 增加过滤条件
        // 人事上传过来的数据中部门人员姓名信息是可选的，所以如果有的部分有空的情况的话，这里做查询的时候需要特殊处理
        criteria.add(Restrictions.or(Restrictions.eq("deptNo", deptNo), Restrictions.isNull("deptNo")));
        criteria.add(Restrictions.or(Restrictions.eq("deptName", deptName), Restrictions.isNull("deptName")));
        criteria.add(Restrictions.or(Restrictions.eq("personName", name), Restrictions.isNull("personName")));
        criteria.add(Restrictions.or(Restrictions.eq("personLastName", lastName), Restrictions.isNull("personLastName")));
        criteria.addOrder(Order.asc("attDatetime"));
        return criteria.list(); // 获得结果集并返回
    }

    @Override
    public List<Object[]> listAttTransaction(String pin, Date startDate, Date endDate) {
        Criteria criteria = this.createCriteria(); // 获得Criteria
        ProjectionList proList = Projections.projectionList(); // 设置查询字段
        // Each row is an Object[] of personPin, personName, attDate and attTime, in that order.
        proList.add(Projections.property("personPin"));
        proList.add(Projections.property("personName"));
        proList.add(Projections.property("attDate"));
        proList.add(Projections.property("attTime"));
        criteria.setProjection(proList);
        if (pin != null) {
            criteria.add(Restrictions.eq("personPin", pin));
        }
        // Both bounds are inclusive. A null pin leaves all persons in the range.
        criteria.add(Restrictions.ge("attDatetime", startDate));
        criteria.add(Restrictions.le("attDatetime", endDate));
        criteria.addOrder(Order.asc("attDatetime"));
        // 查询数据并返回
        return criteria.list();
    }

    @Override
    public List<Object[]> listAttTransaction(Integer deptId, String pin, Date startDate, Date endDate, Integer posStart, Integer pageSize) {
        Criteria criteria = this.createCriteria(); // 获得Criteria
        ProjectionList proList = Projections.projectionList(); // 设置查询字段
        // Each row is an Object[] of pin, date, punch count, earliest and latest attTime, deptNo,
        // deptName, personName and personLastName. The department and name columns are grouped
        // too, so one person-day whose rows differ in those columns yields several rows.
        proList.add(Projections.groupProperty("personPin"));
        proList.add(Projections.groupProperty("attDate"));
        proList.add(Projections.rowCount());
        proList.add(Projections.min("attTime"));
        proList.add(Projections.max("attTime"));
        proList.add(Projections.groupProperty("deptNo"));
        proList.add(Projections.groupProperty("deptName"));
        proList.add(Projections.groupProperty("personName"));
        proList.add(Projections.groupProperty("personLastName"));
        criteria.setProjection(proList);
        // As in the person-day count, an explicit deptId bypasses AttAuthUtils.filterAuth.
        if (deptId != null) {
            criteria.add(Restrictions.eq("deptId", deptId));
        } else {
            AttAuthUtils.filterAuth(criteria, "deptId"); // 根据用户权限过滤部门
        }
        if (pin != null) {
            criteria.add(Restrictions.eq("personPin", pin));
        }
        criteria.add(Restrictions.ge("attDatetime", startDate));
        criteria.add(Restrictions.le("attDatetime", endDate));
        // 起始位置和每页数量
        if (null != posStart && null != pageSize) {
            // Paging counts grouped rows, not punches. posStart is the offset of the first group
            // and pageSize the most groups returned. If either is null, every group is returned.
            criteria.setFirstResult(posStart);
            criteria.setMaxResults(pageSize);
        }
        // Orders the groups by pin and then by date, which is the order the pages are cut from.
        criteria.addOrder(Order.asc("personPin"));
        criteria.addOrder(Order.asc("attDate"));
        // 查询数据并返回
        return criteria.list();
    }

    @Override
    public List<Object[]> listAttTransaction(List<String> pinList, Date startDatetime, Date endDatetime) {
        Criteria criteria = this.createCriteria(); // 创建查询封装类
        ProjectionList proList = Projections.projectionList(); // 设置查询字段
        proList.add(Projections.property("personPin"));
        // Each row is an Object[] of personPin and attDatetime. This query requests no order.
        proList.add(Projections.property("attDatetime"));
        criteria.setProjection(proList);
        this.setWhereCondition(pinList, startDatetime, endDatetime, criteria, "personPin", "attDatetime");
        return criteria.list();
    }

    @Override
    public List<Object[]> listClockData(Date startDate, Date endDate) {
        Criteria criteria = this.createCriteria();
        ProjectionList proList = Projections.projectionList();
        proList.add(Projections.property("personPin"));
        proList.add(Projections.property("attTime"));
        // Only the last setProjection call takes effect, so each row is an Object[] of personPin
        // and attTime, ordered by attDatetime within the inclusive bounds.
        criteria.setProjection(Projections.groupProperty("attDatetime"));
        criteria.setProjection(proList);
        criteria.add(Restrictions.ge("attDatetime", startDate));
        criteria.add(Restrictions.le("attDatetime", endDate));
        criteria.addOrder(Order.asc("attDatetime"));
        return criteria.list();
    }

    /**
     * A null list is treated as nothing to delete. A failed lookup throws to the caller. flush
     * sends the deletes to the database before returning.
     */
    @Override
    public void deleteParkRecord(Date start, Date end, Integer deviceId) {
        List<AttTransaction> list = this.getParkRecord(start, end, deviceId);
        if (list == null) {
            list = new ArrayList<>();
        }
        for (int i = 0; i < list.size(); i++) {
            // Each entity is removed through BaseDao.delete, and the removals are sent together by
            // the flush after the loop.
            this.delete(list.get(i));
        }
        this.flush();
    }

    /**
     * Any exception is printed and then propagated as an unchecked exception.
     */
    private List<AttTransaction> getParkRecord(Date startDate, Date endDate, Integer deviceId) {
        try {
            Criteria criteria = this.createCriteria();
            criteria.add(Restrictions.between("attDatetime", startDate, endDate));// 增加过滤条件
            // Matches only records whose mark equals the text PageUtil.i18n returns for this key,
            // so the stored mark must hold that same text.
            criteria.add(Restrictions.eq("mark", PageUtil.i18n("${att_statistical_park}")));
            criteria.add(Restrictions.eq("deviceId", deviceId));
            return criteria.list(); // 返回符合条件的数据
        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof RuntimeException) {
                throw (RuntimeException) e;
            }
            throw new RuntimeException(e);
        }
    }

    @Override
    public Integer countAttTransactionByDevSn(Date startTime, Date endTime, String sn) {
        Criteria criteria = this.createCriteria();
        // Matches one device serial number within an inclusive range, and loads every matching row
        // just to count them.
        criteria.add(Restrictions.eq("deviceSn", sn));
        criteria.add(Restrictions.between("attDatetime", startTime, endTime));
        List<AttTransaction> attLogList = criteria.list();// 获得结果集并返回
        return attLogList.size();
    }

    /**
     * Deletes by id rather than by entity. A bad time string or lookup failure throws to the
     * caller, and nothing is deleted.
     */
    @Override
    public void deleteAccRecord(String beginTime, String endTime, Integer doorId) {
        List<AttTransaction> list = this.getAccRecord(beginTime, endTime, doorId);
        if (list == null) {
            list = new ArrayList<>();
        }
        for (int i = 0; i < list.size(); i++) {
            AttTransaction at = list.get(i);
            this.deleteById(at.getId());
        }
        this.flush();
    }

    private List<AttTransaction> getAccRecord(String beginTime, String endTime, Integer doorId) {
        try {
            Date startDate = null;
            Date endDate = null;
            String startStr = beginTime;
            String endStr = endTime;
            // Both strings must match AttDateUtils.sdfDatetimeyMdHms, and a ParseException is
            // rethrown below as an unchecked exception.
            startDate = AttDateUtils.sdfDatetimeyMdHms.parse(startStr);
            endDate = AttDateUtils.sdfDatetimeyMdHms.parse(endStr);
            Criteria criteria = this.createCriteria();
            criteria.add(Restrictions.between("attDatetime", startDate, endDate));
            // 增加过滤条件
            criteria.add(Restrictions.eq("mark", PageUtil.i18n("${att_statistical_acc}")));
            // doorId is compared with the deviceId column. This lookup differs from getParkRecord
            // only in its mark key and in receiving its range as strings.
            criteria.add(Restrictions.eq("deviceId", doorId));
            return criteria.list(); // 返回符合条件的数据
        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof RuntimeException) {
                throw (RuntimeException) e;
            }
            throw new RuntimeException(e);
        }
    }
}
