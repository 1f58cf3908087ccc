/*
 * Handles web requests for department schedules. It creates or updates schedules with a set of
 * shifts, loads one schedule for the edit page, joins shift names for display and returns a
 * department tree as JSON for the picker. Edit turns the comma-separated shift ids into shift
 * entities once. It then either builds one new schedule per department id or puts the shifts back
 * on the bound entity, and passes each schedule to coverAttDeptSch. The tree endpoint builds an
 * HQL query limited to departments with status 0 and to the current user's permission filter, then
 * shapes the result through the two private helpers.
 */
package com.zk.att.web;

import com.zk.att.biz.IAttDeptSchBiz;
import com.zk.att.entity.AttDeptSch;
import com.zk.att.entity.AttShift;
import com.zk.att.util.AttCollectionUtils;
import com.zk.auth.util.AuthPermUtil;
import com.zk.common.aop.annotation.LogDB;
import com.zk.common.aop.annotation.LogDBItem;
import com.zk.common.aop.annotation.LogRequest;
import com.zk.common.util.StringUtil;
import com.zk.common.web.CrudAction;
import com.zk.pers.entity.PersDepartment;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import net.sf.json.JSONArray;
import net.sf.json.JSONException;
import net.sf.json.JSONObject;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

@Controller
@Scope("prototype")
public class AttDeptSchAction extends CrudAction<AttDeptSch, IAttDeptSchBiz> {
    
    @Override
    public String getAll() {
        return super.getAll();
    }
    
    @Override
    @LogRequest(requestParams = "entity.startDate")
    public String edit() {
        
        // Starts empty, so a blank shiftIds parameter gives a schedule with no shifts instead of a
        // null set.
        Set<AttShift> attShiftSet = new HashSet<AttShift>();
        String attShiftIds = request.getParameter("shiftIds");
        if (StringUtils.isNotBlank(attShiftIds)) {
            attShiftSet = biz.listAttShiftSet(StringUtil.stringToList(attShiftIds));
        }
        // No id means a new request, and one schedule is built per department id. For example,
        // deptIds "3,7" creates two schedules that share the same dates, schedule type and shift
        // set.
        if (null == entity.getId()) {
            String attDeptIds = request.getParameter("deptIds");
            AttDeptSch attDeptSch = null;
            for (Integer deptId : StringUtil.stringToList(attDeptIds)) {
                attDeptSch = new AttDeptSch();
                attDeptSch.setAttDept(new PersDepartment(deptId));
                attDeptSch.setStartDate(entity.getStartDate());
                attDeptSch.setEndDate(entity.getEndDate());
                attDeptSch.setScheduleType(entity.getScheduleType());
                attDeptSch.setAttShiftSet(attShiftSet);
                biz.coverAttDeptSch(attDeptSch);
            }
        } else {
            // For an existing schedule, the submitted shifts replace its set before cover is
            // called.
            entity.setAttShiftSet(attShiftSet);
            biz.coverAttDeptSch(entity);
        }
        // The result is written straight to the response, and null is returned instead of a view
        // name.
        retStr = "ok";
        this.writerRetResult(retStr, msgStr);
        return null;
    }
    
    @Override
    @LogDB(items = @LogDBItem(idsNameInReq = "ids", entityClass = "AttDeptSch", entityFields = {"id"}))
    public String del() {
        return super.del();
    }
    
    @Override
    public String getById() {
        // Without an id, the edit page opens empty for a new schedule.
        if (null != id) {
            String attShiftIds = "";
            entity = biz.get(id);
            for (AttShift attShift : entity.getAttShiftSet()) {
                attShiftIds += attShift.getId() + ",";
            }
            // Joins shift ids with commas and drops the trailing comma. For example, shifts 4 and
            // 9 give "4,9", and no shifts give an empty string.
            request.setAttribute("shiftIds",
                    "".equals(attShiftIds) ? "" : attShiftIds.substring(0, attShiftIds.length() - 1));
            request.setAttribute("editPage", true);
        }
        return "editPage";
    }
    
    /**
     * The id's string form must parse as an integer. The schedule is loaded and its shift names
     * are joined the same way as the ids in getById. The request argument is not read.
     */
    public String convertToShiftNames(Object deptSchId, HttpServletRequest request) {
        String attShiftNames = "";
        for (AttShift attShift : biz.get(Integer.valueOf(deptSchId.toString())).getAttShiftSet()) {
            attShiftNames += attShift.getShiftName() + ",";
        }
        return "".equals(attShiftNames) ? "" : attShiftNames.substring(0, attShiftNames.length() - 1);
    }
    
    public void getAttShiftSchJson() {
        // Writes the JSON that the biz layer builds for the schedule with the current id.
        printWriter(biz.getAttDeptSchJson(biz.get(id)));
    }
    
