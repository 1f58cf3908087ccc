/*
 * Exercises the app's running background thread over Redis and the database. @Before seeds four
 * devices of area IT25 and adds their serials to ATT_DEVSN. It then raises ATT_DEVSN_CHANGE and
 * waits until the thread clears it. Each test writes device data into per-serial Redis keys and
 * waits until the thread has taken them. It then checks rows, photo files, and the entries added
 * to the command and request lists after the lengths recorded in @Before.
 */
package com.zk.att.license;

import static com.zk.att.AppClient.post;
import static com.zk.att.AppClient.update;
import static com.zk.att.AppClient.value;
import static com.zk.att.DeviceClient.await;
import static com.zk.att.DeviceClient.redis;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;

import redis.clients.jedis.Jedis;

/**
 * The background thread as a device-communication server feeds it: device uploads written into
 * Redis for the serials in ATT_DEVSN, and the licence sweep. Devices IT25A and IT25B (registered,
 * enabled, all data kinds on) are in the area IT25; IT25C is not registered and IT25D's gateway
 * info says disabled.
 */
public class AttContextListenerIT {

    /**
     * Bound as one array in the device insert and used for every per-serial key, so adding a
     * serial here seeds and cleans it everywhere.
     */
    static final String[] SNS = {"IT25A", "IT25B", "IT25C", "IT25D"};
    /**
     * '925__' is 925 plus exactly two characters, covering every test person from 92511 to 92523.
     */
    static final String PERSONS = "(select id from pers_person where pin like '925__')";
    Object area;
    /**
     * List lengths at the start of the test; since() reads from these indexes, so only entries
     * written during the test are seen.
     */
    long commands;
    long requests;

    @Before
    public void data() throws Exception {
        try (Jedis jedis = redis()) {
            for (String sn : SNS) {
                // Per-serial keys are cleared so data a previous test left unprocessed cannot
                // reach this one.
                jedis.del("ADMS_UPLOAD_DATA_ATT_" + sn, "RT_LOGS_ATT_" + sn, "ATT_ERROR_LOG_" + sn, "ADMS_PHOTO_ATT_" + sn,
                        "ATT_LOG_VERIFY_SUM_" + sn, "PUSH_DEV_INFO_" + sn);
            }
            commands = jedis.llen("ADMS_STUB_COMMANDS");
            requests = jedis.llen("ADMS_STUB_REQUESTS");
        }
        // The cards, templates, links and attendance persons go before the persons, since their
        // deletes find rows through the person pin.
        update("delete from att_transaction where device_sn like 'IT25%'");
        update("delete from att_area_person where person_id in " + PERSONS);
        update("delete from att_person where id in " + PERSONS);
        update("delete from pers_card where person_id in " + PERSONS);
        update("delete from pers_biotemplate where person_id in " + PERSONS);
        update("delete from pers_person where pin like '925__'");
        update("delete from att_device where dev_sn like 'IT25%'");
        update("insert into base_area(code, name) select 'IT25', 'IT25 area' where not exists"
                + " (select 1 from base_area where code = 'IT25')");
        area = value("select id from base_area where code = 'IT25'");
        // One insert through unnest makes all four rows: status true only for IT25A and IT25B, and
        // is_reg_device false only for IT25C.
        update("insert into att_device(dev_sn, dev_name, status, is_reg_device, data_down_flag, face_version, att_area_id)"
                + " select sn, sn, sn in ('IT25A', 'IT25B'), sn <> 'IT25C', '111', '7', ? from unnest(?) sn", area, SNS);
        try (Jedis jedis = redis()) {
            // IT25D's gateway info says disabled; IT25A has no info until a test sets it.
            jedis.set("PUSH_DEV_INFO_IT25D", "{\"enabled\":false}");
            jedis.sadd("ATT_DEVSN", SNS);
            // Raising the change flag makes the thread reload its serials, which now include these
            // four.
            jedis.sadd("ATT_DEVSN_CHANGE", "1");
        }
        // the thread has reloaded its device list once it has removed the change flag
        await("device list reloaded", 30, () -> {
            try (Jedis jedis = redis()) {
                return !jedis.exists("ATT_DEVSN_CHANGE");
            }
        });
    }

