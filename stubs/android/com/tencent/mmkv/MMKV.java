// Stands in for Tencent MMKV (native only): each store is the SharedPreferences file of its id.
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps each id's values in SharedPreferences. The mode is ignored, so MMKV's multi-process mode
 * is not honoured, and initialize returns a root path under which nothing is stored.
 */
public class MMKV {
    public static final int MULTI_PROCESS_MODE = 2;
    private static Context context;
    private final SharedPreferences sp;

    private MMKV(SharedPreferences sp) {
        this.sp = sp;
    }

    public static String initialize(Context c) {
        context = c.getApplicationContext();
        return context.getFilesDir() + "/mmkv";
    }

    public static MMKV mmkvWithID(String id, int mode) {
        return new MMKV(context.getSharedPreferences(id, Context.MODE_PRIVATE));
    }

    public boolean encode(String key, String value) {
        sp.edit().putString(key, value).apply();
        return true;
    }

    public boolean encode(String key, int value) {
        sp.edit().putInt(key, value).apply();
        return true;
    }

    public boolean encode(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
        return true;
    }

    public boolean encode(String key, float value) {
        sp.edit().putFloat(key, value).apply();
        return true;
    }

    public boolean encode(String key, long value) {
        sp.edit().putLong(key, value).apply();
        return true;
    }

    public String decodeString(String key, String def) {
        return sp.getString(key, def);
    }

    public int decodeInt(String key, int def) {
        return sp.getInt(key, def);
    }

    public boolean decodeBool(String key, boolean def) {
        return sp.getBoolean(key, def);
    }

    public float decodeFloat(String key, float def) {
        return sp.getFloat(key, def);
    }

    public long decodeLong(String key, long def) {
        return sp.getLong(key, def);
    }

    public void removeValueForKey(String key) {
        sp.edit().remove(key).apply();
    }

    public boolean containsKey(String key) {
        return sp.contains(key);
    }

    public void clearAll() {
        sp.edit().clear().apply();
    }
}
