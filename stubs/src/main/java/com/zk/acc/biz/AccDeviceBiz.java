package com.zk.acc.biz;

import com.zk.acc.entity.AccDevice;

import java.util.List;

import org.hibernate.SessionFactory;
import org.hibernate.criterion.Restrictions;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Conditional;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/** Stand-in for the access-control module's devices (bean accDeviceBiz, called by name), table acc_device. */
@Service
@Conditional(AccInstalled.class)
@Transactional
public class AccDeviceBiz {

    @Autowired
    private SessionFactory sessionFactory;

    /** The devices whose property (e.g. "sn") equals the value. */
    public List<?> findBy(String property, Object value) {
        return sessionFactory.getCurrentSession().createCriteria(AccDevice.class).add(Restrictions.eq(property, value))
                .list();
    }
}
