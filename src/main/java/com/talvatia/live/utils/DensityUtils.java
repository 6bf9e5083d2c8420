/*
 * Reads display metrics to scale dp values and to give screen and status bar sizes in pixels.
 */
package com.talvatia.live.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * dp to px and screen measures.
 */
public class DensityUtils {

    public static int dipToPixels(float dip) {
        // Adding 0.5 before truncation rounds to nearest: 10 dp at density 2.75 is 27.5, giving
        // 28. This overload uses the system resources rather than a context's.
        return (int) (dip * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int dipToPixels(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        // The framework's status_bar_height dimen is looked up by name; 0 is returned when it is
        // absent.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
