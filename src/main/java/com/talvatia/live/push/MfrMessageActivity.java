/*
 * An Activity subclass with only a log tag and no behaviour.
 */
package com.talvatia.live.push;

import android.app.Activity;

public class MfrMessageActivity extends Activity {
    private static final String TAG = "MfrMessageActivity";

}
