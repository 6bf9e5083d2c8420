/*
 * Changes the window of whichever activity is passed, so each activity that wants it must call it.
 */
package com.talvatia.live.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtil {

    /** Content draws behind a transparent status bar. */
    public static void immersive(Activity activity) {
        Window window = activity.getWindow();
        // The status bar colour set next takes effect only while the window draws the system bar
        // backgrounds.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        // No padding is added, so top views sit under the bar unless the layout offsets them.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }
}
