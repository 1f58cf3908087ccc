package com.zk.park.biz;

import com.zk.park.entity.ParkRecord;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.hibernate.Session;

/**
 * Stand-in for the parking module: the queries its entry and exit services share, on the entity
 * ParkRecordin or ParkRecordout, for one device between two times (both included).
 */
class ParkRecords {

    static Object count(Session session, String entity, Timestamp start, Timestamp end, Integer deviceId) {
        return session.createQuery("select count(*) from " + entity
                + " where deviceId = :device and parkTime between :start and :end")
                .setParameter("device", deviceId).setParameter("start", start).setParameter("end", end).uniqueResult();
    }

    /** Page page (from 1), oldest first: {personId, parkTime}. */
    static List<JSONObject> jsonList(Session session, String entity, Timestamp start, Timestamp end, Integer deviceId,
            Integer page, Integer pageSize) throws JSONException {
        List<?> rows = session.createQuery("from " + entity
                + " where deviceId = :device and parkTime between :start and :end order by parkTime, id")
                .setParameter("device", deviceId).setParameter("start", start).setParameter("end", end)
                .setFirstResult((page - 1) * pageSize).setMaxResults(pageSize).list();
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (Object row : rows) {
            ParkRecord record = (ParkRecord) row;
            JSONObject json = new JSONObject();
            json.put("personId", record.getPersonId());
            json.put("parkTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(record.getParkTime()));
            list.add(json);
        }
        return list;
    }
}
