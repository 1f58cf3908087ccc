/*
 * Integration test for four request kinds: leave, business trip, out and overtime. The arrays
 * TABLES and ACTIONS are parallel, so index i pairs an action with its table. Before each test,
 * data clears the 910x persons' requests, seeds two departments and three persons, and keeps their
 * ids in fields. save posts one edit form that serves all four actions, and pins reads back which
 * persons hold a request starting on a given day. postFile builds the multipart body needed to
 * upload a leave image.
 */
package com.zk.att.web;

import com.zk.att.AppClient;

import static com.zk.att.AppClient.post;
import static com.zk.att.AppClient.update;
import static com.zk.att.AppClient.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.util.Base64;

import org.junit.Before;
import org.junit.Test;

/** Leave, business trip, out and overtime requests, and the refusal of a request that overlaps another. */
public class AttExceptionActionsIT {

    static final String OK = "{\"ret\":\"ok\",\"msg\":\"\"}";
    /**
     * Expected refusal when any chosen person already has a request of any kind in the time range.
     */
    static final String OVERLAP = "{\"ret\":\"400\",\"msg\":\"The selected persons already have a leave, business trip,"
            + " out or overtime record in this time\"}";
    /**
     * The order matters: index 0 is leave, the trip/out/overtime test starts at 1, and the overlap
     * test uses (i + 1) % 4 to pick a different kind.
     */
    static final String[] TABLES = {"att_leave", "att_trip", "att_out", "att_overtime"};
    static final String[] ACTIONS = {"attLeaveAction", "attTripAction", "attOutAction", "attOvertimeAction"};
    /**
     * Database ids kept by data: persons 9101 and 9103, department IX D1, and the leave type used
     * in every request.
     */
    String ix1;
    String ix3;
    String dept1;
    String leaveType;

    /** Persons 9101 and 9102 in department IX D1, 9103 in IX D2; none has a request. */
    @Before
    public void data() throws Exception {
        // Images are deleted first because the subquery finds them through the att_leave rows,
        // which the loop below removes.
        update("delete from att_leave_image where id in (select leave_image_id from att_leave where person_pin like '910_')");
        for (String table : TABLES) {
            update("delete from " + table + " where person_pin like '910_'");
        }
        // unnest expands the two codes into rows, and only the missing departments are inserted
        // under parent 1.
        update("insert into pers_department(code, name, status, parent_id) select c, c, 0, 1 from unnest(array['IX D1',"
                + " 'IX D2']) c where c not in (select code from pers_department)");
        // The values list pairs each pin with its department code, and the department id is looked
        // up for each row.
        update("insert into pers_person(pin, name, dept_id, status, person_type) select p, p || ' name', (select id from"
                + " pers_department where code = d), 0, 0 from (values ('9101', 'IX D1'), ('9102', 'IX D1'), ('9103', 'IX D2'))"
                + " v(p, d) where p not in (select pin from pers_person)");
        update("insert into att_person(id, person_id, is_attendance, per_dev_auth) select id, id, true, 0"
                + " from pers_person where pin like '910_' and id not in (select id from att_person)");
        ix1 = value("select id from pers_person where pin = '9101'").toString();
        ix3 = value("select id from pers_person where pin = '9103'").toString();
        dept1 = value("select id from pers_department where code = 'IX D1'").toString();
        // The lowest leave type id serves as the leave type for every request.
        leaveType = value("select min(id) from att_leave_type").toString();
    }

    /** Saves a request of the action for the targets ("personIds" or "deptIds") from start to end (times of 2031-06-dd). */
    String save(String action, String targets, String ids, String start, String end) throws Exception {
        // Every action gets the leave type and overtimeSign 1; a start of "11 09:00:00" becomes a
        // full datetime on day 11 of the fixed month.
        return post("/" + action + "_edit.action", targets, ids, "entity.startDatetime", "2031-06-" + start,
                "entity.endDatetime", "2031-06-" + end, "entity.attLeaveType.leaveTypeNo", leaveType, "entity.overtimeSign", "1");
    }

