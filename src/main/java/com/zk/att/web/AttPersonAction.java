/*
 * Serves the attendance-person screens: it narrows the inherited paged listing with HQL fragments
 * built from request parameters, puts a person and the ids of their areas into the session for the
 * edit page, and writes department trees for the page. getDeptPersonCountTreeJson and
 * getSubDeptPersonCountJson build JSON nodes whose labels carry head counts, each count covering a
 * department and the enabled departments under it as gathered by getAllChildDepts.
 * getAttPersonTreeJson instead assembles a JavaScript object literal by hand, listing a
 * department's sub-departments followed by its persons, with names passed through escapeTreeText.
 * Every department query is narrowed by the current user's permission filter from AuthPermUtil.
 */
package com.zk.att.web;

import com.zk.att.biz.IAttPersonBiz;
import com.zk.att.entity.AttAreaPerson;
import com.zk.att.entity.AttPerson;
import com.zk.att.util.AttCollectionUtils;
import com.zk.auth.entity.AuthUser;
import com.zk.auth.util.AuthPermUtil;
import com.zk.base.entity.BaseArea;
import com.zk.common.util.PageUtil;
import com.zk.common.util.PropertiesUtil;
import com.zk.common.web.ExportCrudAction;
import com.zk.pers.entity.PersDepartment;
import com.zk.pers.entity.PersPerson;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

@Controller
@Scope("prototype")
public class AttPersonAction extends ExportCrudAction<AttPerson, IAttPersonBiz> {

    @Override
    public String getAll()
    {
        String filterPersonIds = request.getParameter("filterPersonIds");// 面板中可用考勤组人员(排除已在考勤组中的人员)
        String beginPin = request.getParameter("beginPin");
        String endPin = request.getParameter("endPin");
        if (filterPersonIds != null)
        {
            // Any noValidCard token in the id list is replaced by -1, so the list handed to
            // processInConnectHql below carries -1 in its place.
            filterPersonIds = filterPersonIds.replaceAll("noValidCard", "-1");
            StringBuffer hql = new StringBuffer("");

            // The pin range is only applied together with filterPersonIds; beginPin or endPin sent
            // without it is ignored.
            if (beginPin != null)
            {
                // When pers.pinSupportLetter is "false", pins are numeric and compared as longs:
                // for a range of 99 to 100 a string comparison finds nothing, since "100" sorts
                // before "99", while the cast finds both. A non-numeric beginPin then throws
                // NumberFormatException from Long.parseLong.
                if ("false".equals(PropertiesUtil.getValue("pers.pinSupportLetter").trim()))
                {
                    hql.append(" and cast(e.person.pin as long) >= " + Long.parseLong(beginPin.trim()));
                }
                else
                {
                    // Letter pins are compared as strings; each single quote is doubled so it
                    // stays inside the HQL literal, e.g. O'B becomes 'O''B'.
                    hql.append(" and e.person.pin>='" + beginPin.replace("'", "''") + "'");
                }
            }
            if (endPin != null)
            {
                if ("false".equals(PropertiesUtil.getValue("pers.pinSupportLetter").trim()))
                {
                    hql.append(" and cast(e.person.pin as long) <= " + Long.parseLong(endPin.trim()));
                }
                else
                {
                    hql.append(" and e.person.pin<='" + endPin.replace("'", "''") + "'");
                }
            }
            // Persons whose AttPerson ids (e.id) are listed in filterPersonIds are left out
            // through a "not in" clause from PageUtil.processInConnectHql.
            hql.append(" and" + PageUtil.processInConnectHql("not in", "e.id", filterPersonIds));
            pager.putConnectHql(hql.toString());
        }

        // findPersonIds works on the person id e.person.id, unlike filterPersonIds, which works on
        // e.id.
        String personIds = request.getParameter("findPersonIds");
        if(personIds!=null&&!"".equals(personIds)){
            pager.putConnectHql(" and"+PageUtil.processInConnectHql("in", "e.person.id", personIds));
        }
        if (request.getParameter("filter:person.persCardSet.cardNo") != null && !"".equals(request.getParameter("filter:person.persCardSet.cardNo").trim()))
        {

            String c = request.getParameter("filter:person.persCardSet.cardNo");
            if (c != null)
            {
                // The card set is joined so the like condition can reach card numbers; the value
                // is used as sent with no wildcards added, so it matches exactly unless the caller
                // includes % itself.
                pager.putJoinTableHql(" left join e.person.persCardSet persCardSet");
                pager.putConnectHql(" and (persCardSet.cardNo like '" + c.replace("'", "''") + "' )");
            }
        }

        // Added on every call whatever the parameters: only persons with status other than 1 and
        // personType 0 are listed.
        pager.putConnectHql(" and e.person.status != 1 and e.person.personType =0");

        return super.getAll();
    }

