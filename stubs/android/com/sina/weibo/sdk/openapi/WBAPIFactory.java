// Stands in for the Weibo SDK's API factory: no Weibo client is installed here, so sign-in answers
// onError at once, and share answers onError to the activity when it is a WbShareCallback.
package com.sina.weibo.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.share.WbShareCallback;

public class WBAPIFactory {
    private static final String NOT_INSTALLED = "微博未安装";
    /** The last share asked for, for runs to read. */
    public static WeiboMultiMessage lastShare;

    public static IWBAPI createWBAPI(Context context) {
        return new IWBAPI() {
            @Override
            public void registerApp(Context context, AuthInfo authInfo) {
            }

            @Override
            public void authorizeClient(Activity activity, WbAuthListener listener) {
                listener.onError(new UiError(-1, NOT_INSTALLED, null));
            }

            @Override
            public void authorizeCallback(Activity activity, int requestCode, int resultCode, Intent data) {
            }

            @Override
            public void shareMessage(Activity activity, WeiboMultiMessage message, boolean clientOnly) {
                lastShare = message;
                if (activity instanceof WbShareCallback) {
                    ((WbShareCallback) activity).onError(new UiError(-1, NOT_INSTALLED, null));
                }
            }
        };
    }
}