    /**
     * Joins the matching pins with spaces in pin order; string_agg yields null when no row
     * matches.
     */
    static Object pins(String table, String day) throws Exception {
        return value("select string_agg(person_pin, ' ' order by person_pin) from " + table + " where person_pin like '910_'"
                + " and to_char(start_datetime, 'MM-DD') = ?", "06-" + day);
    }

    @Test
    public void leaveForSeveralPersonsSharesOneImage() throws Exception {
        byte[] image = "IX image".getBytes("UTF-8");
        // Targeting IX D1 by deptIds creates one leave row for each of its two persons.
        assertEquals(OK, postFile("/attLeaveAction_edit.action", "leaveImage", image, "deptIds", dept1,
                "entity.attLeaveType.leaveTypeNo", leaveType, "entity.startDatetime", "2031-05-01 09:00:00",
                "entity.endDatetime", "2031-05-01 12:00:00", "entity.remark", "IX leave"));
        assertEquals("9101 9102", value("select string_agg(person_pin, ' ' order by person_pin) from att_leave"
                + " where person_pin like '910_' and dept_name = 'IX D1' and remark = 'IX leave' and att_leave_type_id = ?",
                Integer.valueOf(leaveType)));
        // Both rows point at one shared leave_image_id.
        assertEquals(1L, value("select count(distinct leave_image_id) from att_leave where person_pin like '910_'"));
        Object id = value("select min(id) from att_leave where person_pin like '910_'");

        String shown = post("/attLeaveAction_getImageById.action", "id", id.toString());
        // The image is returned as base64 inside a data string, so the check encodes the bytes
        // that were sent.
        assertTrue(shown, shown.contains("base64," + Base64.getEncoder().encodeToString(image) + "\""));
        String list = post("/attLeaveAction_getAll.action", "entity.personPin", "910");
        // totalCount 2 means both persons matched the pin prefix "910".
        assertTrue(list, list.startsWith("{\"totalCount\":2,") && list.contains("\"personName\":\"9102 name\"")
                && list.contains("\"leaveTypeName\":\"" + value("select leave_type_name from att_leave_type where id = "
                + leaveType) + "\""));
        String form = post("/attLeaveAction_getById.action", "id", id.toString());
        assertTrue(form, form.contains("name=\"entity.attLeaveType.leaveTypeNo\" value=\"" + leaveType + "\""));
        // queryConditions carries a query-string fragment that begins with "&".
        String csv = post("/attLeaveAction_export.action", "queryConditions", "&entity.personPin=9101");
        assertTrue(csv, csv.contains("\"9101\",\"IX leave\",\"2031-05-01 09:00:00\""));

        // The delete reply has a message, unlike OK, so it is compared in full.
        assertEquals("{\"ret\":\"ok\",\"msg\":\"Operation succeeded\"}", post("/attLeaveAction_del.action", "ids", id.toString()));
        // Deleting one row leaves the other person's row and the shared image reference.
        assertEquals(1L, value("select count(*) from att_leave where person_pin like '910_'"));
    }

    @Test
    public void tripOutAndOvertimeForTheDepartmentsPersons() throws Exception {
        // Starts at 1 to skip leave, so i = 1, 2, 3 covers trip, out and overtime on days 11, 12
        // and 13.
        for (int i = 1; i < ACTIONS.length; i++) {
            String day = "1" + i;
            assertEquals(OK, save(ACTIONS[i], "deptIds", dept1, day + " 09:00:00", day + " 12:00:00"));
            assertEquals("9101 9102", pins(TABLES[i], day));
            String list = post("/" + ACTIONS[i] + "_getAll.action", "entity.personPin", "910");
            assertTrue(list, list.startsWith("{\"totalCount\":2,") && list.contains("\"deptName\":\"IX D1\""));
            // getById without an id returns the empty form, which offers the deptIds field.
            assertTrue(post("/" + ACTIONS[i] + "_getById.action").contains("name=\"deptIds\""));
            String csv = post("/" + ACTIONS[i] + "_export.action", "queryConditions", "&entity.personPin=9102");
            assertTrue(csv, csv.contains("\"2031-06-" + day + " 12:00:00\"") && csv.contains("\"9102\""));
            Object id = value("select min(id) from " + TABLES[i] + " where person_pin like '910_'");
            // The expected remainder "9102" shows the lowest id belonged to 9101.
            post("/" + ACTIONS[i] + "_del.action", "ids", id.toString());
            assertEquals("9102", pins(TABLES[i], day));
        }
        // overtimeSign 1, sent by save, is exported as "Rest Day Overtime".
        assertTrue(post("/attOvertimeAction_export.action", "queryConditions", "&entity.personPin=9102")
                .contains("\"Rest Day Overtime\""));
    }

