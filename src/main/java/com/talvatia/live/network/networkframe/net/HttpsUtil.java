package com.talvatia.live.network.networkframe.net;

import java.util.HashMap;
import java.util.Map;

public class HttpsUtil {

    /** A new map each call: callers add their own fields to it. */
    public static Map<String, Object> getCommonPostRequest() {
        Map<String, Object> map = new HashMap<>();
        // Every map built here starts with platform=android, and callers may overwrite it.
        map.put("platform", "android");
        return map;
    }
}
