package com.zk.acc;

import com.zk.base.entity.BaseArea;
import com.zk.bll.entity.Device;

import java.util.List;

import javax.annotation.PostConstruct;
import javax.sql.DataSource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Conditional;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

/**
 * Stand-in for the access-control module's device service (called by name through InvokeUtil): the
 * devices are the rows of its own table acc_device(id, sn, area_id), each in a platform area.
 */
@Component("accDeviceBiz")
@Conditional(AccInstalled.class)
public class AccDeviceBiz {

    @Autowired
    private DataSource dataSource;
    private JdbcTemplate jdbc;

    @PostConstruct
    public void init() {
        jdbc = new JdbcTemplate(dataSource);
        jdbc.execute("create table if not exists acc_device(id integer primary key, sn varchar(255), area_id integer)");
    }

    /** The devices whose property (only "sn") has that value, with their areas. */
    public List<Object> findBy(String property, Object value) {
        if (!"sn".equals(property)) {
            throw new IllegalArgumentException("acc device stand-in: no property " + property);
        }
        return jdbc.query("select a.id, a.code, a.name, a.remark from acc_device d join base_area a on a.id = d.area_id"
                + " where d.sn = ? order by d.id", (rs, i) -> {
                    Device<Object, Object, Object> device = new Device<Object, Object, Object>();
                    device.setBaseArea(new BaseArea(rs.getInt(1), rs.getString(2), rs.getString(3), rs.getString(4)));
                    return device;
                }, value);
    }
}
