/*
 * Drives the leave-type web actions over HTTP through AppClient against a live database. Before
 * each test, leave rows marked IT and leave types numbered IT... are deleted, and type IT1 is
 * saved through the edit action; its database id is kept in a field. The first test checks that
 * IT1 can be found, listed, checked, shown and exported. The second checks when deletion is
 * refused and when it succeeds.
 */
package com.zk.att.web;

import static com.zk.att.AppClient.post;
import static com.zk.att.AppClient.update;
import static com.zk.att.AppClient.value;
import static com.zk.att.web.AttTimeSlotActionIT.OK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class AttLeaveTypeActionIT {

    /**
     * Database id of IT1, read again after each save; the tests put it into expected JSON and post
     * it as the id to show or delete.
     */
    Object id;

    @Before
    public void saveType() throws Exception {
        // Leave rows point at a type through att_leave_type_id, so they are removed before the
        // types they refer to.
        update("delete from att_leave where remark = 'IT'");
        update("delete from att_leave_type where leave_type_no like 'IT%'");
        assertEquals(OK, post("/attLeaveTypeAction_edit.action", "entity.leaveTypeNo", "IT1", "entity.leaveTypeName",
                "IT study", "entity.leaveTypeSymbol", "IT", "entity.isDeductWorkLong", "true"));
        id = value("select id from att_leave_type where leave_type_no = 'IT1'");
    }

    @Test
    public void leaveTypeIsSavedListedCheckedShownAndExported() throws Exception {
        assertTrue(post("/attLeaveTypeAction_getAll.action", "entity.leaveTypeNo", "IT1").contains("\"leaveTypeName\":\"IT study\""));
        // listJson puts the number in parentheses, so IT1 shows as "(IT1)".
        assertTrue(post("/attLeaveTypeAction_listJson.action").contains(
                "{\"leaveTypeId\":" + id + ",\"leaveTypeNo\":\"(IT1)\",\"leaveTypeName\":\"IT study\"}"));
        // The check actions answer "false" for a value already taken (IT1, IT study) and "true"
        // for an unused one (ITX), so the reply says whether the value may still be used.
        assertEquals("false", post("/attLeaveTypeAction_isNoExist.action", "entity.leaveTypeNo", "IT1"));
        assertEquals("false", post("/attLeaveTypeAction_isNameExist.action", "entity.leaveTypeName", "IT study"));
        assertEquals("true", post("/attLeaveTypeAction_isSymbolExist.action", "entity.leaveTypeSymbol", "ITX"));
        assertTrue(post("/attLeaveTypeAction_getById.action", "id", id.toString()).contains("value=\"IT study\""));
        // The export row shows isDeductWorkLong=true as "Yes", followed by the name, number and
        // symbol.
        assertTrue(post("/attLeaveTypeAction_export.action", "queryConditions", "&entity.leaveTypeNo=IT1")
                .contains("\"Yes\",\"IT study\",\"IT1\",\"IT\""));
    }

    @Test
    public void seededAndUsedLeaveTypesAreNotDeleted() throws Exception {
        // L1 is one of the leave types already in the database, which the action treats as initial
        // data.
        Object seeded = value("select id from att_leave_type where leave_type_no = 'L1'");
        assertEquals("{\"ret\":\"500\",\"msg\":\"Initial data cannot be deleted\"}",
                post("/attLeaveTypeAction_del.action", "ids", seeded.toString()));
        // A leave row that refers to IT1 makes the delete fail as "in use". Its remark IT lets the
        // cleanup in this test and in saveType find it.
        update("insert into att_leave(person_pin, remark, att_leave_type_id) values ('IT', 'IT', ?)", id);
        assertEquals("{\"ret\":\"500\",\"msg\":\"The data is in use and cannot be deleted\"}",
                post("/attLeaveTypeAction_del.action", "ids", id.toString()));
        update("delete from att_leave where remark = 'IT'");
        assertEquals(OK, post("/attLeaveTypeAction_del.action", "ids", id.toString()));
        // count(*) comes back as a Long, so the expected zero is 0L.
        assertEquals(0L, value("select count(*) from att_leave_type where id = ?", id));
    }
}
