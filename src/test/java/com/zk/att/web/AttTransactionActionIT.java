/*
 * Integration tests for punch records: the list order, the CSV export, lookups of name and
 * department by pin, the import forms, and importing access-control events and parking entries and
 * exits as punches. data recreates persons 96211 and 96221 in department 1 and removes every row
 * with the fixed door, device and area ids the import tests insert. The import tests insert source
 * rows and attendance points, post an import, and compare the result through the PUNCHES query.
 * Repeating an import must leave that result unchanged.
 */
package com.zk.att.web;

import static com.zk.att.AppClient.post;
import static com.zk.att.AppClient.update;
import static com.zk.att.AppClient.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;

/**
 * Punch records: the list, its export and lookups, and the imports from the access-control and
 * parking stand-ins (installed in the test app by the setting system.addModule).
 */
public class AttTransactionActionIT {

    /**
     * Renders all punches of pins 9622x as one text, ordered by time then device. concat_ws skips
     * null parts, while a null dept_id shows as "-".
     */
    static final String PUNCHES = "select string_agg(concat_ws(' ', person_pin, to_char(att_datetime, 'HH24:MI'), mark,"
            + " device_id, coalesce(dept_id::text, '-'), dept_name, area_name), ',' order by att_datetime, device_id)"
            + " from att_transaction where person_pin like '9622_'";
    /**
     * Subquery for the ids of the two fixture persons, used to delete their dependent rows.
     */
    static final String PERSONS = "(select id from pers_person where pin in ('96211', '96221'))";
    Object personId;

    @Before
    public void data() throws Exception {
        // Both pin ranges are cleared: 9621x for the list test and 9622x for the imports.
        update("delete from att_transaction where person_pin like '9621_' or person_pin like '9622_'");
        // Rows that point at the persons are deleted before the persons themselves.
        update("delete from att_area_person where person_id in " + PERSONS);
        update("delete from att_person where id in " + PERSONS);
        update("delete from pers_person where pin in ('96211', '96221')");
        update("insert into pers_person(pin, name, dept_id, status, person_type) values ('96211', 'Ivy', 1, 0, 0),"
                + " ('96221', 'Ian', 1, 0, 0)");
        update("insert into att_person(id, person_id, is_attendance, per_dev_auth) select id, id, true, 0 from pers_person"
                + " where pin in ('96211', '96221')");
        // Id of person 96221, which the parking records use as person_id.
        personId = value("select id from pers_person where pin = '96221'");
        update("delete from att_point where point_name like 'IT22%'");
        // Events and records go before the doors, devices and area they refer to.
        update("delete from acc_transaction where door_id in (922001, 922002)");
        update("delete from acc_door where id in (922001, 922002)");
        update("delete from park_recordin where device_id = 922701");
        update("delete from park_recordout where device_id = 922702");
        update("delete from park_device where id in (922701, 922702)");
        update("delete from park_entrance_area where id = 922601");
    }

