package com.zk.acc;

import java.io.Serializable;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.sql.DataSource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Conditional;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

/**
 * Stand-in for the access-control module's door service (called by name through InvokeUtil): the
 * doors are the rows of its own table acc_door(id, name).
 */
@Component("accDoorBiz")
@Conditional(AccInstalled.class)
public class AccDoorBiz {

    @Autowired
    private DataSource dataSource;
    private JdbcTemplate jdbc;

    @PostConstruct
    public void init() {
        jdbc = new JdbcTemplate(dataSource);
        jdbc.execute("create table if not exists acc_door(id integer primary key, name varchar(255))");
    }

    /** The door of that id, or null. */
    public Object get(Serializable id) {
        List<AccDoor> doors = jdbc.query("select id, name from acc_door where id = ?",
                (rs, i) -> new AccDoor(rs.getInt(1), rs.getString(2)), Integer.valueOf(id.toString()));
        return doors.isEmpty() ? null : doors.get(0);
    }

    public static class AccDoor {
        private final Integer id;
        private final String name;

        public AccDoor(Integer id, String name) {
            this.id = id;
            this.name = name;
        }

        public Integer getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
