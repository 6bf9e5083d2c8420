// Stands in for the Umeng/agoo honor push channel (a vendor service): registering only logs the channel
// under the tag "agoo".
package org.android.agoo.honor;

import android.content.Context;
import android.util.Log;

public class HonorRegister {
    public static void register(Context context) {
        Log.i("agoo", "register honor");
    }
}
