/*
 * checkPermissions collects the ungranted permissions; with none missing it reports success at
 * once, otherwise it saves the callback and asks the system. The activity must pass its
 * onRequestPermissionsResult through to this object, which then reports once and forgets the
 * callback.
 */
package com.talvatia.live.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the missing runtime permissions and reports whether all were granted.
 */
public class PermissionsUtils {

    private static final int REQUEST_CODE = 1000;

    public interface IPermissionsResult {
        void passPermissions();

        void forbidPermissions();
    }

    /**
     * One pending callback per instance: a second request before the answer replaces the first.
     */
    private IPermissionsResult mResult;

    public void checkPermissions(Activity activity, String[] permissions, IPermissionsResult result) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            result.passPermissions();
            return;
        }
        mResult = result;
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || mResult == null) {
            return;
        }
        IPermissionsResult result = mResult;
        // Cleared before reporting, so a repeated result is ignored.
        mResult = null;
        for (int grant : grantResults) {
            // A single denial is enough to report forbidPermissions.
            if (grant != PackageManager.PERMISSION_GRANTED) {
                result.forbidPermissions();
                return;
            }
        }
        result.passPermissions();
    }
}
