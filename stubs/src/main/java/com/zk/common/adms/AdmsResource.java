package com.zk.common.adms;

import com.zk.common.util.Redis;

import org.codehaus.jettison.json.JSONObject;
import org.springframework.stereotype.Component;

/**
 * Stand-in for the device communication server's command queue (called by bean name through
 * InvokeUtil): records each command list by appending its JSON text to the Redis list
 * ADMS_STUB_COMMANDS.
 */
@Component("admsResource")
public class AdmsResource {

    public void setCmdList(JSONObject cmdJson) {
        Redis.getInstance().rpush("ADMS_STUB_COMMANDS", cmdJson.toString());
    }
}
