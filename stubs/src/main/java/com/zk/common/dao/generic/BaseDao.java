package com.zk.common.dao.generic;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Example;
import org.hibernate.criterion.Projections;
import org.hibernate.query.NativeQuery;
import org.hibernate.query.Query;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Stand-in for the platform: the generic DAO on the Hibernate session of the current transaction.
 * T is read from the subclass's generic superclass.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class BaseDao<T> implements IBaseDao<T> {

    @Autowired
    protected SessionFactory sessionFactory;

    protected Class<T> entityClass;

    public BaseDao() {
        for (Class<?> c = getClass(); c != null; c = c.getSuperclass()) {
            Type t = c.getGenericSuperclass();
            if (t instanceof ParameterizedType && ((ParameterizedType) t).getRawType() == BaseDao.class) {
                entityClass = (Class<T>) ((ParameterizedType) t).getActualTypeArguments()[0];
                break;
            }
        }
    }

    protected Session getSession() {
        return sessionFactory.getCurrentSession();
    }

    public Criteria createCriteria() {
        return getSession().createCriteria(entityClass);
    }

    public T get(Serializable id) {
        return getSession().get(entityClass, id);
    }

    public List<T> getAll() {
        return createCriteria().list();
    }

    public List<T> find(Map<String, Object> propertyValues) {
        return findBy(propertyValues.keySet().toArray(new String[0]), propertyValues.values().toArray());
    }

    public List find(String hql, Object... values) {
        Query query = getSession().createQuery(hql);
        for (int i = 0; i < values.length; i++) {
            query.setParameter(i, values[i]);
        }
        return query.list();
    }

    public List<T> findBy(String property, Object value) {
        return findBy(new String[]{property}, new Object[]{value});
    }

    public List<T> findBy(String[] properties, Object[] values) {
        return byProperties("from " + entityClass.getName() + " e", properties, values).list();
    }

    public List<T> findIn(String property, Object[] values) {
        return findIn(property, java.util.Arrays.asList(values));
    }

    public List<T> findIn(String property, Collection<?> values) {
        if (values.isEmpty()) {
            return new java.util.ArrayList<T>();
        }
        return getSession().createQuery("from " + entityClass.getName() + " e where e." + property + " in (:values)")
                .setParameterList("values", values).list();
    }

    public T findUniqueBy(String property, Object value) {
        return findUniqueByProperties(new String[]{property}, new Object[]{value});
    }

    public T findUniqueByProperty(String property, Object value) {
        return findUniqueBy(property, value);
    }

    public T findUniqueByProperties(String[] properties, Object[] values) {
        List<T> list = findBy(properties, values);
        return list.isEmpty() ? null : list.get(0);
    }

    public int countByProperties(String[] properties, Object[] values) {
        return ((Number) byProperties("select count(*) from " + entityClass.getName() + " e", properties, values)
                .uniqueResult()).intValue();
    }

    /** A row with the same non-null simple values as the entity (its id aside) exists. */
    public boolean isExist(T entity) {
        Criteria criteria = createCriteria().add(Example.create(entity)).setProjection(Projections.rowCount());
        return ((Number) criteria.uniqueResult()).intValue() > 0;
    }

    private Query byProperties(String hql, String[] properties, Object[] values) {
        StringBuilder where = new StringBuilder();
        for (int i = 0; i < properties.length; i++) {
            where.append(i == 0 ? " where " : " and ").append("e.").append(properties[i])
                    .append(values[i] == null ? " is null" : " = :p" + i);
        }
        Query query = getSession().createQuery(hql + where);
        for (int i = 0; i < properties.length; i++) {
            if (values[i] != null) {
                query.setParameter("p" + i, values[i]);
            }
        }
        return query;
    }

    public void save(T entity) {
        getSession().saveOrUpdate(entity);
    }

    public void save(List<T> entities) {
        for (T entity : entities) {
            save(entity);
        }
    }

    public T merge(T entity) {
        return (T) getSession().merge(entity);
    }

    public void delete(T entity) {
        getSession().delete(entity);
    }

    public void delete(List<T> entities) {
        for (T entity : entities) {
            delete(entity);
        }
    }

    public void deleteById(Serializable id) {
        T entity = get(id);
        if (entity != null) {
            delete(entity);
        }
    }

    public void deleteByIds(String[] ids) {
        for (String id : ids) {
            deleteById(Integer.valueOf(id.trim()));
        }
    }

    public void addBatchTransaction(List<T> entities) {
        Session session = getSession();
        for (int i = 0; i < entities.size(); i++) {
            session.saveOrUpdate(entities.get(i));
            if ((i + 1) % 50 == 0) {
                session.flush();
            }
        }
    }

    public void excuteHqlByNamedParams(String hql, String[] names, Object[] values) {
        bind(getSession().createQuery(hql), names, values).executeUpdate();
    }

    public void excuteSqlByNamedParams(String sql, String[] names, Object[] values) {
        bind(getSession().createNativeQuery(sql), names, values).executeUpdate();
    }

    private static Query bind(Query query, String[] names, Object[] values) {
        for (int i = 0; i < names.length; i++) {
            if (values[i] instanceof Collection) {
                query.setParameterList(names[i], (Collection) values[i]);
            } else if (values[i] instanceof Object[]) {
                query.setParameterList(names[i], (Object[]) values[i]);
            } else {
                query.setParameter(names[i], values[i]);
            }
        }
        return query;
    }

    public List findBySQL(String sql) {
        NativeQuery query = getSession().createNativeQuery(sql);
        return query.list();
    }

    public List findByPage(String hql, Map<String, Object> params, int first, int max) {
        Query query = getSession().createQuery(hql).setFirstResult(first);
        if (max > 0) {
            query.setMaxResults(max);
        }
        for (Map.Entry<String, Object> e : params.entrySet()) {
            query.setParameter(e.getKey(), e.getValue());
        }
        return query.list();
    }

    public void flush() {
        getSession().flush();
    }

    public void clear() {
        getSession().clear();
    }
}
