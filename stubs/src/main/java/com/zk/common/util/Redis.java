package com.zk.common.util;

import java.util.List;
import java.util.Set;

import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.JedisPoolConfig;

/**
 * Stand-in for the platform: the Redis client (one shared Jedis pool on the settings redis.host,
 * redis.port and redis.database), string keys and values.
 */
public class Redis {

    private static Redis instance;

    private final JedisPool pool;

    private Redis() {
        pool = new JedisPool(new JedisPoolConfig(), PropertiesUtil.getProperties().getProperty("redis.host"),
                Integer.parseInt(PropertiesUtil.getProperties().getProperty("redis.port")), 2000, null,
                Integer.parseInt(PropertiesUtil.getProperties().getProperty("redis.database")));
    }

    public static synchronized Redis getInstance() {
        if (instance == null) {
            instance = new Redis();
        }
        return instance;
    }

    public boolean exists(String key) {
        try (Jedis jedis = pool.getResource()) {
            return jedis.exists(key);
        }
    }

    public String get(String key) {
        try (Jedis jedis = pool.getResource()) {
            return jedis.get(key);
        }
    }

    public void set(String key, String value) {
        try (Jedis jedis = pool.getResource()) {
            jedis.set(key, value);
        }
    }

    public void del(String key) {
        try (Jedis jedis = pool.getResource()) {
            jedis.del(key);
        }
    }

    /** The value parsed as a JSON object, null when the key is absent. */
    public JSONObject getJson(String key) throws JSONException {
        String value = get(key);
        return value == null ? null : new JSONObject(value);
    }

    public String getFromHash(String key, String field) {
        try (Jedis jedis = pool.getResource()) {
            return jedis.hget(key, field);
        }
    }

    public void setValueToHash(String key, String field, String value) {
        try (Jedis jedis = pool.getResource()) {
            jedis.hset(key, field, value);
        }
    }

    /** Elements start..end of the list, both included. */
    public List<String> lrange(String key, long start, long end) {
        try (Jedis jedis = pool.getResource()) {
            return jedis.lrange(key, start, end);
        }
    }

    public void lrem(String key, long count, String value) {
        try (Jedis jedis = pool.getResource()) {
            jedis.lrem(key, count, value);
        }
    }

    public void rpush(String key, String value) {
        try (Jedis jedis = pool.getResource()) {
            jedis.rpush(key, value);
        }
    }

    public void sadd(String key, String... members) {
        try (Jedis jedis = pool.getResource()) {
            jedis.sadd(key, members);
        }
    }

    public Set<String> smembers(String key) {
        try (Jedis jedis = pool.getResource()) {
            return jedis.smembers(key);
        }
    }

    public void srem(String key, String member) {
        try (Jedis jedis = pool.getResource()) {
            jedis.srem(key, member);
        }
    }
}
