/*
 * Builds a time slot and shifts through the HTTP actions, schedules persons, and inserts punches
 * and leaves straight into the tables. It then runs the calculation action and compares att_record
 * rows rendered one line a day. prepare and one department calculation run once for the class, and
 * the tests read those records; the recalculation test puts back the one day it changes, so the
 * order of tests does not matter. The Redis key process carries calculation progress, which
 * isCalculating reads and each calculate run removes. Person 9413 lies outside the department, so
 * it is counted only once the group test puts it into a group.
 */
package com.zk.att.web;

import static com.zk.att.AppClient.post;
import static com.zk.att.AppClient.update;
import static com.zk.att.AppClient.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zk.att.DeviceClient;

import org.junit.BeforeClass;
import org.junit.Test;

import redis.clients.jedis.Jedis;

/**
 * The attendance calculation on a 09:00-18:00 time slot (sign-in 07:00-11:00, sign-off 16:00-20:00,
 * 480 minutes, overtime from 18:30) and the default rules: 9411 has it on weekdays as a normal shift, 9412 as an
 * elastic shift and then as a free-punching one.
 */
public class AttCalculationIT {

    static final String OK = "{\"ret\":\"ok\",\"msg\":\"\"}";
    static Object dept;

    /** Makes the slot, the three shifts, the persons, their schedules, punches and leave of November 2026. */
    static void prepare() throws Exception {
        // Rows that depend on shifts and the slot go first: records, punches and leaves of the
        // pins, then the shift links of persons, groups and the slot, then the shifts and the slot
        // itself.
        update("delete from att_record where pin like '941_'");
        update("delete from att_transaction where person_pin like '941_'");
        update("delete from att_leave where person_pin like '941_'");
        update("delete from att_personsch_shift where shift_id in (select id from att_shift where shift_no like 'C11%')");
        // This clears every person schedule left without a shift link, not only this class's.
        update("delete from att_personsch where id not in (select personsch_id from att_personsch_shift)");
        update("delete from att_groupsch_shift where shift_id in (select id from att_shift where shift_no like 'C11%')");
        update("delete from att_shift_timeslot where shift_id in (select id from att_shift where shift_no like 'C11%')");
        update("delete from att_shift where shift_no like 'C11%'");
        update("delete from att_time_slot where period_no = 'C11'");
        // The where not exists clauses make the department and persons insert only once across
        // runs.
        update("insert into pers_department(code, name, status, parent_id) select 'C11D', 'C11 dept', 0, 1"
                + " where not exists (select 1 from pers_department where code = 'C11D')");
        dept = value("select id from pers_department where code = 'C11D'");
        update("insert into pers_person(pin, name, last_name, dept_id, status, person_type) select p, 'N' || p, 'L' || p, ?,"
                + " 0, 0 from unnest(array['9411', '9412']) p where p not in (select pin from pers_person)", dept);
        // 9413 goes into department 1, outside C11D, so the department run leaves it out.
        update("insert into pers_person(pin, name, last_name, dept_id, status, person_type) select '9413', 'N9413', 'L9413',"
                + " 1, 0, 0 where '9413' not in (select pin from pers_person)");
        update("insert into att_person(id, person_id, is_attendance, per_dev_auth) select id, id, true, 0"
                + " from pers_person where pin like '941_' and id not in (select id from att_person)");

        // The sign-in and sign-off windows bound which punches count; there are no late or early
        // grace minutes, and overtime counts from 18:30.
        assertEquals(AttTimeSlotActionIT.OK, post("/attTimeSlotAction_edit.action", "entity.periodType", "0",
                "entity.periodNo", "C11", "entity.periodName", "C11 day", "entity.toWorkTime", "09:00",
                "entity.offWorkTime", "18:00", "entity.startSignInTime", "07:00", "entity.endSignInTime", "11:00",
                "entity.startSignOffTime", "16:00", "entity.endSignOffTime", "20:00", "entity.allowLateMinutes", "0",
                "entity.allowLeaveEarlyMinutes", "0", "entity.isMustSignIn", "true", "entity.isMustSignOff", "true",
                "entity.workingHours", "480", "entity.isSegmentDeduction", "false", "entity.isCountOvertime", "false",
                "entity.isDelayCountOvertime", "true", "entity.startOvertime", "18:30"));
        Object slot = value("select id from att_time_slot where period_no = 'C11'");
        // A slot detail is the slot id, an underscore and a day index; slot 7 on five weekdays
        // gives 7_0,7_1,7_2,7_3,7_4 once substring(1) drops the leading comma.
        String weekdays = "";
        for (int day = 0; day < 5; day++) {
            weekdays += "," + slot + "_" + day;
        }
        // number, type, attendance mode, periodic unit (1 week, 0 day), slots of the period
        String[][] shifts = {{"C11N", "0", "0", "1", weekdays.substring(1)}, {"C11E", "1", "0", "1", weekdays.substring(1)},
                {"C11F", "0", "3", "1", weekdays.substring(1)}, {"C11X", "0", "0", "0", slot + "_0"}};
        // Each shift uses the one slot from its start date and repeats each week or each day, as
        // periodicUnit says.
        for (String[] s : shifts) {
            assertEquals(AttTimeSlotActionIT.OK, post("/attShiftAction_edit.action", "entity.shiftNo", s[0],
                    "entity.shiftName", s[0], "entity.shiftType", s[1], "entity.attendanceMode", s[2],
                    "entity.overtimeMode", "0", "entity.overtimeSign", "0", "entity.startDate", "2026-01-01",
                    "timeSlotIds", slot.toString(), "entity.periodicUnit", s[3], "entity.periodNumber", "1",
                    "entity.isShiftWithinMonth", "false", "entity.timeSlotDetailIds", s[4]));
        }
        // 9411 keeps the normal shift all month, while 9412 has two elastic days, then one
        // free-punching day, and nothing after.
        schedule("9411", "C11N", "2026-11-01", "2026-11-30");
        schedule("9412", "C11E", "2026-11-02", "2026-11-03");
        schedule("9412", "C11F", "2026-11-04", "2026-11-04");

        // Each day's punches test one case of the rules: on time, late, early, late by over an
        // hour, no sign-off, overtime, and an early leave covered by leave.
        punch("9411", "2026-11-02 08:55:00", "2026-11-02 18:05:00", "2026-11-03 09:15:00", "2026-11-03 18:02:00",
                "2026-11-06 08:58:00", "2026-11-06 17:20:00", "2026-11-09 09:10:30", "2026-11-09 18:00:00",
                "2026-11-10 09:00:45", "2026-11-10 18:00:00", "2026-11-11 10:05:00", "2026-11-11 18:00:00",
                "2026-11-12 09:05:00", "2026-11-13 08:59:00", "2026-11-13 20:00:00", "2026-11-16 08:59:00",
                "2026-11-16 16:00:00");
        // The middle punch of 9412 falls inside the span and changes nothing.
        punch("9412", "2026-11-02 10:00:00", "2026-11-02 12:00:00", "2026-11-02 17:00:00");
        // Leave type 1 covers a whole working day and type 4 the last two hours of another.
        leave("9411", 1, "2026-11-05 09:00:00", "2026-11-05 18:00:00");
        leave("9411", 4, "2026-11-16 16:00:00", "2026-11-16 18:00:00");
    }

