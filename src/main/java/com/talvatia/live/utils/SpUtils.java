/*
 * Reads and writes strings in the private "spname" preferences, fetched through the application
 * context on each call.
 */
package com.talvatia.live.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.talvatia.live.MyApplication;

/** Strings in the app's preferences file (the one RegisterActivity also opens). */
public class SpUtils {

    private static SharedPreferences sp() {
        return MyApplication.getApplication().getSharedPreferences("spname", Context.MODE_PRIVATE);
    }

    public static String getString(String key, String def) {
        return sp().getString(key, def);
    }

    public static void putString(String key, String value) {
        // apply returns at once and writes to disk in the background; reads see the new value
        // straight away.
        sp().edit().putString(key, value).apply();
    }
}
