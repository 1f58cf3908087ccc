/*
 * Runs AttCalculationIT.prepare() once for the class and calculates the department's November
 * range. The tests then post each report action and compare its JSON list and CSV export with
 * fixed values for person 9411, plus the department sum that includes 9412. The dashboard test
 * schedules and punches person 9413 around the current date. Its expected counts are therefore
 * read from the database or compared with the dashboard before the punches, not written in as
 * constants. The dept id, OK, calculate, punch, schedule and id all come from AttCalculationIT.
 */
package com.zk.att.web;

import static com.zk.att.AppClient.post;
import static com.zk.att.AppClient.update;
import static com.zk.att.AppClient.value;
import static com.zk.att.web.AttCalculationIT.OK;
import static com.zk.att.web.AttCalculationIT.calculate;
import static com.zk.att.web.AttCalculationIT.dept;
import static com.zk.att.web.AttCalculationIT.id;
import static com.zk.att.web.AttCalculationIT.punch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.Collections;

import org.junit.BeforeClass;
import org.junit.Test;

/** The reports and the dashboard on the records AttCalculationIT describes (9411 and 9412, November 2026). */
public class AttReportsIT {

    /** 9411's November totals in hours: should, actual, valid, absent, leave. */
    static final String TOTALS = "\"88.0\",\"70.1\",\"61.3\",\"15.9\",\"10.0\"";
    /**
     * queryConditions for the exports: the month and pin 9411, with the leading & these actions
     * take.
     */
    static final String NOVEMBER = "&searchDate=2026-11&pin=9411";

    @BeforeClass
    public static void calculateNovember() throws Exception {
        // Runs once before all tests, so every test reads the same calculated records.
        AttCalculationIT.prepare();
        assertEquals(OK, calculate("startDate", "2026-11-02", "endDate", "2026-11-16", "deptIds",
                dept.toString()));
    }

    /**
     * Posts queryConditions and exportType=1 first, then the extra name/value pairs. For example,
     * export("x", "&pin=1", "jsonColumn", "1") posts six strings to /x_export.action.
     */
    static String export(String action, String queryConditions, String... fields) throws Exception {
        String[] all = new String[fields.length + 4];
        System.arraycopy(new String[] {"queryConditions", queryConditions, "exportType", "1"}, 0, all, 0, 4);
        System.arraycopy(fields, 0, all, 4, fields.length);
        return post("/" + action + "_export.action", all);
    }

    /** The sums of a person or department row: absent, actual, ... as the statistical reports name them. */
    static void assertStatistics(String json, String actual, String should, String valid) {
        assertTrue(json, json.contains("\"absentHour\":\"15.9\",\"actualHour\":\"" + actual + "\""));
        assertTrue(json, json.contains("\"earlySeriousSign\":\"1\",\"earlySign\":1,\"earlySlightSign\":\"0\""));
        // lateSign and earlySign are JSON numbers while the graded counts are strings. Lates are
        // three: two slight and one secondary.
        assertTrue(json, json.contains("\"lateSecondarySign\":\"1\",\"lateSeriousSign\":\"0\",\"lateSign\":3,"
                + "\"lateSlightSign\":\"2\",\"leaveHour\":\"10.0\",\"outHour\":\"0.0\",\"overtimeHolidayHour\":\"0.0\","
                + "\"overtimeHour\":\"1.5\",\"overtimeRestHour\":\"0.0\",\"overtimeUsualHour\":\"1.5\""));
        assertTrue(json, json.contains("\"shouldHour\":\"" + should + "\",\"travelHour\":\"0.0\",\"validHour\":\"" + valid + "\""));
    }

