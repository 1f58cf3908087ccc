/*
 * Builds the app's Spring web context once per class, inside the test JVM, and calls its beans the
 * way other modules would. Each test first reseeds persons 9701 and 9702, area IT97 and device
 * IT97, and empties the Redis command list. It then invokes a hook through personHook or a bean
 * taken from the context. The outcome is read back over a separate JDBC connection and from the
 * command list in Redis database 15. That database is shared by the context and the redis()
 * helper.
 */
package com.zk.att.innerinvoke;

import static com.zk.att.AppClient.update;
import static com.zk.att.AppClient.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zk.att.DeviceClient;
import com.zk.att.biz.impl.AttTransactionBiz;
import com.zk.att.license.AccForAttModuleAuthCheck;
import com.zk.att.license.AttModuleAuthCheck;
import com.zk.att.license.ParkForAttModuleAuthCheck;
import com.zk.att.util.AttScheduleDataClean;
import com.zk.pers.biz.IPersPersonBiz;
import com.zk.pers.innerinvoke.PersPersonInnerInvokeAbstract;

import java.util.HashMap;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.quartz.impl.StdSchedulerFactory;
import org.springframework.mock.web.MockServletContext;
import org.springframework.orm.hibernate5.HibernateTransactionManager;
import org.springframework.transaction.support.TransactionCallbackWithoutResult;
import org.springframework.transaction.support.TransactionTemplate;
import org.springframework.transaction.TransactionStatus;
import org.springframework.web.context.support.XmlWebApplicationContext;

import redis.clients.jedis.Jedis;

/**
 * The module's hooks that other parts of the platform call in-process: the person module (person
 * hooks, through operaPersonInfo or edit, inside its own transaction), the access-control module
 * (dataPush) and the platform's data cleaner. The app's Spring context is started here from its own
 * configuration, on the tests' database, with the device thread on a Redis database of its own and
 * the web root (where the device logs go) under target/; it is closed after the class.
 */
public class AttHostHooksIT {

    /**
     * Static so that the one context built in startContext serves every test and is closed once in
     * closeContext.
     */
    static XmlWebApplicationContext context;
    /**
     * Redis database given to the context's device thread; redis() selects it too, so the tests
     * read the commands the hooks wrote there.
     */
    static final int REDIS_DATABASE = 15;
    /**
     * Ids of persons 9701 and 9702 and of area IT97, kept as text and refreshed before each test;
     * the database connection's string typing lets them bind as ids.
     */
    String p1, p2, area;

    /** Person 9703 has no attendance person before the context starts. */
    @BeforeClass
    public static void startContext() throws Exception {
        // The links and the attendance person go before the person itself, because both deletes
        // find their rows through the pers_person id.
        update("delete from att_area_person where person_id in (select id from pers_person where pin = '9703')");
        update("delete from att_person where id in (select id from pers_person where pin = '9703')");
        update("delete from pers_person where pin = '9703'");
        // Inserted before refresh, so the start-up work meets a person without an attendance
        // person; startGivesEveryPerson... checks the result.
        update("insert into pers_person(pin, name, dept_id, status, person_type) values ('9703', 'Cid', 1, 0, 0)");
        // The current setting is saved, so that only the context sees database 15 while it is
        // built.
        String redis = System.getProperty("redis.database");
        System.setProperty("redis.database", String.valueOf(REDIS_DATABASE));
        // These properties are set before refresh because the configuration is read during
        // refresh.
        System.setProperty("system.propertiesStore", "target/hooks-settings.properties");
        System.setProperty("system.addModule", "att,acc");
        context = new XmlWebApplicationContext();
        // The mock servlet context's file: base path under target/ serves as the web root.
        context.setServletContext(new MockServletContext("file:target/hooks-web"));
        context.setConfigLocation("classpath:applicationContext.xml");
        context.refresh();
        // setProperty rejects null, so "0" is used when nothing was set; DeviceClient.redis then
        // reads the tests' own database again.
        System.setProperty("redis.database", redis == null ? "0" : redis);
    }

    /** Its start-up tasks and the auto-export scheduler stop here; the device thread, which never ends, is left idle. */
    @AfterClass
    public static void closeContext() throws Exception {
        context.close();
        // Quartz's default scheduler is process-wide, so it is shut down on its own after the
        // context closes.
        StdSchedulerFactory.getDefaultScheduler().shutdown();
    }