    @Test
    public void punchesAreListedNewestFirstExportedAndLookedUpByPin() throws Exception {
        // Two punches of a known person and one of pin 96212, which has no person, with a null
        // department and empty names.
        update("insert into att_transaction(person_pin, person_name, dept_id, dept_name, att_datetime, att_date, att_time,"
                + " att_state, att_verify, mark, device_sn, device_id, area_id, area_name) values"
                + " ('96211', 'Ivy', 1, 'D', '2027-04-01 08:00', '2027-04-01', '08:00:00', '0', '1', 'Attendance', 'IT21D', 5, 1, 'A'),"
                + " ('96211', 'Ivy', 1, 'D', '2027-04-01 17:00', '2027-04-01', '17:00:00', '1', '1', 'Attendance', 'IT21D', 5, 1, 'A'),"
                + " ('96212', '', null, '', '2027-04-02 09:00', '2027-04-02', '09:00:00', '0', '1', 'Attendance', 'IT21D', 5, 1, 'A')");
        String list = post("/attTransactionAction_getAll.action", "entity.personPin", "9621");
        // Order in the list is newest first: 04-02 09:00, then 04-01 17:00, then 04-01 08:00.
        assertTrue(list, list.startsWith("{\"totalCount\":3,") && list.indexOf("2027-04-02 09:00") < list.indexOf("2027-04-01 17:00")
                && list.indexOf("2027-04-01 17:00") < list.indexOf("2027-04-01 08:00"));
        // the door and parking-area columns are hidden: acc and park are installed but not licensed
        assertFalse(list, list.contains("\"deviceId\"") || list.contains("\"areaId\""));

        String csv = post("/attTransactionAction_export.action", "queryConditions", "&entity.personPin=9621");
        // Splitting on an optional \r handles either line ending; four lines are the header plus
        // three rows.
        String[] lines = csv.split("\r?\n");
        assertEquals(csv, 4, lines.length);
        // a row with an empty department keeps its values under the right columns
        assertEquals("\"areaId\",\"areaName\",\"attDate\",\"attDatetime\",\"attState\",\"attTime\",\"attVerify\",\"deptId\","
                + "\"deptName\",\"deviceId\",\"deviceSn\",\"id\",\"mark\",\"personName\",\"personPin\"", lines[0]);
        // \d+ matches the generated id; the empty department and person name stay as "" in their
        // own columns.
        assertTrue(csv, lines[1].matches("\"1\",\"A\",\"2027-04-02\",\"2027-04-02 09:00:00\",\"0\",\"09:00:00\",\"1\",\"\",\"\","
                + "\"5\",\"IT21D\",\"\\d+\",\"Attendance\",\"\",\"96212\""));

        Object dept = value("select name from pers_department where id = 1");
        // A known pin gives its department and name, and an unknown pin gives an empty string for
        // both.
        assertEquals(dept, post("/attTransactionAction_getDeptNameByPin.action", "personPin", "96211"));
        assertEquals("Ivy", post("/attTransactionAction_getPersonNameByPin.action", "personPin", "96211"));
        assertEquals("", post("/attTransactionAction_getDeptNameByPin.action", "personPin", "96212"));
        assertEquals("", post("/attTransactionAction_getPersonNameByPin.action", "personPin", "96212"));
    }

    @Test
    public void importFormsOfferTodayAsTheRange() throws Exception {
        // Both import forms are checked the same way.
        for (String source : new String[] {"Acc", "Park"}) {
            String form = post("/attTransactionAction_getBy" + source + ".action");
            assertTrue(form, form.contains("attTransactionAction_import" + source + "Record.action")
                    && form.contains("name=\"attPointId\""));
            // DOTALL lets .* cross the line breaks between the two inputs.
            Matcher m = Pattern.compile("name=\"startDatetime\" value=\"([^\"]+)\".*name=\"endDatetime\" value=\"([^\"]+)\"",
                    Pattern.DOTALL).matcher(form);
            assertTrue(form, m.find());
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // (24 × 60 − 1) minutes in milliseconds is 86,340,000, so the end is 23 h 59 min after
            // the start, e.g. 00:00:00 to 23:59:00.
            assertEquals((24 * 60 - 1) * 60000L, f.parse(m.group(2)).getTime() - f.parse(m.group(1)).getTime());
        }
    }

    /**
     * Imports access events of 2027-05-01 for the comma-separated point ids.
     */
    String importAcc(String points) throws Exception {
        return post("/attTransactionAction_importAccRecord.action", "startDatetime", "2027-05-01 00:00:00",
                "endDatetime", "2027-05-01 23:59:59", "attPointId", points);
    }

