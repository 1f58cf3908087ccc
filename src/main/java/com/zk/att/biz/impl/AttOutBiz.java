/*
 * Creates and queries outing records. saveOut fans one template record out to one row per selected
 * person, resolving people from departments when no ids are given and copying person and
 * department details into each row. Export support adds a department filter for ordinary users and
 * flags the datetime columns, while the count, list and overlap methods read records by person
 * number and time.
 */
package com.zk.att.biz.impl;

import com.zk.att.biz.IAttOutBiz;
import com.zk.att.biz.IAttPersonBiz;
import com.zk.att.dao.IAttOutDao;
import com.zk.att.entity.AttOut;
import com.zk.att.entity.AttPerson;
import com.zk.att.util.AttAuthUtils;
import com.zk.auth.entity.AuthUser;
import com.zk.auth.util.AuthPermUtil;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.util.ExportUtil;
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
public class AttOutBiz extends BaseBiz<AttOut, IAttOutDao> implements IAttOutBiz {

    @Autowired
    private IPersDepartmentBiz persDepartmentBiz;
    /**
     * Turns person id strings into attendance person records, each carrying its linked person.
     */
    @Autowired
    private IAttPersonBiz attPersonBiz;

    /**
     * 保存外出单
     *
     * @param entity
     * @param personIds
     * @param deptIds
     */
    @Override
    public void saveOut(AttOut entity, String personIds, String deptIds) {

        // Department ids are only consulted when personIds is null, empty or whitespace; if that
        // lookup also returns blank, nothing is saved.
        if (StringUtils.isBlank(personIds)) {
            personIds = persDepartmentBiz.getPersonByDept(deptIds, "attPerson");
        }
        if (StringUtils.isNotBlank(personIds)) {
            AttOut attOut = null;
            PersPerson persPerson = null;
            PersDepartment persDept = null;
            Date currentDate = new Date();
            String[] personIdArray = personIds.split(",");
            List<AttOut> attOutList = new ArrayList<AttOut>(personIdArray.length);
            // Ids are split on commas without trimming; only records returned by listPerson become
            // rows, so the saved list can be shorter than the id array.
            for (AttPerson attPerson : attPersonBiz.listPerson(personIdArray)) {
                persPerson = attPerson.getPerson();
                // Attendance persons with no linked person are skipped; a person without a
                // department still gets a row whose department fields stay unset.
                if (null != persPerson) {
                    attOut = new AttOut();
                    persDept = persPerson.getDept();
                    if (null != persDept) {
                        attOut.setDeptId(persDept.getId());
                        attOut.setDeptNo(persDept.getCode());
                        attOut.setDeptName(persDept.getName());
                    }
                    attOut.setPersonId(persPerson.getId());
                    attOut.setPersonPin(persPerson.getPin());
                    attOut.setPersonName(persPerson.getName());
                    attOut.setPersonLastName(persPerson.getLastName());
                    attOut.setStartDatetime(entity.getStartDatetime());
                    attOut.setEndDatetime(entity.getEndDatetime());
                    attOut.setRemark(entity.getRemark());
                    // One timestamp serves the whole batch, so all rows saved in this call share
                    // the same operate time.
                    attOut.setOperateDatetime(currentDate);
                    attOutList.add(attOut);
                }
            }
            save(attOutList);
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
        String hql = SQLUtil.getHQL("att.outAction.getOutByParam");
        List<String> params = new ArrayList<String>();

        // Users who are neither superusers nor id -1 get a department filter on e.deptId appended
        // before packageHQL applies the conditions; a null superuser flag throws when unboxed.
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
        return null;
    }

    /**
     * 返回字段格式要求
     *
     * @return
     */
    @Override
    public Map<String, String> getFieldConstraintMap() {
        Map<String, String> fieldConstraintMap = new HashMap<String, String>();
        // The three datetime columns are flagged with the dateLong constraint for the exporter.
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
    public int countAttOut(List<String> pinList, Date startDatetime, Date endDatetime) {
        return dao.countAttOut(pinList, startDatetime, endDatetime);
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
    public List<AttOut> listAttOut(List<String> pinList, Date startDatetime, Date endDatetime) {
        return dao.listAttOut(pinList, startDatetime, endDatetime);
    }

    /**
     * 统计该人员与时间段重叠的外出记录数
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

        // Loads every outing of this person and tests overlap in memory; a null date on either
        // side throws NullPointerException.
        List<AttOut> outList = dao.findBy("personPin", pin);
        int count = 0;
        for (AttOut attOut : outList) {
            Long startDateTimeLongTemp = attOut.getStartDatetime().getTime();
            Long endDateTimeLongTemp = attOut.getEndDatetime().getTime();
            // Bounds are inclusive, and the else-if chain counts each record once. Against an
            // outing from 9:00 to 11:00, a request from 10:00 to 12:00 passes the second test. A
            // request from 8:00 to 9:00 passes the first, since touching ends count. A request
            // from 8:00 to 12:00 passes only the third.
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
