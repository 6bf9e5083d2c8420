// Stands in for the Umeng/agoo oppo push channel (a vendor service): registering does nothing.
package org.android.agoo.oppo;

import android.content.Context;

public class OppoRegister {
    public static void register(Context context, String appId, String appKey) {
    }
}
