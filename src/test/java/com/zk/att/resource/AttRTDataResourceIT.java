/*
 * Posts device gateway JSON to the registration and option endpoints, then checks both the HTTP
 * answer and what reached the att_device table and the ATT_DEVSN Redis set and hash. A fresh IT23A
 * row is inserted before each test, so every test starts from data_down_flag 000 and no IP
 * address.
 */
package com.zk.att.resource;

import static com.zk.att.AppClient.update;
import static com.zk.att.AppClient.value;
import static com.zk.att.DeviceClient.postJson;
import static com.zk.att.DeviceClient.redis;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Before;
import org.junit.Test;

import redis.clients.jedis.Jedis;

/** Device registration (refused by the licence) and device option reports, as the device gateway calls them. */
public class AttRTDataResourceIT {

    static final String INFO = "\"IPAddress\":\"192.0.2.10\",\"CommType\":\"push\",\"ATTLOGStamp\":\"0\","
            + "\"OPERLOGStamp\":\"0\",\"ATTPHOTOStamp\":\"0\"";

    @Before
    public void clean() throws Exception {
        // All IT23 device rows go first, so each test sees exactly one IT23A row and no IT23NEW
        // row.
        update("delete from att_device where dev_sn like 'IT23%'");
        update("insert into att_device(dev_sn, dev_name, status, is_reg_device, data_down_flag, face_version, att_area_id)"
                + " values ('IT23A', 'IT23A', false, false, '000', '7', 1)");
        try (Jedis jedis = redis()) {
            // Both serials leave the Redis set, so the checks below see only what this test's
            // calls add.
            jedis.srem("ATT_DEVSN", "IT23NEW", "IT23A");
        }
    }

    @Test
    public void registrationIsRefusedByTheLicenceAndWritesNothing() throws Exception {
        // The same refusal comes back whether RegDeviceType is absent, empty, or given for the
        // device already in the table.
        String refused = "{\"retValue\":\"add att Device error by RegDeviceType\"}";
        assertEquals(refused, postJson("/att/setDevInfo", "{\"SN\":\"IT23NEW\"," + INFO + "}"));
        assertEquals(refused, postJson("/att/setDevInfo", "{\"SN\":\"IT23NEW\"," + INFO + ",\"RegDeviceType\":\"\"}"));
        assertEquals(refused, postJson("/att/setDevInfo", "{\"SN\":\"IT23A\"," + INFO + ",\"RegDeviceType\":\"7\"}"));
        // None of the three calls writes: no IT23NEW row appears, and IT23A keeps a null IP
        // address although each body carried one.
        assertEquals(0L, value("select count(*) from att_device where dev_sn = 'IT23NEW'"));
        assertNull(value("select ip_address from att_device where dev_sn = 'IT23A'"));
        try (Jedis jedis = redis()) {
            assertFalse(jedis.sismember("ATT_DEVSN", "IT23NEW"));
            assertFalse(jedis.hexists("ATT_DEVSN_COUNT", "IT23NEW"));
        }
        // a body without the fields the code reads is its general error
        assertEquals("{\"retValue\":\"add att Device error\"}", postJson("/att/setDevInfo", "{\"SN\":\"IT23NEW\"}"));
    }

    @Test
    public void optionReportUpdatesTheDeviceAndAnswersSuccessOrFailed() throws Exception {
        String opt = "\"~DeviceName\":\"IT face\",\"FWVersion\":\"Ver 8\",\"UserCount\":\"12\",\"FPCount\":\"3\",\"FaceCount\":\"2\"";
        // The three FunOn flags become data_down_flag in finger, face, photo order: 1, 0, 1 gives
        // 101, and the next call with 0, 1, 0 gives 010, while ~DeviceName lands in dev_model.
        assertEquals("{\"retValue\":\"success\"}", postJson("/att/setDevOpt",
                "{\"SN\":\"IT23A\",\"FingerFunOn\":\"1\",\"FaceFunOn\":\"0\",\"PhotoFunOn\":\"1\"," + opt + "}"));
        assertEquals("101|IT face|Ver 8|12|3|2", value("select concat_ws('|', data_down_flag, dev_model, fw_version,"
                + " person_count, fp_count, face_count) from att_device where dev_sn = 'IT23A'"));
        assertEquals("{\"retValue\":\"success\"}", postJson("/att/setDevOpt",
                "{\"SN\":\"IT23A\",\"FingerFunOn\":\"0\",\"FaceFunOn\":\"1\",\"PhotoFunOn\":\"0\"," + opt + "}"));
        assertEquals("010", value("select data_down_flag from att_device where dev_sn = 'IT23A'"));

        // an unknown serial changes nothing and still succeeds; a missing field fails and changes nothing
        assertEquals("{\"retValue\":\"success\"}", postJson("/att/setDevOpt", "{\"SN\":\"IT23NEW\"}"));
        // With the face and photo flags absent the report fails, and the check after it shows the
        // flag still holds 010 from the second call.
        assertEquals("{\"retValue\":\"failed\"}", postJson("/att/setDevOpt", "{\"SN\":\"IT23A\",\"FingerFunOn\":\"1\"}"));
        assertEquals("010", value("select data_down_flag from att_device where dev_sn = 'IT23A'"));
    }
}