    static void schedule(String pin, String shiftNo, String start, String end) throws Exception {
        assertEquals(OK, post("/attPersonSchAction_edit.action", "personIds", id(pin), "shiftIds",
                value("select id from att_shift where shift_no = ?", shiftNo).toString(), "entity.startDate", start,
                "entity.endDate", end, "entity.scheduleType", "0"));
    }

    static String id(String pin) throws Exception {
        return value("select id from pers_person where pin = ?", pin).toString();
    }

    static void punch(String pin, String... times) throws Exception {
        // Department fields come from the person's row through the join, and the date and time
        // columns are the first ten and last eight characters of the text.
        for (String t : times) {
            update("insert into att_transaction(dept_id, dept_no, dept_name, person_pin, person_name, person_last_name,"
                    + " att_datetime, att_date, att_time) select d.id, d.code, d.name, p.pin, p.name, p.last_name, ?::timestamp,"
                    + " left(?, 10), right(?, 8) from pers_person p join pers_department d on d.id = p.dept_id where p.pin = ?",
                    t, t, t, pin);
        }
    }

    /**
     * Department and person fields come from the person's row through the join, as for punches.
     */
    static void leave(String pin, int type, String start, String end) throws Exception {
        update("insert into att_leave(dept_id, dept_no, dept_name, person_id, person_pin, person_name, person_last_name,"
                + " att_leave_type_id, start_datetime, end_datetime, leave_long, operate_datetime) select d.id, d.code,"
                + " d.name, p.id, p.pin, p.name, p.last_name, ?, ?::timestamp, ?::timestamp, 0, now() from pers_person p"
                + " join pers_department d on d.id = p.dept_id where p.pin = ?", type, start, end, pin);
    }

