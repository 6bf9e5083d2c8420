// Stands in for the Umeng/agoo honor push channel (a vendor service): registering does nothing.
package org.android.agoo.honor;

import android.content.Context;

public class HonorRegister {
    public static void register(Context context) {
    }
}
