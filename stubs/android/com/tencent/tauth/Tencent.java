// Stands in for the QQ open SDK entry: no QQ client is installed here, so sign-in and share answer
// onError at once; the token set by the app is kept.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;

import java.util.HashMap;

public class Tencent {
    public static final int ERROR_NOT_INSTALLED = -6;
    private final QQToken token;

    private Tencent(String appId) {
        token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    private static void notInstalled(IUiListener listener) {
        if (listener != null) listener.onError(new UiError(ERROR_NOT_INSTALLED, "QQ未安装", null));
    }

    public int login(Activity activity, IUiListener listener, HashMap<String, Object> params) {
        notInstalled(listener);
        return ERROR_NOT_INSTALLED;
    }

    /** The last share asked for, for runs to read. */
    public static Bundle lastShare;

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        lastShare = params;
        notInstalled(listener);
    }

    public void setOpenId(String openId) {
        token.openId = openId;
    }

    /**
     * This stub ignores expiresIn, while the QQ SDK keeps it as the token's expiry.
     */
    public void setAccessToken(String accessToken, String expiresIn) {
        token.accessToken = accessToken;
    }

    public QQToken getQQToken() {
        return token;
    }

    public String getOpenId() {
        return token.openId;
    }
}