    static String calculate(String... fields) throws Exception {
        return post("/attRecordAction_calculate.action", fields);
    }

    /** The person's records, a line a day: date, valid punches, should/actual/valid, late and early levels=minutes, absent, overtime, leave, remark. */
    static Object records(String pin) throws Exception {
        // string_agg joins the days with newlines in date order; a day without valid punches shows
        // two spaces after its date.
        return value("select string_agg(concat_ws(' ', to_char(att_date, 'MM-DD'), card_valid_data, should_minute || '/'"
                + " || actual_minute || '/' || valid_minute, 'late', late_slight_sign || ',' || late_secondary_sign || ','"
                + " || late_serious_sign || '=' || late_minute, 'early', early_slight_sign || ',' || early_secondary_sign"
                + " || ',' || early_serious_sign || '=' || early_minute, 'absent', absent_minute, 'ot', overtime_usual_minute"
                + " || '=' || overtime_minute, 'leave', leave_minute, remark), E'\\n' order by att_date) from att_record"
                + " where pin = ?", pin);
    }

    @BeforeClass
    public static void calculateTheDepartment() throws Exception {
        prepare();
        // One run over fifteen days for the whole department gives 9411 fifteen records.
        assertEquals(OK, calculate("startDate", "2026-11-02", "endDate", "2026-11-16", "deptIds", dept.toString()));
    }

