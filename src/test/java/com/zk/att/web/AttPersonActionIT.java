/*
 * Builds department IT8P1 under department 1, with IT8P2 under it. Adds four persons with
 * attendance rows, a card for 8901 and the area IT8PA, then posts the attendance-person actions:
 * list filters, pin range, form, save, delete and trees. Each setup first deletes the previous
 * run's rows, rows that refer to others before the rows they refer to: area links, attendance rows
 * and cards before persons, the child department before its parent, and the device before the
 * area. Person 8903 has status 1 and 89025 sits in IT8P2, and several expected counts rest on
 * these two facts.
 */
package com.zk.att.web;

import static com.zk.att.AppClient.post;
import static com.zk.att.AppClient.update;
import static com.zk.att.AppClient.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/** Attendance persons: list filters, form, save, delete, trees. */
public class AttPersonActionIT {

    /**
     * SQL IN list shared by the cleanup and the att_person insert. It includes 8905, which this
     * class never inserts, so the cleanup also removes that pin.
     */
    static final String PINS = "('8901', '8902', '8903', '89025', '8905')";
    /**
     * p1 to p4 are the person ids of 8901, 8902, 8903 and 89025 as text, d1 and d2 the department
     * ids, area the base area id, and mine the four person ids joined by commas.
     */
    String p1, p2, p3, p4, d1, d2, area, mine;

    @Before
    public void data() throws Exception {
        String persons = "(select id from pers_person where pin in " + PINS + ")";
        update("delete from att_area_person where person_id in " + persons);
        update("delete from att_person where id in " + persons);
        update("delete from pers_card where person_id in " + persons);
        update("delete from pers_person where pin in " + PINS);
        // IT8P2 names IT8P1 as its parent, so the child goes first.
        update("delete from pers_department where code = 'IT8P2'");
        update("delete from pers_department where code = 'IT8P1'");
        // person 8905 and device IT8SNU: left in the area by an earlier version of this class
        update("delete from att_device where dev_sn = 'IT8SNU'");
        update("delete from base_area where code = 'IT8PA'");
        update("insert into pers_department(code, name, status, parent_id) values ('IT8P1', 'IT8P1', 0, 1)");
        d1 = value("select id from pers_department where code = 'IT8P1'").toString();
        update("insert into pers_department(code, name, status, parent_id) values ('IT8P2', 'IT8P2', 0, ?)", d1);
        d2 = value("select id from pers_department where code = 'IT8P2'").toString();
        update("insert into pers_person(pin, name, last_name, dept_id, status, person_type) values ('8901', 'Ann', 'Lee',"
                + " ?, 0, 0), ('8902', 'Bob', null, ?, 0, 0), ('8903', 'Cid', null, ?, 1, 0), ('89025', 'Dee', null, ?, 0, 0)",
                d1, d1, d2, d2);
        // The attendance row takes the person's own id, so p1 to p4 are valid in both att_person
        // and pers_person.
        update("insert into att_person(id, person_id, is_attendance, per_dev_auth) select id, id, true, 0 from pers_person"
                + " where pin in " + PINS);
        p1 = id("8901");
        p2 = id("8902");
        p3 = id("8903");
        p4 = id("89025");
        mine = p1 + "," + p2 + "," + p3 + "," + p4;
        update("insert into pers_card(card_no, card_type, card_state, person_id) values ('89011', 0, 1, ?)", p1);
        update("insert into base_area(code, name) values ('IT8PA', 'IT8 Gate')");
        area = value("select id from base_area where code = 'IT8PA'").toString();
    }

    static String id(String pin) throws Exception {
        return value("select id from pers_person where pin = ?", pin).toString();
    }

    /**
     * Puts findPersonIds=mine in front of the given name/value pairs, so each list holds only this
     * class's persons; list() with no fields posts just that pair.
     */
    String list(String... fields) throws Exception {
        String[] all = new String[fields.length + 2];
        all[0] = "findPersonIds";
        all[1] = mine;
        System.arraycopy(fields, 0, all, 2, fields.length);
        return post("/attPersonAction_getAll.action", all);
    }

    static boolean lists(String list, String id) {
        // Matches a row that begins with this id. The trailing comma keeps an id such as 12 from
        // matching a row for 123.
        return list.contains("{\"id\":" + id + ",");
    }

    @Test
    public void listFilters() throws Exception {
        String list = list();
        // mine holds four ids but only three are listed: p3 (8903, status 1) is left out.
        assertTrue(list, list.startsWith("{\"totalCount\":3,") && lists(list, p1) && lists(list, p2) && lists(list, p4));
        // filterPersonIds drops p2, and the card filter keeps only 8901, the one holder of card
        // 89011.
        list = list("filterPersonIds", p2, "filter:person.persCardSet.cardNo", "89011");
        assertTrue(list, list.startsWith("{\"totalCount\":1,") && lists(list, p1));
        list = list("filterPersonIds", p2);
        assertTrue(list, list.startsWith("{\"totalCount\":2,") && !lists(list, p2));
    }

