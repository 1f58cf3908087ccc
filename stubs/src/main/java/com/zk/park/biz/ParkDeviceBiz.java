package com.zk.park.biz;

import com.zk.park.entity.ParkDevice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Conditional;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/** Stand-in for the parking module's devices (bean parkDeviceBiz, called by name), table park_device. */
@Service
@Conditional(ParkInstalled.class)
@Transactional
public class ParkDeviceBiz {

    @Autowired
    private SessionFactory sessionFactory;

    /** {entranceAreaId, entranceAreaName, devName, channelState} as text, or null for an unknown device. */
    public Map<String, String> getInfoByDevId(Integer devId) {
        ParkDevice device = sessionFactory.getCurrentSession().get(ParkDevice.class, devId);
        if (device == null) {
            return null;
        }
        Map<String, String> info = new HashMap<String, String>();
        info.put("entranceAreaId", String.valueOf(device.getEntranceArea().getId()));
        info.put("entranceAreaName", device.getEntranceArea().getName());
        info.put("devName", device.getDevName());
        info.put("channelState", String.valueOf(device.getChannelState()));
        return info;
    }

    /** The devices of the entrance area, each [id, name, ip, status]. */
    public List<Object[]> getDevByEntranceAreaId(Integer areaId) {
        List<Object[]> list = new ArrayList<Object[]>();
        for (Object row : sessionFactory.getCurrentSession()
                .createQuery("from ParkDevice where entranceArea.id = :area order by id").setParameter("area", areaId).list()) {
            ParkDevice device = (ParkDevice) row;
            list.add(new Object[] {device.getId(), device.getDevName(), device.getIpAddress(), device.getStatus()});
        }
        return list;
    }
}
