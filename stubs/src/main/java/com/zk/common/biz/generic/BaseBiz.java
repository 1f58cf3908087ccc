package com.zk.common.biz.generic;

import com.zk.common.dao.generic.IBaseDao;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;

/**
 * Stand-in for the platform: the generic business service; every method runs in a transaction and
 * hands on to the entity's DAO, which Spring injects by its type D.
 */
@Transactional
@SuppressWarnings("rawtypes")
public class BaseBiz<T, D extends IBaseDao<T>> implements IBaseBiz<T> {

    @Autowired
    protected D dao;

    public T get(Serializable id) {
        return dao.get(id);
    }

    public List<T> getAll() {
        return dao.getAll();
    }

    public List<T> find(Map<String, Object> propertyValues) {
        return dao.find(propertyValues);
    }

    public List find(String hql, Object... values) {
        return dao.find(hql, values);
    }

    public List<T> findBy(String property, Object value) {
        return dao.findBy(property, value);
    }

    public List<T> findBy(String[] properties, Object[] values) {
        return dao.findBy(properties, values);
    }

    public List<T> findIn(String property, Object[] values) {
        return dao.findIn(property, values);
    }

    public List<T> findIn(String property, Collection<?> values) {
        return dao.findIn(property, values);
    }

    public T findUniqueBy(String property, Object value) {
        return dao.findUniqueBy(property, value);
    }

    public T findUniqueByProperty(String property, Object value) {
        return dao.findUniqueByProperty(property, value);
    }

    public T findUniqueByProperties(String[] properties, Object[] values) {
        return dao.findUniqueByProperties(properties, values);
    }

    public int countByProperties(String[] properties, Object[] values) {
        return dao.countByProperties(properties, values);
    }

    public boolean isExist(T entity) {
        return dao.isExist(entity);
    }

    public void save(T entity) {
        dao.save(entity);
    }

    public void save(List<T> entities) {
        dao.save(entities);
    }

    public T merge(T entity) {
        return dao.merge(entity);
    }

    public void delete(T entity) {
        dao.delete(entity);
    }

    public void delete(List<T> entities) {
        dao.delete(entities);
    }

    public void deleteByIds(String[] ids) {
        dao.deleteByIds(ids);
    }

    public void addBatchTransaction(List<T> entities) {
        dao.addBatchTransaction(entities);
    }

    public void excuteHqlByNamedParams(String hql, String[] names, Object[] values) {
        dao.excuteHqlByNamedParams(hql, names, values);
    }

    public List findBySQL(String sql) {
        return dao.findBySQL(sql);
    }

    public List findByPage(String hql, Map<String, Object> params, int first, int max) {
        return dao.findByPage(hql, params, first, max);
    }
}