    @Override
    public String edit()
    {
        return super.edit();
    }

    @Override
    public String del()
    {
        return super.del();
    }

    @Override
    public String getById()
    {
        // 点击新增和编辑按钮，添加或编辑员工
        String id = request.getParameter("id");
        // Without an id the page opens for a new person: the session gets an empty AttPerson and
        // an empty area list, replacing whatever an earlier edit left there.
        if (id == null || id.equals(""))
        {
            request.getSession().setAttribute("selectAreas", "");
            AttPerson tempAttPerson = new AttPerson();
            request.getSession().setAttribute("tempAttPerson", tempAttPerson);
        }
        else
        {
            // A non-numeric id throws NumberFormatException; an unknown id leaves session
            // attributes from any earlier request in place and still returns editPage.
            AttPerson tempAttPerson = biz.get(Integer.parseInt(id));
            if (null != tempAttPerson)
            {

                String selectAreas = "";
                // The same area can come back through several AttAreaPerson rows, so areas pass
                // through a HashSet and each id appears once in selectAreas.
                Set<BaseArea> attAreaSet = new HashSet<BaseArea>();
                List<AttAreaPerson> attAreaPersonList = biz.listAttAreaPerson(tempAttPerson.getId());
                for (int j = 0; j < attAreaPersonList.size(); j++)
                {
                    attAreaSet.add(attAreaPersonList.get(j).getAttArea());
                }
                for (BaseArea attArea : attAreaSet)
                {
                    // Joins the area ids with commas, e.g. areas 3 and 5 give "3,5"; the order
                    // follows HashSet iteration and is not fixed.
                    if (selectAreas.length() > 0)
                    {
                        selectAreas += ",";
                    }
                    selectAreas += attArea.getId();
                }
                request.getSession().setAttribute("tempAttPerson", tempAttPerson);
                request.getSession().setAttribute("selectAreas", selectAreas);
                request.setAttribute("editPage", true);
            }
        }
        return "editPage";
    }

