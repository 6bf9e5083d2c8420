/*
 * Login screen offering phone-and-password login plus QQ, WeChat and Weibo sign-in, each gated on
 * the agreement checkbox. Until a protocol dialog is accepted once, it is shown on open; accepting
 * stores a preference flag and initialises the third-party SDKs, and declining closes the screen.
 * Phone and QQ login go through LoginPresenter, which calls loginSuccess. That either sends an
 * account without a phone to BindPhoneActivity, or saves the token and fetches the user;
 * getUserInfoS then saves the user, registers a push alias and opens HomeActivity. EventBus brings
 * in event type 5 for WeChat and type 7 to close the screen.
 */
package com.talvatia.live.view.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talvatia.live.R;
import com.talvatia.live.dto.LoginBean;
import com.talvatia.live.dto.MessageEvent;
import com.talvatia.live.dto.UserBean;
import com.talvatia.live.network.ConfigStorage;
import com.talvatia.live.network.Constants;
import com.talvatia.live.network.NetworkMaster;
import com.talvatia.live.network.networkframe.net.HttpsUtil;
import com.talvatia.live.network.utils.ToastUtils;
import com.talvatia.live.presenter.LoginPresenter;
import com.talvatia.live.push.PushHelper;
import com.talvatia.live.utils.InputFilterUtils;
import com.talvatia.live.utils.StatusBarUtil;
import com.talvatia.live.utils.Utils;
import com.talvatia.live.view.activity.HomeActivity;
import com.talvatia.live.view.activity.WebViewActivity;
import com.talvatia.live.view.base.BaseShareActivity;
import com.talvatia.live.view.iview.ILoginView;
import com.talvatia.live.view.widgets.MyTextWatcher;
import com.talvatia.live.view.widgets.dialog.DialogHelper;
import com.talvatia.live.view.widgets.dialog.ProtocolDialog;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.tencent.connect.UserInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.DefaultUiListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.message.PushAgent;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LoginActivity extends BaseShareActivity implements ILoginView {

    @BindView(R.id.login_phone)
    EditText mEtPhone;
    @BindView(R.id.et_login_psd)
    EditText mEtPsd;
    @BindView(R.id.tv_login_psd_visibility)
    ImageView mIvSee;
    @BindView(R.id.login_user)
    Button mBtnLogin;
    @BindView(R.id.iv_check)
    ImageView mIvCheck;
    /**
     * Mirrors the agreement checkbox and starts false each time the screen is created, so every
     * login path refuses to proceed until it is ticked.
     */
    boolean isChecked = false;

    private LoginPresenter mPresenter;

    @Override
    public void initData() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.immersive(this);
        // Announces event type 3 on the default bus as soon as the screen is created.
        EventBus.getDefault().post(new MessageEvent(3, null));
    }

    @Override
    public void initView() {
        // The share SDK is initialised at once only when the protocol was already accepted; on the
        // dialog path it waits for init3rdSDK after the user agrees.
        if (isNeedProtocolDialog()) {
            showProtocolDialog();
        } else {
            initShareSDK();
        }

        mEtPhone.setFilters(new InputFilter[]{InputFilterUtils.getNoSpaceFilter()});
        mEtPsd.setFilters(new InputFilter[]{InputFilterUtils.getNoSpaceFilter()});
        // Each watcher checks its own text and the other field's, so login is enabled only while
        // both are non-empty; for example, a typed phone with an empty password leaves it
        // disabled.
        mEtPhone.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(editable)) {
                    mBtnLogin.setEnabled(false);
                } else {
                    mBtnLogin.setEnabled(!TextUtils.isEmpty(mEtPsd.getText()));
                }
            }
        });
        mEtPsd.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(editable)) {
                    mBtnLogin.setEnabled(false);
                } else {
                    mBtnLogin.setEnabled(!TextUtils.isEmpty(mEtPhone.getText()));
                }
            }
        });
    }

    @OnClick({R.id.tv_register, R.id.tv_xieyi1, R.id.tv_xieyi2, R.id.forget_pwd, R.id.login_user, R.id.login_wx, R.id.login_sina, R.id.login_qq,
            R.id.tv_login_psd_visibility, R.id.iv_check})
    public void onClick(View view) {
        // Fast repeated taps are dropped before any branch runs, the checkbox toggle included.
        if (Utils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_register:
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
                break;
            case R.id.forget_pwd:
                // type 1 marks the forget-password entry; loginSuccess starts the same screen with
                // type 0 and a ua_id.
                Intent intent = new Intent(LoginActivity.this, BindPhoneActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.tv_xieyi1:
                intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("title", "隐私政策");
                intent.putExtra("url", Constants.WEB_PAGE_PROTOCOL_1);
                startActivity(intent);
                break;
            case R.id.tv_xieyi2:
                intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("title", "用户协议");
                intent.putExtra("url", Constants.WEB_PAGE_PROTOCOL_2);
                startActivity(intent);
                break;
            case R.id.login_wx:
                loginWx();
                break;
            case R.id.login_sina:
                loginWb();
                break;
            case R.id.login_qq:
                if (!isChecked) {
                    ToastUtils.showCenterToast("请阅读并同意《隐私政策》及《用户协议》");
                    return;
                }
                // Without a QQ API object there is nothing to log in with, so the user is told to
                // restart and no loading dialog is shown.
                if (mQQApi == null) {
                    ToastUtils.showCenterToast("SDK初始化失败，请关闭应用重试!");
                    return;
                }
                // The loading dialog is hidden by the QQ listener's failure branches or by later
                // login callbacks.
                DialogHelper.showLoadingDialog("登录中", 0);
                mPresenter.loginQQ(mQQApi, this, mQQListener);
                break;
            case R.id.login_user:
                loginUser();
                break;
            case R.id.tv_login_psd_visibility:
                // Only the HideReturns singleton counts as visible, and it switches back to
                // masked; any other state, including the layout's initial one, switches to
                // visible.
                if (mEtPsd.getTransformationMethod() == HideReturnsTransformationMethod.getInstance()) {
                    mEtPsd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mIvSee.setImageResource(R.mipmap.icon_login_eye);
                } else {
                    mEtPsd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mIvSee.setImageResource(R.mipmap.icon_login_see);
                }
                // Puts the cursor back at the end of the text after the transformation changes.
                if (!TextUtils.isEmpty(mEtPsd.getText())) {
                    mEtPsd.setSelection(mEtPsd.getText().length());
                }
                break;
            case R.id.iv_check:
                isChecked = !isChecked;
                mIvCheck.setImageResource(isChecked ? R.mipmap.ic_login_checked : R.mipmap.ic_login_uncheck);
                if (isChecked) {
                    // Runs on every tick, not only the first, so the SDKs and the is_first flag
                    // are set up again each time the box is checked.
                    init3rdSDK();
                }
                break;
        }
    }

    private void loginWx() {
        if (!isChecked) {
            ToastUtils.showCenterToast("请阅读并同意《隐私政策》及《用户协议》");
            return;
        }
        // The reply is not handled here; onMessage reacts to event type 5 by passing its message
        // to getWxOpenID.
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        mWxApi.sendReq(req);
    }

    private void loginWb() {
        if (!isChecked) {
            ToastUtils.showCenterToast("请阅读并同意《隐私政策》及《用户协议》");
            return;
        }
        // This callback only reports the outcome in a toast; onActivityResult feeds the result
        // back through authorizeCallback.
        mWbApi.authorizeClient(this, new WbAuthListener() {
            @Override
            public void onComplete(Oauth2AccessToken token) {
                Toast.makeText(LoginActivity.this, "微博授权成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(com.sina.weibo.sdk.common.UiError uiError) {
                Toast.makeText(LoginActivity.this, "微博授权出错", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel() {
                Toast.makeText(LoginActivity.this, "微博授权取消", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void loginUser() {
        if (!isChecked) {
            ToastUtils.showCenterToast("请阅读并同意《隐私政策》及《用户协议》");
            return;
        }
        // Both fields are trimmed for the check and again for params, so the sent values are
        // exactly what was validated.
        if (TextUtils.isEmpty(mEtPhone.getText().toString().trim())) {
            ToastUtils.showCenterToast("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(mEtPsd.getText().toString().trim())) {
            ToastUtils.showCenterToast("请输入密码");
            return;
        }
        // The common map supplies the shared request fields; channel is fixed to android.
        Map<String, Object> params = HttpsUtil.getCommonPostRequest();
        params.put("mobile", mEtPhone.getText().toString().trim());
        params.put("password", mEtPsd.getText().toString().trim());
        params.put("channel", "android");
        mPresenter.login(params);
    }

    @Override
    protected void initPresenter() {
        mPresenter = new LoginPresenter(this);
    }

    @Subscribe
    @Override
    public void onMessage(MessageEvent event) {
        // The base class handles the event first, so it still sees every type.
        super.onMessage(event);
        if (event.getType() == 5) {
            mPresenter.getWxOpenID(event.getMsg());
        } else if (event.getType() == 7) {
            finish();
        }
    }

    @Override
    public void loginSuccess(LoginBean data) {
        // An account with is_mobile 0 and a positive ua_id must bind a phone first, and its token
        // is not saved on this path; otherwise the token is saved before the user request is made.
        if (data.getIs_mobile() == 0 && data.getUa_id() > 0) {
            DialogHelper.hideDialog();
            Intent intent = new Intent(this, BindPhoneActivity.class);
            intent.putExtra("type", 0);
            intent.putExtra("ua_id", data.getUa_id());
            startActivity(intent);
        } else {
            ConfigStorage.getInstance().saveToken(data.getToken());
            mPresenter.getUser(HttpsUtil.getCommonPostRequest());
        }
    }

    @Override
    public void loginFail(String msg) {
        ToastUtils.showCenterToast(msg);
    }

    @Override
    public void getUserInfoS(UserBean data) {
        ToastUtils.showCenterToast("登录成功");
        //增加别名
        PushAgent mPushAgent = PushAgent.getInstance(this);
        // The user id is registered as a push alias; success or failure is only logged.
        mPushAgent.setAlias(data.getId(), "jkaobang", (isSuccess, message) -> Log.d("umeng", "setAlias = " + isSuccess + "," + message));
        ConfigStorage.getInstance().saveUserBean(data);
        Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
        // Event 7 is posted before HomeActivity starts; it finishes this screen (onMessage).
        EventBus.getDefault().post(new MessageEvent(7));
        startActivity(intent);
    }

    @Override
    public void getUserInfoF(String msg) {
        ToastUtils.showCenterToast(msg);
    }

    private boolean isNeedProtocolDialog() {
        // The flag defaults to false, so the dialog appears until the user has agreed once.
        return !mSharedPreferences.getBoolean("isCheckedProtocol", false);
    }

    private void showProtocolDialog() {
        new ProtocolDialog.Builder(this).setCallback(isAgree -> {
            if (isAgree) {
                mSharedPreferences.edit().putBoolean("isCheckedProtocol", true).apply();
                init3rdSDK();
            } else {
                finish();
            }
        }).show();
    }

    private void init3rdSDK() {
        // is_first is written on every call, from either the dialog or the checkbox.
        mSharedPreferences.edit().putBoolean("is_first", true).apply();
        initShareSDK();
        NetworkMaster.init(this, "release");
        PushHelper.init(this);
    }

    /**
     * One listener serves two QQ steps. The login response carries openid and starts a user-info
     * request back into this same listener. That response carries nickname, and oauthLogin
     * receives it with 2 as its first argument.
     */
    private IUiListener mQQListener = new DefaultUiListener() {
        @Override
        public void onComplete(Object response) {
            super.onComplete(response);
            try {
                JSONObject res = JSON.parseObject(response.toString());
                if (res.containsKey("openid")) {
                    mQQApi.setOpenId(res.getString("openid"));
                    mQQApi.setAccessToken(res.getString("access_token"), res.getString("expires_in"));
                    new UserInfo(LoginActivity.this, mQQApi.getQQToken()).getUserInfo(mQQListener);
                } else if (res.containsKey("nickname")) {
                    // Uses the openid stored on mQQApi by the first response.
                    mPresenter.oauthLogin(2, mQQApi.getOpenId(), res.getString("nickname"), res.getString("figureurl_qq"));
                } else {
                    DialogHelper.hideDialog();
                    ToastUtils.showCenterToast("登录失败，请重试");
                }
            } catch (Exception e) {
                // Any parse or SDK exception ends in the same retry toast.
                e.printStackTrace();
                ToastUtils.showCenterToast("登录失败，请重试");
            }
        }

        @Override
        public void onError(UiError e) {
            super.onError(e);
            // SDK errors close the loading dialog before showing the retry toast.
            DialogHelper.hideDialog();
            ToastUtils.showCenterToast("登录失败，请重试");
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // When a Weibo API exists, every result is offered to it so the authorization started in
        // loginWb can finish.
        if (mWbApi != null) {
            mWbApi.authorizeCallback(this, requestCode, resultCode, data);
        }
        // 11101: QQ login request code
        if (requestCode == 11101) {
            // Passes the result to the same QQ listener, which goes on through its onComplete or
            // onError.
            Tencent.onActivityResultData(requestCode, resultCode, data, mQQListener);
        }
    }
}