    @Before
    public void data() throws Exception {
        // This subquery limits every delete to the two test persons, and the deletes run
        // child-first for the same reason as in startContext.
        String mine = "(select id from pers_person where pin in ('9701', '9702'))";
        update("delete from att_area_person where person_id in " + mine);
        update("delete from att_person where id in " + mine);
        update("delete from pers_person where pin in ('9701', '9702')");
        update("delete from att_device where dev_sn = 'IT97'");
        // Punches left by earlier runs of the access test are removed, so its single-row check
        // starts from zero.
        update("delete from att_transaction where person_pin = '9701'");
        update("insert into pers_person(pin, name, dept_id, status, person_type) values ('9701', 'Ann', 1, 0, 0),"
                + " ('9702', 'Bob', 1, 0, 0)");
        p1 = value("select id from pers_person where pin = '9701'").toString();
        p2 = value("select id from pers_person where pin = '9702'").toString();
        // The area is inserted only when missing, so repeated runs reuse one IT97 area; its id is
        // read back just after.
        update("insert into base_area(code, name) select 'IT97', 'IT97 area' where not exists"
                + " (select 1 from base_area where code = 'IT97')");
        area = value("select id from base_area where code = 'IT97'").toString();
        // Recreated in every test after the delete above, enabled (status true) and in area IT97;
        // the licence test disables it.
        update("insert into att_device(dev_sn, dev_name, status, att_area_id) values ('IT97', 'IT97', true, ?)", area);
        try (Jedis jedis = redis()) {
            // Emptied so the assertions see only the commands of the current test.
            jedis.del("ADMS_STUB_COMMANDS");
        }
    }

    static Jedis redis() {
        Jedis jedis = DeviceClient.redis();
        // DeviceClient.redis selects the database from the settings, which startContext restored,
        // so database 15 is selected again here.
        jedis.select(REDIS_DATABASE);
        return jedis;
    }

    /** Calls the person hook as the person module does, within a transaction of its own. */
    static void personHook(final String method, final Map<String, Object> params) {
        // TransactionTemplate commits when the callback returns normally, so the hook's rows are
        // visible to the separate connection that value() opens.
        new TransactionTemplate(context.getBean(HibernateTransactionManager.class)).execute(new TransactionCallbackWithoutResult() {
            protected void doInTransactionWithoutResult(TransactionStatus status) {
                PersPersonInnerInvokeAbstract hooks = context.getBean(PersPersonInnerInvokeAbstract.class);
                if ("edit".equals(method)) {
                    // edit needs the person entity, so the id text is parsed and the person loaded
                    // through IPersPersonBiz; the whole map goes along as the form data.
                    hooks.edit(context.getBean(IPersPersonBiz.class).get(Integer.valueOf((String) params.get("id"))), params);
                } else {
                    hooks.operaPersonInfo(method, params);
                }
            }
        });
    }

