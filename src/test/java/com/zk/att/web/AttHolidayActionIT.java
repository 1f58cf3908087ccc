/*
 * Integration test that runs one holiday through add, list, number and name checks, form, edit,
 * export and delete over HTTP, and checks the database after each change. Before each test, every
 * holiday whose number starts with "IT-" is deleted so the run starts from none.
 */
package com.zk.att.web;

import static com.zk.att.AppClient.post;
import static com.zk.att.AppClient.update;
import static com.zk.att.AppClient.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class AttHolidayActionIT {

    @Before
    public void clean() throws Exception {
        update("delete from att_holiday where holiday_no like 'IT-%'");
    }

    @Test
    public void holidayIsAddedListedCheckedEditedExportedAndDeleted() throws Exception {
        String ok = "{\"ret\":\"ok\",\"msg\":\"Operation succeeded\"}";
        // The end time is sent in the T-separated form without seconds, and the next assertion
        // shows it stored with zero seconds.
        assertEquals(ok, post("/attHolidayAction_edit.action", "entity.holidayNo", "IT-1", "entity.holidayName", "IT New Year",
                "entity.startDatetime", "2027-01-01 00:00:00", "entity.endDatetime", "2027-01-01T23:59"));
        Object id = value("select id from att_holiday where holiday_no = 'IT-1'");
        assertEquals("2027-01-01 23:59:00.0", value("select end_datetime from att_holiday where id = ?", id).toString());

        String list = post("/attHolidayAction_getAll.action", "entity.holidayName", "IT New");
        assertTrue(list, list.startsWith("{\"totalCount\":1,") && list.contains("\"holidayNo\":\"IT-1\""));

        // isNoExist answers "true" when the number is free; passing holidayNo equal to the current
        // number also yields "true", so a record's own number does not count as taken.
        assertEquals("false", post("/attHolidayAction_isNoExist.action", "entity.holidayNo", "IT-1"));
        assertEquals("true", post("/attHolidayAction_isNoExist.action", "entity.holidayNo", "IT-2"));
        assertEquals("true", post("/attHolidayAction_isNoExist.action", "entity.holidayNo", "IT-1", "holidayNo", "IT-1"));
        assertEquals("false", post("/attHolidayAction_isNameExist.action", "entity.holidayName", "IT New Year"));

        String form = post("/attHolidayAction_getById.action", "id", id.toString());
        assertTrue(form, form.contains("name=\"entity.holidayName\" value=\"IT New Year\""));
        // Without an id the empty add form is returned.
        assertTrue(post("/attHolidayAction_getById.action").contains("name=\"entity.startDatetime\""));

        // Dates without times are accepted, and the export below shows the start at midnight.
        assertEquals(ok, post("/attHolidayAction_edit.action", "entity.id", id.toString(), "entity.holidayNo", "IT-1",
                "entity.holidayName", "IT Renamed", "entity.startDatetime", "2027-01-01", "entity.endDatetime", "2027-01-02"));
        assertEquals("IT Renamed", value("select holiday_name from att_holiday where id = ?", id));

        String csv = post("/attHolidayAction_export.action", "queryConditions", "&entity.holidayNo=IT-1");
        assertTrue(csv, csv.contains("\"IT Renamed\",\"IT-1\"") && csv.contains("\"2027-01-01 00:00:00\""));

        assertEquals(ok, post("/attHolidayAction_del.action", "ids", id.toString()));
        // count(*) returns a bigint, so the expected value is the Long 0L.
        assertEquals(0L, value("select count(*) from att_holiday where holiday_no like 'IT-%'"));
    }
}
