/*
 * Serves leave types to the attendance module: two pre-deletion checks on id arrays, the HQL and
 * value-to-label map the export utility reads, and a JSON list of every leave type for selection
 * lists; the check for existing leave records is forwarded to the leave service.
 */
package com.zk.att.biz.impl;

import com.zk.att.biz.IAttLeaveBiz;
import com.zk.att.biz.IAttLeaveTypeBiz;
import com.zk.att.dao.IAttLeaveTypeDao;
import com.zk.att.entity.AttLeaveType;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.util.ExportUtil;
import com.zk.common.util.PageUtil;
import com.zk.common.util.SQLUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONObject;

import org.codehaus.jettison.json.JSONArray;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AttLeaveTypeBiz extends BaseBiz<AttLeaveType, IAttLeaveTypeDao> implements IAttLeaveTypeBiz {

    @Autowired
    private IAttLeaveBiz attLeaveBiz;

    /**
     * 判断id是否存在于初始化数据中 true 存在 false 不存在
     *
     * @param idsArr
     * @return
     */
    @Override
    public Boolean isExistInitData(Integer[] idsArr) {
        boolean isDel = false;
        for (Integer id : idsArr) {
            // Any id below 9 makes the result true and ends the loop: {12, 3} gives true, {9, 15}
            // gives false and an empty array gives false; a null element throws
            // NullPointerException when unboxed.
            if (id < 9) {
                isDel = true;
                break;
            }
        }
        return isDel;
    }

    /**
     * 验证当前请假类型是否存在相应的请假记录false不存在
     *
     * @param idsArr
     * @return
     */
    @Override
    public Boolean isExistFkData(Integer[] idsArr) {
        return attLeaveBiz.isExistFkData(idsArr);
    }

    /**
     * 导出获取数据源
     *
     * @param queryConditions
     * @return
     */
    @Override
    public String getExportHql(String queryConditions) {

        String hql = SQLUtil.getHQL("att.leaveTypeAction.getLeaveTypeByParam");

        List<String> params = new ArrayList<String>();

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

        // Entries use the form storedValue=label, with labels localized at call time, so true in
        // isDeductWorkLong exports as the localized yes text.
        List<String> isDeductWorkLongValue = new ArrayList<String>();
        isDeductWorkLongValue.add("true=" + PageUtil.i18n("${common_yes}"));
        isDeductWorkLongValue.add("false=" + PageUtil.i18n("${common_no}"));

        converContentMap.put("isDeductWorkLong", isDeductWorkLongValue);

        return converContentMap;
    }

    /**
     * 返回字段格式要求
     *
     * @return
     */
    @Override
    public Map<String, String> getFieldConstraintMap() {
        // Returns null rather than an empty map, so callers must handle a missing map.
        return null;
    }

    /**
     * 查询所有的请假类型(key-value的json)
     *
     * @return
     */
    @Override
    public JSONArray listJsonLeaveType() {
        List<AttLeaveType> arilList = this.getAll();
        JSONArray jsonArray = new JSONArray();
        // Every leave type is loaded without filter or paging; the number is wrapped in
        // parentheses for display, so number 3 becomes "(3)".
        for (AttLeaveType leaveType : arilList) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("leaveTypeId", leaveType.getId());
            jsonObject.put("leaveTypeNo", "(" + leaveType.getLeaveTypeNo() + ")");
            jsonObject.put("leaveTypeName", leaveType.getLeaveTypeName());
            jsonArray.put(jsonObject);
        }
        return jsonArray;
    }

}