    /**
     * Arguments alternate String key and value; an odd count throws
     * ArrayIndexOutOfBoundsException, and a repeated key keeps its last value.
     */
    static Map<String, Object> params(Object... pairs) {
        Map<String, Object> map = new HashMap<String, Object>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    @Test
    public void personHooksImportEditAndDeleteAttendancePersons() throws Exception {
        // With curSystem "att" no attendance person is made (count 0); the same call with "pers"
        // makes both, each linked to area code 1, so the codes join to "1 1".
        personHook("saveImportPerson", params("ids", p1 + "," + p2, "curSystem", "att"));
        assertEquals(0L, value("select count(*) from att_person where id in (?, ?)", p1, p2));
        personHook("saveImportPerson", params("ids", p1 + "," + p2, "curSystem", "pers"));
        assertEquals("1 1", value("select string_agg(a.code, ' ') from att_area_person l join base_area a on a.id = l.area_id"
                + " where l.person_id in (?, ?)", p1, p2));

        // The edit sets is_attendance false and per_dev_auth 3 and moves the person to IT97, which
        // the next query reads back as "false 3 IT97".
        personHook("edit", params("id", p1, "attPerson#selecIsAtt", "false", "attPerson#selectPea", "3",
                "attPerson#selectArea", area));
        assertEquals("false 3 IT97", value("select a.is_attendance || ' ' || a.per_dev_auth || ' ' || b.code from att_person a"
                + " join att_area_person l on l.person_id = a.id join base_area b on b.id = l.area_id where a.id = ?", p1));
        try (Jedis jedis = redis()) {
            // The edit queues a user update for PIN 9701; the list is cleared so the delete check
            // below sees only the next command.
            assertTrue(jedis.lrange("ADMS_STUB_COMMANDS", 0, -1).toString().contains("DATA UPDATE USERINFO PIN=9701"));
            jedis.del("ADMS_STUB_COMMANDS");
        }

        // delRealById drops both the attendance person and its area link and queues a delete
        // command for the same PIN.
        personHook("delRealById", params("ids", p1));
        assertEquals(0L, value("select count(*) from att_person where id = ?", p1));
        assertEquals(0L, value("select count(*) from att_area_person where person_id = ?", p1));
        try (Jedis jedis = redis()) {
            assertTrue(jedis.lrange("ADMS_STUB_COMMANDS", 0, -1).toString().contains("DATA DELETE USERINFO PIN=9701"));
        }
    }

    @Test
    public void accessEventsArePushedOnceAndOldPunchesCleaned() throws Exception {
        // Removing the point first also clears one left by a run that failed before its final
        // delete.
        update("delete from att_point where point_name = 'IT97 door'");
        update("insert into att_point(point_name, device_id, device_module, area_id, area_name) values ('IT97 door', 97001,"
                + " '0', ?, 'IT97 area')", area);
        Map<String, String> push = new HashMap<String, String>();
        // relevantId carries the device id 97001 of the point inserted above, whose area is IT97.
        push.put("relevantId", "97001");
        push.put("pin", "9701");
        push.put("time", "2020-01-02 08:00:00");
        push.put("module", "acc");
        context.getBean(AttTransactionBiz.class).dataPush(push);
        // Pushed twice; string_agg over the rows below yields a single entry, so the second push
        // stores nothing new.
        context.getBean(AttTransactionBiz.class).dataPush(push);
        assertEquals("9701 Ann IT97 area Access Control", value("select string_agg(person_pin || ' ' || person_name || ' '"
                + " || area_name || ' ' || mark, ',') from att_transaction where person_pin = '9701'"));

        // A punch at the current time is added next to the pushed one, which is far older than one
        // day.
        update("insert into att_transaction(person_pin, att_datetime) values ('9701', now())");
        // With "1" the cleaner keeps the recent punch and removes the old one, giving counts "1
        // 0".
        context.getBean(AttScheduleDataClean.class).executeAttTransactionTableClean("1");
        assertEquals("1 0", value("select count(*) filter (where att_datetime > now() - interval '1 day') || ' '"
                + " || count(*) filter (where att_datetime < now() - interval '1 day') from att_transaction"
                + " where person_pin = '9701'"));
        update("delete from att_point where point_name = 'IT97 door'");
    }

    @Test
    public void startGivesEveryPersonAnAttendancePersonInTheDefaultArea() throws Exception {
        // 9703 was inserted before the context started; start-up gave it an attendance person with
        // is_attendance true in area code 1.
        assertEquals("true 1", value("select a.is_attendance || ' ' || b.code from att_person a join pers_person p on"
                + " p.id = a.id join att_area_person l on l.person_id = a.id join base_area b on b.id = l.area_id"
                + " where p.pin = '9703'"));
    }

    @Test
    public void licenceCountsAreTheEnabledDevicesAndTheAccessAndParkingPoints() throws Exception {
        // The counts are read first, so the assertions compare changes and do not depend on other
        // rows in the tables.
        int devices = context.getBean(AttModuleAuthCheck.class).controlCount();
        int acc = context.getBean(AccForAttModuleAuthCheck.class).controlCount();
        int park = context.getBean(ParkForAttModuleAuthCheck.class).controlCount();
        // Disabling IT97 should lower the device count by one. A point with module '1' should
        // raise only the parking count.
        update("update att_device set status = false where dev_sn = 'IT97'");
        update("insert into att_point(point_name, device_id, device_module) values ('IT97 count', 97002, '1')");
        try {
            assertEquals(devices - 1, context.getBean(AttModuleAuthCheck.class).controlCount());
            assertEquals(acc, context.getBean(AccForAttModuleAuthCheck.class).controlCount());
            assertEquals(park + 1, context.getBean(ParkForAttModuleAuthCheck.class).controlCount());
        } finally {
            // Runs even when an assertion fails; the device is reset by the next @Before.
            update("delete from att_point where point_name = 'IT97 count'");
        }
    }
}
