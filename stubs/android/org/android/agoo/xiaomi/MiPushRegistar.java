// Stands in for the Umeng/agoo xiaomi push channel (a vendor service): registering only logs the channel
// under the tag "agoo".
package org.android.agoo.xiaomi;

import android.content.Context;
import android.util.Log;

public class MiPushRegistar {
    public static void register(Context context, String appId, String appKey) {
        Log.i("agoo", "register xiaomi");
    }
}
