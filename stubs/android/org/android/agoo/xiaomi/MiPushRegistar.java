// Stands in for the Umeng/agoo xiaomi push channel (a vendor service): registering does nothing.
package org.android.agoo.xiaomi;

import android.content.Context;

public class MiPushRegistar {
    public static void register(Context context, String appId, String appKey) {
    }
}
