package com.zk.park;

import java.util.List;

import javax.annotation.PostConstruct;
import javax.sql.DataSource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Conditional;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

/**
 * Stand-in for the parking module's entrance-area service (called by name through InvokeUtil): the
 * areas are the rows of its own table park_entrance_area(id, name).
 */
@Component("parkEntranceAreaBiz")
@Conditional(ParkInstalled.class)
public class ParkEntranceAreaBiz {

    @Autowired
    private DataSource dataSource;
    private JdbcTemplate jdbc;

    @PostConstruct
    public void init() {
        jdbc = new JdbcTemplate(dataSource);
        jdbc.execute("create table if not exists park_entrance_area(id integer primary key, name varchar(255))");
    }

    /** Every entrance area, in id order. */
    public List<EntranceArea> getEntranceAreaList() {
        return jdbc.query("select id, name from park_entrance_area order by id",
                (rs, i) -> new EntranceArea(rs.getInt(1), rs.getString(2)));
    }

    public static class EntranceArea {
        private final Integer id;
        private final String name;

        public EntranceArea(Integer id, String name) {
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
