// Stands in for the Weibo SDK's API handle.
package com.sina.weibo.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WbAuthListener;

/**
 * The SDK's interface has more methods, such as isWBAppInstalled; only these four exist here.
 */
public interface IWBAPI {
    void registerApp(Context context, AuthInfo authInfo);

    void authorizeClient(Activity activity, WbAuthListener listener);

    void authorizeCallback(Activity activity, int requestCode, int resultCode, Intent data);

    void shareMessage(Activity activity, WeiboMultiMessage message, boolean clientOnly);
}
