package com.zk.park.biz;

import java.util.List;

import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Conditional;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/** Stand-in for the parking module's entrance areas (bean parkEntranceAreaBiz, called by name), table park_entrance_area. */
@Service
@Conditional(ParkInstalled.class)
@Transactional
public class ParkEntranceAreaBiz {

    @Autowired
    private SessionFactory sessionFactory;

    /** Every entrance area (id, name). */
    public List<?> getEntranceAreaList() {
        return sessionFactory.getCurrentSession().createQuery("from ParkEntranceArea order by id").list();
    }
}