    /** Its devices leave the database and the thread's serials, so the thread serves the other tests' devices alone. */
    @AfterClass
    public static void removeDevices() throws Exception {
        // The serials leave ATT_DEVSN and the flag is raised, but nothing waits for the thread to
        // reload.
        update("delete from att_device where dev_sn like 'IT25%'");
        try (Jedis jedis = redis()) {
            jedis.srem("ATT_DEVSN", SNS);
            jedis.sadd("ATT_DEVSN_CHANGE", "1");
        }
    }

    static void push(String key, String... values) {
        try (Jedis jedis = redis()) {
            // rpush appends each value as one list entry, so each argument is one upload as a
            // device would send it.
            jedis.rpush(key, values);
        }
    }

    static void awaitGone(String... keys) throws Exception {
        await("keys drained: " + String.join(",", keys), 30, () -> {
            try (Jedis jedis = redis()) {
                // exists over several keys returns how many exist, so 0 means every key is gone;
                // the thread has taken them, but storing may still be running.
                return jedis.exists(keys) == 0;
            }
        });
    }

    /** The entries of the stand-in's list (commands or requests) written since the test began. */
    List<String> since(String list, long from) {
        try (Jedis jedis = redis()) {
            // lrange from the recorded index to -1 returns only what was appended since @Before.
            return jedis.lrange(list, from, -1);
        }
    }

