/*
 * Drives the area and area-person actions over HTTP, then checks the database rows and the device
 * commands and requests that the app records in two Redis lists. Each test starts from three
 * persons of the IT8D department, a card, three templates, a photo file and two areas, with an
 * enabled and a disabled device in area A, and both Redis lists emptied. The link helper adds
 * area-person rows straight to the table, and recorded filters the lists down to this test's
 * devices. The assertions read list entries by position, so each count covers only calls made
 * since the last reset.
 */
package com.zk.att.web;

import com.zk.att.DeviceClient;

import static com.zk.att.AppClient.post;
import static com.zk.att.AppClient.update;
import static com.zk.att.AppClient.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import redis.clients.jedis.Jedis;

/** Areas, and the persons of an area pushed to, synced with and deleted from its devices. */
public class AttAreaPersonActionIT {

    /**
     * Pins of the three persons the tests own, as an SQL list used both to find and to delete
     * them.
     */
    static final String PINS = "('8801', '8802', '8803')";
    String p1, p2, p3, dept, areaA, areaB;

    @Before
    public void data() throws Exception {
        // Rows that point at these persons are removed before the persons themselves, and the
        // department, devices and areas after them, so setup leaves nothing from an earlier run.
        String mine = "(select id from pers_person where pin in " + PINS + ")";
        update("delete from att_area_person where person_id in " + mine);
        update("delete from att_person where id in " + mine);
        update("delete from pers_card where person_id in " + mine);
        update("delete from pers_biotemplate where person_id in " + mine);
        update("delete from pers_person where pin in " + PINS);
        update("delete from pers_department where code = 'IT8D'");
        update("delete from att_device where dev_sn like 'IT8SN_'");
        update("delete from base_area where code in ('IT8A', 'IT8B')");
        update("insert into pers_department(code, name, status, parent_id) values ('IT8D', 'IT8D', 0, 1)");
        dept = value("select id from pers_department where code = 'IT8D'").toString();
        // Only 8801 has a password, a photo path and, below, a card; 8802 and 8803 leave those
        // null.
        update("insert into pers_person(pin, name, last_name, person_pwd, photo_path, dept_id, status, person_type)"
                + " values ('8801', 'Ann', 'Lee', '12', 'pers/photo/IT8-8801.jpg?v=1', ?, 0, 0),"
                + " ('8802', 'Bob', null, null, null, ?, 0, 0), ('8803', 'Cid', null, null, null, ?, 0, 0)", dept, dept, dept);
        update("insert into att_person(id, person_id, is_attendance, per_dev_auth) select id, id, true, 0 from pers_person"
                + " where pin in " + PINS);
        p1 = id("8801");
        p2 = id("8802");
        p3 = id("8803");
        update("insert into pers_card(card_no, card_type, card_state, person_id) values ('88001', 0, 1, ?)", p1);
        // The finger template of 8801 has index 1 and that of 8802 index 2, and 8801 also gets a
        // face template; areaTreeAndCounts relies on these values.
        update("insert into pers_biotemplate(person_id, bio_type, template, template_no, template_no_index, valid_type,"
                + " version) values (?, 1, 'FP1', 0, 1, 1, '10'), (?, 2, 'FACE1', 1, 0, 1, '7'), (?, 1, 'FP2', 1, 2, 1, '10')",
                p1, p1, p2);
        // The photo is written at the web-root path that 8801's photo_path names without its query
        // part, so the photo command has a file to read.
        File photo = new File("src/main/webapp/pers/photo/IT8-8801.jpg");
        photo.getParentFile().mkdirs();
        Files.write(photo.toPath(), "JPG".getBytes("UTF-8"));
        update("insert into base_area(code, name) values ('IT8A', 'IT8 Hall'), ('IT8B', 'IT8 Yard')");
        areaA = value("select id from base_area where code = 'IT8A'").toString();
        areaB = value("select id from base_area where code = 'IT8B'").toString();
        // Both devices sit in area A; IT8SN1 is enabled and IT8SN2 is not, which decides which
        // devices each kind of push reaches.
        update("insert into att_device(dev_sn, dev_name, status, data_down_flag, face_version, att_area_id) values"
                + " ('IT8SN1', 'IT8SN1', true, '111', '7', ?), ('IT8SN2', 'IT8SN2', false, '111', '7', ?)", areaA, areaA);
        try (Jedis redis = DeviceClient.redis()) {
            // Both recorded lists start empty, so positions in the tests count only from the
            // test's own calls.
            redis.del("ADMS_STUB_COMMANDS", "ADMS_STUB_REQUESTS");
        }
    }

