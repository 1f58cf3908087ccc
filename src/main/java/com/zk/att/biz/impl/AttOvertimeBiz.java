/*
 * Creates and queries overtime records. saveOvertime copies one template record, including its
 * overtime sign, into one row per selected person, taking people from departments when no ids are
 * given. Export support filters ordinary users by department, maps the numeric overtime sign to
 * localized labels and flags the datetime columns. The remaining methods count, list or
 * overlap-check records by person number and time.
 */
package com.zk.att.biz.impl;

import com.zk.att.biz.IAttOvertimeBiz;
import com.zk.att.biz.IAttPersonBiz;
import com.zk.att.dao.IAttOvertimeDao;
import com.zk.att.entity.AttOvertime;
import com.zk.att.entity.AttPerson;
import com.zk.att.util.AttAuthUtils;
import com.zk.auth.entity.AuthUser;
import com.zk.auth.util.AuthPermUtil;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.util.ExportUtil;
import com.zk.common.util.PageUtil;
import com.zk.common.util.SQLUtil;
import com.zk.pers.biz.IPersDepartmentBiz;
import com.zk.pers.entity.PersDepartment;
import com.zk.pers.entity.PersPerson;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AttOvertimeBiz extends BaseBiz<AttOvertime, IAttOvertimeDao> implements IAttOvertimeBiz {

    /**
     * Supplies a person id string for the given departments, which is split on commas, when no
     * person ids are passed.
     */
    @Autowired
    private IPersDepartmentBiz persDepartmentBiz;
    @Autowired
    private IAttPersonBiz attPersonBiz;

    /**
     * 保存加班单
     *
     * @param entity
     * @param personIds
     * @param deptIds
     */
    @Override
    public void saveOvertime(AttOvertime entity, String personIds, String deptIds) {

        // A non-blank personIds always takes precedence over deptIds; when both resolve to blank
        // the method returns without saving.
        if (StringUtils.isBlank(personIds)) {
            personIds = persDepartmentBiz.getPersonByDept(deptIds, "attPerson");
        }
        if (StringUtils.isNotBlank(personIds)) {
            AttOvertime attOvertime = null;
            PersPerson persPerson = null;
            PersDepartment persDept = null;
            Date currentDate = new Date();
            String[] personIdArray = personIds.split(",");
            // The list is sized to the id count, but only persons found by listPerson that have a
            // linked person are added.
            List<AttOvertime> attOvertimeList = new ArrayList<AttOvertime>(personIdArray.length);
            for (AttPerson attPerson : attPersonBiz.listPerson(personIdArray)) {
                persPerson = attPerson.getPerson();
                if (null != persPerson) {
                    attOvertime = new AttOvertime();
                    persDept = persPerson.getDept();
                    // Department id, number and name are copied only when the person has a
                    // department; otherwise they remain unset.
                    if (null != persDept) {
                        attOvertime.setDeptId(persDept.getId());
                        attOvertime.setDeptNo(persDept.getCode());
                        attOvertime.setDeptName(persDept.getName());
                    }
                    attOvertime.setPersonId(persPerson.getId());
                    attOvertime.setPersonPin(persPerson.getPin());
                    attOvertime.setPersonName(persPerson.getName());
                    attOvertime.setPersonLastName(persPerson.getLastName());
                    // Sign, start, end and remark come from the template entity unchanged, so
                    // every person in the batch gets identical times.
                    attOvertime.setOvertimeSign(entity.getOvertimeSign());
                    attOvertime.setStartDatetime(entity.getStartDatetime());
                    attOvertime.setEndDatetime(entity.getEndDatetime());
                    attOvertime.setRemark(entity.getRemark());
                    // A single shared timestamp marks the whole batch.
                    attOvertime.setOperateDatetime(currentDate);
                    attOvertimeList.add(attOvertime);
                }
            }
            save(attOvertimeList);
        }
    }

    /**
     * 导出获取数据源
     *
     * @param queryConditions
     * @return
     */
    @Override
    public String getExportHql(String queryConditions) {
        AuthUser authUser = AuthPermUtil.getCurrentUser();
        String hql = SQLUtil.getHQL("att.overtimeAction.getOvertimeByParam");
        List<String> params = new ArrayList<String>();

        // Only superusers and the user with id -1 skip the department filter; the filter text is
        // appended to the raw HQL before the query conditions are packaged.
        if (authUser.getIsSuperuser() == false && authUser.getId().intValue() != -1) {
            hql += AttAuthUtils.fileterAuth(authUser.getId(), "e.deptId");
        }
        hql = ExportUtil.packageHQL(queryConditions, params,hql);
        // 拼凑排序条件
        if (!hql.contains("order by id")) {
            hql = hql + " ,id asc";
        }
        return hql;
    }

    /**
     * 导出当前表的转换字段及取值内容，注意返回多个字段的内容用  字段1,字段2
     *
     * @return
     */
    @Override
    public Map<String, List<String>> getConverContentMap() {
        Map<String, List<String>> converContentMap = new HashMap<String, List<String>>();

        List<String> overtimeTypeValue = new ArrayList<String>();
        // Stored signs 0, 1 and 2 export as the localized normal, rest and holiday labels; other
        // values have no entry in the map.
        overtimeTypeValue.add("0=" + PageUtil.i18n("${att_overtime_normal}"));
        overtimeTypeValue.add("1=" + PageUtil.i18n("${att_overtime_rest}"));
        overtimeTypeValue.add("2=" + PageUtil.i18n("${att_overtime_holiday}"));

        converContentMap.put("overtimeSign", overtimeTypeValue);
        return converContentMap;
    }

    /**
     * 返回字段格式要求
     *
     * @return
     */
    @Override
    public Map<String, String> getFieldConstraintMap() {
        Map<String, String> fieldConstraintMap = new HashMap<String, String>();
        fieldConstraintMap.put("startDatetime", "dateLong");
        fieldConstraintMap.put("endDatetime", "dateLong");
        fieldConstraintMap.put("operateDatetime", "dateLong");
        return fieldConstraintMap;
    }

    /**
     * 根据人员列表和时间段统计数量
     *
     * @param pinList
     * @param startDatetime
     * @param endDatetime
     * @return
     */
    @Override
    public int countAttOvertime(List<String> pinList, Date startDatetime, Date endDatetime) {
        return dao.countAttOvertime(pinList, startDatetime, endDatetime);
    }

    /**
     * 根据人员列表和时间段查询
     *
     * @param pinList
     * @param startDatetime
     * @param endDatetime
     * @return
     */
    @Override
    public List<AttOvertime> listAttOvertime(List<String> pinList, Date startDatetime, Date endDatetime) {
        return dao.listAttOvertime(pinList, startDatetime, endDatetime);
    }

    /**
     * 统计该人员与时间段重叠的加班记录数
     *
     * @param pin
     * @param startDateTime
     * @param endDateTime
     * @return
     */
    @Override
    public int countSameTime(String pin, Date startDateTime, Date endDateTime) {
        Long startDateTimeLong = startDateTime.getTime();
        Long endDateTimeLong = endDateTime.getTime();

        // Fetches every overtime record for the pin and compares millisecond timestamps in memory;
        // a null date on either side throws.
        List<AttOvertime> overtimeList = dao.findBy("personPin", pin);
        int count = 0;
        for (AttOvertime attOvertime : overtimeList) {
            Long startDateTimeLongTemp = attOvertime.getStartDatetime().getTime();
            Long endDateTimeLongTemp = attOvertime.getEndDatetime().getTime();
            // The first test catches a request that ends inside the record, the second one that
            // starts inside it, and the third one that covers it. Ends are inclusive, so against a
            // record from 18:00 to 20:00 a request from 20:00 to 21:00 counts. A request from
            // 17:00 to 22:00 counts through the third test, and one from 20:01 to 21:00 does not.
            if (endDateTimeLong >= startDateTimeLongTemp && endDateTimeLong <= endDateTimeLongTemp) {
                count++;
            } else if (startDateTimeLong >= startDateTimeLongTemp && startDateTimeLong <= endDateTimeLongTemp) {
                count++;
            } else if (startDateTimeLong <= startDateTimeLongTemp && endDateTimeLong >= endDateTimeLongTemp) {
                count++;
            }
        }
        return count;
    }
}
