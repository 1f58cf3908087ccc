/*
 * Runs one scenario for person, temporary, group and department schedules, all on shift ITS. Each
 * test calls covers, listShowDescribeDelete and savesTheNewRangeOnce in that order, and each step
 * expects exactly the ranges the previous one left. Setup removes schedule rows that no longer
 * have any shift link and recreates ITS. Persons 9301 and 9302, groups IT G1 and IT G2 and
 * departments IT D1 and IT D2 are added only if missing, and their ids are kept as ordered comma
 * lists.
 */
package com.zk.att.web;

import static com.zk.att.AppClient.post;
import static com.zk.att.AppClient.update;
import static com.zk.att.AppClient.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/** Person, temporary, group and department schedules, and how a new range covers the old ones. */
public class AttScheduleActionsIT {

    /**
     * Each schedule table with its id column in the matching <table>_shift link table.
     */
    static final String[][] TABLES = {{"att_personsch", "personsch_id"}, {"att_tempsch", "tempsch_id"},
            {"att_groupsch", "groupsch_id"}, {"att_deptsch", "deptsch_id"}};
    String persons;
    String groups;
    String depts;
    Object shift;

    @Before
    public void data() throws Exception {
        for (String[] t : TABLES) {
            // Deletes the ITS links first. The next statement then removes every schedule in the
            // table that has no link left.
            update("delete from " + t[0] + "_shift where shift_id in (select id from att_shift where shift_no = 'ITS')");
            update("delete from " + t[0] + " where id not in (select " + t[1] + " from " + t[0] + "_shift)");
        }
        update("delete from att_shift where shift_no = 'ITS'");
        update("insert into att_shift(shift_no, shift_name, shift_type, periodic_unit, period_number, start_date,"
                + " is_shift_within_month, time_slot_detail_ids) values ('ITS', 'IT shift', 0, 0, 1, '2026-01-01', false, '')");
        shift = value("select id from att_shift where shift_no = 'ITS'");
        // Inserts only missing pins, so setup can run before every test.
        update("insert into pers_person(pin, name, dept_id, status, person_type) select p, p, 1, 0, 0"
                + " from unnest(array['9301', '9302']) p where p not in (select pin from pers_person)");
        update("insert into att_person(id, person_id, is_attendance, per_dev_auth) select id, id, true, 0"
                + " from pers_person where pin in ('9301', '9302') and id not in (select id from att_person)");
        // Ordered by pin, so the first id is 9301 and the second 9302.
        persons = (String) value("select string_agg(id::text, ',' order by pin) from pers_person where pin in ('9301', '9302')");
        update("insert into att_group(group_name) select g from unnest(array['IT G1', 'IT G2']) g"
                + " where g not in (select group_name from att_group)");
        groups = (String) value("select string_agg(id::text, ',' order by group_name) from att_group where group_name like 'IT G%'");
        update("insert into pers_department(code, name, status, parent_id) select c, c, 0, 1 from unnest(array['IT D1',"
                + " 'IT D2']) c where c not in (select code from pers_department)");
        depts = (String) value("select string_agg(id::text, ',' order by code) from pers_department where code like 'IT D%'");
    }

    /**
     * targets is the parameter naming the ids, such as personIds, and ids is a comma list. Every
     * save uses shift ITS and schedule type 0.
     */
    String save(String action, String targets, String ids, String start, String end) throws Exception {
        return post("/" + action + "_edit.action", targets, ids, "shiftIds", shift.toString(), "entity.startDate", start,
                "entity.endDate", end, "entity.scheduleType", "0");
    }

    /** The ranges of the target's schedules, oldest first: "start..end start..end". */
    static Object ranges(String table, String column, String target) throws Exception {
        return value("select string_agg(to_char(start_date, 'MM-DD') || '..' || to_char(end_date, 'MM-DD'), ' '"
                + " order by start_date) from " + table + " where " + column + " = ?", Integer.valueOf(target));
    }

    /** Saves Jan 1-31, then Jan 10-15 (splits it), then Jan 12-31 (trims one and replaces another). */
    void covers(String action, String targets, String ids, String table, String column) throws Exception {
        String ok = "{\"ret\":\"ok\",\"msg\":\"\"}";
        assertEquals(ok, save(action, targets, ids, "2027-01-01", "2027-01-31"));
        assertEquals(ok, save(action, targets, ids, "2027-01-10", "2027-01-15"));
        // Every target gets its own set of rows, so each is checked.
        for (String id : ids.split(",")) {
            assertEquals("01-01..01-09 01-10..01-15 01-16..01-31", ranges(table, column, id));
        }
        assertEquals(ok, save(action, targets, ids, "2027-01-12", "2027-01-31"));
        for (String id : ids.split(",")) {
            assertEquals("01-01..01-09 01-10..01-11 01-12..01-31", ranges(table, column, id));
        }
    }