    /**
     * Person id as text, ready to pass as a form field or SQL parameter.
     */
    static String id(String pin) throws Exception {
        return value("select id from pers_person where pin = ?", pin).toString();
    }


    /** The recorded entries of the Redis list that name one of this test's devices, in order. */
    static List<String> recorded(String list) {
        // lrange from 0 to -1 reads the whole list; entries for devices outside this test are
        // dropped, and the rest keep their order.
        List<String> mine = new ArrayList<String>();
        try (Jedis redis = DeviceClient.redis()) {
            for (String entry : redis.lrange(list, 0, -1)) {
                if (entry.contains("IT8SN")) {
                    mine.add(entry);
                }
            }
        }
        return mine;
    }

    /**
     * Adds an area-person row straight to the table and returns the highest id of that pair, which
     * is the new row even when the pair already had one.
     */
    String link(String area, String person) throws Exception {
        update("insert into att_area_person(area_id, person_id) values (?, ?)", area, person);
        return value("select max(id) from att_area_person where area_id = ? and person_id = ?", area, person).toString();
    }

    /**
     * Count of rows for the pair, as the Long the count query returns; the tests compare it to 1L
     * or 0L.
     */
    Object links(String area, String person) throws Exception {
        return value("select count(*) from att_area_person where area_id = ? and person_id = ?", area, person);
    }

    @Test
    public void areaTreeAndCounts() throws Exception {
        String tree = post("/attAreaAction_getAreaTreeJson.action");
        // The tree is JSON starting with the root node, and area A appears in it as a leaf with no
        // children.
        assertTrue(tree, tree.startsWith("{\"id\":\"") && tree.contains("{\"id\":\"" + areaA + "\",\"text\":\"IT8 Hall\",\"children\":[]}"));
        link(areaA, p1);
        link(areaA, p2);
        for (int i = 0; i < 11; i++) {
            update("insert into pers_biotemplate(person_id, bio_type, template, template_no, template_no_index)"
                    + " values (?, 2, 'F', 1, ?)", p2, i);
        }
        // one finger with index 1 (the second is index 2); 12 faces with template number 1 make one face
        assertEquals("{\"personNum\":2,\"fingerNum\":1,\"faceNum\":1,\"result\":\"success\"}",
                post("/attAreaAction_getAreaExtendJson.action", "id", areaA));
        assertEquals("{\"personNum\":0,\"fingerNum\":0,\"faceNum\":0,\"result\":\"success\"}",
                post("/attAreaAction_getAreaExtendJson.action", "id", areaB));

        // Without an id the form comes back empty; with one it is filled from that area.
        assertTrue(post("/attAreaAction_getById.action").contains("name=\"entity.code\" value=\"\""));
        assertTrue(post("/attAreaAction_getById.action", "id", areaB).contains("name=\"entity.name\" value=\"IT8 Yard\""));
        // Editing area B writes the remark, which the query after it reads back.
        assertEquals("{\"ret\":\"ok\",\"msg\":\"Operation succeeded\"}", post("/attAreaAction_edit.action", "entity.id", areaB,
                "entity.code", "IT8B", "entity.name", "IT8 Yard", "entity.remark", "IT8 back"));
        assertEquals("IT8 back", value("select remark from base_area where id = ?", areaB));
    }