    @Test
    public void dayDetailListsAndExportsTheRecords() throws Exception {
        String list = post("/attDayDetailReportAction_getAll.action", "entity.pin", "9411");
        // 15 rows, one per day of the calculated range. Dates come back with a midnight time, and
        // the card data as "first-last" punch.
        assertTrue(list, list.startsWith("{\"totalCount\":15,") && list.contains("\"attDate\":\"2026-11-03 00:00:00\","
                + "\"cardValidData\":\"09:15-18:02\""));
        assertTrue(export("attDayDetailReportAction", "&entity.pin=9411").contains("\"0\",\"527\",\"2026-11-03\","
                + "\"09:15-18:02\",\"" + dept + "\",\"C11 dept\",\"C11D\",\"0\",\"0\",\"0\",\"0\","));
        // filters on a date (in a form's format) and on a number
        list = post("/attDayDetailReportAction_getAll.action", "entity.pin", "9411", "entity.attDate", "2026-11-03T08:00",
                "entity.lateMinute", "15");
        assertTrue(list, list.startsWith("{\"totalCount\":1,") && list.contains("\"attDate\":\"2026-11-03 00:00:00\""));
        String csv = export("attDayDetailReportAction", "&entity.pin=9411&entity.attDate=2026-11-03&entity.lateMinute=15");
        // String.split drops the trailing empty string, so a header plus one row with a final
        // newline gives exactly 2 parts.
        assertTrue(csv, csv.split("\n").length == 2 && csv.contains("\"2026-11-03\""));
    }

    @Test
    public void dayCardDetailListsEachDaysPunches() throws Exception {
        String list = post("/attDayCardDetailReportAction_getAll.action", "pin", "9411", "beginTime",
                "2026-11-01 00:00:00", "endTime", "2026-11-30 23:59:59");
        // The count is 9 rows for the month, and the list joins the punch times with ";" and no
        // trailing separator.
        assertTrue(list, list.startsWith("{\"totalCount\":9,") && list.contains("{\"cardDate\":\"2026-11-06\",\"cardNumber\""
                + ":2,\"deptName\":\"C11 dept\",\"deptNo\":\"C11D\",\"earliestTime\":\"08:58:00\",\"id\":3,\"latestTime\":"
                + "\"17:20:00\",\"personLastName\":\"L9411\",\"personName\":\"N9411\",\"personPin\":\"9411\",\"cardTime\":"
                + "\"08:58:00;17:20:00\"}"));
        // Spaces in queryConditions are sent as %20. Unlike the list, the export ends the punch
        // times with ";".
        assertTrue(export("attDayCardDetailReportAction", "&pin=9411&beginTime=2026-11-06%2000:00:00&endTime=2026-11-06"
                + "%2023:59:59").endsWith("\n\"2026-11-06\",\"2\",\"08:58:00;17:20:00;\",\"C11 dept\",\"C11D\",\"08:58:00\","
                + "\"1\",\"17:20:00\",\"L9411\",\"N9411\",\"9411\"\n"));
    }

    @Test
    public void monthDetailShowsTheTotalsTheDaysAndTheSymbols() throws Exception {
        String list = post("/attMonthDetailReportAction_getAll.action", "searchDate", "2026-11", "pin", "9411");
        assertStatistics(list, "70.1", "88.0", "61.3");
        String days = "";
        // One symbol per day from the first of the month. The symbols action shows ">" as Late,
        // and AttRuleActionIT's default leave symbol is "○".
        for (String remark : "Rest √ > × ○ < Rest Rest > √ > × + Rest Rest ○ Rest".split(" ")) {
            // "<\\/span>" is how the JSON escapes the slash in </span>.
            days += "<span style = 'float: left; width: 30px;'>" + remark + "<\\/span>";
        }
        assertTrue(list, list.contains(days));
        assertTrue(post("/attMonthDetailReportAction_getAttSymbols.action").contains(
                "Late：<span style = \\\"padding-right: 10px;\\\">><\\/span>"));
        String csv = export("attMonthDetailReportAction", NOVEMBER, "jsonColumn", "1", "tableNameSearch", "Month");
        // The CSV opens with one quoted line per query condition, then the header row.
        assertTrue(csv, csv.startsWith("\"searchDate: 2026-11\"\n\"pin: 9411\"\n\"Department Name\",\"Personnel ID\""));
        // 16 day symbols plus 14 "Rest" make the 30 day columns, followed by the totals and two
        // zero columns.
        assertTrue(csv, csv.endsWith("\n\"C11 dept\",\"9411\",\"N9411\",\"L9411\",\"Rest\",\"√\",\">\",\"×\",\"○\",\"<\","
                + "\"Rest\",\"Rest\",\">\",\"√\",\">\",\"×\",\"+\",\"Rest\",\"Rest\",\"○\","
                + String.join("", Collections.nCopies(14, "\"Rest\","))
                + TOTALS + ",\"0.0\",\"0.0\"\n"));
        // The month before has no calculated records, so the export reports that there is nothing
        // to export.
        assertEquals("{\"ret\":\"500\",\"msg\":\"There is no data to export\"}",
                export("attMonthDetailReportAction", "&searchDate=2026-10&pin=9411", "jsonColumn", "1"));
    }

