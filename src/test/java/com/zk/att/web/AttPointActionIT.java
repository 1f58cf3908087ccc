/*
 * Sets up area IT8Q, access door 88011 with device 88021, and parking entrance area 88031 with two
 * lanes, then inserts two attendance points directly: a door point in module 0 and a lane point in
 * module 1. The tests post the point actions to check that listing fills the points from their
 * modules, that the licence refuses new points while updates are saved, and to exercise the form,
 * the name check, the filter window, the parking lookups and delete. Setup clears each fixed id
 * before inserting it again, so the class can run repeatedly.
 */
package com.zk.att.web;

import static com.zk.att.AppClient.post;
import static com.zk.att.AppClient.update;
import static com.zk.att.AppClient.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/**
 * Attendance points over the access-control and parking stand-ins (installed for the tests): the
 * licence refuses every new point, so the points are inserted directly.
 */
public class AttPointActionIT {

    /**
     * Ids, as text, of the base area and of the door and lane attendance points.
     */
    String area, door, lane;

    @Before
    public void data() throws Exception {
        update("delete from att_point where point_name like 'IT8 %'");
        update("delete from acc_door where id = 88011");
        update("delete from acc_device where id = 88021");
        update("delete from park_device where id in (88041, 88042)");
        update("delete from park_entrance_area where id = 88031");
        update("delete from base_area where code = 'IT8Q'");
        update("insert into base_area(code, name) values ('IT8Q', 'IT8 Lobby')");
        area = value("select id from base_area where code = 'IT8Q'").toString();
        update("insert into acc_door(id, name) values (88011, 'IT8 door')");
        update("insert into acc_device(id, sn, area_id) values (88021, 'IT8ACC', ?)", area);
        update("insert into park_entrance_area(id, name) values (88031, 'IT8 gate')");
        update("insert into park_device(id, dev_name, ip_address, status, channel_state, entrance_area_id) values (88041,"
                + " 'IT8 lane 1', '10.8.0.1', 1, 1, 88031), (88042, 'IT8 lane 2', '10.8.0.2', 0, 0, 88031)");
        // The door point is stored with area 1 and no area name, the lane point with no serial
        // number and no area. The list test expects both filled in from their modules.
        update("insert into att_point(point_name, device_id, device_sn, device_module, area_id) values"
                + " ('IT8 door point', 88011, 'IT8ACC', '0', 1), ('IT8 lane point', 88041, null, '1', null)");
        door = value("select id from att_point where point_name = 'IT8 door point'").toString();
        lane = value("select id from att_point where point_name = 'IT8 lane point'").toString();
    }

    @Test
    public void listRefreshesThePointsFromTheirModules() throws Exception {
        // findEmpIds limits the list to the two test points; the lane point comes first.
        String list = post("/attPointAction_getAll.action", "findEmpIds", door + "," + lane);
        // The lane row takes area 88031 and its name from the parking entrance area, and status 1
        // from lane 88041. The door row takes its area from the access device whose sn is IT8ACC,
        // and its name from door 88011.
        assertEquals("{\"totalCount\":2,\"pageCount\":1,\"posStart\":0,\"rows\":[{\"areaId\":88031,\"areaName\":\"IT8 gate\","
                + "\"deviceId\":88041,\"deviceModule\":\"1\",\"deviceName\":\"IT8 lane 1\",\"id\":" + lane + ",\"pointName\":"
                + "\"IT8 lane point\",\"status\":1},{\"areaId\":" + area + ",\"areaName\":\"IT8 Lobby\",\"deviceId\":88011,"
                + "\"deviceModule\":\"0\",\"deviceName\":\"IT8 door\",\"deviceSn\":\"IT8ACC\",\"id\":" + door + ",\"pointName\":"
                + "\"IT8 door point\"}]}", list);
        // The refreshed area name is written back to att_point, not just returned in the list.
        assertEquals("IT8 Lobby", value("select area_name from att_point where id = ?", door));
        // filterIds removes the door point, leaving only the lane point.
        list = post("/attPointAction_getAll.action", "findEmpIds", door + "," + lane, "filterIds", door);
        assertTrue(list, list.startsWith("{\"totalCount\":1,") && list.contains("\"id\":" + lane + ","));
    }