    /** Lists (the row naming its target: named), shows, describes and deletes the first schedule of the target. */
    void listShowDescribeDelete(String action, String table, String column, String target, String named) throws Exception {
        // The lowest id is the row first saved, by then trimmed to 01-01..01-09. That is why the
        // form shows 2027-01-09 as its end.
        Object id = value("select min(id) from " + table + " where " + column + " = ?", Integer.valueOf(target));
        String list = post("/" + action + "_getAll.action");
        assertTrue(list, list.contains("\"id\":" + id + ",\"scheduleType\":0,\"startDate\":\"2027-01-01 00:00:00\","
                + named + "\"shiftNames\":\"IT shift\""));
        String form = post("/" + action + "_getById.action", "id", id.toString());
        assertTrue(form, form.contains("name=\"shiftIds\" value=\"" + shift + "\"") && form.contains("value=\"2027-01-09\""));
        String json = post("/" + action + "_getAttShiftSchJson.action", "id", id.toString());
        assertTrue(json, json.contains("{\"rowspan\":1,\"date\":\"2027-01-09\",\"attShiftArray\":[{\"rowspan\":1,"
                + "\"shiftName\":\"IT shift\",\"attTimeSlotArray\":[\"-\"]}]}"));
        assertEquals("{\"ret\":\"ok\",\"msg\":\"Operation succeeded\"}", post("/" + action + "_del.action", "ids", id.toString()));
        // Deleting it leaves the two later ranges.
        assertEquals("01-10..01-11 01-12..01-31", ranges(table, column, target));
    }

    /** A new range that touches or crosses both neighbours (touch-touch, touch-cross, cross-touch) is saved once. */
    void savesTheNewRangeOnce(String action, String targets, String table, String column, String target) throws Exception {
        // The new ranges are 02-07..02-21 over neighbours ending 02-07 and starting 02-21
        // (touch-touch), 03-07..03-25 over 03-07 and 03-21 (touch-cross), and 05-03..05-08 over
        // 05-01..05-07 and 05-08 (cross-touch).
        for (String range : new String[] {"02-01 02-07", "02-08 02-20", "02-21 02-28", "02-07 02-21", "03-02 03-07",
                "03-08 03-20", "03-21 03-31", "03-07 03-25", "05-01 05-07", "05-08 05-20", "05-03 05-08"}) {
            // Each pair is "MM-DD MM-DD": the first five characters are the start, the rest after
            // the space the end.
            save(action, targets, target, "2027-" + range.substring(0, 5), "2027-" + range.substring(6));
        }
        // The neighbours are trimmed around each new range (02-06 and 02-22, 03-06 and 03-26,
        // 05-02 and 05-09), and the new range appears once.
        assertEquals("01-10..01-11 01-12..01-31 02-01..02-06 02-07..02-21 02-22..02-28 03-02..03-06 03-07..03-25"
                + " 03-26..03-31 05-01..05-02 05-03..05-08 05-09..05-20", ranges(table, column, target));
    }

    @Test
    public void personSchedules() throws Exception {
        covers("attPersonSchAction", "personIds", persons, "att_personsch", "att_person_id");
        listShowDescribeDelete("attPersonSchAction", "att_personsch", "att_person_id", persons.split(",")[0],
                "\"personPin\":\"9301\",\"personName\":\"9301\",");
        savesTheNewRangeOnce("attPersonSchAction", "personIds", "att_personsch", "att_person_id", persons.split(",")[0]);
    }

    @Test
    public void temporarySchedules() throws Exception {
        covers("attTempSchAction", "personIds", persons, "att_tempsch", "att_person_id");
        listShowDescribeDelete("attTempSchAction", "att_tempsch", "att_person_id", persons.split(",")[1],
                "\"personPin\":\"9302\",\"personName\":\"9302\",");
        savesTheNewRangeOnce("attTempSchAction", "personIds", "att_tempsch", "att_person_id", persons.split(",")[1]);
    }

    @Test
    public void groupSchedulesAndTheGroupTree() throws Exception {
        covers("attGroupSchAction", "groupIds", groups, "att_groupsch", "att_group_id");
        listShowDescribeDelete("attGroupSchAction", "att_groupsch", "att_group_id", groups.split(",")[0],
                "\"groupName\":\"IT G1\",");
        savesTheNewRangeOnce("attGroupSchAction", "groupIds", "att_groupsch", "att_group_id", groups.split(",")[0]);
        String tree = post("/attGroupSchAction_getAttGroupTreeJson.action");
        assertTrue(tree, tree.startsWith("{\"id\":0,\"item\":[{\"id\":5000,") && tree.contains("\"text\":\"IT G2\"}"));
    }

    @Test
    public void departmentSchedulesAndTheDepartmentTree() throws Exception {
        covers("attDeptSchAction", "deptIds", depts, "att_deptsch", "dept_id");
        listShowDescribeDelete("attDeptSchAction", "att_deptsch", "dept_id", depts.split(",")[0], "\"deptName\":\"IT D1\",");
        savesTheNewRangeOnce("attDeptSchAction", "deptIds", "att_deptsch", "dept_id", depts.split(",")[0]);
        // exceptDeptCode drops IT D2 from the tree.
        String tree = post("/attDeptSchAction_getAttDeptTreeJson.action", "exceptDeptCode", "IT D2");
        assertTrue(tree, tree.contains("\"text\":\"IT D1\"") && !tree.contains("IT D2"));
        // IT D2's only child is in the filter list, so IT D2 shows no children
        update("insert into pers_department(code, name, status, parent_id) select 'IT C2', 'IT C2', 0, id from pers_department"
                + " where code = 'IT D2' and not exists (select 1 from pers_department where code = 'IT C2')");
        // Asks for the root's children while filtering out IT D1 and IT C2.
        String children = post("/attDeptSchAction_getAttDeptTreeJson.action", "id", "1", "filterId", depts.split(",")[0] + ","
                + value("select id from pers_department where code = 'IT C2'"));
        // IT D1 is filtered out, and IT D2, whose one child is filtered, shows child 0.
        assertTrue(children, children.contains("\"text\":\"IT D2\",\"child\":0") && !children.contains("IT D1"));
    }
}
