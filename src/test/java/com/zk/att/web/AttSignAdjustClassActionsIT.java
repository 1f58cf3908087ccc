/*
 * Integration tests for supplementary punches, day adjustments and shift swaps, all driven by form
 * posts. Before each test, data deletes the punches, adjustments and swaps of pins 920x. It then
 * inserts the two departments, three persons, their attendance rows and shift IYS only where they
 * are missing, so repeated runs reuse them. It keeps the ids the tests post. Each test saves
 * through edit, checks the stored rows with one string_agg query, and then checks list, form,
 * export and delete.
 */
package com.zk.att.web;

import static com.zk.att.AppClient.post;
import static com.zk.att.AppClient.update;
import static com.zk.att.AppClient.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/** Supplementary punches, rest/working-day adjustments and shift swaps. */
public class AttSignAdjustClassActionsIT {

    /**
     * Reply of a successful edit: "ok" with an empty message.
     */
    static final String OK = "{\"ret\":\"ok\",\"msg\":\"\"}";
    /**
     * Reply of a successful delete, which unlike edit carries a message.
     */
    static final String DELETED = "{\"ret\":\"ok\",\"msg\":\"Operation succeeded\"}";
    /**
     * Database id of person 9201 (not the pin), kept as a string because posted fields are
     * strings; iy3 is the same for 9203.
     */
    String iy1;
    String iy3;
    /**
     * Ids of department IY D1 and shift IYS.
     */
    String dept1;
    String shift;

    /** Persons 9201 and 9202 in department IY D1, 9203 in IY D2, shift IYS; none has a punch, adjustment or swap. */
    @Before
    public void data() throws Exception {
        update("delete from att_sign where person_pin like '920_'");
        update("delete from att_adjust where person_pin like '920_'");
        update("delete from att_class where adjust_person_pin like '920_'");
        // unnest yields both codes, and only the missing ones are inserted, using the code as the
        // name and parent 1.
        update("insert into pers_department(code, name, status, parent_id) select c, c, 0, 1 from unnest(array['IY D1',"
                + " 'IY D2']) c where c not in (select code from pers_department)");
        // Each pin gets the name "<pin> name" and last name "L<pin>"; the swap test expects these
        // last names, e.g. "L9201".
        update("insert into pers_person(pin, name, last_name, dept_id, status, person_type) select p, p || ' name', 'L' || p,"
                + " (select id from pers_department where code = d), 0, 0 from (values ('9201', 'IY D1'), ('9202', 'IY D1'),"
                + " ('9203', 'IY D2')) v(p, d) where p not in (select pin from pers_person)");
        // Attendance rows reuse the person id as their own id.
        update("insert into att_person(id, person_id, is_attendance, per_dev_auth) select id, id, true, 0"
                + " from pers_person where pin like '920_' and id not in (select id from att_person)");
        // The shift has no time slot details, since only its id and name matter in these tests.
        update("insert into att_shift(shift_no, shift_name, shift_type, periodic_unit, period_number, start_date,"
                + " is_shift_within_month, time_slot_detail_ids) select 'IYS', 'IY shift', 0, 0, 1, '2026-01-01', false, ''"
                + " where not exists (select 1 from att_shift where shift_no = 'IYS')");
        iy1 = value("select id from pers_person where pin = '9201'").toString();
        iy3 = value("select id from pers_person where pin = '9203'").toString();
        dept1 = value("select id from pers_department where code = 'IY D1'").toString();
        shift = value("select id from att_shift where shift_no = 'IYS'").toString();
    }

    @Test
    public void punchesAreAddedWithoutOverlapCheck() throws Exception {
        // Posting the same two persons twice gives four rows: each post adds one row per person
        // with no check for an equal punch.
        for (int i = 0; i < 2; i++) {
            assertEquals(OK, post("/attSignAction_edit.action", "personIds", iy1 + "," + iy3,
                    "entity.signDatetime", "2031-07-01 09:00:00", "entity.remark", "IY forgot"));
        }
        // Ordering the aggregate by pin makes the expected text fixed: "9201 9201 9203 9203".
        assertEquals("9201 9201 9203 9203", value("select string_agg(person_pin, ' ' order by person_pin) from att_sign"
                + " where person_pin like '920_' and remark = 'IY forgot' and sign_datetime = '2031-07-01 09:00'"));
        // The filter "920" matches all three pins, so the total counts every punch of these
        // persons.
        String list = post("/attSignAction_getAll.action", "entity.personPin", "920");
        // deptName comes from the person's department, IY D2 for 9203.
        assertTrue(list, list.startsWith("{\"totalCount\":4,") && list.contains("\"deptName\":\"IY D2\""));
        Object id = value("select min(id) from att_sign where person_pin like '920_'");
        assertTrue(post("/attSignAction_getById.action", "id", id.toString())
                .contains("name=\"entity.signDatetime\" value=\"2031-07-01 09:00:00\""));
        String csv = post("/attSignAction_export.action", "queryConditions", "&entity.personPin=9203");
        assertTrue(csv, csv.contains("\"9203\",\"IY forgot\",\"2031-07-01 09:00:00\""));
        // Deleting one of the four leaves three.
        assertEquals(DELETED, post("/attSignAction_del.action", "ids", id.toString()));
        assertEquals(3L, value("select count(*) from att_sign where person_pin like '920_'"));
    }

