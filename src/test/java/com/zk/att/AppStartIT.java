/*
 * Checks the started app against its seeded leave types: codes L1 to L9 each exist, no other
 * two-character L code does, and getAll returns L9 with symbol C.
 */
package com.zk.att;

import static com.zk.att.AppClient.post;
import static com.zk.att.AppClient.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AppStartIT {

    @Test
    public void appStartsFromItsOwnConfigurationWithItsSeededData() throws Exception {
        assertEquals(9L, value("select count(distinct leave_type_no) from att_leave_type where leave_type_no in"
                + " ('L1','L2','L3','L4','L5','L6','L7','L8','L9')"));
        // like 'L_' matches L plus exactly one character, so a count of nine here rules out any
        // extra code.
        assertEquals(9L, value("select count(*) from att_leave_type where leave_type_no like 'L_'"));
        String list = post("/attLeaveTypeAction_getAll.action", "entity.leaveTypeNo", "L9");
        assertTrue(list, list.contains("\"leaveTypeSymbol\":\"C\""));
    }
}
