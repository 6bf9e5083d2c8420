// Stands in for the Umeng/agoo vivo push channel (a vendor service): registering does nothing.
package org.android.agoo.vivo;

import android.content.Context;

public class VivoRegister {
    public static void register(Context context) {
    }
}
