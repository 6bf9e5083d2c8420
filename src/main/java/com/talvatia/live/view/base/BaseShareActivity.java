/*
 * Builds a web-page share for WeChat, QQ or Weibo from one set of url, title, description and
 * image arguments and hands it to that platform's SDK. initShareSDK creates the three SDK handles
 * together, and shareWeb creates them on first use if a subclass has not. QQ results come back
 * through the mQQShareListener field and Weibo results through this class's own WbShareCallback
 * methods, each showing a centred toast. WeChat only reports here when the request can't be sent.
 */
package com.talvatia.live.view.base;

import android.os.Bundle;

import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.talvatia.live.network.utils.ToastUtils;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.DefaultUiListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

/**
 * Screens that sign in or share through WeChat, QQ and Weibo. The SDKs are set going only by
 * initShareSDK, i.e. after the user accepted the protocol.
 */
public abstract class BaseShareActivity extends BaseActivity implements WbShareCallback {

    /**
     * Public because WXEntryActivity builds its own WeChat API with the same ID to read WeChat's
     * replies.
     */
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    private static final String WB_APP_KEY = "YOUR_WB_APP_KEY";

    public enum CHANNEL { WX, QQ, WEIBO }

    /**
     * Null until initShareSDK runs; shareWeb relies on all three being set in that one call.
     */
    protected IWXAPI mWxApi;
    protected Tencent mQQApi;
    protected IWBAPI mWbApi;

    /**
     * Reused for every QQ share; maps its three outcomes to a success toast, a failure toast with
     * the SDK's message, and a cancelled toast.
     */
    private final IUiListener mQQShareListener = new DefaultUiListener() {
        @Override
        public void onComplete(Object response) {
            ToastUtils.showCenterToast("分享成功");
        }

        @Override
        public void onError(UiError e) {
            ToastUtils.showCenterToast("分享失败：" + e.errorMessage);
        }

        @Override
        public void onCancel() {
            ToastUtils.showCenterToast("分享已取消");
        }
    };

    protected void initShareSDK() {
        mWxApi = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
        mWxApi.registerApp(WX_APP_ID);
        mQQApi = Tencent.createInstance(QQ_APP_ID, getApplicationContext());
        mWbApi = WBAPIFactory.createWBAPI(this);
        // The AuthInfo carries the app key, Weibo's default OAuth redirect page and the "all"
        // scope.
        mWbApi.registerApp(this, new AuthInfo(this, WB_APP_KEY, "https://api.weibo.com/oauth2/default.html", "all"));
    }

    protected void shareWeb(CHANNEL channel, String url, String title, String desc, String image) {
        // Only mWxApi is checked because initShareSDK sets all three handles together, so a null
        // here means none exists yet.
        if (mWxApi == null) {
            initShareSDK();
        }
        switch (channel) {
            case WX:
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = url;
                WXMediaMessage message = new WXMediaMessage(webpage);
                message.title = title;
                message.description = desc;
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The current time in milliseconds gives each request a distinct transaction tag,
                // as long as the requests are sent in different milliseconds.
                req.transaction = "webpage" + System.currentTimeMillis();
                req.message = message;
                // WXSceneSession sends the page to a chat the user picks rather than to another
                // WeChat scene.
                req.scene = SendMessageToWX.Req.WXSceneSession;
                // The SDK answers false when WeChat is missing or too old to take the request.
                if (!mWxApi.sendReq(req)) {
                    ToastUtils.showCenterToast("分享失败：未安装微信或版本过低");
                }
                break;
            case QQ:
                // QQ takes its fields as a Bundle under QQShare keys; the default type is a link
                // card with title, summary, target URL and image URL.
                Bundle params = new Bundle();
                params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
                params.putString(QQShare.SHARE_TO_QQ_TITLE, title);
                params.putString(QQShare.SHARE_TO_QQ_SUMMARY, desc);
                params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, url);
                params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, image);
                mQQApi.shareToQQ(this, params, mQQShareListener);
                break;
            case WEIBO:
                WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
                weiboMessage.textObject = new TextObject();
                weiboMessage.textObject.text = title;
                WebpageObject webObject = new WebpageObject();
                // Weibo needs an identifier for each web object; the current millisecond time
                // serves as one.
                webObject.identify = String.valueOf(System.currentTimeMillis());
                webObject.title = title;
                webObject.description = desc;
                webObject.actionUrl = url;
                webObject.defaultText = title;
                weiboMessage.mediaObject = webObject;
                mWbApi.shareMessage(this, weiboMessage, false);
                break;
        }
    }

    /**
     * WbShareCallback methods for Weibo share outcomes; they show the same three toasts as
     * mQQShareListener.
     */
    @Override
    public void onComplete() {
        ToastUtils.showCenterToast("分享成功");
    }

    @Override
    public void onError(com.sina.weibo.sdk.common.UiError error) {
        ToastUtils.showCenterToast("分享失败：" + error.errorMessage);
    }

    @Override
    public void onCancel() {
        ToastUtils.showCenterToast("分享已取消");
    }
}
