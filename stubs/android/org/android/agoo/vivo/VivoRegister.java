// Stands in for the Umeng/agoo vivo push channel (a vendor service): registering only logs the channel
// under the tag "agoo".
package org.android.agoo.vivo;

import android.content.Context;
import android.util.Log;

public class VivoRegister {
    public static void register(Context context) {
        Log.i("agoo", "register vivo");
    }
}
