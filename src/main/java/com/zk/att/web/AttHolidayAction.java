/*
 * Manages holidays through the inherited CRUD and export behaviour. New holidays get a default
 * time range, and the holiday number and name each have a lookup endpoint that writes a boolean
 * result.
 */
package com.zk.att.web;

import com.zk.att.biz.IAttHolidayBiz;
import com.zk.att.entity.AttHoliday;
import com.zk.att.util.AttDateUtils;
import com.zk.common.aop.annotation.LogDB;
import com.zk.common.aop.annotation.LogDBItem;
import com.zk.common.aop.annotation.LogProp;
import com.zk.common.aop.annotation.LogRequest;
import com.zk.common.web.ExportCrudAction;

import java.util.Date;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

/**
 * 假期管理Action
 */
@Controller
@Scope("prototype")
public class AttHolidayAction extends ExportCrudAction<AttHoliday, IAttHolidayBiz> {
    
    @Override
    public String getAll() {
        return super.getAll();
    }
    
    @Override
    @LogRequest(requestParams = "entity.holidayName")
    public String edit() {
        return super.edit();
    }
    
    @Override
    @LogDB(items = @LogDBItem(idsNameInReq = "ids", entityClass = "AttHoliday", entityFields = {"holidayNo",
            "holidayName"}))
    public String del() {
        return super.del();
    }
    
    @Override
    public String getById() {
        if (null == id) {
            // 默认时间为当前日期的00:00-23:59
            Date currentDate = new Date();
            Long todayDate = AttDateUtils.getMinOfDay(currentDate).getTime();
            entity.setStartDatetime(new Date(todayDate));
            // Adds one day in milliseconds (86,400,000) minus one minute (60,000). A start at
            // midnight therefore ends at 23:59 on the same day.
            entity.setEndDatetime(new Date(todayDate + (24 * 60 * 60 * 1000) - 60 * 1000));
            return "editPage";
        }
        return super.getById();
    }
    
    public void isNoExist() {
        String holidayNo = request.getParameter("holidayNo");
        // When the entity's number equals the holidayNo parameter, the lookup is skipped and
        // isExist keeps its inherited value. Otherwise isExist is the negation of biz.isExist.
        if (!entity.getHolidayNo().equals(holidayNo)) {
            isExist = !biz.isExist(entity);
        }
        writerRetResult(isExist);
    }
    
    public void isNameExist() {
        String holidayName = request.getParameter("holidayName");
        // Works like isNoExist but compares the holiday name.
        if (!entity.getHolidayName().equals(holidayName)) {
            isExist = !biz.isExist(entity);
        }
        writerRetResult(isExist);
    }
    
    /**
     * 描述：导出
     */
    @LogProp
    public String export() throws Exception {
        String queryConditions = request.getParameter("queryConditions");
        // Export rows come from the HQL that the biz layer builds from queryConditions, together
        // with its field constraint map.
        return super.exportNew(this.getDataSource(biz.getExportHql(queryConditions)), biz.getFieldConstraintMap(),
                null, null);
    }
    
}
