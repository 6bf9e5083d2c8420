/*
 * Sums both cache folders recursively into a readable size and empties them while keeping the
 * folders themselves.
 */
package com.talvatia.live.utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * Size and clearing of the app's internal and external cache folders.
 */
public class CacheUtils {

    public static String getCacheSize(Context context) {
        double size = sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir());
        String[] units = {"B", "KB", "MB", "GB"};
        int unit = 0;
        // Divides by 1024 until under 1024 or at GB: 1,572,864 bytes becomes 1536, then 1.5,
        // giving "1.50MB"; 500 bytes stays "500B".
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.US, unit == 0 ? "%.0f%s" : "%.2f%s", size, units[unit]);
    }

    public static void clearIntExtCache(Context context) {
        deleteChildren(context.getCacheDir());
        deleteChildren(context.getExternalCacheDir());
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        // listFiles gives null for a plain file, so its own length counts; an empty folder counts
        // 0.
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += sizeOf(child);
        }
        return size;
    }

    private static void deleteChildren(File dir) {
        // A null folder, as getExternalCacheDir gives when external storage is unavailable, is
        // skipped.
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Children go first because File.delete fails on a folder that is not empty; failed
            // deletes are not reported.
            deleteChildren(child);
            child.delete();
        }
    }
}
