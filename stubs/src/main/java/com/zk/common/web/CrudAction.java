package com.zk.common.web;

import com.zk.auth.page.AuthPageUtil;
import com.zk.common.bean.PagerBean;
import com.zk.common.biz.generic.IBaseBiz;
import com.zk.common.util.PageUtil;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.BeanWrapperImpl;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Stand-in for the platform: list, form, save and delete of one entity. Struts binds the request
 * parameters entity.*, id and ids to the fields below.
 */
@SuppressWarnings({"serial", "unchecked"})
public class CrudAction<T, B extends IBaseBiz<T>> extends BaseAction {

    protected T entity;
    @Autowired
    protected B biz;
    protected Integer id;
    protected String ids;
    protected Integer[] idsArr;
    protected PagerBean pager = new PagerBean();
    protected boolean isExist = true;
    protected Class<T> entityClass;

    public CrudAction() {
        for (Class<?> c = getClass(); entityClass == null; c = c.getSuperclass()) {
            Type t = c.getGenericSuperclass();
            if (t instanceof ParameterizedType) {
                entityClass = (Class<T>) ((ParameterizedType) t).getActualTypeArguments()[0];
            }
        }
        try {
            entity = entityClass.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Writes one page of "from T e", filtered by the request's non-empty entity.* parameters
     * (PageUtil.putCondition) and by the HQL the action put into the pager.
     */
    public String getAll() {
        PageUtil.putRequestParamToPager(request, pager);
        StringBuilder hql = new StringBuilder(" from " + entityClass.getName() + " e" + pager.getJoinTableHql() + " where 1=1");
        Map<String, Object> params = new HashMap<String, Object>();
        BeanWrapperImpl wrapper = new BeanWrapperImpl(entity);
        for (Object name : request.getParameterMap().keySet()) {
            String property = ((String) name).replaceFirst("^entity\\.", "");
            String value = request.getParameter((String) name);
            if (!property.equals(name) && value != null && !value.isEmpty()) {
                PageUtil.putCondition(hql, params, wrapper, property, value, false);
            }
        }
        hql.append(pager.getConnectHql());
        List<?> count = biz.findByPage("select count(distinct e.id)" + hql, params, 0, 0);
        pager.setTotalCount(((Number) count.get(0)).intValue());
        pager.setPageCount((pager.getTotalCount() - 1 + pager.getPageSize()) / pager.getPageSize());
        String order = "".equals(pager.getOrderBy()) ? "e.id desc" : "e." + pager.getOrderBy() + " " + pager.getOrderType();
        pager.setList(biz.findByPage("select distinct e" + hql + " order by " + order, params, pager.getPosStart(),
                pager.getPageSize()));
        new AuthPageUtil().putPagerDataToResponse(request, response, pager, null);
        return null;
    }

    /** The edit form of entity id, a new form without id. */
    public String getById() {
        if (id != null) {
            entity = biz.get(id);
        }
        return "editPage";
    }

    public String edit() {
        biz.merge(entity);
        writerRetResult(retStr, "${common_op_succeed}");
        return null;
    }

    public String del() {
        biz.deleteByIds(ids.split(","));
        writerRetResult(retStr, "${common_op_succeed}");
        return null;
    }

    /** Writes the answer of a form's remote check: true where the value may be used. */
    public void writerRetResult(boolean b) {
        printWriter(b);
    }

    public T getEntity() {
        return entity;
    }

    public void setEntity(T entity) {
        this.entity = entity;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getIds() {
        return ids;
    }

    public void setIds(String ids) {
        this.ids = ids;
        String[] parts = ids.split(",");
        idsArr = new Integer[parts.length];
        for (int i = 0; i < parts.length; i++) {
            idsArr[i] = Integer.valueOf(parts[i].trim());
        }
    }
}
