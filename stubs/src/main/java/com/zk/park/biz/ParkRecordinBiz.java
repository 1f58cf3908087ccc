package com.zk.park.biz;

import java.sql.Timestamp;
import java.util.List;

import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Conditional;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/** Stand-in for the parking module's vehicle entries (bean parkRecordinBiz, called by name), table park_recordin. */
@Service
@Conditional(ParkInstalled.class)
@Transactional
public class ParkRecordinBiz {

    @Autowired
    private SessionFactory sessionFactory;

    public Object getRecordinCount(Timestamp start, Timestamp end, Integer deviceId) {
        return ParkRecords.count(sessionFactory.getCurrentSession(), "ParkRecordin", start, end, deviceId);
    }

    public List<JSONObject> getRecordinJsonList(Timestamp start, Timestamp end, Integer deviceId, Integer page,
            Integer pageSize) throws JSONException {
        return ParkRecords.jsonList(sessionFactory.getCurrentSession(), "ParkRecordin", start, end, deviceId, page,
                pageSize);
    }
}
