package com.zk.acc.biz;

import com.zk.acc.entity.AccTransaction;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Conditional;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Stand-in for the access-control module's access events (bean accTransactionBiz, called by name):
 * the events of a door between two times (both included), from the table acc_transaction.
 */
@Service
@Conditional(AccInstalled.class)
@Transactional
public class AccTransactionBiz {

    @Autowired
    private SessionFactory sessionFactory;

    public Object getTransactionCount(Timestamp start, Timestamp end, Integer doorId) {
        return sessionFactory.getCurrentSession()
                .createQuery("select count(*) from AccTransaction where doorId = :door and eventTime between :start and :end")
                .setParameter("door", doorId).setParameter("start", start).setParameter("end", end).uniqueResult();
    }

    /** Page page (from 1) of the events, oldest first: {pin, name, deptName, devSn, areaName, eventTime}. */
    public List<JSONObject> getTransactionJsonList(Timestamp start, Timestamp end, Integer doorId, Integer page,
            Integer pageSize) throws JSONException {
        List<?> rows = sessionFactory.getCurrentSession()
                .createQuery("from AccTransaction where doorId = :door and eventTime between :start and :end order by eventTime, id")
                .setParameter("door", doorId).setParameter("start", start).setParameter("end", end)
                .setFirstResult((page - 1) * pageSize).setMaxResults(pageSize).list();
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (Object row : rows) {
            AccTransaction t = (AccTransaction) row;
            JSONObject json = new JSONObject();
            json.put("pin", t.getPin());
            json.put("name", t.getName());
            json.put("deptName", t.getDeptName());
            json.put("devSn", t.getDevSn());
            json.put("areaName", t.getAreaName());
            json.put("eventTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(t.getEventTime()));
            list.add(json);
        }
        return list;
    }
}
