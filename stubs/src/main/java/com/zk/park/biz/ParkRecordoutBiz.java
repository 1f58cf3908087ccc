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

/** Stand-in for the parking module's vehicle exits (bean parkRecordoutBiz, called by name), table park_recordout. */
@Service
@Conditional(ParkInstalled.class)
@Transactional
public class ParkRecordoutBiz {

    @Autowired
    private SessionFactory sessionFactory;

    public Object getRecordoutCount(Timestamp start, Timestamp end, Integer deviceId) {
        return ParkRecords.count(sessionFactory.getCurrentSession(), "ParkRecordout", start, end, deviceId);
    }

    public List<JSONObject> getRecordoutJsonList(Timestamp start, Timestamp end, Integer deviceId, Integer page,
            Integer pageSize) throws JSONException {
        return ParkRecords.jsonList(sessionFactory.getCurrentSession(), "ParkRecordout", start, end, deviceId, page,
                pageSize);
    }
}
