/*
 * Runs auto-export end to end: tasks are saved through the edit action, a one-time class setup
 * waits for Quartz to fire them, and the tests then read the outbox folders, the base_mail table
 * and the attachments folder. Persons 9501 and 9502 belong to the AE D department, but only 9502
 * belongs to area AE A. Punches of 9501 to 9504 sit at month edges around the firing day, so each
 * task's window and recipient type decide which pins its file lists. The fired tasks are shared
 * state for the first two tests; the third makes and deletes its own task.
 */
package com.zk.att.web;

import static com.zk.att.AppClient.post;
import static com.zk.att.AppClient.update;
import static com.zk.att.AppClient.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Auto-export tasks: saved over HTTP, scheduled, fired by Quartz at the next minute, their punch file
 * written, mailed to the mail stand-in's outbox and recorded in base_mail. All tasks of the class fire
 * in the same minute, so the class waits once.
 */
public class AttAutoExportActionIT {

    /**
     * Each mail lands here as its own folder, holding mail.txt and the attachment.
     */
    static final File OUTBOX = new File("data/outbox");
    static final File ATTACHMENTS = new File("src/main/webapp/att/attachments");
    static String dept;
    static String area;

    /** Saves the task named name (the task of id id[0] when given); its subject is "AE " + name. */
    static String save(String name, String frequency, String interval, String emailType, String recipients, String... id)
            throws Exception {
        // An empty entity.id makes the edit action create a task; report and file type 0 with
        // these formats give files named like AE-day followed by eight date digits, six time
        // digits and .txt.
        return post("/attAutoExportAction_edit.action", "entity.id", id.length > 0 ? id[0] : "", "entity.reportType", "0",
                "entity.fileType", "0", "entity.fileName", name, "entity.fileDateFormat", "yyyyMMdd", "entity.fileTimeFormat", "HHmmss",
                "entity.fileContentFormat", "{personPin} {attTime}\\n", "entity.timeSendFrequency", frequency,
                "entity.timeSendInterval", interval, "entity.emailType", emailType, "entity.emailRecipients", recipients,
                "deptId", dept, "areaId", area, "entity.emailSubject", "AE " + name, "entity.emailContent", "Punches of " + name);
    }

    static Object id(String name) throws Exception {
        return value("select id from att_auto_export where file_name = ?", name);
    }

    static void punch(String pin, LocalDateTime at) throws Exception {
        // att_date and att_time are stored as the ISO text of the date and time, so a midnight
        // punch has att_time 00:00.
        update("insert into att_transaction(person_pin, person_name, att_datetime, att_date, att_time) values (?, ?, ?, ?, ?)",
                pin, pin, Timestamp.valueOf(at), at.toLocalDate().toString(), at.toLocalTime().toString());
    }

    /** The outbox folder of the mail whose attachment name starts with the task's file name, or null. */
    static File mail(String name) {
        // listFiles returns null when the outbox is missing, which fire avoids by creating it
        // first; the first folder holding a matching file wins.
        for (File folder : OUTBOX.listFiles()) {
            for (String file : folder.list()) {
                if (file.startsWith(name)) {
                    return folder;
                }
            }
        }
        return null;
    }

    static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /** The pins of the class's punches in the task's mailed file, in order of the pins. */
    static String pins(String name) throws Exception {
        File folder = mail(name);
        StringBuilder pins = new StringBuilder();
        // The fixed pin list sets the output order, and the trailing space in the check matches a
        // pin only where the file template puts one before the time.
        for (String pin : new String[] {"9501", "9502", "9503", "9504"}) {
            for (File file : folder.listFiles()) {
                if (file.getName().startsWith(name) && read(file).contains(pin + " ")) {
                    pins.append(pins.length() == 0 ? "" : " ").append(pin);
                }
            }
        }
        return pins.toString();
    }

