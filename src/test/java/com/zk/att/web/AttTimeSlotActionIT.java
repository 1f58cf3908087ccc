/*
 * Integration tests for the time slot endpoints: saving, listing with its back-fill of segment
 * fields, name and number checks, form, export, and refusing to delete a slot a shift uses. clean
 * and saveSlot are static-friendly helpers that AttShiftActionIT also calls, so both classes share
 * the IT-prefixed fixtures.
 */
package com.zk.att.web;

import static com.zk.att.AppClient.post;
import static com.zk.att.AppClient.update;
import static com.zk.att.AppClient.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class AttTimeSlotActionIT {

    /**
     * Reply of a successful slot or shift save and of a delete; AttShiftActionIT imports it.
     */
    static final String OK = "{\"ret\":\"ok\",\"msg\":\"Operation succeeded\"}";

    @Before
    public void clean() throws Exception {
        // Link rows go first because they point at the slots deleted below; shifts IT2 and IT3 are
        // the ones these two test classes create.
        update("delete from att_shift_timeslot where timeslot_id in (select id from att_time_slot where period_no like 'IT%')");
        update("delete from att_shift where shift_no in ('IT2', 'IT3')");
        update("delete from att_time_slot where period_no like 'IT%'");
    }

    /** Saves a normal time slot 09:00-18:00 and answers its id. */
    static Object saveSlot(String no) throws Exception {
        // 09:00 to 18:00 is 540 minutes; less the 60-minute deduction that gives the 480 working
        // minutes posted.
        assertEquals(OK, post("/attTimeSlotAction_edit.action", "entity.periodType", "0", "entity.periodNo", no,
                "entity.periodName", no + " day", "entity.toWorkTime", "09:00", "entity.offWorkTime", "18:00",
                "entity.startSignInTime", "07:00", "entity.endSignInTime", "11:00", "entity.startSignOffTime", "16:00",
                "entity.endSignOffTime", "20:00", "entity.interSegmentDeduction", "60", "entity.workingHours", "480"));
        // Answers the id by looking up the slot number, so the number must be unused, which clean
        // ensures for IT numbers.
        return value("select id from att_time_slot where period_no = ?", no);
    }

    @Test
    public void timeSlotIsSavedListedWithItsBackFillCheckedShownAndExported() throws Exception {
        Object id = saveSlot("IT1");
        // Blanks two fields so that the list below has to fill them in.
        update("update att_time_slot set is_segment_deduction = null, start_segment_time = null where id = ?", id);

        String list = post("/attTimeSlotAction_getAll.action", "entity.periodNo", "IT1");
        // Listing fills in a segment start of 12:00 and turns deduction on.
        assertTrue(list, list.contains("\"startSegmentTime\":\"12:00\"") && list.contains("\"isSegmentDeduction\":true"));
        // The filled-in value is also written back to the table, not only shown.
        assertEquals(Boolean.TRUE, value("select is_segment_deduction from att_time_slot where id = ?", id));

        // "false" means the number is taken; "true" below means the name is free.
        assertEquals("false", post("/attTimeSlotAction_isNoExist.action", "entity.periodNo", "IT1"));
        assertEquals("true", post("/attTimeSlotAction_isNameExist.action", "entity.periodName", "IT night"));
        String form = post("/attTimeSlotAction_getById.action", "id", id.toString());
        assertTrue(form, form.contains("value=\"IT1 day\"") && form.contains("(rule 3/4): 120 / 1440"));
        assertTrue(post("/attTimeSlotAction_export.action", "queryConditions", "&entity.periodNo=IT1").contains("\"IT1 day\""));
    }

    @Test
    public void timeSlotUsedByAShiftIsNotDeleted() throws Exception {
        Object id = saveSlot("IT2");
        // Links the slot to shift IT2 through timeSlotIds, with no detail ids.
        assertEquals(OK, post("/attShiftAction_edit.action", "entity.shiftNo", "IT2", "entity.shiftName", "IT2",
                "entity.shiftType", "0", "timeSlotIds", id.toString(), "entity.periodicUnit", "1", "entity.periodNumber", "1",
                "entity.startDate", "2027-01-01", "entity.isShiftWithinMonth", "false", "entity.timeSlotDetailIds", ""));
        // While a link row exists the delete is refused with a 500 reply.
        assertEquals("{\"ret\":\"500\",\"msg\":\"The data is in use and cannot be deleted\"}",
                post("/attTimeSlotAction_del.action", "ids", id.toString()));
        // Removing only the link row is enough for the delete to succeed.
        update("delete from att_shift_timeslot where timeslot_id = ?", id);
        assertEquals(OK, post("/attTimeSlotAction_del.action", "ids", id.toString()));
        assertEquals(0L, value("select count(*) from att_time_slot where id = ?", id));
    }
}
