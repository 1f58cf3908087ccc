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

    static final String OK = "{\"ret\":\"ok\",\"msg\":\"\"}";
    static final String DELETED = "{\"ret\":\"ok\",\"msg\":\"Operation succeeded\"}";
    String iy1;
    String iy3;
    String dept1;
    String shift;

    /** Persons IY1 and IY2 in department IY D1, IY3 in IY D2, shift IYS; none has a punch, adjustment or swap. */
    @Before
    public void data() throws Exception {
        update("delete from att_sign where person_pin like 'IY_'");
        update("delete from att_adjust where person_pin like 'IY_'");
        update("delete from att_class where adjust_person_pin like 'IY_'");
        update("insert into pers_department(code, name, status, parent_id) select c, c, 0, 1 from unnest(array['IY D1',"
                + " 'IY D2']) c where c not in (select code from pers_department)");
        update("insert into pers_person(pin, name, last_name, dept_id, status, person_type) select p, p || ' name', 'L' || p,"
                + " (select id from pers_department where code = d), 0, 0 from (values ('IY1', 'IY D1'), ('IY2', 'IY D1'),"
                + " ('IY3', 'IY D2')) v(p, d) where p not in (select pin from pers_person)");
        update("insert into att_person(id, person_id, is_attendance, per_dev_auth) select id, id, true, 0"
                + " from pers_person where pin like 'IY_' and id not in (select id from att_person)");
        update("insert into att_shift(shift_no, shift_name, shift_type, periodic_unit, period_number, start_date,"
                + " is_shift_within_month, time_slot_detail_ids) select 'IYS', 'IY shift', 0, 0, 1, '2026-01-01', false, ''"
                + " where not exists (select 1 from att_shift where shift_no = 'IYS')");
        iy1 = value("select id from pers_person where pin = 'IY1'").toString();
        iy3 = value("select id from pers_person where pin = 'IY3'").toString();
        dept1 = value("select id from pers_department where code = 'IY D1'").toString();
        shift = value("select id from att_shift where shift_no = 'IYS'").toString();
    }

    @Test
    public void punchesAreAddedWithoutOverlapCheck() throws Exception {
        for (int i = 0; i < 2; i++) {
            assertEquals(OK, post("/attSignAction_edit.action", "personIds", iy1 + "," + iy3,
                    "entity.signDatetime", "2031-07-01 09:00:00", "entity.remark", "IY forgot"));
        }
        assertEquals("IY1 IY1 IY3 IY3", value("select string_agg(person_pin, ' ' order by person_pin) from att_sign"
                + " where person_pin like 'IY_' and remark = 'IY forgot' and sign_datetime = '2031-07-01 09:00'"));
        String list = post("/attSignAction_getAll.action", "entity.personPin", "IY");
        assertTrue(list, list.startsWith("{\"totalCount\":4,") && list.contains("\"deptName\":\"IY D2\""));
        Object id = value("select min(id) from att_sign where person_pin like 'IY_'");
        assertTrue(post("/attSignAction_getById.action", "id", id.toString())
                .contains("name=\"entity.signDatetime\" value=\"2031-07-01 09:00:00\""));
        String csv = post("/attSignAction_export.action", "queryConditions", "&entity.personPin=IY3");
        assertTrue(csv, csv.contains("\"IY3\",\"IY forgot\",\"2031-07-01 09:00:00\""));
        assertEquals(DELETED, post("/attSignAction_del.action", "ids", id.toString()));
        assertEquals(3L, value("select count(*) from att_sign where person_pin like 'IY_'"));
    }

    @Test
    public void adjustmentsForADepartmentWithAndWithoutShift() throws Exception {
        assertEquals(OK, post("/attAdjustAction_edit.action", "deptIds", dept1, "attShift.id", shift,
                "entity.adjustDate", "2031-07-02", "entity.adjustType", "1", "entity.remark", "IY work"));
        assertEquals(OK, post("/attAdjustAction_edit.action", "personIds", iy3, "entity.adjustDate", "2031-07-03",
                "entity.adjustType", "0"));
        assertEquals("IY1:1:IYS IY2:1:IYS IY3:0:", value("select string_agg(person_pin || ':' || adjust_type || ':'"
                + " || coalesce(s.shift_no, ''), ' ' order by person_pin) from att_adjust a left join att_shift s"
                + " on s.id = a.att_shift_id where person_pin like 'IY_'"));
        String list = post("/attAdjustAction_getAll.action", "entity.personPin", "IY");
        assertTrue(list, list.startsWith("{\"totalCount\":3,"));
        Object id = value("select id from att_adjust where person_pin = 'IY1'");
        assertTrue(post("/attAdjustAction_getById.action", "id", id.toString())
                .contains("name=\"attShift.id\" value=\"" + shift + "\""));
        String csv = post("/attAdjustAction_export.action", "queryConditions", "&entity.personPin=IY");
        assertTrue(csv, csv.contains("\"2031-07-03\",\"Day Off\"") && csv.contains("\"2031-07-02\",\"Shift Swap\""));
        assertEquals(DELETED, post("/attAdjustAction_del.action", "ids", id.toString()));
        assertEquals(2L, value("select count(*) from att_adjust where person_pin like 'IY_'"));
    }

    String swap(String type, String pin, String swapPin) throws Exception {
        return post("/attClassAction_edit.action", "entity.adjustType", type, "entity.adjustPersonPin", pin,
                "entity.adjustDate", "2031-07-04", "entity.swapDate", "2031-07-05", "entity.swapShift.id", shift,
                "entity.swapPersonPin", swapPin, "entity.remark", "IY swap " + type);
    }

    @Test
    public void shiftSwapsOfTheThreeKindsAndUnknownPins() throws Exception {
        assertEquals(OK, swap("0", "IY1", "IY3"));
        assertEquals(OK, swap("1", "IY2", "IY3"));
        assertEquals(OK, swap("2", "IY1", "IY3"));
        assertEquals("IY1:0:IYS:::LIY1 IY2:1::2031-07-05::LIY2 IY1:2::2031-07-05:IY3 IY D2:LIY1",
                value("select string_agg(adjust_person_pin || ':' || adjust_type || ':' || coalesce(s.shift_no, '') || ':'"
                        + " || coalesce(swap_date::text, '') || ':' || coalesce(swap_person_pin || ' ' || swap_dept_name, '')"
                        + " || ':' || adjust_person_last_name, ' ' order by c.id) from att_class c left join att_shift s"
                        + " on s.id = c.swap_shift_id where adjust_person_pin like 'IY_'"));

        assertEquals("{\"ret\":\"500\",\"msg\":\"The person number does not exist\"}", swap("1", "IY9", "IY3"));
        assertEquals("{\"ret\":\"500\",\"msg\":\"The person number to swap with does not exist\"}", swap("2", "IY1", "IY9"));
        assertEquals(OK, swap("1", "IY1", "IY9"));
        assertEquals(4L, value("select count(*) from att_class where adjust_person_pin like 'IY_'"));

        String list = post("/attClassAction_getAll.action", "entity.adjustPersonPin", "IY");
        assertTrue(list, list.startsWith("{\"totalCount\":4,") && list.contains("\"swapDeptNo\":\"IY D2\""));
        Object id = value("select min(id) from att_class where adjust_person_pin like 'IY_'");
        assertTrue(post("/attClassAction_getById.action", "id", id.toString())
                .contains("name=\"entity.swapShift.id\" value=\"" + shift + "\""));
        String csv = post("/attClassAction_export.action", "queryConditions", "&entity.adjustPersonPin=IY2");
        assertTrue(csv, csv.contains("\"Swap shifts between two days\"") && csv.contains("\"2031-07-04\""));
        assertEquals(DELETED, post("/attClassAction_del.action", "ids", id.toString()));
        assertEquals(3L, value("select count(*) from att_class where adjust_person_pin like 'IY_'"));
    }
}