    /**
     * 
     * 方法说明：获取带人数统计的部门树节点json
     * 返回格式如：{id: 0, item: [ {id: '1', text: '部门名称(人数)'}, ]}
     * 
     * @throws Exception
     */
    public String getDeptPersonCountTreeJson() throws Exception
    {

        String deptId = request.getParameter("id"); // 部门树id
        String filterId = request.getParameter("filterId"); // 需要过滤的id
                                                            // 格式如： ("-1,-2")
        String exceptDeptCode = request.getParameter("exceptDeptCode") == null ? "" : request.getParameter("exceptDeptCode"); // 需要排除部门
        // 注意：如果设定filterId==""则需要重置为“-1”

        if (filterId == null || "".equals(filterId))
        {
            // An empty or missing filterId becomes "-1" so toIdList and the child check in
            // getSubDeptPersonCountJson always receive a parseable list.
            filterId = "-1";
        }

        JSONObject jsonObj = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        JSONObject childJson = null;

        List<PersDepartment> deptList = null;
        PersDepartment dept = null;

        StringBuffer initHqlBuffer = new StringBuffer(String.format("from PersDepartment e where 1=1 and e.status=0"));
        
        // 自然权限控制
        String filterHql = AuthPermUtil.getFilterHqlByUser(PersDepartment.class, "e");
        initHqlBuffer.append(filterHql);

        // 根据部门id的值分为二级加载或一次性全部加载
        if (deptId == null || "".equals(deptId) || "0".equals(deptId))
        {
            // Id missing, empty or 0 asks for the tree from the root: all permitted departments
            // are read in one query and nested here.
            jsonObj.put("id", 0);

            StringBuffer hql = new StringBuffer(initHqlBuffer.toString());

            if (exceptDeptCode != null && !"".equals(exceptDeptCode))
            {
                // exceptDeptCode drops one department by code; its sub-departments stay in the
                // list and, since their parent is absent, are emitted as top-level nodes.
                hql.append(" and code != '" + exceptDeptCode.replace("'", "''") + "'");
            }
            
            deptList = (List<PersDepartment>) biz.find(hql.toString());

            // Sorting uses PersDepartment's natural order, which fixes the order of nodes in the
            // output.
            Collections.sort(deptList);

            JSONArray subDeptArray = null;
            int deptCount = deptList.size(); // 用于判断是否动态加载

            // dynamic turns false for good at the first top-level department with children when
            // there are 20 departments or fewer, so the whole subtree is nested at once; with 21
            // or more, nodes below the first level get only a child flag for loading later.
            boolean dynamic = true; // 默认动态加载

            for (int i = 0; i < deptList.size(); i++)
            {
                dept = (PersDepartment) deptList.get(i);
                // 只获取上级部门不在列表中的顶层部门
                if (deptList.contains(dept.getParentDept()))
                {
                    continue;
                }
                // 人数统计
                // 员工的权限过滤 不显示黑名单的员工
                StringBuffer personCountHQL = new StringBuffer(String.format("SELECT COUNT(e.id) FROM PersPerson e WHERE e.status=0 and e.personType = 0"));
                // 部门的权限过滤 只显示当前登录者所管理的部门中的员工 增加部门过滤
                String filterPersonHql = AuthPermUtil.getFilterHqlByUser(PersDepartment.class, " e.dept");
                personCountHQL.append(filterPersonHql);
                personCountHQL.append(" and e.dept.status=0");

                // The id list starts with the department's own id and getAllChildDepts appends it
                // again when enabled, plus each enabled descendant: department 5 with enabled
                // child 7 gives "(5,5,7)", which the in clause treats as 5 and 7.
                personCountHQL.append(" and e.dept.id in " + getAllChildDepts(new StringBuffer("(" + dept.getId()), dept).append(")").toString());
                List<?> personCount = biz.find(personCountHQL.toString());

                childJson = new JSONObject();
                childJson.put("id", dept.getId());
                // The count query yields one row, so get(0) is the head count, shown as e.g.
                // Sales(12).
                childJson.put("text", dept.getName() + "(" + personCount.get(0) + ")");
                childJson.put("open", 1);

                if (dept.getChildDeptList().size() > 0)
                {
                    if (deptCount <= 20)
                    {
                        dynamic = false;
                    }
                    subDeptArray = getSubDeptPersonCountJson(deptList, dept, dynamic, filterId);
                    childJson.put("item", subDeptArray);
                }
                jsonArray.put(childJson);
            }
        }
        else
        {

            // For a given id only its direct sub-departments are read, minus the ids in filterId,
            // and each gets a child flag for lazy loading.
            jsonObj.put("id", deptId);
            StringBuffer hql = new StringBuffer(initHqlBuffer.toString());

            hql.append(" and parentDept.id=" + Integer.parseInt(deptId.trim()));

            if (filterId != null && !"".equals(filterId))
            {
                // toIdList parses each id as an integer, so a non-numeric entry throws
                // NumberFormatException before the HQL is built.
                hql.append(" and id not in (" + toIdList(filterId) + ")");
            }

            deptList = (List<PersDepartment>) biz.find(hql.toString());

            // dept is still null on this path, which makes getSubDeptPersonCountJson take every
            // department in deptList instead of matching by parent.
            jsonArray = getSubDeptPersonCountJson(deptList, dept, true, filterId);
        }

        jsonObj.put("item", jsonArray);

        // The result goes to the response through printWriter, and null is returned in place of a
        // view name.
        printWriter(jsonObj);
        return null;
    }

    private String escapeTreeText(String text)
    {
        // Names end up inside double quotes in the literal built by getAttPersonTreeJson: HTML
        // escaping runs first, turning a<b"c into a&lt;b&quot;c, then ECMAScript escaping handles
        // backslashes and single quotes.
        return StringEscapeUtils.escapeEcmaScript(StringEscapeUtils.escapeHtml4(text));
    }

    private String toIdList(String ids)
    {
        // Rebuilds the comma list from parsed integers, dropping spaces: " 3, 4" becomes "3,4"; an
        // empty entry as in "3,,4" throws NumberFormatException.
        StringBuilder idList = new StringBuilder();
        for (String part : ids.split(","))
        {
            if (idList.length() > 0)
            {
                idList.append(",");
            }
            idList.append(Integer.parseInt(part.trim()));
        }
        return idList.toString();
    }

    public String getPersPersonByPin()
    {

        String pin = request.getParameter("pin");

        // The pin is passed to the biz layer as sent, and its JSON array is written to the
        // response.
        JSONArray jsonArray = biz.getPersPersonByPin(pin);
        printWriter(jsonArray);

        return null;
    }

