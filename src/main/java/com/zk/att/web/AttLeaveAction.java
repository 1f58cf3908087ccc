/*
 * Manages leave requests. Listing limits rows according to the current user. Edit refuses to save
 * when conflicting records exist in the range, and otherwise passes the form values and an
 * uploaded image file to saveLeave. A separate view loads the stored picture for a single leave.
 */
package com.zk.att.web;

import com.zk.att.biz.IAttLeaveBiz;
import com.zk.att.entity.AttLeave;
import com.zk.att.util.AttAuthUtils;
import com.zk.att.util.AttExceptionUtils;
import com.zk.auth.entity.AuthUser;
import com.zk.auth.util.AuthPermUtil;
import com.zk.common.aop.annotation.LogDB;
import com.zk.common.aop.annotation.LogDBItem;
import com.zk.common.aop.annotation.LogProp;
import com.zk.common.aop.annotation.LogRequest;
import com.zk.common.util.PageUtil;
import com.zk.common.web.ExportCrudAction;

import java.io.File;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

@Controller
@Scope("prototype")
public class AttLeaveAction extends ExportCrudAction<AttLeave, IAttLeaveBiz> {

    /**
     * Set through setLeaveImage and passed to saveLeave on edit.
     */
    private File leaveImage;

    @Override
    public String getAll() {
        AuthUser authUser = AuthPermUtil.getCurrentUser();
        // User id -1 limits the list to rows whose personPin equals the username, with quotes
        // doubled for the HQL literal. Other non-superusers get the department filter on e.deptId,
        // and superusers see every row.
        if (authUser.getId() == -1) {
            pager.putConnectHql(" and e.personPin = '"
                    + AuthPermUtil.getCurrentUser().getUsername().replace("'", "''") + "'");
        } else if (!authUser.getIsSuperuser()) {
            pager.putConnectHql(AttAuthUtils.fileterAuth(authUser.getId(), "e.deptId"));
        }
        return super.getAll();
    }

    @Override
    @LogRequest(requestParams = "entity.startDatetime/entity.endDatetime")
    public String edit() {
        // 用于编辑的检测, 是否存在补签和审批中的数据
        int countSame = 0;
        // Counts conflicting records for the given persons or departments over the new time range.
        // Any match returns code 400 with the localized tip, and nothing is saved.
        countSame = AttExceptionUtils.countSameTimeByAdmin(request.getParameter("personIds"), 
                request.getParameter("deptIds"),
                entity.getStartDatetime(),entity.getEndDatetime());
        if (countSame > 0) {
            retStr = "400";
            msgStr = PageUtil.i18n("${att_approve_tips}");
            writerRetResult(retStr, msgStr);
            return null;
        }

        // The leave type is passed by its number, read from the raw request parameter.
        biz.saveLeave(entity, request.getParameter("entity.attLeaveType.leaveTypeNo"),
                request.getParameter("personIds"), request.getParameter("deptIds"), leaveImage);

        retStr = "ok";
        writerRetResult(retStr, msgStr);
        return null;
    }

    @Override
    @LogDB(items = @LogDBItem(idsNameInReq = "ids", entityClass = "AttLeave", entityFields = {"deptName", "personName",
            "attLeaveType.leaveTypeName"}))
    public String del() {
        return super.del();
    }

    @Override
    public String getById() {
        // No id opens an empty edit page.
        if (id == null) {
            return "editPage";
        } else {
            return super.getById();
        }
    }

    /**
     * 描述：导出
     */
    @LogProp
    public String export() throws Exception {
        String queryConditions = request.getParameter("queryConditions");
        return super.exportNew(this.getDataSource(biz.getExportHql(queryConditions)), biz.getFieldConstraintMap(),
                biz.getConverContentMap(), null);
    }

    // 根据id查询本次请假申请的图片
    public String getImageById() {
        // Reads the id from the request parameter, which hides the inherited id field. A missing
        // or non-numeric value makes Integer.valueOf throw NumberFormatException.
        String id = request.getParameter("id");
        AttLeave attLeave = biz.get(Integer.valueOf(id));
        String leaveImage = "";
        // Without a stored image id, the page gets an empty string.
        if (null != attLeave.getLeaveImageId()) {
            leaveImage = biz.getImageById(attLeave.getLeaveImageId());
        }
        request.setAttribute("leaveImage", leaveImage);
        return "showImage";
    }

    /**
     * getter方法 .
     *
     * @return the leaveImage
     */
    public File getLeaveImage() {
        return leaveImage;
    }

    /**
     * setter方法 .
     *
     * @param leaveImage the leaveImage to set
     */
    public void setLeaveImage(File leaveImage) {
        this.leaveImage = leaveImage;
    }
}
