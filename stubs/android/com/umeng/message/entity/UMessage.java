// Stands in for a Umeng push message: the raw JSON and its "extra" object.
package com.umeng.message.entity;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UMessage {
    private final JSONObject raw;

    public UMessage(JSONObject raw) {
        this.raw = raw;
    }

    public JSONObject getRaw() {
        return raw;
    }

    public Map<String, String> getExtra() {
        JSONObject extra = raw.optJSONObject("extra");
        if (extra == null) return null;
        Map<String, String> map = new HashMap<>();
        for (Iterator<String> it = extra.keys(); it.hasNext(); ) {
            String key = it.next();
            map.put(key, extra.optString(key));
        }
        return map;
    }
}