    @Test
    public void addPersonsOrDepartmentsToAnArea() throws Exception {
        // Adding one person creates one link and records four commands, all for IT8SN1: user info,
        // finger, face and photo; each template's Size is its text length, so FP1 gives 3 and
        // FACE1 gives 5.
        assertEquals("{\"ret\":\"ok\",\"msg\":\"\"}", post("/attAreaPersonAction_addPersForArea.action", "id", areaA, "personIds", p1));
        assertEquals(1L, links(areaA, p1));
        List<String> commands = recorded("ADMS_STUB_COMMANDS");
        assertEquals(commands.toString(), 4, commands.size());
        assertTrue(commands.get(0), commands.get(0).contains("\"sn\":\"IT8SN1\"")
                && commands.get(0).contains("DATA UPDATE USERINFO PIN=8801\\tName=Ann&Lee\\tPasswd=12\\tCard=88001\\tPri=0"));
        assertTrue(commands.get(1), commands.get(1).contains("DATA UPDATE FINGERTMP PIN=8801\\tFID=0\\tSize=3\\tValid=1\\tTMP=FP1"));
        assertTrue(commands.get(2), commands.get(2).contains("DATA UPDATE FACE PIN=8801\\tFID=0\\tSize=5\\tValid=1\\tTMP=FACE1"));
        assertTrue(commands.get(3), commands.get(3).contains("DATA UPDATE USERPIC PIN=8801\\tSize=4\\tContent=SlBH"));

        // a department adds only its persons not yet in the area
        try (Jedis redis = DeviceClient.redis()) {
            // Only the command list is cleared, so the next count covers just the department add.
            redis.del("ADMS_STUB_COMMANDS");
        }
        // 8801 is already in area A and keeps its single link, while 8802 and 8803 are added; one
        // command carries both pins, with nothing for 8801 and nothing for the disabled IT8SN2.
        assertEquals("{\"ret\":\"ok\",\"msg\":\"\"}", post("/attAreaPersonAction_addPersForArea.action", "id", areaA, "deptIds", dept));
        assertEquals(1L, links(areaA, p1));
        assertEquals(1L, links(areaA, p3));
        commands = recorded("ADMS_STUB_COMMANDS");
        assertTrue(commands.toString(), commands.get(0).contains("PIN=8802") && commands.get(0).contains("PIN=8803")
                && !commands.toString().contains("PIN=8801") && !commands.toString().contains("IT8SN2"));

        String window = post("/attAreaPersonAction_selectPers.action", "id", areaA);
        assertTrue(window, window.contains("name=\"id\" value=\"" + areaA + "\"") && window.contains(p1) && window.contains(p3));
        // An area with no persons passes -1 as the filter list.
        window = post("/attAreaPersonAction_selectPers.action", "id", areaB);
        assertTrue(window, window.contains("name=\"filterPersonIds\" value=\"-1\""));

        // A second area for 8801 makes its attZones list two areas; the regex accepts either
        // order, and the row it looks for is 8801's oldest link in area A.
        link(areaB, p1);
        String list = post("/attAreaPersonAction_getAll.action", "pageSize", "1000");
        String row = value("select min(id) from att_area_person where area_id = ? and person_id = ?", areaA, p1).toString();
        assertTrue(list, list.matches(".*\\{\"id\":" + row + ",\"personPin\":\"8801\",\"personName\":\"Ann\",\"personLastName\":"
                + "\"Lee\",\"deptName\":\"IT8D\",\"areaName\":\"IT8 Hall\",\"attZones\":\"(IT8 Hall,IT8 Yard|IT8 Yard,IT8 Hall)\"}.*"));
        // The attendance person list shows the same person with the department name as its last
        // field.
        String persons = post("/attPersonAction_getAll.action", "pageSize", "1000");
        assertTrue(persons, persons.contains("\"personPin\":\"8801\",\"personName\":\"Ann\",\"personLastName\":\"Lee\","
                + "\"deptName\":\"IT8D\"}"));
    }

