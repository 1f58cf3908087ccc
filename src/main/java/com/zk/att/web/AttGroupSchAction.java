/*
 * Handles group schedules the same way department schedules are handled. Edit resolves the shift
 * ids once, then either creates one schedule per group id or updates the bound entity through
 * coverAttGroupSch. getById prepares the comma-joined shift ids for the edit page, and the
 * remaining methods write JSON for a single schedule or for the group tree.
 */
package com.zk.att.web;

import com.zk.att.biz.IAttGroupSchBiz;
import com.zk.att.entity.AttGroup;
import com.zk.att.entity.AttGroupSch;
import com.zk.att.entity.AttShift;
import com.zk.common.aop.annotation.LogDB;
import com.zk.common.aop.annotation.LogDBItem;
import com.zk.common.aop.annotation.LogRequest;
import com.zk.common.util.StringUtil;
import com.zk.common.web.CrudAction;

import java.util.HashSet;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

/**
 * 分组排班控制类
 */
@Controller
@Scope("prototype")
public class AttGroupSchAction extends CrudAction<AttGroupSch, IAttGroupSchBiz> {
    
    @Override
    public String getAll() {
        return super.getAll();
    }
    
    @Override
    @LogRequest(requestParams = "entity.startDate")
    public String edit() {
        
        // A blank shiftIds parameter leaves an empty set, so a schedule can be saved with no
        // shifts.
        Set<AttShift> attShiftSet = new HashSet<AttShift>();
        String attShiftIds = request.getParameter("shiftIds");
        if (StringUtils.isNotBlank(attShiftIds)) {
            attShiftSet = biz.listAttShiftSet(StringUtil.stringToList(attShiftIds));
        }
        
        // For new schedules, groupIds "1,2" gives two schedules with the same dates, type and
        // shifts.
        if (null == entity.getId()) {
            String attGroupIds = request.getParameter("groupIds");
            AttGroupSch attGroupSch = null;
            for (Integer groupId : StringUtil.stringToList(attGroupIds)) {
                attGroupSch = new AttGroupSch();
                attGroupSch.setAttGroup(new AttGroup(groupId));
                attGroupSch.setStartDate(entity.getStartDate());
                attGroupSch.setEndDate(entity.getEndDate());
                attGroupSch.setScheduleType(entity.getScheduleType());
                attGroupSch.setAttShiftSet(attShiftSet);
                biz.coverAttGroupSch(attGroupSch);
                
            }
        } else {
            // An update replaces the stored shifts with the submitted ones.
            entity.setAttShiftSet(attShiftSet);
            biz.coverAttGroupSch(entity);
        }
        retStr = "ok";
        
        // Writes the result directly and returns null instead of a view name.
        this.writerRetResult(retStr, msgStr);
        return null;
    }
    
    @Override
    @LogDB(items = @LogDBItem(idsNameInReq = "ids", entityClass = "AttGroupSch", entityFields = {"id"}))
    public String del() {
        return super.del();
    }
    
    @Override
    public String getById() {
        
        if (null != id) {
            String attShiftIds = "";
            entity = biz.get(id);
            for (AttShift attShift : entity.getAttShiftSet()) {
                attShiftIds += attShift.getId() + ",";
            }
            // Drops the trailing comma, so shifts 2 and 5 become "2,5". No shifts give an empty
            // string.
            request.setAttribute("shiftIds",
                    "".equals(attShiftIds) ? "" : attShiftIds.substring(0, attShiftIds.length() - 1));
            request.setAttribute("editPage", true);
        }
        return "editPage";
    }
    
    /**
     * The request argument is not read, and groupSchId's string form must parse as an integer.
     */
    public String convertToShiftNames(Object groupSchId, HttpServletRequest request) {
        String attShiftNames = "";
        for (AttShift attShift : biz.get(Integer.valueOf(groupSchId.toString())).getAttShiftSet()) {
            attShiftNames += attShift.getShiftName() + ",";
        }
        return "".equals(attShiftNames) ? "" : attShiftNames.substring(0, attShiftNames.length() - 1);
    }
    
    public void getAttShiftSchJson() {
        printWriter(biz.getAttGroupSchJson(biz.get(id)));
    }
    
    public void getAttGroupTreeJson() {
        // The tree JSON is built entirely by the biz layer.
        printWriter(biz.listJsonAttGroupTree());
    }
}