    /**
     * @describe 获取部门树的json格式数据.通用算法.
     */
    public void getAttDeptTreeJson() throws Exception {
        // id is the node being expanded. A missing value, an empty value or "0" asks for the root
        // level.
        String deptId = request.getParameter("id");
        String filterId = request.getParameter("filterId");
        String exceptDeptCode = request.getParameter("exceptDeptCode") == null ? "" : request
                .getParameter("exceptDeptCode");
        // filterId is pasted into the HQL text, so anything other than a comma-separated list of
        // integers becomes -1. For example, "5, 8" is kept but "5;x" becomes "-1".
        if (StringUtils.isEmpty(filterId) || !filterId.matches("-?\\d+(\\s*,\\s*-?\\d+)*")) {
            filterId = "-1";
        }
        JSONObject jsonObj = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        JSONObject childJson = null;
        List<PersDepartment> deptList = null;
        PersDepartment dept = null;
        // The base query holds active departments (status 0), narrowed by the current user's
        // permission filter on alias e.
        StringBuffer initHqlBuffer = new StringBuffer("from PersDepartment e where 1=1 and e.status=0");
        initHqlBuffer.append(AuthPermUtil.getFilterHqlByUser(PersDepartment.class, "e"));
        if (null != deptId && !"".equals(deptId) && !"0".equals(deptId)) {// 点击节点查询子节点
            StringBuffer hql = new StringBuffer(initHqlBuffer.toString());
            // Expanding a node lists only its direct children minus the filtered ids. parseInt
            // throws NumberFormatException on a non-numeric id.
            hql.append(" and parentDept.id=" + Integer.parseInt(deptId));
            if (filterId != null && !"".equals(filterId)) {
                hql.append(" and id not in (" + filterId + ")");
            }
            jsonObj.put("id", deptId);
            deptList = biz.find(hql.toString());
            // dept is still null here, so the helper emits every department in the list as a lazy
            // node with a child flag.
            jsonArray = getSubDeptPersonCountJson(deptList, dept, true, filterId);
        } else {// 查询父结点
            jsonObj.put("id", 0);
            StringBuffer hql = new StringBuffer(initHqlBuffer.toString());
            if (null != exceptDeptCode && !"".equals(exceptDeptCode)) {
                // Single quotes are doubled because the code sits inside a quoted HQL string
                // literal.
                hql.append(" and code != '" + exceptDeptCode.replace("'", "''") + "'");
            }
            deptList = biz.find(hql.toString());
            // The order comes from PersDepartment's natural ordering.
            Collections.sort(deptList);
            JSONArray subDeptArray = null;
            // This is the size of the whole visible list. With 20 or fewer departments, each
            // subtree is sent fully nested instead of being loaded lazily.
            int deptCount = deptList.size();
            boolean dynamic = true;
            for (int i = 0; i < deptList.size(); i++) {
                dept = deptList.get(i);
                // A department becomes a top node when its parent is not in the visible list. For
                // example, a department whose parent was removed by the permission filter shows up
                // at the root.
                if (!deptList.contains(dept.getParentDept())) {
                    StringBuffer deptIds = new StringBuffer("(" + dept.getId());
                    deptIds = this.getAllChildDepts(deptIds, dept);
                    deptIds.append(")");
                    childJson = new JSONObject();
                    childJson.put("id", dept.getId());
                    childJson.put("text", dept.getName());
                    childJson.put("open", 1);
                    if (dept.getChildDeptList().size() > 0) {
                        if (deptCount <= 20) {
                            dynamic = false;
                        }
                        // Children are taken from the same filtered list, so only visible
                        // departments appear under this root.
                        subDeptArray = getSubDeptPersonCountJson(deptList, dept, dynamic, filterId);
                        childJson.put("item", subDeptArray);
                    }
                    jsonArray.add(childJson);
                }
            }
        }
        jsonObj.put("item", jsonArray);
        this.printWriter(jsonObj);
    }
    
    /**
     * 获取此部门下所有子部门ID
     *
     * @param deptIds
     * @param dept
     * @return StringBuffer
     */
    private StringBuffer getAllChildDepts(StringBuffer deptIds, PersDepartment dept) {
        // Appends the department's own id when its status is 0, then recurses into every child.
        // Inactive nodes are skipped, but their children are still visited.
        if (0 == dept.getStatus().shortValue()) {
            deptIds.append("," + dept.getId());
        }
        List<PersDepartment> childDepts = dept.getChildDeptList();
        if (childDepts.size() > 0) {
            for (PersDepartment persDepartment : childDepts) {
                this.getAllChildDepts(deptIds, persDepartment);
            }
        }
        
        return deptIds;
    }
    
    /**
     * Builds JSON nodes for the entries of deptList whose parent is curDept, or for every entry
     * when curDept is null. In dynamic mode each node carries only a child flag, so the client can
     * fetch children later. Otherwise children are nested recursively as open item arrays built
     * from the same list.
     */
    private JSONArray getSubDeptPersonCountJson(List<PersDepartment> deptList, PersDepartment curDept, boolean dynamic,
            String filterId) throws JSONException {
        JSONArray subDeptArray = new JSONArray();
        PersDepartment dept = null;
        JSONObject subDeptJson = null;
        Iterator<PersDepartment> it = deptList.iterator();
        while (it.hasNext()) {
            dept = it.next();
            if (!(dept.getParentDept() == curDept) && !(null == curDept)) {
                continue;
            }
            subDeptJson = new JSONObject();
            subDeptJson.put("id", dept.getId());
            subDeptJson.put("text", dept.getName());
            if (true == dynamic) {
                int deptCount = dept.getChildDeptList().size();
                if (deptCount > 0) {
                    // A single child that appears in the filter list counts as no children. For
                    // example, with filterId "12" and only child 12, the node gets child 0.
                    if (deptCount == 1 && Arrays.asList(AttCollectionUtils.strArrayToIntArray(filterId.split(","))).contains(dept.getChildDeptList().get(0).getId())) {
                        subDeptJson.put("child", 0);
                    } else {
                        subDeptJson.put("child", 1);
                    }
                } else {
                    subDeptJson.put("child", 0);
                }
            } else {
                if (dept.getChildDeptList().size() > 0) {
                    // Recursion stops at leaves, because only nodes that have children descend.
                    JSONArray subArray = getSubDeptPersonCountJson(deptList, dept, dynamic, filterId);
                    subDeptJson.put("open", 1);
                    subDeptJson.put("item", subArray);
                }
            }
            subDeptArray.add(subDeptJson);
        }
        return subDeptArray;
    }
}
