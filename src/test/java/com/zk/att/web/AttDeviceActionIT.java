/*
 * Integration test that seeds a test area, one person and two devices in the database, gives only
 * device IT15A pushed info in Redis, and then drives the device actions over HTTP. Each step is
 * checked three ways: the JSON reply, the database rows, and the entries added to the Redis lists
 * ADMS_STUB_COMMANDS and ADMS_STUB_REQUESTS. The lengths of those lists are read before any
 * action, so later reads see only entries this run adds. Device rows with the IT15 prefix are
 * deleted at the start and again at the end.
 */
package com.zk.att.web;

import static com.zk.att.AppClient.post;
import static com.zk.att.AppClient.update;
import static com.zk.att.AppClient.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zk.att.DeviceClient;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

import redis.clients.jedis.Jedis;

/**
 * Device management on two devices stored as the device server would (registration is refused by
 * the licence): IT15A has pushed its info, IT15B has not.
 */
public class AttDeviceActionIT {

    /**
     * The whole success reply is compared as a string, so any change in field order or message
     * text fails the assertions.
     */
    static final String OK = "{\"ret\":\"ok\",\"msg\":\"\"}";

    @Test
    public void devicesAreListedRenamedMovedRefusedDisabledCommandedAndDeleted() throws Exception {
        // Removes devices left by an earlier run so that the serial lookups below each find a
        // single row.
        update("delete from att_device where dev_sn like 'IT15%'");
        // Each seed insert is guarded by "not in", so a rerun reuses the existing area and person
        // instead of adding duplicates.
        update("insert into base_area(code, name) select 'IT15', 'IT15 area' where 'IT15' not in (select code from base_area)");
        update("insert into pers_person(pin, name, dept_id, status, person_type) select '1501', 'N1501', 1, 0, 0"
                + " where '1501' not in (select pin from pers_person)");
        // The att_person row takes the same id as its pers_person row.
        update("insert into att_person(id, person_id, is_attendance, per_dev_auth) select id, id, true, 0 from pers_person"
                + " where pin = '1501' and id not in (select id from att_person)");
        Object area = value("select id from base_area where code = 'IT15'");
        // The area id is bound twice, once for the insert and once for the guard, so the person is
        // linked to the area only once.
        update("insert into att_area_person(area_id, person_id) select ?, id from pers_person where pin = '1501'"
                + " and id not in (select person_id from att_area_person where area_id = ?)", area, area);
        // Both devices start in area 1, not the test area, so the later edit really moves IT15A.
        update("insert into att_device(dev_name, dev_sn, status, is_reg_device, data_down_flag, face_version, att_area_id)"
                + " values ('IT15 A', 'IT15A', true, false, '100', '7', 1), ('IT15 B', 'IT15B', true, false, '100', '7', 1)");
        String a = value("select id from att_device where dev_sn = 'IT15A'").toString();
        String b = value("select id from att_device where dev_sn = 'IT15B'").toString();
        try (Jedis redis = DeviceClient.redis()) {
            // Only IT15A gets pushed info; IT15B has no key, which the listing shows as
            // pushUserCount -1 and the no icon.
            redis.set("PUSH_DEV_INFO_IT15A", "{\"enabled\":true,\"UserCount\":3}");
            // Clears any disabled mark a previous run left for IT15A.
            redis.hdel("ADMS_STUB_DISABLED", "IT15A");
            // drops what an earlier run queued for IT15A at the server
            assertEquals(OK, post("/attDeviceAction_deleteCmd.action", "ids", a));
            // These lengths are used as start offsets for lrange, so only entries queued after
            // this point are read.
            long commands = redis.llen("ADMS_STUB_COMMANDS");
            long requests = redis.llen("ADMS_STUB_REQUESTS");

            String list = post("/attDeviceAction_getAll.action", "entity.devSn", "IT15");
            // pushUserCount 3 comes from UserCount in the pushed JSON, and cmdCount is 0 because
            // the device's commands were just deleted.
            assertTrue(list, list.contains("\"devSn\":\"IT15A\",\"faceVersion\":\"7\",\"id\":" + a + ",\"isRegDevice\":false,"
                    + "\"status\":true,\"areaName\":\"" + value("select name from base_area where id = 1") + "\",\"statusIcon\":\"<img src='(rootPath)\\/public\\/images\\/ico\\/icon-yes.gif'\\/>\","
                    + "\"cmdCount\":0,\"pushUserCount\":3"));
            assertTrue(list, list.contains("icon-no.gif'\\/>\",\"cmdCount\":0,\"pushUserCount\":-1"));

            // moving to another area clears the device and queues the new area's persons
            assertEquals(OK, post("/attDeviceAction_edit.action", "entity.id", a, "entity.devName", "IT15 Gate",
                    "entity.attArea.id", area.toString()));
            // Joining the name and the area id checks both edited fields in a single query.
            assertEquals("IT15 Gate " + area, value("select dev_name || ' ' || att_area_id from att_device where id = ?",
                    Integer.valueOf(a)));
            // Entry 0 must clear IT15A's users and entry 1 must add person 1501 of the new area,
            // in that order.
            List<String> queued = redis.lrange("ADMS_STUB_COMMANDS", commands, -1);
            assertTrue(queued.toString(), queued.get(0).contains("\"sn\":\"IT15A\"") && queued.get(0).contains("CLEAR ALL USERINFO")
                    && queued.get(1).contains("PIN=1501\\tName=N1501"));
            // Returns "false" because the new name is now taken.
            assertEquals("false", post("/attDeviceAction_isExistsName.action", "entity.devName", "IT15 Gate"));

            // IT15A is refused with a 500 licence message, while IT15B gets a 400 because it never
            // connected.
            assertEquals("{\"ret\":\"500\",\"msg\":\"This type of device is not licensed\"}",
                    post("/attDeviceAction_enableOrDisableDev.action", "ids", a, "isEnable", "true"));
            assertEquals("{\"ret\":\"400\",\"msg\":\"The device has not connected to the server yet, or the server refused"
                    + " the change\"}", post("/attDeviceAction_enableOrDisableDev.action", "ids", b, "isEnable", "true"));
            // Comma-separated ids act on both devices in one request.
            assertEquals(OK, post("/attDeviceAction_reboot.action", "ids", a + "," + b));
            assertEquals(OK, post("/attDeviceAction_clearAttLog.action", "ids", a + "," + b));
            assertEquals(OK, post("/attDeviceAction_enableOrDisableDev.action", "ids", a + "," + b, "isEnable", "false"));
            assertEquals("false false", value("select string_agg(status::text, ' ') from att_device where dev_sn like 'IT15%'"));
            assertEquals(OK, post("/attDeviceAction_del.action", "ids", b));
            // Only requests naming IT15 devices are kept, and info lookups and delRedisCmd calls
            // are dropped; the replace puts the sns arrays in a fixed order. Reboot and clear send
            // one request for both devices, while enable/disable sends one request per device.
            assertEquals("[{\"path\":\"operate\\/reboot\",\"body\":{\"sns\":[\"IT15A\",\"IT15B\"]}}, "
                    + "{\"path\":\"operate\\/clearAttLog\",\"body\":{\"sns\":[\"IT15A\",\"IT15B\"]}}, "
                    + "{\"path\":\"adms\\/enableOrDisableDev\",\"body\":{\"IT15A\":false}}, "
                    + "{\"path\":\"adms\\/enableOrDisableDev\",\"body\":{\"IT15B\":false}}, "
                    + "{\"path\":\"operate\\/delAttDev\",\"body\":{\"sns\":[\"IT15B\"]}}]",
                    redis.lrange("ADMS_STUB_REQUESTS", requests, -1).stream().filter(r -> !r.contains("getAttDeviceInfo")
                            && !r.contains("delRedisCmd") && r.contains("IT15")).collect(Collectors.toList()).toString()
                            .replace("\"IT15B\",\"IT15A\"", "\"IT15A\",\"IT15B\"")); // the devices in any order
            // Only IT15A is left after IT15B is deleted.
            assertEquals("IT15A", value("select string_agg(dev_sn, ' ') from att_device where dev_sn like 'IT15%'"));
            // disabled at the server: no longer shown as connected
            assertTrue(post("/attDeviceAction_getAll.action", "entity.devSn", "IT15A").contains("icon-no.gif"));
            // Removes the pushed info so that it does not carry into later runs.
            redis.del("PUSH_DEV_INFO_IT15A");
        }
        // Only the device rows are removed; the area and person stay for reuse.
        update("delete from att_device where dev_sn like 'IT15%'");
    }
}