    @BeforeClass
    public static void fire() throws Exception {
        // Tasks left by an earlier run are deleted through the action rather than by SQL;
        // string_agg gives null when there are none.
        Object old = value("select string_agg(id::text, ',') from att_auto_export where file_name like 'AE-%'");
        if (old != null) {
            post("/attAutoExportAction_del.action", "ids", old.toString());
        }
        update("delete from base_mail where subject like 'AE AE-%'");
        update("delete from att_transaction where person_pin like '950_'");
        OUTBOX.mkdirs();
        // Each pass removes one outbox folder that holds an AE- file, until mail finds none.
        for (File folder; (folder = mail("AE-")) != null;) {
            for (File file : folder.listFiles()) {
                file.delete();
            }
            folder.delete();
        }
        // File.delete removes this folder only when it is empty.
        ATTACHMENTS.delete();
        // The where not exists clauses make the department, area, persons and area link insert
        // only once across runs.
        update("insert into pers_department(code, name, status, parent_id) select 'AE D', 'AE D', 0, 1"
                + " where not exists (select 1 from pers_department where code = 'AE D')");
        dept = value("select id from pers_department where code = 'AE D'").toString();
        update("insert into base_area(code, name) select 'AE A', 'AE A' where not exists (select 1 from base_area where code = 'AE A')");
        area = value("select id from base_area where code = 'AE A'").toString();
        // Each person's email is the pin followed by the domain, which the To lines of the
        // department and area mails are checked against.
        update("insert into pers_person(pin, name, dept_id, status, person_type, email) select p, p, ?, 0, 0,"
                + " lower(p) || '@ae.org' from unnest(array['9501', '9502']) p where p not in (select pin from pers_person)", dept);
        update("insert into att_person(id, person_id, is_attendance, per_dev_auth) select id, id, true, 0"
                + " from pers_person where pin in ('9501', '9502') and id not in (select id from att_person)");
        // Only 9502 joins area AE A, so the area task mails one person.
        update("insert into att_area_person(person_id, area_id) select id, ? from att_person"
                + " where person_id in (select id from pers_person where pin = '9502')"
                + " and id not in (select person_id from att_area_person where area_id = ?)", area, area);

        // Each task fires at the next whole minute at least 15 s away, on its daily schedule.
        LocalDateTime at = LocalDateTime.now().plusSeconds(15).truncatedTo(ChronoUnit.MINUTES).plusMinutes(1);
        // For example, at 10:20:50 the sum is 10:21:05, truncated to 10:21, so the tasks fire at
        // 10:22; at 10:20:30 it is 10:21, thirty seconds away.
        LocalDate day = at.toLocalDate();
        // lastMonth is the last day of the month before the firing day's month.
        LocalDate lastMonth = day.withDayOfMonth(1).minusDays(1);
        // 9501 punches at the firing day's midnight, 9502 at noon on lastMonth, 9503 at the last
        // second of the current month, and 9504 on the last day of the month before lastMonth's;
        // 9504 appears in no task's file.
        punch("9501", day.atStartOfDay());
        punch("9502", lastMonth.atTime(12, 0));
        punch("9503", day.withDayOfMonth(day.lengthOfMonth()).atTime(23, 59, 59));
        punch("9504", lastMonth.withDayOfMonth(1).minusDays(1).atTime(12, 0));
        // Hour and minute are not zero-padded, as in 9:5; the day task also gets a -1:5 entry, and
        // such hour -1 entries are dropped on save, as the AE-cron check shows.
        String time = at.getHour() + ":" + at.getMinute();
        String ok = "{\"ret\":\"ok\",\"msg\":\"\"}";
        assertEquals(ok, save("AE-day", "0", "-1:5;" + time, "0", "ae@ae.org;boss@ae.org"));
        for (String name : new String[] {"AE-this", "AE-last", "AE-back", "AE-off"}) {
            // emailType 0 mails the listed recipients, 1 the department's persons and 2 the area's
            // persons, as the receiver checks confirm.
            assertEquals(ok, save(name, "0", time, "AE-this".equals(name) ? "1" : "AE-last".equals(name) ? "2" : "0", "x@ae.org"));
        }
        // The window is read from the task when it fires: these take the monthly branches.
        update("update att_auto_export set time_send_frequency = '1', time_send_interval = 'lastDayOfMonth' where file_name = 'AE-this'");
        update("update att_auto_export set time_send_frequency = '1', time_send_interval = 'firstDayOfMonth' where file_name = 'AE-last'");
        update("update att_auto_export set time_send_frequency = '1', time_send_interval = '15' where file_name = 'AE-back'");
        // Disabling after saving unschedules AE-off, so four tasks should mail.
        assertEquals(ok, post("/attAutoExportAction_disable.action", "ids", id("AE-off").toString()));

        // Polling stops at four AE mails or thirty seconds past the firing minute, whichever comes
        // first, and a further two seconds pass before any test reads the outbox.
        long deadline = Timestamp.valueOf(at).getTime() + 30000;
        while (((Number) value("select count(*) from base_mail where subject like 'AE AE-%'")).intValue() < 4
                && System.currentTimeMillis() < deadline) {
            Thread.sleep(1000);
        }
        Thread.sleep(2000);
    }