    /**
     * Compares all fifteen records of 9411 except the second weekend's two rest lines, which are
     * cut from the actual value first.
     */
    @Test
    public void normalShiftGivesLateEarlyAbsentLeaveAndOvertimeByTheRules() throws Exception {
        // Worked from the 09:15/18:02 line: actual 527 is the span of 8 h 47 min, late 15 sits at
        // the secondary level, and valid 465 is 480 less 15. The 20:00 sign-off gives 661 actual,
        // 90 overtime from 18:30 and valid 570, which is 480 plus 90; leaving at 17:20 is 40
        // minutes early at the serious level, so valid is 440.
        assertEquals(String.join("\n",
                "11-02 08:55-18:05 480/550/480 late 0,0,0=0 early 0,0,0=0 absent 0 ot 0=0 leave 0 √",
                "11-03 09:15-18:02 480/527/465 late 0,1,0=15 early 0,0,0=0 absent 0 ot 0=0 leave 0 >",
                "11-04 [-] 480/0/0 late 0,0,0=0 early 0,0,0=0 absent 480 ot 0=0 leave 0 ×",
                "11-05 [-] 480/0/0 late 0,0,0=0 early 0,0,0=0 absent 0 ot 0=0 leave 480 ○",
                "11-06 08:58-17:20 480/502/440 late 0,0,0=0 early 0,0,1=40 absent 0 ot 0=0 leave 0 <",
                "11-07  0/0/0 late 0,0,0=0 early 0,0,0=0 absent 0 ot 0=0 leave 0 Rest",
                "11-08  0/0/0 late 0,0,0=0 early 0,0,0=0 absent 0 ot 0=0 leave 0 Rest",
                // 10 minutes is still slight; within the start minute (09:00:45) is on time
                "11-09 09:10-18:00 480/530/470 late 1,0,0=10 early 0,0,0=0 absent 0 ot 0=0 leave 0 >",
                "11-10 09:00-18:00 480/540/480 late 0,0,0=0 early 0,0,0=0 absent 0 ot 0=0 leave 0 √",
                // beyond the serious level (60): late minutes but no level
                "11-11 10:05-18:00 480/475/415 late 0,0,0=65 early 0,0,0=0 absent 0 ot 0=0 leave 0 >",
                // no sign-off: the rest of the slot is absent
                "11-12 09:05-] 480/0/0 late 1,0,0=5 early 0,0,0=0 absent 475 ot 0=0 leave 0 ×",
                // overtime from 18:30 to the sign-off
                "11-13 08:59-20:00 480/661/570 late 0,0,0=0 early 0,0,0=0 absent 0 ot 90=90 leave 0 +",
                // leave from 16:00: leaving then is not early
                "11-16 08:59-16:00 480/421/360 late 0,0,0=0 early 0,0,0=0 absent 0 ot 0=0 leave 120 ○"),
                records("9411").toString().replace("\n11-14  0/0/0 late 0,0,0=0 early 0,0,0=0 absent 0 ot 0=0 leave 0 Rest"
                        + "\n11-15  0/0/0 late 0,0,0=0 early 0,0,0=0 absent 0 ot 0=0 leave 0 Rest", ""));
    }

    @Test
    public void elasticShiftCountsThePunchedSpanAndFreePunchingTheSlot() throws Exception {
        // startsWith is used because the records go on with No Shift lines to the end of the
        // range. The elastic day counts 10:00 to 17:00, 420 minutes, with no expected minutes, and
        // the free-punching day counts the full 480 without any valid punch.
        assertTrue(records("9412").toString().startsWith(String.join("\n",
                "11-02 10:00-17:00 0/420/420 late 0,0,0=0 early 0,0,0=0 absent 0 ot 0=0 leave 0 √",
                "11-03 [-] 0/0/0 late 0,0,0=0 early 0,0,0=0 absent 0 ot 0=0 leave 0 [",
                "11-04 [-] 480/480/480 late 0,0,0=0 early 0,0,0=0 absent 0 ot 0=0 leave 0 √",
                "11-05  0/0/0 late 0,0,0=0 early 0,0,0=0 absent 0 ot 0=0 leave 0 No Shift\n")));
    }

    @Test
    public void recalculatingPersonsReplacesTheirRecordsOfTheRangeOnly() throws Exception {
        // Marks two days with 99 so that replaced and untouched rows can be told apart.
        update("update att_record set late_minute = 99 where pin = '9411' and att_date in ('2026-11-02', '2026-11-03')");
        // deptIds -1 picks no department, so only the two persons are recalculated, and only for
        // the one day.
        assertEquals(OK, calculate("startDate", "2026-11-03", "endDate", "2026-11-03", "personIds",
                id("9411") + "," + id("9412"), "deptIds", "-1"));
        // The day outside the range keeps 99, and the recalculated day has its 15 again.
        assertEquals("99 15", value("select string_agg(late_minute::text, ' ' order by att_date) from att_record"
                + " where pin = '9411' and att_date in ('2026-11-02', '2026-11-03')"));
        // Fifteen rows still means the day was replaced, not added.
        assertEquals(15L, value("select count(*) from att_record where pin = '9411'"));
        // The progress key is gone after the run.
        assertEquals(null, DeviceClient.redis().get("process"));
        // Recalculates the first day so the 99 does not reach the other tests.
        assertEquals(OK, calculate("startDate", "2026-11-02", "endDate", "2026-11-02", "deptIds", dept.toString()));
    }