    @Test
    public void syncMessageAndDelete() throws Exception {
        String l1 = link(areaA, p1);
        String l2 = link(areaA, p2);
        // Sync takes link ids, not person ids.
        assertEquals("{\"ret\":\"ok\",\"msg\":\"\"}", post("/attAreaPersonAction_syncPers.action", "ids", l1));
        String commands = recorded("ADMS_STUB_COMMANDS").toString();
        // user info goes to every device of the area, enabled or not
        assertTrue(commands, commands.contains("{\"module\":\"att\",\"sn\":\"IT8SN2\",\"cmdType\":false,\"commType\":3,"
                + "\"cmd\":[\"DATA UPDATE USERINFO PIN=8801\\tName=Ann&Lee\\tPri=0\\tPasswd=12\\tCard=88001\"]}")
                && commands.contains("DATA UPDATE FINGERTMP PIN=8801") && commands.contains("DATA UPDATE FACE PIN=8801")
                && commands.contains("DATA UPDATE USERPIC PIN=8801"));

        // The message window's form posts to dataUserSms.
        assertTrue(post("/attAreaPersonAction_setUserSms.action", "ids", l1).contains("attAreaPersonAction_dataUserSms.action"));
        // Two links make the pin list 8801 and 8802, while the device list holds only the enabled
        // IT8SN1.
        String[] fields = {"ids", l1 + "," + l2, "startTime", "2027-01-01 08:00:00", "msg", "Hello", "min", "60"};
        assertEquals("{\"ret\":\"ok\",\"msg\":\"\"}", post("/attAreaPersonAction_dataUserSms.action", fields));
        assertEquals("{\"ret\":\"ok\",\"msg\":\"\"}", post("/attAreaPersonAction_dataUserSms.action", fields));
        List<String> requests = recorded("ADMS_STUB_REQUESTS");
        assertEquals(2, requests.size());
        String sms = "{\"path\":\"operate\\/addSMS\",\"body\":{\"sns\":[\"IT8SN1\"],\"pins\":[\"8801\",\"8802\"],\"tag\":\"254\","
                + "\"startTime\":\"2027-01-01 08:00:00\",\"msg\":\"Hello\",\"min\":\"60\",\"uid\":\"";
        assertTrue(requests.get(0), requests.get(0).startsWith(sms));
        // The uid is read as the digits after the fixed prefix; the second identical send must
        // carry the next number, so every send takes a new uid.
        int uid = Integer.parseInt(requests.get(0).substring(sms.length()).replaceAll("\\D", ""));
        assertEquals(sms + (uid + 1) + "\"}}", requests.get(1));
        // A link id matching no row makes the send fail with code 400.
        assertEquals("{\"ret\":\"400\",\"msg\":\"Operation failed\"}", post("/attAreaPersonAction_dataUserSms.action", "ids", "-5"));

        try (Jedis redis = DeviceClient.redis()) {
            redis.del("ADMS_STUB_COMMANDS");
        }
        // Deleting the link removes its row and records a user delete for every device of the
        // area, enabled or not, in device order.
        assertEquals("{\"ret\":\"ok\",\"msg\":\"Operation succeeded\"}", post("/attAreaPersonAction_del.action", "ids", l1));
        assertEquals(0L, links(areaA, p1));
        assertEquals("[{\"module\":\"att\",\"sn\":\"IT8SN1\",\"cmdType\":false,\"commType\":3,\"cmd\":[\"DATA DELETE USERINFO PIN=8801\"]},"
                + " {\"module\":\"att\",\"sn\":\"IT8SN2\",\"cmdType\":false,\"commType\":3,\"cmd\":[\"DATA DELETE USERINFO PIN=8801\"]}]",
                recorded("ADMS_STUB_COMMANDS").toString());
        // deleteUser removes the link of 8802, but the command count stays at the two of the
        // previous delete.
        assertEquals("{\"ret\":\"ok\",\"msg\":\"Operation succeeded\"}", post("/attAreaPersonAction_deleteUser.action", "ids", l2));
        assertEquals(0L, links(areaA, p2));
        assertEquals(2, recorded("ADMS_STUB_COMMANDS").size());
    }
}
