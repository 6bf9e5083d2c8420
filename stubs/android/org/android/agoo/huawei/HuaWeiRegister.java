// Stands in for the Umeng/agoo huawei push channel (a vendor service): registering only logs the channel
// under the tag "agoo".
package org.android.agoo.huawei;

import android.content.Context;
import android.util.Log;

public class HuaWeiRegister {
    public static void register(Context context) {
        Log.i("agoo", "register huawei");
    }
}
