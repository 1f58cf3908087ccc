package com.zk.park;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.sql.DataSource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Conditional;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

/**
 * Stand-in for the parking module's device (channel) service (called by name through InvokeUtil):
 * the devices are the rows of its own table park_device(id, name, ip, status, entrance_area_id).
 */
@Component("parkDeviceBiz")
@Conditional(ParkInstalled.class)
public class ParkDeviceBiz {

    @Autowired
    private DataSource dataSource;
    private JdbcTemplate jdbc;

    @PostConstruct
    public void init() {
        jdbc = new JdbcTemplate(dataSource);
        jdbc.execute("create table if not exists park_device(id integer primary key, name varchar(255),"
                + " ip varchar(255), status integer, entrance_area_id integer)");
    }

    /** The device's {devName, channelState, entranceAreaId, entranceAreaName}, all text; null if absent. */
    public Map<String, String> getInfoByDevId(Integer id) {
        List<Map<String, String>> rows = jdbc.query("select d.name, d.status, a.id, a.name from park_device d"
                + " left join park_entrance_area a on a.id = d.entrance_area_id where d.id = ?", (rs, i) -> {
                    Map<String, String> info = new HashMap<String, String>();
                    info.put("devName", rs.getString(1));
                    info.put("channelState", rs.getString(2));
                    info.put("entranceAreaId", rs.getString(3));
                    info.put("entranceAreaName", rs.getString(4));
                    return info;
                }, id);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** The devices of the entrance area as rows {id, name, ip, status}. */
    public List<Object[]> getDevByEntranceAreaId(Integer areaId) {
        return jdbc.query("select id, name, ip, status from park_device where entrance_area_id = ? order by id",
                (rs, i) -> new Object[]{rs.getInt(1), rs.getString(2), rs.getString(3), rs.getInt(4)}, areaId);
    }
}
