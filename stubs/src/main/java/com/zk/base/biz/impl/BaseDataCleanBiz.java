package com.zk.base.biz.impl;

import java.util.Calendar;

import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/** Stand-in for the platform: purge of old rows. */
@Service
@Transactional
public class BaseDataCleanBiz {

    @Autowired
    private SessionFactory sessionFactory;

    /** Deletes the rows of table whose dateColumn is more than keptMonth months old. */
    public void execute(String table, String dateColumn, String keptMonth) {
        if (!table.matches("[A-Za-z0-9_]+") || !dateColumn.matches("[A-Za-z0-9_]+")) {
            throw new IllegalArgumentException("not a table/column name: " + table + "." + dateColumn);
        }
        Calendar cutOff = Calendar.getInstance();
        cutOff.add(Calendar.MONTH, -Integer.parseInt(keptMonth.trim()));
        sessionFactory.getCurrentSession()
                .createNativeQuery("delete from " + table + " where " + dateColumn + " < :cutOff")
                .setParameter("cutOff", cutOff.getTime())
                .executeUpdate();
    }
}
