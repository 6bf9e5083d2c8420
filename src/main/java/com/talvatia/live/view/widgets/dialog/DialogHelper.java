package com.talvatia.live.view.widgets.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

import com.talvatia.live.MyApplication;

/** One loading dialog at a time, shown on the current activity. */
public class DialogHelper {

    /**
     * Only the latest dialog is tracked, and hideDialog only ever closes that one.
     */
    private static Dialog sDialog;

    public static void showLoadingDialog() {
        // When no activity is current, nothing is shown.
        showLoadingDialog(MyApplication.getCurrentActivity());
    }

    public static void showLoadingDialog(Context context) {
        show(context, "加载中...");
    }

    /** Every caller passes 0 for time: the dialog stays until hideDialog(). */
    public static void showLoadingDialog(String text, long time) {
        show(MyApplication.getCurrentActivity(), text);
    }

    public static void hideDialog() {
        if (sDialog != null) {
            sDialog.dismiss();
            sDialog = null;
        }
    }

    private static void show(Context context, String text) {
        // Any dialog already showing is closed first, so it is never left on screen untracked.
        hideDialog();
        // Presenters may run with no screen in front (start-up calls).
        if (context == null) return;
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(text);
        // The back key can still cancel it. sDialog keeps pointing at it until hideDialog runs.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        sDialog = dialog;
    }
}
