package com.zk.acc.biz;

import com.zk.acc.entity.AccDoor;

import java.io.Serializable;

import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Conditional;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/** Stand-in for the access-control module's doors (bean accDoorBiz, called by name), table acc_door. */
@Service
@Conditional(AccInstalled.class)
@Transactional
public class AccDoorBiz {

    @Autowired
    private SessionFactory sessionFactory;

    /** The door, or null. */
    public AccDoor get(Serializable id) {
        return sessionFactory.getCurrentSession().get(AccDoor.class, id);
    }
}
