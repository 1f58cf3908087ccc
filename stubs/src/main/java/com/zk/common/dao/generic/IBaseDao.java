package com.zk.common.dao.generic;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;

/** Stand-in for the platform: the generic DAO of one mapped entity. */
public interface IBaseDao<T> {

    Criteria createCriteria();

    T get(Serializable id);

    List<T> getAll();

    List<T> find(Map<String, Object> propertyValues);

    @SuppressWarnings("rawtypes")
    List find(String hql, Object... values);

    List<T> findBy(String property, Object value);

    List<T> findBy(String[] properties, Object[] values);

    List<T> findIn(String property, Object[] values);

    List<T> findIn(String property, Collection<?> values);

    T findUniqueBy(String property, Object value);

    T findUniqueByProperty(String property, Object value);

    T findUniqueByProperties(String[] properties, Object[] values);

    int countByProperties(String[] properties, Object[] values);

    boolean isExist(T entity);

    void save(T entity);

    void save(List<T> entities);

    T merge(T entity);

    void delete(T entity);

    void delete(List<T> entities);

    void deleteById(Serializable id);

    void deleteByIds(String[] ids);

    void addBatchTransaction(List<T> entities);

    void excuteHqlByNamedParams(String hql, String[] names, Object[] values);

    void excuteSqlByNamedParams(String sql, String[] names, Object[] values);

    @SuppressWarnings("rawtypes")
    List findBySQL(String sql);

    /** The rows of an HQL with named parameters, from row first, at most max of them (all where max is 0). */
    @SuppressWarnings("rawtypes")
    List findByPage(String hql, Map<String, Object> params, int first, int max);

    void flush();

    void clear();
}