    @Test
    public void groupScheduleCountsForThePersonsPutIntoTheGroupWhichThenCannotBeDeleted() throws Exception {
        // Group membership, group schedules and the group are removed first, so the group starts
        // empty under the same name.
        update("update att_person set att_group_id = null where id in (select id from pers_person where pin like '941_')");
        update("delete from att_groupsch where att_group_id in (select id from att_group where group_name = 'C11G')");
        update("delete from att_group where group_name = 'C11G'");
        update("insert into pers_department(code, name, status, parent_id) select 'C11G', 'C11 group', 0, 1"
                + " where not exists (select 1 from pers_department where code = 'C11G')");
        Object groupDept = value("select id from pers_department where code = 'C11G'");
        update("insert into pers_person(pin, name, dept_id, status, person_type) select '9414', 'N9414', ?, 0, 0"
                + " where '9414' not in (select pin from pers_person)", groupDept);
        update("insert into att_person(id, person_id, is_attendance, per_dev_auth) select id, id, true, 0"
                + " from pers_person where pin = '9414' and id not in (select id from att_person)");

        assertEquals("{\"ret\":\"ok\",\"msg\":\"Operation succeeded\"}", post("/attGroupAction_edit.action",
                "entity.groupName", "C11G"));
        String group = value("select id from att_group where group_name = 'C11G'").toString();
        // 9413 joins by person id and 9414 through its department, which gives the person count 2.
        assertEquals(OK, post("/attGroupAction_addPerson.action", "id", group, "personIds", id("9413")));
        assertEquals(OK, post("/attGroupAction_addPerson.action", "id", group, "deptIds", groupDept.toString()));
        assertTrue(post("/attGroupAction_getAll.action", "entity.groupName", "C11G").contains("\"personCount\":2"));
        // The group gets the normal shift for one day outside the department run's range.
        assertEquals(OK, post("/attGroupSchAction_edit.action", "groupIds", group, "shiftIds",
                value("select id from att_shift where shift_no = 'C11N'").toString(), "entity.startDate", "2026-11-17",
                "entity.endDate", "2026-11-17", "entity.scheduleType", "0"));
        assertTrue(post("/attGroupSchAction_getAttGroupTreeJson.action").contains("{\"id\":" + group + ",\"text\":\"C11G\"}"));
        // No deptIds here; both persons get 480 should minutes from the group schedule alone.
        assertEquals(OK, calculate("startDate", "2026-11-17", "endDate", "2026-11-17", "personIds", id("9413") + "," + id("9414")));
        assertEquals("480 480", value("select string_agg(should_minute::text, ' ') from att_record where pin in ('9413', '9414')"
                + " and att_date = '2026-11-17'"));
        // The group, now holding persons and a schedule, cannot be deleted.
        assertEquals("{\"ret\":\"500\",\"msg\":\"The data is in use and cannot be deleted\"}",
                post("/attGroupAction_del.action", "ids", group));
    }

    @Test
    public void isCalculatingAnswersFromTheProgressKeyWhichEveryRunRemoves() throws Exception {
        try (Jedis jedis = DeviceClient.redis()) {
            // 30% is the progress value the action echoes back in its message.
            jedis.set("process", "30%");
            assertEquals("{\"ret\":\"400\",\"msg\":\"An attendance calculation is running, please wait: 30%\"}",
                    post("/attRecordAction_isCalculating.action"));
            // calculate does not look at the key: it runs, and removes the key when done
            assertEquals(OK, calculate("startDate", "2026-11-03", "endDate", "2026-11-03", "personIds", id("9411")));
            assertEquals(null, jedis.get("process"));
            jedis.set("process", "30%");
            // Without start and end dates the run fails with an HTTP 500 page, and the key is
            // still removed.
            String failed = calculate("personIds", id("9411"));
            assertTrue(failed, failed.contains("HTTP ERROR 500 Operation failed"));
            assertEquals(null, jedis.get("process"));
            // With the key gone, the action answers ok.
            assertEquals(OK, post("/attRecordAction_isCalculating.action"));
        }
    }
}