    @Test
    public void adjustmentsForADepartmentWithAndWithoutShift() throws Exception {
        // A department id expands to each of its persons, so 9201 and 9202 both get a type 1
        // adjustment with shift IYS.
        assertEquals(OK, post("/attAdjustAction_edit.action", "deptIds", dept1, "attShift.id", shift,
                "entity.adjustDate", "2031-07-02", "entity.adjustType", "1", "entity.remark", "IY work"));
        // 9203 gets a type 0 adjustment with no shift, which the aggregate shows as "9203:0:"
        // through coalesce.
        assertEquals(OK, post("/attAdjustAction_edit.action", "personIds", iy3, "entity.adjustDate", "2031-07-03",
                "entity.adjustType", "0"));
        assertEquals("9201:1:IYS 9202:1:IYS 9203:0:", value("select string_agg(person_pin || ':' || adjust_type || ':'"
                + " || coalesce(s.shift_no, ''), ' ' order by person_pin) from att_adjust a left join att_shift s"
                + " on s.id = a.att_shift_id where person_pin like '920_'"));
        String list = post("/attAdjustAction_getAll.action", "entity.personPin", "920");
        assertTrue(list, list.startsWith("{\"totalCount\":3,") && list.contains("\"remark\":\"IY work\",\"shiftName\":\"IY shift\"}"));
        Object id = value("select id from att_adjust where person_pin = '9201'");
        assertTrue(post("/attAdjustAction_getById.action", "id", id.toString())
                .contains("name=\"attShift.id\" value=\"" + shift + "\""));
        String csv = post("/attAdjustAction_export.action", "queryConditions", "&entity.personPin=920");
        // Export turns type 0 into "Day Off" and type 1 into "Shift Swap".
        assertTrue(csv, csv.contains("\"2031-07-03\",\"Day Off\"") && csv.contains("\"2031-07-02\",\"Shift Swap\""));
        // Deleting 9201's adjustment leaves those of 9202 and 9203.
        assertEquals(DELETED, post("/attAdjustAction_del.action", "ids", id.toString()));
        assertEquals(2L, value("select count(*) from att_adjust where person_pin like '920_'"));
    }

    /**
     * Posts one swap on 2031-07-04 with swap date 2031-07-05 and shift IYS, tagging the remark
     * with the type and returning the raw reply.
     */
    String swap(String type, String pin, String swapPin) throws Exception {
        return post("/attClassAction_edit.action", "entity.adjustType", type, "entity.adjustPersonPin", pin,
                "entity.adjustDate", "2031-07-04", "entity.swapDate", "2031-07-05", "entity.swapShift.id", shift,
                "entity.swapPersonPin", swapPin, "entity.remark", "IY swap " + type);
    }

    @Test
    public void shiftSwapsOfTheThreeKindsAndUnknownPins() throws Exception {
        assertEquals(OK, swap("0", "9201", "9203"));
        assertEquals(OK, swap("1", "9202", "9203"));
        assertEquals(OK, swap("2", "9201", "9203"));
        // The stored fields depend on the type. Type 0 keeps the swap shift only. Type 1 keeps the
        // swap date only. Type 2 keeps the swap date plus the other person's pin and department
        // name, "9203 IY D2". Every row gets the adjusting person's last name.
        assertEquals("9201:0:IYS:::L9201 9202:1::2031-07-05::L9202 9201:2::2031-07-05:9203 IY D2:L9201",
                value("select string_agg(adjust_person_pin || ':' || adjust_type || ':' || coalesce(s.shift_no, '') || ':'"
                        + " || coalesce(swap_date::text, '') || ':' || coalesce(swap_person_pin || ' ' || swap_dept_name, '')"
                        + " || ':' || adjust_person_last_name, ' ' order by c.id) from att_class c left join att_shift s"
                        + " on s.id = c.swap_shift_id where adjust_person_pin like '920_'"));

        // An unknown adjusting pin is refused and nothing is stored.
        assertEquals("{\"ret\":\"500\",\"msg\":\"The person number does not exist\"}", swap("1", "9209", "9203"));
        // For type 2 an unknown pin to swap with is refused too.
        assertEquals("{\"ret\":\"500\",\"msg\":\"The person number to swap with does not exist\"}", swap("2", "9201", "9209"));
        // Type 1 stores no swap person, so the unknown 9209 is accepted; with the three earlier
        // swaps this makes four rows.
        assertEquals(OK, swap("1", "9201", "9209"));
        assertEquals(4L, value("select count(*) from att_class where adjust_person_pin like '920_'"));

        String list = post("/attClassAction_getAll.action", "entity.adjustPersonPin", "920");
        // The swap department name is listed under swapDeptNo.
        assertTrue(list, list.startsWith("{\"totalCount\":4,") && list.contains("\"swapDeptNo\":\"IY D2\"")
                && list.contains("\"remark\":\"IY swap 0\",\"swapShiftName\":\"IY shift\"}"));
        Object id = value("select min(id) from att_class where adjust_person_pin like '920_'");
        assertTrue(post("/attClassAction_getById.action", "id", id.toString())
                .contains("name=\"entity.swapShift.id\" value=\"" + shift + "\""));
        String csv = post("/attClassAction_export.action", "queryConditions", "&entity.adjustPersonPin=9202");
        assertTrue(csv, csv.contains("\"Swap shifts between two days\"") && csv.contains("\"2031-07-04\""));
        // Deleting the first swap leaves three of the four.
        assertEquals(DELETED, post("/attClassAction_del.action", "ids", id.toString()));
        assertEquals(3L, value("select count(*) from att_class where adjust_person_pin like '920_'"));
    }
}
