/*
 * Integration tests for the shift endpoints, each run against a freshly saved shift IT3 that uses
 * one 09:00-18:00 time slot. Before every test, saveShift reuses AttTimeSlotActionIT.clean and
 * saveSlot, posts the shift with three time slot detail ids and reads the new id back. The ids in
 * slot and shift tie the setup to the assertions. The tests cover listing, JSON, the form and
 * export; filtering by schedule type; removing detail ids; and refusing to delete a shift that an
 * adjustment references.
 */
package com.zk.att.web;

import static com.zk.att.AppClient.post;
import static com.zk.att.AppClient.update;
import static com.zk.att.AppClient.value;
import static com.zk.att.web.AttTimeSlotActionIT.OK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class AttShiftActionIT {

    /**
     * Id of time slot IT3 saved in the setup, used to build timeSlotIds and the detail ids.
     */
    Object slot;
    /**
     * Id of shift IT3 as read from att_shift after saving.
     */
    Object shift;

    @Before
    public void saveShift() throws Exception {
        // Removes the IT slots and shifts IT2/IT3 left by earlier runs, so the lookup by shift_no
        // afterwards finds only the shift saved here.
        new AttTimeSlotActionIT().clean();
        // Clears the adjustment that referencedShiftIsNotDeleted inserts, so no test starts with a
        // reference to the shift.
        update("delete from att_adjust where person_pin = 'IT'");
        slot = AttTimeSlotActionIT.saveSlot("IT3");
        // Detail ids take the form "<slot id>_<n>"; for slot 42 the field is "42_0,42_1,42_2".
        assertEquals(OK, post("/attShiftAction_edit.action", "entity.shiftNo", "IT3", "entity.shiftName", "IT normal",
                "entity.shiftType", "0", "entity.startDate", "2027-01-01", "timeSlotIds", slot.toString(),
                "entity.periodicUnit", "1", "entity.periodNumber", "1", "entity.isShiftWithinMonth", "false",
                "entity.timeSlotDetailIds", slot + "_0," + slot + "_1," + slot + "_2"));
        shift = value("select id from att_shift where shift_no = 'IT3'");
    }

    @Test
    public void shiftIsSavedWithItsTimeSlotsListedShownAndExported() throws Exception {
        // No colour is posted, so #66FF66 is the colour the server stores by itself.
        assertEquals("#66FF66", value("select shift_color from att_shift where id = ?", shift));
        assertTrue(post("/attShiftAction_getAll.action", "entity.shiftNo", "IT3").contains("\"shiftName\":\"IT normal\""));
        // The stored detail ids come back unchanged, and each linked slot gives one tsdList entry
        // "on-off_slotId", e.g. "09:00-18:00_42".
        assertEquals("{\"tsdIds\":\"" + slot + "_0," + slot + "_1," + slot + "_2\",\"tsdList\":[\"09:00-18:00_" + slot
                + "\"],\"result\":\"success\"}", post("/attShiftAction_getAttTimeSlotJson.action", "id", shift.toString()));
        // In this list the shiftNo field carries the start date in parentheses, not the shift
        // number.
        assertTrue(post("/attShiftAction_listJsonShift.action").contains(
                "{\"shiftId\":" + shift + ",\"shiftNo\":\"(2027-01-01)\",\"shiftName\":\"IT normal\"}"));
        // These checks answer "false" for a value already taken and "true" for a free one, as
        // AttTimeSlotActionIT shows with an unused name.
        assertEquals("false", post("/attShiftAction_isNoExist.action", "entity.shiftNo", "IT3"));
        assertEquals("false", post("/attShiftAction_isNameExist.action", "entity.shiftName", "IT normal"));
        String form = post("/attShiftAction_getById.action", "id", shift.toString());
        assertTrue(form, form.contains("name=\"timeSlotIds\" value=\"" + slot + "\""));
        assertTrue(post("/attShiftAction_export.action", "queryConditions", "&entity.shiftNo=IT3").contains("\"IT normal\""));
    }

    @Test
    public void scheduleTypeOneListsOnlyNormalShifts() throws Exception {
        // Sets the type straight in the database. With scheduleType 1 the list drops the shift,
        // and without the filter it still shows it.
        update("update att_shift set shift_type = 1 where id = ?", shift);
        assertFalse(post("/attShiftAction_getAll.action", "scheduleType", "1").contains("\"shiftNo\":\"IT3\""));
        assertTrue(post("/attShiftAction_getAll.action").contains("\"shiftNo\":\"IT3\""));
    }

    @Test
    public void timeSlotDetailsAreRemovedByIdsOrCleared() throws Exception {
        // An id pair not in the shift gives an "ok" reply carrying a message, not an error.
        assertEquals("{\"ret\":\"ok\",\"msg\":\"The time slots to remove are not in this shift\"}",
                post("/attShiftAction_cleanByIds.action", "id", shift.toString(), "idp", "999_9"));
        assertEquals("{\"ret\":\"ok\",\"msg\":\"\"}",
                post("/attShiftAction_cleanByIds.action", "id", shift.toString(), "idp", slot + "_1"));
        // Removing slot_1 from "s_0,s_1,s_2" leaves "s_0,s_2", with order kept.
        assertEquals(slot + "_0," + slot + "_2", value("select time_slot_detail_ids from att_shift where id = ?", shift));
        post("/attShiftAction_clean.action", "id", shift.toString());
        // Clearing leaves an empty string, not null.
        assertEquals("", value("select time_slot_detail_ids from att_shift where id = ?", shift));
    }

    @Test
    public void referencedShiftIsNotDeleted() throws Exception {
        update("insert into att_adjust(person_pin, adjust_type, att_shift_id) values ('IT', 1, ?)", shift);
        // The reply begins {"ret":" so characters 8 to 10 hold the code, here "500".
        assertEquals("500", post("/attShiftAction_del.action", "ids", shift.toString()).substring(8, 11));
        update("delete from att_adjust where person_pin = 'IT'");
        assertEquals(OK, post("/attShiftAction_del.action", "ids", shift.toString()));
        assertEquals(0L, value("select count(*) from att_shift where id = ?", shift));
    }
}