    @Test
    public void monthYearAndDepartmentStatisticsSumTheRecords() throws Exception {
        assertStatistics(post("/attMonthStatisticalReportAction_getAll.action", "searchDate", "2026-11", "pin", "9411"),
                "70.1", "88.0", "61.3");
        assertStatistics(post("/attYearStatisticalReportAction_getAll.action", "searchDate", "2026", "pin", "9411"),
                "70.1", "88.0", "61.3");
        // 9412 adds 420 + 480 actual and valid minutes and 480 should minutes
        assertStatistics(post("/attDeptStatisticalReportAction_getAll.action", "searchDate", "2026-11", "deptId",
                dept.toString()), "85.1", "96.0", "76.3");
        // The middle of 9411's CSV row, shared by the month, year and department exports, which
        // differ only in what follows it.
        String line = "\"15.9\",\"70.1\",\"C11 dept\",\"C11D\",\"0\",\"1\",\"1\",\"0\",\"1\",\"1\",\"0\",\"3\",\"2\",\"10.0\","
                + "\"0.0\",\"0.0\",\"1.5\",\"0.0\",\"1.5\",";
        assertTrue(export("attMonthStatisticalReportAction", NOVEMBER).endsWith(line + "\"L9411\",\"N9411\",\"9411\",\"88.0\","
                + "\"0.0\",\"61.3\"\n"));
        assertTrue(export("attYearStatisticalReportAction", "&searchDate=2026&pin=9411").endsWith(line
                + "\"L9411\",\"N9411\",\"9411\",\"88.0\",\"0.0\",\"61.3\"\n"));
        // keys with an empty value set no filter
        assertTrue(export("attYearStatisticalReportAction", "&deptId=&searchDate=2026&pin=9411").endsWith(line
                + "\"L9411\",\"N9411\",\"9411\",\"88.0\",\"0.0\",\"61.3\"\n"));
        // Filtered by pin 9411, the department export sums just 9411's row, so it ends with 9411's
        // own totals.
        assertTrue(export("attDeptStatisticalReportAction", NOVEMBER).endsWith(line + "\"88.0\",\"0.0\",\"61.3\"\n"));
    }

    @Test
    public void leaveSummaryCountsTheLeavesByTypeAndListsThem() throws Exception {
        String list = post("/attLeaveSummaryReportAction_getAll.action", "pin", "9411", "beginTime", "2026-11-01 00:00:00",
                "endTime", "2026-11-30 23:59:59");
        assertTrue(list, list.startsWith("{\"totalCount\":1,") && list.contains("\"deptName\":\"C11 dept\",\"deptNo\":\"C11D\""));
        // The link passes the pin and leave type 4. Type 4 is the one listed below as Sick Leave.
        assertTrue(list, list.contains("<a href='javascript:;' onclick='clickLeaveCount(&quot;9411&quot;,4)'>1<\\/a>"));
        assertTrue(post("/attLeaveSummaryReportAction_getAttLeaveTypeName.action").contains(
                "<span style = 'float: left; width: 80px;' title= 'Sick Leave '>Sick Leave<\\/span>"));
        assertTrue(export("attLeaveSummaryReportAction", "&pin=9411&beginTime=2026-11-01%2000:00:00&endTime=2026-11-30"
                + "%2023:59:59").contains("\"Personal Leave(1) Marriage Leave(0) Maternity Leave(0) Sick Leave(1) "));
        String page = post("/attLeaveSummaryReportAction_getLeaveList.action", "pin", "9411", "leaveTypeId", "4",
                "startDate", "2026-11-01 00:00:00", "endDate", "2026-11-30 23:59:59");
        assertTrue(page, page.contains("<td>Sick Leave</td>\n        <td>2026-11-16 16:00:00</td>"));
    }