    /**
     * 
     * 方法说明： 获取所有子部门
     * 参数：@param deptIds
     * 参数：@param dept
     * 参数：@return
     * 返回类StringBuffer
     */
    private StringBuffer getAllChildDepts(StringBuffer deptIds, PersDepartment dept)
    {
        // 启用状态
        if (dept.getStatus() == 0)
        {
            // A disabled department adds no id, but its children are still visited below, so
            // enabled departments under a disabled one are still counted.
            deptIds.append("," + dept.getId());
        }

        List<PersDepartment> childDepts = dept.getChildDeptList();
        if (childDepts.size() > 0)
        {
            for (PersDepartment persDepartment : childDepts)
            {
                // Depth-first recursion appending into the caller's buffer; the caller closes the
                // list with ")".
                getAllChildDepts(deptIds, persDepartment);
            }
        }
       
        return deptIds;
    }

    /**
     * 
     * 方法说明：获取子部门目录json内容
     * 参数：@return
     * 返回：子部门数组json
     */
    public JSONArray getSubDeptPersonCountJson(List<PersDepartment> deptList, PersDepartment curDept, boolean dynamic, String filterId)
    {
        JSONArray subDeptArray = new JSONArray();

        try
        {
            PersDepartment dept = null;
            JSONObject subDeptJson = null; // 用于保存单个部门json内容
            Iterator<PersDepartment> it = deptList.iterator();

            while (it.hasNext())
            {
                dept = (PersDepartment) it.next();

                // Parents are compared with ==, so a department is taken only when its parent is
                // the very instance passed as curDept; with curDept null every department in the
                // list is taken. Each call scans the whole list.
                if (dept.getParentDept() == curDept || curDept == null)
                {

                    // 人数统计
                    StringBuffer personCountHQL = new StringBuffer(String.format("SELECT COUNT(e.id) FROM PersPerson e WHERE e.status=0 and e.personType = 0"));
                    // 部门的权限过滤 只显示当前登录者所管理的部门中的员工 增加部门过滤
                    String filterPersonHql = AuthPermUtil.getFilterHqlByUser(PersDepartment.class, " e.dept");
                    personCountHQL.append(filterPersonHql);
                    personCountHQL.append(" and e.dept.status=0");
                    // Same subtree id list as in getDeptPersonCountTreeJson, so a node's count
                    // includes people in its enabled descendants.
                    StringBuffer deptIds = new StringBuffer("(" + dept.getId());
                    deptIds = getAllChildDepts(deptIds, dept);
                   
                    deptIds.append(")");
                    personCountHQL.append(" and e.dept.id in " + deptIds.toString());
                    
                    List<?> deptPersonCount = biz.find(personCountHQL.toString());
                    subDeptJson = new JSONObject();
                    subDeptJson.put("id", dept.getId());
                    subDeptJson.put("text", dept.getName() + "(" + deptPersonCount.get(0) + ")");
                    if (dynamic)
                    {
                        int deptCount = dept.getChildDeptList().size();
                        if (deptCount > 0)
                        {
                            // child tells the tree whether to offer expansion: 1 when there are
                            // sub-departments, 0 when there are none or the only one has its id in
                            // the converted filterId list, e.g. filterId "-1,8" with sole child 8
                            // gives 0.
                            if (deptCount == 1 && Arrays.asList(AttCollectionUtils.strArrayToIntArray(filterId.split(","))).contains(dept.getChildDeptList().get(0).getId()))
                            {
                                subDeptJson.put("child", 0);
                            }
                            else
                            {
                                subDeptJson.put("child", 1);
                            }
                        }
                        else
                        {
                            subDeptJson.put("child", 0);
                        }
                    }
                    else if (dept.getChildDeptList().size() > 0)
                    {
                        // Non-dynamic mode nests the whole subtree now by recursing with this
                        // department as the parent.
                        JSONArray subArray = getSubDeptPersonCountJson(deptList, dept, dynamic, filterId);
                        subDeptJson.put("open", 1);
                        subDeptJson.put("item", subArray);
                    }
                    subDeptArray.put(subDeptJson);
                }

            }

        }
        catch (JSONException e)
        {
            // A JSON failure is logged and the nodes built so far are returned.
            logger.error("", e);
        }
        return subDeptArray;
    }

