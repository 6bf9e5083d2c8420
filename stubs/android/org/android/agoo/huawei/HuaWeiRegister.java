// Stands in for the Umeng/agoo huawei push channel (a vendor service): registering does nothing.
package org.android.agoo.huawei;

import android.content.Context;

public class HuaWeiRegister {
    public static void register(Context context) {
    }
}