    static String base64(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes());
    }

    @Test
    public void userUploadMakesPersonsCardsTemplatesAndPhotoAndIsRelayedToTheAreasOtherDevices() throws Exception {
        try (Jedis jedis = redis()) {
            jedis.set("PUSH_DEV_INFO_IT25A", "{\"enabled\":true}");
        }
        // The photo file is deleted first, so the read at the end proves this upload wrote it.
        new File("src/main/webapp/pers/photo/92512.jpg").delete();
        // One entry of six CRLF-separated records with tab-separated fields: two users, one with a
        // non-numeric Pri that must be dropped, a fingerprint, a face and a photo.
        push("ADMS_UPLOAD_DATA_ATT_IT25A", "USER PIN=92511\tName=Ann&Lee\tPri=0\tPasswd=123\tCard=IT25C1\r\n"
                + "USER PIN=92512\tName=Bob\tPri=14\tPasswd=\tCard=\r\n"
                + "USER PIN=92519\tName=Bad\tPri=x\r\n"
                + "FP PIN=92511\tFID=3\tSize=8\tValid=1\tTMP=QUJDREVGR0g=\r\n"
                + "FACE PIN=92512\tFID=0\tSIZE=4\tVALID=1\tTMP=RkFDRQ==\r\n"
                + "USERPIC PIN=92512\tFileName=92512.jpg\tSize=10\tContent=" + base64("IT25 photo"));
        awaitGone("ADMS_UPLOAD_DATA_ATT_IT25A");
        // one transaction: the photo path, set last, is seen once all is stored
        await("upload stored", 15, () -> "pers/photo/92512.jpg".equals(value("select photo_path from pers_person"
                + " where pin = '92512'")));
        // The photo command for IT25B shows the relay has run before its contents are checked.
        await("relayed to IT25B", 15, () -> since("ADMS_STUB_COMMANDS", commands).toString().contains("USERPIC PIN=92512"));

        // Name=Ann&Lee is split into name Ann and last_name Lee; the person lands in department 1.
        assertEquals("Ann|Lee|123|1", value("select concat_ws('|', name, last_name, person_pwd, dept_id) from pers_person"
                + " where pin = '92511'"));
        assertEquals(0L, value("select count(*) from pers_person where pin = '92519'"));
        // A single card row: 92512's empty Card field makes none.
        assertEquals("IT25C1", value("select card_no from pers_card where person_id in " + PERSONS));
        assertEquals("92511 1 10 3,92512 2 7 1", value("select string_agg(concat_ws(' ', p.pin, t.bio_type, t.version,"
                + " t.template_no), ',' order by p.pin) from pers_biotemplate t join pers_person p on p.id = t.person_id"
                + " where p.pin like '925__'"));
        // Pri is stored as per_dev_auth, 0 for 92511 and 14 for 92512.
        assertEquals("92511 0,92512 14", value("select string_agg(p.pin || ' ' || a.per_dev_auth, ',' order by p.pin)"
                + " from att_person a join pers_person p on p.id = a.id where p.pin like '925__'"));
        assertEquals(2L, value("select count(*) from att_area_person where area_id = ? and person_id in " + PERSONS, area));
        assertEquals("IT25 photo", new String(Files.readAllBytes(new File("src/main/webapp/pers/photo/92512.jpg").toPath())));

        String relayed = since("ADMS_STUB_COMMANDS", commands).toString();
        // The relayed user command lists its fields as Name, Passwd, Card, Pri, with Pri moved
        // behind the order of the upload.
        assertTrue(relayed, relayed.contains("{\"module\":\"att\",\"sn\":\"IT25B\",\"cmdType\":false,\"commType\":3,"
                + "\"cmd\":[\"DATA UPDATE USERINFO PIN=92511\\tName=Ann&Lee\\tPasswd=123\\tCard=IT25C1\\tPri=0\"]}"));
        assertTrue(relayed, relayed.contains("\"sn\":\"IT25B\"") && relayed.contains("FINGERTMP PIN=92511\\tFID=3")
                && relayed.contains("DATA UPDATE FACE PIN=92512\\tFID=0"));
        // not back to the uploading device, nor to the disabled ones of the area
        assertFalse(relayed, relayed.contains("\"sn\":\"IT25A\"") || relayed.contains("\"sn\":\"IT25C\"")
                || relayed.contains("\"sn\":\"IT25D\""));
    }

    /**
     * The keys leave Redis before their persons are stored, so an upload of IT25A follows and is
     * awaited: person 92515, already an attendance person of the area, keeps its flag and its one link.
     */
    @Test
    public void userUploadKeepsTheFieldsAfterASpaceInTheName() throws Exception {
        try (Jedis jedis = redis()) {
            jedis.set("PUSH_DEV_INFO_IT25A", "{\"enabled\":true}");
        }
        // The space in Name must not cut off Passwd and Card, which are checked below.
        push("ADMS_UPLOAD_DATA_ATT_IT25A", "USER PIN=92515\tName=Eve Stone\tPri=0\tPasswd=456\tCard=IT25C5");
        await("user stored", 30, () -> 1L == (Long) value("select count(*) from att_person where id in " + PERSONS));
        assertEquals("Eve Stone|456|IT25C5", value("select concat_ws('|', p.name, p.person_pwd, c.card_no) from pers_person p"
                + " left join pers_card c on c.person_id = p.id where p.pin = '92515'"));
    }

    @Test
    public void userUploadIsStoredWhenAnotherDeviceOfTheAreaHasNoFaceVersion() throws Exception {
        // IT25B loses its face version, and the thread reloads its devices before the upload, so
        // the upload meets the changed device.
        update("update att_device set face_version = null where dev_sn = 'IT25B'");
        try (Jedis jedis = redis()) {
            jedis.set("PUSH_DEV_INFO_IT25A", "{\"enabled\":true}");
            jedis.sadd("ATT_DEVSN_CHANGE", "1");
        }
        awaitGone("ATT_DEVSN_CHANGE");
        push("ADMS_UPLOAD_DATA_ATT_IT25A", "USER PIN=92516\tName=Fay\tPri=0");
        await("user stored", 30, () -> value("select 1 from pers_person where pin = '92516'") != null);
    }

    @Test
    public void userUploadOfAnUnregisteredOrGatewayDisabledDeviceIsDropped() throws Exception {
        // 92515 already exists with is_attendance false and one area link, so the upload below
        // must keep both.
        update("insert into pers_person(pin, name, dept_id, status, person_type) values ('92515', 'E', 1, 0, 0)");
        update("insert into att_person(id, person_id, is_attendance, per_dev_auth) select id, id, false, 0 from pers_person"
                + " where pin = '92515'");
        update("insert into att_area_person(area_id, person_id) select ?, id from pers_person where pin = '92515'", area);
        push("ADMS_UPLOAD_DATA_ATT_IT25C", "USER PIN=92513\tName=C\tPri=0");
        push("ADMS_UPLOAD_DATA_ATT_IT25D", "USER PIN=92514\tName=D\tPri=0");
        // The uploads of IT25C and IT25D are drained first; the check below lists only 92515, so
        // neither 92513 nor 92514 was stored.
        awaitGone("ADMS_UPLOAD_DATA_ATT_IT25C", "ADMS_UPLOAD_DATA_ATT_IT25D");
        try (Jedis jedis = redis()) {
            jedis.set("PUSH_DEV_INFO_IT25A", "{\"enabled\":true}");
        }
        push("ADMS_UPLOAD_DATA_ATT_IT25A", "USER PIN=92515\tName=E\tPri=2");
        // per_dev_auth turning 2 from Pri=2 marks IT25A's upload as processed.
        await("92515 stored", 15, () -> value("select 1 from att_person where per_dev_auth = 2 and id in " + PERSONS) != null);
        assertEquals("92515 false", value("select string_agg(p.pin || ' ' || a.is_attendance, ',') from pers_person p"
                + " left join att_person a on a.id = p.id where p.pin like '925__'"));
        assertEquals(1L, value("select count(*) from att_area_person where person_id in " + PERSONS));
    }

    @Test
    public void attendanceLogsArePunchesOfTheDeviceAreaAndTheLogCountCheckAsksForMissingOnes() throws Exception {
        update("insert into pers_person(pin, name, last_name, dept_id, status, person_type) values ('92521', 'Pat', 'Ng', 1, 0, 0)");
        // Two newline-separated logs in one entry: a known pin with the ATTLOG# prefix, then pin
        // IT25X, which matches no person.
        push("RT_LOGS_ATT_IT25A", "ATTLOG#92521\t2027-03-01 08:00:00\t0\t1\nIT25X\t2027-03-01 08:01:00\t1\t15");
        push("RT_LOGS_ATT_IT25B", "ATTLOG#92521\t2027-03-01 17:00:00\t1\t1");
        awaitGone("RT_LOGS_ATT_IT25A", "RT_LOGS_ATT_IT25B");
        await("logs stored", 15, () -> 3L == (Long) value("select count(*) from att_transaction where device_sn like 'IT25%'"));
        Object dept = value("select name from pers_department where id = 1");
        // The known pin gets name, last name, department 1 and its name. IT25X gets empty names
        // and a null department, shown as '-'. Each row carries the device's area IT25 and the
        // mark Attendance.
        assertEquals("IT25A|92521|Pat|Ng|1|" + dept + "|08:00:00|0|1|IT25|IT25 area|Attendance,"
                + "IT25A|IT25X|||-||08:01:00|1|15|IT25|IT25 area|Attendance,"
                + "IT25B|92521|Pat|Ng|1|" + dept + "|17:00:00|1|1|IT25|IT25 area|Attendance",
                value("select string_agg(concat_ws('|', device_sn, person_pin, person_name, person_last_name,"
                + " coalesce(dept_id::text, '-'), dept_name, att_time, att_state, att_verify, area_no, area_name, mark), ','"
                + " order by att_datetime) from att_transaction where device_sn like 'IT25%' and area_id = ?", area));

        // IT25A stored as many as it reports, IT25B fewer: only IT25B's are asked for again, every pass
        try (Jedis jedis = redis()) {
            // Each sum covers the same day. IT25A reports 2, matching its two stored logs; IT25B
            // reports 5 against its one.
            jedis.set("ATT_LOG_VERIFY_SUM_IT25A", "startTime=2027-03-01 00:00:00&endTime=2027-03-01 23:59:59&AttlogSum=2");
            jedis.set("ATT_LOG_VERIFY_SUM_IT25B", "startTime=2027-03-01 00:00:00&endTime=2027-03-01 23:59:59&AttlogSum=5");
        }
        String ask = "{\"path\":\"operate\\/getAttLog\",\"body\":{\"sns\":[\"IT25B\"],\"startTime\":\"2027-03-01 00:00:00\","
                + "\"endTime\":\"2027-03-01 23:59:59\"}}";
        // At least two identical requests for IT25B prove the check repeats on later passes.
        await("IT25B's logs asked for twice", 15,
                () -> since("ADMS_STUB_REQUESTS", requests).stream().filter(ask::equals).count() >= 2);
        try (Jedis jedis = redis()) {
            // The sums are removed, so later tests trigger no further log requests.
            jedis.del("ATT_LOG_VERIFY_SUM_IT25A", "ATT_LOG_VERIFY_SUM_IT25B");
        }
        assertFalse(since("ADMS_STUB_REQUESTS", requests).toString().contains("IT25A"));
    }

    @Test
    public void aBatchThatCannotBeStoredIsRetriedRecordByRecord() throws Exception {
        // A 300-character pin, built by replacing the NUL characters of a new char array, makes
        // the batch fail to store.
        String tooLong = new String(new char[300]).replace('\0', 'P');
        push("RT_LOGS_ATT_IT25A", "ATTLOG#92522\t2027-03-02 08:00:00\t0\t1\n" + tooLong + "\t2027-03-02 08:05:00\t0\t1");
        awaitGone("RT_LOGS_ATT_IT25A");
        // Done once the error list is gone and exactly the one good punch of the batch is stored.
        await("failed batch retried", 30, () -> {
            try (Jedis jedis = redis()) {
                return !jedis.exists("ATT_ERROR_LOG_IT25A")
                        && 1L == (Long) value("select count(*) from att_transaction where device_sn = 'IT25A'");
            }
        });
        assertEquals("92522", value("select person_pin from att_transaction where device_sn = 'IT25A'"));
    }

    @Test
    public void anEntryWithAnUnparseableLineMovesToTheErrorListAndItsGoodPunchIsStoredOnce() throws Exception {
        // The second line's time is not parseable; the entry leaves both lists and its first punch
        // is stored once.
        push("RT_LOGS_ATT_IT25B", "ATTLOG#92523\t2027-03-03 08:00:00\t0\t1\n92523\t2027-03-03 12:0x\t0\t1");
        awaitGone("RT_LOGS_ATT_IT25B", "ATT_ERROR_LOG_IT25B");
        assertEquals(1L, value("select count(*) from att_transaction where device_sn = 'IT25B'"));
    }

    @Test
    public void attendancePhotoIsSavedWhereThePunchListLooksForIt() throws Exception {
        File photo = new File("src/main/webapp/att/photo/IT25A/20270301080000-92521.jpg");
        photo.delete();
        // Newline-separated fields: PIN holds the file name, built from the punch time digits and
        // the pin, and photoContent holds the Base64 image.
        push("ADMS_PHOTO_ATT_IT25A", "PHOTO#PIN=20270301080000-92521.jpg\nSN=IT25A\nsize=8\nphotoContent="
                + base64("IT25 pic"));
        awaitGone("ADMS_PHOTO_ATT_IT25A");
        assertEquals("IT25 pic", new String(Files.readAllBytes(photo.toPath())));
        // getPhoto finds the file from pin, time and serial and returns its path as a JSON string
        // with escaped slashes.
        assertEquals("\"att\\/photo\\/IT25A\\/20270301080000-92521.jpg\"", post("/attTransactionAction_getPhoto.action",
                "personPin", "92521", "attDatetime", "2027-03-01 08:00:00", "deviceSn", "IT25A"));
    }

    @Test
    public void licenceSweepDisablesTheDevicesWhoseRegisterTypeIsNotLicensed() throws Exception {
        try (Jedis jedis = redis()) {
            // IT25A reports RegDeviceType 4; ATT_UPDATE_DEVICE is deleted so its return marks the
            // end of a sweep.
            jedis.set("PUSH_DEV_INFO_IT25A", "{\"enabled\":true,\"RegDeviceType\":\"4\"}");
            jedis.del("ATT_UPDATE_DEVICE");
        }
        await("IT25A disabled", 30, () -> Boolean.FALSE.equals(value("select status from att_device where dev_sn = 'IT25A'")));
        assertEquals(Boolean.TRUE, value("select status from att_device where dev_sn = 'IT25B'"));
        // The request to disable IT25A must be among the requests sent since the test began.
        assertTrue(since("ADMS_STUB_REQUESTS", requests)
                .contains("{\"path\":\"adms\\/enableOrDisableDev\",\"body\":{\"IT25A\":false}}"));
        await("sweep marked done", 5, () -> {
            try (Jedis jedis = redis()) {
                return jedis.exists("ATT_UPDATE_DEVICE");
            }
        });
    }
}
