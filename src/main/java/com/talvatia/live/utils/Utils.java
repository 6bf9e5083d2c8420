/*
 * Holds an app-wide click throttle, whose last accepted time is one static field shared by every
 * caller, and a lookup of running process names.
 */
package com.talvatia.live.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.SystemClock;

import com.talvatia.live.MyApplication;

import java.util.List;

public class Utils {

    private static final int MIN_CLICK_INTERVAL = 500;
    private static long lastClickTime;

    /** True when the previous accepted click was less than 500 ms ago. */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        // A click counts only if 500 ms have passed since the last accepted one: at 1000, 1300 and
        // 1600 ms, 1300 is fast and not stored, so 1600 is 600 ms after 1000 and accepted.
        if (lastClickTime > 0 && now - lastClickTime < MIN_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /** True when a process of the package is running. */
    public static boolean isAppAlive(String packageName) {
        ActivityManager am = (ActivityManager) MyApplication.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (packageName.equals(info.processName)) {
                    return true;
                }
            }
        }
        return false;
    }
}
