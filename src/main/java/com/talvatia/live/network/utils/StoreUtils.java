/*
 * Wraps one multi-process MMKV instance as a typed key-value store: put picks the encode overload
 * from the value's runtime type, and get picks the decode method from the default's type, so reads
 * must pass a default of the type that was written.
 */
package com.talvatia.live.network.utils;

import com.tencent.mmkv.MMKV;

public class StoreUtils {

    private static final String NAME_SPACE = "x-localstorage";

    public static void put(String key, Object value) {
        // Null values are ignored, leaving any earlier value for the key in place.
        if (value == null) return;

        MMKV sp = getSp();

        if (value instanceof String) {
            sp.encode(key, (String) value);
        } else if (value instanceof Integer) {
            sp.encode(key, (Integer) value);
        } else if (value instanceof Boolean) {
            sp.encode(key, (Boolean) value);
        } else if (value instanceof Float) {
            sp.encode(key, (Float) value);
        } else if (value instanceof Long) {
            sp.encode(key, (Long) value);
        } else {
            // Other types such as Double are stored as their toString text, e.g. 2.5d becomes
            // "2.5", and can only be read back with a String default.
            sp.encode(key, value.toString());
        }
    }

    public static Object get(String key, Object defaultObject) {
        if (defaultObject == null) {
            return getSp().decodeString(key, (String) defaultObject);
        }

        if (defaultObject instanceof String) {
            return getSp().decodeString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return getSp().decodeInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return getSp().decodeBool(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return getSp().decodeFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return getSp().decodeLong(key, (Long) defaultObject);
        } else {
            // Defaults of any other type return null without touching storage.
            return null;
        }
    }

    public static void remove(String key) {
        getSp().removeValueForKey(key);
    }

    public static boolean contains(String key) {
        return getSp().containsKey(key);
    }


    public static void clear() {
        getSp().clearAll();
    }

    public static MMKV getSp() {
        // Opens the same named instance on each call; MMKV must already be initialized in the
        // process.
        return MMKV.mmkvWithID(NAME_SPACE, MMKV.MULTI_PROCESS_MODE);
    }
}
