// Stands in for the Umeng/agoo mezu push channel (a vendor service): registering only logs the channel
// under the tag "agoo".
package org.android.agoo.mezu;

import android.content.Context;
import android.util.Log;

public class MeizuRegister {
    public static void register(Context context, String appId, String appKey) {
        Log.i("agoo", "register mezu");
    }
}
