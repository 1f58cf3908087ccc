/*
 * Attendance-group controller built on the generic CRUD action and created per request. edit only
 * adds request logging, and del refuses while the selected ids still have linked data. addPerson
 * puts persons into a group, and countByAttGroupId feeds the list's head-count column.
 */
package com.zk.att.web;

import com.zk.att.biz.IAttGroupBiz;
import com.zk.att.entity.AttGroup;
import com.zk.common.aop.annotation.LogDB;
import com.zk.common.aop.annotation.LogDBItem;
import com.zk.common.aop.annotation.LogRequest;
import com.zk.common.util.PageUtil;
import com.zk.common.web.CrudAction;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

/**
 * 考勤分组Action
 */
@Controller
@Scope("prototype")
public class AttGroupAction extends CrudAction<AttGroup, IAttGroupBiz> {

    @Override
    @LogRequest(requestParams = "entity.groupName")
    public String edit() {
        return super.edit();
    }

    @Override
    @LogDB(items = @LogDBItem(idsNameInReq = "ids", entityClass = "AttGroup", entityFields = {"groupName"}))
    public String del() {
        // 分组被人员或分组排班使用时不能删除
        if (biz.isExistFkData(idsArr)) {
            // When linked data exists, a 500 result with a localized message is written directly
            // and null is returned, so no view renders and super.del never runs.
            retStr = "500";
            msgStr = PageUtil.i18n("${att_common_relationDataCanNotDel}");
            writerRetResult(retStr, msgStr);
            return null;
        }
        return super.del();
    }

    /** 将人员(personIds,为空时取部门deptIds下的人员)加入分组id */
    public String addPerson() {
        String personIds = request.getParameter("personIds");
        if (StringUtils.isBlank(personIds)) {
            // A blank or missing personIds falls back to the persons the biz resolves from
            // deptIds.
            personIds = biz.getPersonByDept(request.getParameter("deptIds"), "attPerson");
        }
        biz.batchUpdateAttPerson(biz.get(id), personIds);
        writerRetResult(retStr, msgStr);
        return null;
    }

    /** 列表列: 分组人数 */
    public int countByAttGroupId(Object groupId, HttpServletRequest request) {
        // groupId arrives as an Object and is parsed from its text, so a non-numeric value throws
        // NumberFormatException.
        return biz.countByAttGroupId(Integer.valueOf(groupId.toString()));
    }
}