    @Test
    public void newPointsAreRefusedByTheLicenceAndUpdatesSaved() throws Exception {
        assertEquals("{\"ret\":\"500\",\"msg\":\"Not enough access control attendance points are licensed\"}",
                post("/attPointAction_edit.action", "entity.pointName", "IT8 new door", "entity.deviceModule", "0",
                        "entity.deviceId", "88012", "entity.deviceSn", "IT8ACC", "entity.areaId", area));
        assertEquals("{\"ret\":\"500\",\"msg\":\"Not enough parking attendance points are licensed\"}",
                post("/attPointAction_edit.action", "entity.pointName", "IT8 new lane", "entity.deviceModule", "1",
                        "entity.deviceId", "88042", "entity.areaId", "88031", "entity.areaName", "IT8 gate"));
        // Both refused saves left no row behind.
        assertEquals(0L, value("select count(*) from att_point where point_name like 'IT8 new%'"));
        // an update is saved without the licence, its area name taken from the platform area
        assertEquals("{\"ret\":\"ok\",\"msg\":\"\"}", post("/attPointAction_edit.action", "entity.id", door,
                "entity.pointName", "IT8 door renamed", "entity.deviceModule", "0", "entity.deviceId", "88011",
                "entity.deviceSn", "IT8ACC", "entity.areaId", area));
        // PostgreSQL's || joins the new name and the area name for a single comparison.
        assertEquals("IT8 door renamed IT8 Lobby", value("select point_name || ' ' || area_name from att_point where id = ?", door));
    }

    @Test
    public void formChecksChoicesAndDelete() throws Exception {
        String form = post("/attPointAction_getById.action", "id", door);
        // the modules are installed, but the licence has no module info for them: no module to choose
        assertTrue(form, !form.contains("<option") && form.contains("value=\"IT8 door point\""));
        // an update posts the point's module, which the licence leaves no option for
        assertTrue(form, form.contains("<input type=\"hidden\" name=\"entity.deviceModule\" value=\"0\"/>"));
        assertTrue(post("/attPointAction_getById.action").contains("<select name=\"entity.deviceModule\">"));
        // isNameExist answers "false" when another point already has the name, "true" for an
        // unused name, and "true" when the name equals pointName, the name the point already has.
        assertEquals("false", post("/attPointAction_isNameExist.action", "entity.pointName", "IT8 lane point", "pointName", "x"));
        assertEquals("true", post("/attPointAction_isNameExist.action", "entity.pointName", "IT8 unused", "pointName", "x"));
        assertEquals("true", post("/attPointAction_isNameExist.action", "entity.pointName", "IT8 lane point",
                "pointName", "IT8 lane point"));
        String window = post("/attPointAction_filterPointList.action", "type", "1");
        // (?s) lets the pattern run across the HTML's line breaks. filterIds must be a comma list
        // of numbers that contains the lane point's id.
        assertTrue(window, window.matches("(?s).*name=\"filterIds\" value=\"([0-9]+,)*" + lane + "(,[0-9]+)*\".*"));
        // With no type posted, the window filters on -1 alone.
        assertTrue(post("/attPointAction_filterPointList.action").contains("name=\"filterIds\" value=\"-1\""));
        String areas = post("/attPointAction_listParkArea.action");
        assertTrue(areas, areas.contains("{\"name\":\"IT8 gate\",\"id\":88031}") && areas.endsWith("],\"result\":\"success\"}"));
        assertEquals("{\"parkDeviceList\":[{\"ip\":\"10.8.0.1\",\"name\":\"IT8 lane 1\",\"id\":88041,\"status\":1},"
                + "{\"ip\":\"10.8.0.2\",\"name\":\"IT8 lane 2\",\"id\":88042,\"status\":0}],\"result\":\"success\"}",
                post("/attPointAction_listParkDevice.action", "areaId", "88031"));
        // Deleting both points by a comma list empties the IT8 points.
        assertEquals("{\"ret\":\"ok\",\"msg\":\"\"}", post("/attPointAction_del.action", "ids", door + "," + lane));
        assertEquals(0L, value("select count(*) from att_point where point_name like 'IT8 %'"));
    }
}
