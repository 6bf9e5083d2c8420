/*
 * Drives the login flows for an ILoginView: direct login with a request map, fetching the user
 * profile, a three-step OAuth chain, and starting the Tencent SDK login. The OAuth chain runs
 * getWxOpenID, then on errcode 0 getWxUserInfo with the returned access token and openid. On
 * errcode 0 again it runs oauthLogin with identity type 1 and the user's unionid, nickname and
 * avatar URL. The server-backed paths end in loginSuccess or loginFail on the view, so the view
 * handles the same two outcomes whether the user logged in directly or through the chain.
 */
package com.talvatia.live.presenter;

import android.app.Activity;

import com.talvatia.live.dto.LoginBean;
import com.talvatia.live.dto.UserBean;
import com.talvatia.live.dto.WxBean;
import com.talvatia.live.network.NetworkMaster;
import com.talvatia.live.network.callback.ServiceCallback;
import com.talvatia.live.network.networkframe.bean.BaseResp;
import com.talvatia.live.network.networkframe.net.HttpsUtil;
import com.talvatia.live.network.networkframe.net.exception.ApiException;
import com.talvatia.live.view.base.BasePresenter;
import com.talvatia.live.view.iview.ILoginView;
import com.talvatia.live.view.widgets.dialog.DialogHelper;
import com.tencent.connect.common.Constants;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.util.HashMap;
import java.util.Map;

public class LoginPresenter extends BasePresenter {
    private final ILoginView iLoginView;

    public LoginPresenter(ILoginView iLoginView) {
        this.iLoginView = iLoginView;
    }

    public void login(Map<String, Object> map) {
        NetworkMaster.getInstance()
                .getCommonService()
                .login(map, new ServiceCallback<BaseResp<LoginBean>>() {

                    @Override
                    public void onSuccess(BaseResp<LoginBean> resp) {
                        if (resp.getCode() == 200) {
                            iLoginView.loginSuccess(resp.getData());
                        } else {
                            iLoginView.loginFail(resp.getMsg());
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        iLoginView.loginFail(e.errorInfo.error);
                    }
                });
    }

    /**
     * Unlike login, this hides the loading dialog before reporting, on both success and error.
     */
    public void getUser(Map<String, Object> map) {
        NetworkMaster.getInstance()
                .getCommonService()
                .getUser(map, new ServiceCallback<BaseResp<UserBean>>() {

                    @Override
                    public void onSuccess(BaseResp<UserBean> resp) {
                        DialogHelper.hideDialog();
                        if (resp.getCode() == 200) {
                            iLoginView.getUserInfoS(resp.getData());
                        } else {
                            iLoginView.getUserInfoF(resp.getMsg());
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        DialogHelper.hideDialog();
                        iLoginView.getUserInfoF(e.errorInfo.error);
                    }
                });
    }


    /**
     * Exchanges the one-time authorization code for an access token and openid. The two fixed
     * strings are passed as app id and secret, and the grant type is authorization_code.
     */
    public void getWxOpenID(String code) {
        NetworkMaster.getInstance()
                .getCommonService()
                .getWxOpenID("YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET", code, "authorization_code", new ServiceCallback<WxBean>() {

                    @Override
                    public void onSuccess(WxBean bean) {
                        // These replies are WxBean, not BaseResp, so success means errcode 0
                        // rather than code 200. A nonzero errcode reports errmsg as a login
                        // failure.
                        if (bean.getErrcode() == 0) {
                            // Chains straight into the profile call; nothing reaches the view
                            // until the chain finishes or fails.
                            getWxUserInfo(bean.getAccess_token(), bean.getOpenid());
                        } else {
                            iLoginView.loginFail(bean.getErrmsg());
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        iLoginView.loginFail(e.errorInfo.error);
                    }
                });
    }


    public void getWxUserInfo(String token, String openid) {
        NetworkMaster.getInstance()
                .getCommonService()
                .getWxUserInfo(token, openid, new ServiceCallback<WxBean>() {

                    @Override
                    public void onSuccess(WxBean bean) {
                        if (bean.getErrcode() == 0) {
                            // Passes 1 as identity_type and sends the unionid, not the openid, to
                            // the server login.
                            oauthLogin(1, bean.getUnionid(), bean.getNickname(), bean.getHeadimgurl());
                        } else {
                            iLoginView.loginFail(bean.getErrmsg());
                            DialogHelper.hideDialog();
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        DialogHelper.hideDialog();
                        iLoginView.loginFail(e.errorInfo.error);
                    }
                });
    }

    /**
     * Builds the server login request from the shared common post map plus four fields, so any
     * caller holding third-party profile data can log in this way. The reply is handled exactly
     * like login.
     */
    public void oauthLogin(int type, String unionid, String name, String url) {
        Map<String, Object> map = HttpsUtil.getCommonPostRequest();
        map.put("identity_type", type);
        map.put("unionid", unionid);
        map.put("nickname", name);
        map.put("headimgurl", url);
        NetworkMaster.getInstance()
                .getCommonService()
                .oauthLogin(map, new ServiceCallback<BaseResp<LoginBean>>() {

                    @Override
                    public void onSuccess(BaseResp<LoginBean> resp) {
                        if (resp.getCode() == 200) {
                            iLoginView.loginSuccess(resp.getData());
                        } else {
                            iLoginView.loginFail(resp.getMsg());
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        DialogHelper.hideDialog();
                        iLoginView.loginFail(e.errorInfo.error);
                    }
                });
    }


    /***
     * 实现qq登录
     */

    public void loginQQ(Tencent mTencents, Activity activity, IUiListener listener) {
        // Sets the SDK's restore-landscape key to false, the scope to all, the QR-code key to true
        // and a download-URL flag to true. The login result goes to the caller's listener, not to
        // iLoginView.
        HashMap<String, Object> params = new HashMap<>();
        params.put(Constants.KEY_RESTORE_LANDSCAPE, false);
        params.put(Constants.KEY_SCOPE, "all");
        params.put(Constants.KEY_QRCODE, true);
        params.put("key_enable_show_download_url", true);
        mTencents.login(activity, listener, params);
    }


}