    /** 9101 holds one request of each kind; a request of another kind touching it is refused for all the chosen persons. */
    @Test
    public void overlapWithAnyKindOfRequestIsRefused() throws Exception {
        // Puts kind i on day 0(i+1) from 09:00 to 12:00 for 9101, so leave is on day 01, trip on
        // 02, out on 03 and overtime on 04.
        for (int i = 0; i < ACTIONS.length; i++) {
            assertEquals(OK, save(ACTIONS[i], "personIds", ix1, "0" + (i + 1) + " 09:00:00", "0" + (i + 1) + " 12:00:00"));
        }
        for (int i = 0; i < ACTIONS.length; i++) {
            String day = "0" + (i + 1);
            // Picks the next kind and wraps around, so on day 04, which holds overtime, the other
            // kind is leave.
            String other = ACTIONS[(i + 1) % ACTIONS.length];
            // The department save is refused as a whole, even for 9102, who has no request.
            assertEquals(OVERLAP, save(other, "deptIds", dept1, day + " 11:00:00", day + " 13:00:00"));
            // The ranges overlap the start, enclose the request, fall inside it, and begin exactly
            // at its 12:00 end, so a shared boundary also counts as overlap.
            assertEquals(OVERLAP, save(other, "personIds", ix1, day + " 08:00:00", day + " 10:00:00"));
            assertEquals(OVERLAP, save(other, "personIds", ix1, day + " 08:00:00", day + " 13:00:00"));
            assertEquals(OVERLAP, save(other, "personIds", ix1, day + " 10:00:00", day + " 11:00:00"));
            assertEquals(OVERLAP, save(other, "personIds", ix1, day + " 12:00:00", day + " 13:00:00"));
        }
        // Exactly one row per table shows that no refused save wrote a row for any person.
        for (String table : TABLES) {
            assertEquals(1L, value("select count(*) from " + table + " where person_pin like '910_'"));
        }
        // A trip beginning one second after 9101's leave ends on day 01 is accepted.
        assertEquals(OK, save("attTripAction", "personIds", ix1, "01 12:00:01", "01 13:00:00"));
        // 9103 may use the same hours as 9101's leave, because overlap is checked per person.
        assertEquals(OK, save("attTripAction", "personIds", ix3, "01 09:00:00", "01 12:00:00"));
        assertEquals("9101 9103", pins("att_trip", "01"));
    }

    /** POSTs a multipart form: one file field, then the text fields (name, value, ...); returns the reply body. */
    static String postFile(String path, String fileField, byte[] file, String... fields) throws Exception {
        String boundary = "IXboundary";
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // Fields are read in name/value pairs, so an odd count throws
        // ArrayIndexOutOfBoundsException on fields[i + 1].
        for (int i = 0; i < fields.length; i += 2) {
            body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + fields[i] + "\"\r\n\r\n"
                    + fields[i + 1] + "\r\n").getBytes("UTF-8"));
        }
        // The file part comes last and always declares a JPEG filename and type, whatever the
        // bytes are.
        body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + fileField + "\"; filename=\"ix.jpg\"\r\n"
                + "Content-Type: image/jpeg\r\n\r\n").getBytes("UTF-8"));
        body.write(file);
        // The trailing "--" marks the closing delimiter that ends the multipart body.
        body.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
        // The content type must carry the same boundary used in the body.
        return AppClient.send(path, "multipart/form-data; boundary=" + boundary, body.toByteArray());
    }
}