    /**
     * 
     * 方法说明：获取考勤人员树节点json（部门及其人员）
     * 
     * @throws Exception
     */
    public void getAttPersonTreeJson() throws Exception
    {
        String deptId = request.getParameter("id"); // 部门树id
        // Output is assembled as text: keys are unquoted, so it is a JavaScript object literal
        // rather than strict JSON.
        StringBuilder sb = new StringBuilder();
        StringBuffer initHqlBuffer = new StringBuffer("from PersDepartment e where 1=1 and e.status=0");
        // 自然权限控制
        String filterHql = AuthPermUtil.getFilterHqlByUser(PersDepartment.class, "e");
        initHqlBuffer.append(filterHql);
        // 根据部门id的值分为二级加载或一次性全部加载
        List<PersDepartment> deptList ;
        PersDepartment attParentDept ;
        // A non-zero id returns that department's direct sub-departments followed by its persons;
        // blank or 0 returns the first level.
        if (StringUtils.isNotBlank(deptId) && !"0".equals(deptId))
        {
            initHqlBuffer.append(" and e.parentDept.id=" + Integer.parseInt(deptId.trim()));
            deptList = (List<PersDepartment>) biz.find(initHqlBuffer.toString());
            Collections.sort(deptList);
            // The parent is loaded on its own because its persons are listed after the
            // sub-departments.
            attParentDept = biz.getPersDepartment(Integer.valueOf(deptId));
            int child = 0; // 设置默认是否有下级部门
            sb.append("{id:\"" + attParentDept.getId() +"\", item:[");
            //先添加部门
            for (int i = 0; i < deptList.size(); i++)
            {
                PersDepartment attDept = deptList.get(i);
                // + binds tighter than ==, so child is 0 only when the department has neither
                // sub-departments nor persons: 0 sub-departments and 2 persons give 1.
                child = attDept.getChildDeptList().size() + attDept.getPersonList().size() == 0? 0 : 1;
                if (i == 0)
                {
                    sb.append("{id:\"" + attDept.getId() + "\",text:\"" + escapeTreeText(attDept.getName()) + "\",open:1" + ",child:\"" + String.valueOf(child) + "\"}");
                }
                else
                {
                    sb.append(",{id:\"" + attDept.getId() + "\",text:\"" + escapeTreeText(attDept.getName()) + "\",open:1" + ",child:\"" + String.valueOf(child) + "\"}");
                }
            }
            // 追加人员
            for (int i = 0; i < attParentDept.getPersonList().size(); i++)
            {
                PersPerson attPerson = attParentDept.getPersonList().get(i);
                // A name stored as the text "null" is shown empty; entries use personId=pin as id,
                // e.g. "12=1001", and name(pin) as label.
                String name = "null".equals(attPerson.getName())? "": escapeTreeText(attPerson.getName());
                // A person entry omits the leading comma only when it is the first person and no
                // department came before it.
                if (i == 0 && deptList.size() == 0)
                {
                    sb.append("{id:\"" + attPerson.getId() + "=" + attPerson.getPin() + "\",text:\"" + name+ "(" + attPerson.getPin() +")"+ "\",open:1" + ",child:\"" + String.valueOf(0) + "\"}");
                }
                else
                {
                    sb.append(",{id:\"" + attPerson.getId() + "=" + attPerson.getPin() + "\",text:\"" +  name+ "(" + attPerson.getPin() +")" + "\",open:1" + ",child:\"" + String.valueOf(0) + "\"}");
                }
            }
            
            sb.append("]}");
        }
        else
        {
            AuthUser authUser = AuthPermUtil.getCurrentUser();
            if (authUser.getIsSuperuser())
            {
                // A superuser starts at departments without a parent; other users get every
                // department their permission filter allows, as one flat level.
                initHqlBuffer.append(" and e.parentDept is null");
            }
            deptList = (List<PersDepartment>) biz.find(initHqlBuffer.toString());
            Collections.sort(deptList);
            sb.append("{id:\"0\",text:\"部门\",item:[");
            for (int i = 0; i < deptList.size(); i++)
            {
                PersDepartment attDept = deptList.get(i);
                int child = attDept.getChildDeptList().size() + attDept.getPersonList().size() == 0? 0 : 1;
                if (i == 0)
                {
                    sb.append("{id:\"" + attDept.getId() + "\",text:\"" + escapeTreeText(attDept.getName()) + "\",open:1" + ",child:\"" + String.valueOf(child) + "\"}");
                }
                else
                {
                    sb.append(",{id:\"" + attDept.getId() + "\",text:\"" + escapeTreeText(attDept.getName()) + "\",open:1" + ",child:\"" + String.valueOf(child) + "\"}");
                }
            }
            sb.append("]}");
        }       
        printWriter(sb.toString());
    }
}
