/*
 * Shows a short toast in the middle of the screen from any thread, built on the application
 * context.
 */
package com.talvatia.live.network.utils;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import com.talvatia.live.MyApplication;

public class ToastUtils {

    /**
     * Bound to the main looper once, so posts from worker threads run on the UI thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void showCenterToast(String msg) {
        Runnable show = () -> {
            Toast toast = Toast.makeText(MyApplication.getApplication(), msg, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        };
        // A Toast needs a looper thread; callers may be on a worker thread.
        if (Looper.myLooper() == Looper.getMainLooper()) show.run();
        else MAIN.post(show);
    }
}
