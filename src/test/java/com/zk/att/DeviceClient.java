package com.zk.att;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;
import java.util.concurrent.Callable;

import redis.clients.jedis.Jedis;

/**
 * Test helper for the device side: what a device-communication server does (JSON posts to the REST
 * resource, uploads into the app's Redis database) and a bounded wait for the background thread.
 */
public class DeviceClient {

    /** POSTs the JSON text to the REST path (under /api) and returns the reply body. */
    public static String postJson(String path, String json) throws Exception {
        return AppClient.send("/api" + path, "application/json", json.getBytes("UTF-8"));
    }

    /** A connection to the app's Redis database, as the app's settings name it (close it). */
    public static Jedis redis() {
        Jedis jedis = new Jedis(setting("redis.host"), Integer.parseInt(setting("redis.port")));
        jedis.select(Integer.parseInt(setting("redis.database")));
        return jedis;
    }

    /** The app's setting of the key: the system property, else the platform settings file. */
    static String setting(String key) {
        Properties settings = new Properties();
        try (InputStream in = DeviceClient.class.getResourceAsStream("/system.properties")) {
            settings.load(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return System.getProperty(key, settings.getProperty(key));
    }

    /** Waits up to the seconds for the condition, polling; fails with the message when it never holds. */
    public static void await(String message, int seconds, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("not within " + seconds + " s: " + message);
            }
            Thread.sleep(200);
        }
    }
}