    @Test
    public void dashboardCountsTodayLastWeekAndThisMonth() throws Exception {
        LocalDate today = LocalDate.now();
        // The Monday of the previous week. On a Wednesday, for example, one week back is the
        // previous Wednesday, and previousOrSame then steps to that week's Monday.
        LocalDate lastMonday = today.minusWeeks(1).with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
        AttCalculationIT.schedule("9413", "C11X", lastMonday.toString(), today.toString());
        // Read before punching because earlier data may already count lates; the test expects
        // exactly one more afterwards.
        String before = post("/attDashboardAction_getExceptionCount.action");
        // The Monday punches span 08:00 to 19:00, 11 h or 660 minutes, the hour value expected
        // below; the 09:20 punch today is meant to count as late.
        punch("9413", lastMonday + " 08:00:00", lastMonday + " 19:00:00", today + " 09:20:00", today + " 18:00:00");
        for (LocalDate day : new LocalDate[] {lastMonday, today}) {
            // Each day is calculated on its own, only for 9413.
            assertEquals(OK, calculate("startDate", day.toString(), "endDate", day.toString(), "personIds", id("9413")));
        }
        String late = "{\"name\":\"Late\",\"value\":";
        // Takes the number after the Late label up to the next "}".
        int lateBefore = Integer.parseInt(before.substring(before.indexOf(late) + late.length()).split("}")[0]);
        String after = post("/attDashboardAction_getExceptionCount.action");
        // The whole reply must match, with only the Late value one higher, so no other category
        // may change.
        assertEquals(before.replace(late + lateBefore + "}", late + (lateBefore + 1) + "}"), after);

        String row = "{\"hour\":660,\"pin\":\"9413\",\"name\":\"N9413(9413)\"";
        assertTrue(post("/attDashboardAction_getAttWorkaholicWeekData.action").contains(row));
        // The month list covers the previous calendar month, so the row appears exactly when that
        // Monday falls in it.
        assertEquals(lastMonday.getMonth() == today.minusMonths(1).getMonth(),
                post("/attDashboardAction_getAttWorkaholicMonthData.action").contains(row));

        Object punched = value("select count(distinct person_pin) from att_transaction where att_date = ?", today.toString());
        // Attendance persons minus those who punched today, floored at zero with greatest.
        Object notArrived = value("select greatest(0, count(*) - ?) from att_person where is_attendance", punched);
        assertEquals("{\"actualNumber\":" + punched + ",\"notArrivedNumber\":" + notArrived + "}",
                post("/attDashboardAction_getAttDanceNnumber.action"));
        // The percentage of today's punches made between 08:00 and 12:00, rounded. If 09:20 and
        // 18:00 were today's only punches, it would be 50.
        Object share = value("select round(100.0 * count(*) filter (where att_datetime between ?::timestamp + time '08:00'"
                + " and ?::timestamp + time '12:00') / count(*)) from att_transaction where att_date = ?", today.toString(),
                today.toString(), today.toString());
        // replace(".0", "") turns a rounded value such as 50.0 into the 50 the dashboard prints.
        assertTrue(post("/attDashboardAction_getTodayCount.action").contains("{\"name\":\"08:00~12:00\",\"value\":"
                + share.toString().replace(".0", "") + "}"));
    }
}