    @Test
    public void pinRangeComparesNumbers() throws Exception {
        // Read as numbers, 8902..8903 holds 8902 and 8903 but not 89025. 8903 has status 1, so
        // only p2 remains.
        String list = list("filterPersonIds", "noValidCard", "beginPin", "8902", "endPin", "8903");
        // "89025" lies between "8902" and "8903" as text, not as a number
        assertTrue(list, list.startsWith("{\"totalCount\":1,") && lists(list, p2));
    }

    @Test
    public void formSaveAndDelete() throws Exception {
        // Linking p1 to the area makes the form list it under selectAreas, and the delete must
        // then remove the link, as checked below.
        update("insert into att_area_person(area_id, person_id) values (?, ?)", area, p1);
        String form = post("/attPersonAction_getById.action", "id", p1);
        assertTrue(form, form.contains("name=\"entity.person.id\" value=\"" + p1 + "\"") && form.contains("Pin 8901 Ann")
                && form.contains("name=\"selectAreas\" value=\"" + area + "\""));
        // With no id the form comes back blank: an empty entity id and no selected areas.
        form = post("/attPersonAction_getById.action");
        assertTrue(form, form.contains("name=\"entity.id\" value=\"\"") && form.contains("name=\"selectAreas\" value=\"\""));

        assertEquals("{\"ret\":\"ok\",\"msg\":\"Operation succeeded\"}", post("/attPersonAction_edit.action", "entity.id", p1,
                "entity.person.id", p1, "entity.isAttendance", "false", "entity.perDevAuth", "14"));
        // PostgreSQL's || turns the boolean into the text "false", so both columns compare as one
        // string.
        assertEquals("false 14", value("select is_attendance || ' ' || per_dev_auth from att_person where id = ?", p1));

        assertEquals("{\"ret\":\"ok\",\"msg\":\"Operation succeeded\"}", post("/attPersonAction_del.action", "ids", p1));
        assertEquals(0L, value("select count(*) from att_person where id = ?", p1));
        assertEquals(0L, value("select count(*) from att_area_person where person_id = ?", p1));
    }

    @Test
    public void departmentAndPersonTrees() throws Exception {
        // counts leave out the person who left (status 1)
        assertEquals("{\"id\":\"" + d1 + "\",\"item\":[{\"id\":" + d2 + ",\"text\":\"IT8P2(1)\",\"child\":0}]}",
                post("/attPersonAction_getDeptPersonCountTreeJson.action", "id", d1));
        // IT8P1's only child is in the filter list, so IT8P1 shows no children
        String roots = post("/attPersonAction_getDeptPersonCountTreeJson.action", "id", "1", "filterId", d2 + ",-1");
        // IT8P1(3) counts Ann and Bob in IT8P1 plus Dee in IT8P2, leaving out Cid, who has status
        // 1; so the count includes sub-departments.
        assertTrue(roots, roots.contains("{\"id\":" + d1 + ",\"text\":\"IT8P1(3)\",\"child\":0}"));
        assertEquals("[{\"personId\":" + p1 + ",\"personPin\":\"8901\",\"personName\":\"Ann\",\"personLastName\":\"Lee\","
                + "\"deptName\":\"IT8P1\"}]", post("/attPersonAction_getPersPersonByPin.action", "pin", "8901"));
        // A pin that matches no one gives an empty JSON array, not an error.
        assertEquals("[]", post("/attPersonAction_getPersPersonByPin.action", "pin", "no such pin"));
        // This tree uses unquoted keys. Sub-departments come first, then persons, whose node ids
        // read "<personId>=<pin>".
        String tree = post("/attPersonAction_getAttPersonTreeJson.action", "id", d1);
        assertTrue(tree, tree.startsWith("{id:\"" + d1 + "\", item:[{id:\"" + d2 + "\",text:\"IT8P2\",open:1,child:\"1\"}")
                && tree.contains(",{id:\"" + p1 + "=8901\",text:\"Ann(8901)\",open:1,child:\"0\"}")
                && tree.contains(",{id:\"" + p2 + "=8902\",text:\"Bob(8902)\",open:1,child:\"0\"}"));
        // with its only sub-department disabled, the first entry is a person
        update("update pers_department set status = 1 where id = ?", d2);
        tree = post("/attPersonAction_getAttPersonTreeJson.action", "id", d1);
        assertTrue(tree, tree.startsWith("{id:\"" + d1 + "\", item:[{id:\"") && tree.contains("=8901\""));
    }
}