    @Test
    public void accessEventsOfThePointsDoorsAreImportedOnceAndReplacedOnReimport() throws Exception {
        update("insert into acc_door(id, name) values (922001, 'IT22 front'), (922002, 'IT22 back')");
        // The events include a duplicate for 96221 at 08:00, a 96225 event on 05-02 outside the
        // range, and one on the back door.
        update("insert into acc_transaction(door_id, pin, name, dept_name, dev_sn, area_name, event_time) values"
                + " (922001, '96221', 'Ian', 'Acc dept', 'ACC22', 'Hall', '2027-05-01 08:00'),"
                + " (922001, '96221', 'Ian', 'Acc dept', 'ACC22', 'Hall', '2027-05-01 08:00'),"
                + " (922001, '96225', 'Xi', 'Acc dept', 'ACC22', 'Hall', '2027-05-01 08:10'),"
                + " (922001, '96225', 'Xi', 'Acc dept', 'ACC22', 'Hall', '2027-05-02 08:10'),"
                + " (922002, '96226', 'Xu', 'Acc dept', 'ACC22', 'Yard', '2027-05-01 09:00')");
        // Access-control points use device_module '0' with a door id as device, while parking
        // points use '1'.
        update("insert into att_point(point_name, device_id, device_module, area_id, area_name, status) values"
                + " ('IT22 front', 922001, '0', 1, 'A', 1), ('IT22 back', 922002, '0', 1, 'A', 1)");
        String points = (String) value("select string_agg(id::text, ',') from att_point where point_name like 'IT22%'");
        // a device punch at the same pin and time is kept instead of the access event
        update("insert into att_transaction(person_pin, att_datetime, att_date, att_time, mark, device_sn) values"
                + " ('96225', '2027-05-01 08:10', '2027-05-01', '08:10:00', 'Attendance', 'IT22D')");

        String ok = "{\"ret\":\"ok\",\"msg\":\"\"}";
        assertEquals(ok, importAcc(points));
        // The duplicate is imported once. The known person 96221 gets department 1 and its name
        // instead of the event's. The unknown 96226 keeps "-" and the event's department. The
        // 05-02 event is skipped.
        String imported = "96221 08:00 Access Control 922001 1 " + value("select name from pers_department where id = 1")
                + " Hall,96225 08:10 Attendance -,96226 09:00 Access Control 922002 - Acc dept Yard";
        assertEquals(imported, value(PUNCHES));
        // A second import over the same range yields the same rows, not copies.
        assertEquals(ok, importAcc(points));
        assertEquals(imported, value(PUNCHES));

        // a door without events in the range keeps what was imported from it
        update("delete from acc_transaction where door_id = 922002");
        // Re-importing after the door's events are gone still leaves its imported punch.
        assertEquals(ok, importAcc(points));
        assertEquals(imported, value(PUNCHES));

        // a point that is not an access-control point is not in the code's map
        assertTrue(importAcc("0").contains("<title>Error 500 "));
    }

    /**
     * Inserts a parking point on the given device; the tests pass the device's channel_state as
     * status, 1 for entry and 2 for exit.
     */
    static Object insertParkPoint(String name, int device, int status) throws Exception {
        update("insert into att_point(point_name, device_id, device_module, area_id, area_name, status) values"
                + " (?, ?, '1', 1, 'IT22 car park', ?)", name, device, status);
        return value("select id from att_point where point_name = ?", name);
    }

    @Test
    public void parkingEntriesAndExitsOfThePointsAreImportedByChannelDirection() throws Exception {
        update("insert into park_entrance_area(id, name) values (922601, 'IT22 car park')");
        update("insert into park_device(id, dev_name, ip_address, status, channel_state, entrance_area_id) values"
                + " (922701, 'IT22 in', '192.0.2.1', 1, 1, 922601), (922702, 'IT22 out', '192.0.2.2', 1, 2, 922601)");
        // Two identical entries of 96221 and one with person id -1.
        update("insert into park_recordin(device_id, person_id, park_time) values (922701, ?, '2027-05-01 07:50'),"
                + " (922701, ?, '2027-05-01 07:50'), (922701, -1, '2027-05-01 07:55')", personId, personId);
        update("insert into park_recordout(device_id, person_id, park_time) values (922702, ?, '2027-05-01 18:00')", personId);
        String points = insertParkPoint("IT22 in", 922701, 1) + "," + insertParkPoint("IT22 out", 922702, 2);

        // Each direction yields one punch for 96221, taken from the entry and exit records; the
        // duplicate entry and the -1 record add none.
        String imported = "96221 07:50 Parking 922701 1 " + value("select name from pers_department where id = 1")
                + " IT22 car park,96221 18:00 Parking 922702 1 " + value("select name from pers_department where id = 1")
                + " IT22 car park";
        // Importing twice must give the same two punches each time.
        for (int i = 0; i < 2; i++) {
            assertEquals("{\"ret\":\"ok\",\"msg\":\"\"}", post("/attTransactionAction_importParkRecord.action",
                    "startDatetime", "2027-05-01 00:00:00", "endDatetime", "2027-05-01 23:59:59", "attPointId", points));
            assertEquals(imported, value(PUNCHES));
        }
    }
}
