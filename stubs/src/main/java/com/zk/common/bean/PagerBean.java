package com.zk.common.bean;

import java.util.List;

/**
 * Stand-in for the platform: paging state of a list request, the extra HQL an action adds to it,
 * and the rows of the current page.
 */
public class PagerBean {

    private int pageSize = 20;
    private int posStart;
    private int totalCount;
    private int pageCount;
    private String orderBy = "";
    private String orderType = "asc";
    private String joinTableHql = "";
    private StringBuilder connectHql = new StringBuilder();
    private boolean isAuthFilter = true;
    private List<?> list;

    public void putConnectHql(String hql) {
        connectHql.append(" ").append(hql);
    }

    public void putJoinTableHql(String hql) {
        joinTableHql += " " + hql;
    }

    public String getConnectHql() {
        return connectHql.toString();
    }

    public String getJoinTableHql() {
        return joinTableHql;
    }

    public boolean getIsAuthFilter() {
        return isAuthFilter;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPosStart() {
        return posStart;
    }

    public void setPosStart(int posStart) {
        this.posStart = posStart;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public String getOrderBy() {
        return orderBy;
    }

    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public List<?> getList() {
        return list;
    }

    public void setList(List<?> list) {
        this.list = list;
    }
}