    @Test
    public void savedTaskFiresWritesItsFileAndMailsIt() throws Exception {
        File folder = mail("AE-day");
        assertTrue("no mail of AE-day in " + OUTBOX.getAbsolutePath(), folder != null);
        String name = (String) value("select attachments from base_mail where subject = 'AE AE-day'");
        // The stored attachment name is the file name followed by the task's date and time
        // formats.
        assertTrue(name, name.matches("AE-day\\d{8}\\d{6}\\.txt"));
        assertTrue(read(new File(folder, name)).contains("9501 00:00\n"));
        assertEquals("From: attendance@localhost\nTo: ae@ae.org; boss@ae.org\nSubject: AE AE-day\n\nPunches of AE-day\n",
                read(new File(folder, "mail.txt")));
        // receiver keeps the recipient list as typed, and ret 0 with success marks the send.
        assertEquals("ae@ae.org;boss@ae.org|0|success", value("select receiver || '|' || ret || '|' || ret_message"
                + " from base_mail where subject = 'AE AE-day'"));
        // The file was written to att/attachments under the web root, and removed once mailed.
        assertTrue(ATTACHMENTS.isDirectory());
        assertFalse(new File(ATTACHMENTS, name).exists());
    }

    @Test
    public void eachFrequencyReportsItsWindowToItsRecipients() throws Exception {
        // AE-day sees only the firing day, AE-this the whole current month and AE-last only the
        // previous month; AE-back takes 9502 and 9501 but neither 9503, later in the month, nor
        // the older 9504.
        assertEquals("9501", pins("AE-day"));
        assertEquals("9501 9503", pins("AE-this"));
        assertEquals("9502", pins("AE-last"));
        assertEquals("9501 9502", pins("AE-back"));
        assertTrue(read(new File(mail("AE-this"), "mail.txt")).contains("\nTo: 9501@ae.org; 9502@ae.org\n"));
        // For department and area recipients, the receiver column holds the kind and the id, not
        // addresses.
        assertEquals("deptId" + dept, value("select receiver from base_mail where subject = 'AE AE-this'"));
        assertTrue(read(new File(mail("AE-last"), "mail.txt")).contains("\nTo: 9502@ae.org\n"));
        assertEquals("areaId" + area, value("select receiver from base_mail where subject = 'AE AE-last'"));
        // A disabled task is unscheduled.
        assertEquals(null, mail("AE-off"));
    }

    @Test
    public void scheduleOfEachFrequencyAndTheTaskActions() throws Exception {
        // Hour -1 entries are dropped, so 8:30;-1:0;17:45 is stored as 8:30;17:45; and the cron
        // joins both hours under minute 30, while job_status 1 marks the task enabled.
        assertEquals("{\"ret\":\"ok\",\"msg\":\"\"}", save("AE-cron", "0", "8:30;-1:0;17:45", "0", "x@ae.org"));
        Object id = id("AE-cron");
        assertEquals("0 30 8,17 * * ?|8:30;17:45;|1", value("select job_cron || '|' || time_send_interval || '|' || job_status"
                + " from att_auto_export where id = ?", id));
        // Saving the same id with frequency 1 rewrites the cron: the last day of the month at
        // 23:59, the first day at midnight, or the given day number at midnight.
        String[][] monthly = {{"lastDayOfMonth", "0 59 23 L * ?"}, {"firstDayOfMonth", "0 0 0 1 * ?"}, {"15", "0 0 0 15 * ?"}};
        for (String[] m : monthly) {
            save("AE-cron", "1", m[0], "0", "x@ae.org", id.toString());
            assertEquals(m[1], value("select job_cron from att_auto_export where id = ?", id));
        }
        // The actions' answers go unchecked; job_status shows their effect.
        post("/attAutoExportAction_disable.action", "ids", id.toString());
        assertEquals("0", value("select job_status from att_auto_export where id = ?", id));
        post("/attAutoExportAction_enable.action", "ids", id.toString());
        assertEquals("1", value("select job_status from att_auto_export where id = ?", id));
        // The last monthly save leaves the day-15 cron, which the list shows.
        String list = post("/attAutoExportAction_getAll.action", "entity.fileName", "AE-cron");
        assertTrue(list, list.startsWith("{\"totalCount\":1,") && list.contains("\"jobCron\":\"0 0 0 15 * ?\""));
        assertTrue(post("/attAutoExportAction_getById.action", "id", id.toString()).contains("name=\"entity.fileName\" value=\"AE-cron\""));
        // queryConditions carries the filter as a query string; file type 0 is exported as TXT.
        String csv = post("/attAutoExportAction_export.action", "queryConditions", "&entity.fileName=AE-cron");
        assertTrue(csv, csv.contains("\"AE-cron\",\"HHmmss\",\"TXT\""));
        assertEquals("ok", post("/attAutoExportAction_checkMailParam.action"));
        // Deleting removes the row, so id finds nothing afterwards.
        assertEquals("{\"ret\":\"ok\",\"msg\":\"Operation succeeded\"}", post("/attAutoExportAction_del.action", "ids", id.toString()));
        assertEquals(null, id("AE-cron"));
    }
}
