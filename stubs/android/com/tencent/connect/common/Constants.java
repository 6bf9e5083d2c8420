// Stands in for the QQ open SDK's login option keys.
package com.tencent.connect.common;

public class Constants {
    public static final String KEY_RESTORE_LANDSCAPE = "key_restore_landscape";
    public static final String KEY_SCOPE = "scope";
    public static final String KEY_QRCODE = "key_qrcode";
}
