// Stands in for the Umeng/agoo oppo push channel (a vendor service): registering only logs the channel
// under the tag "agoo".
package org.android.agoo.oppo;

import android.content.Context;
import android.util.Log;

public class OppoRegister {
    public static void register(Context context, String appId, String appKey) {
        Log.i("agoo", "register oppo");
    }
}
