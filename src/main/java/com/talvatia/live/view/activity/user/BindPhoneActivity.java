/*
 * Screen that either binds a phone number to an account (type 0) or resets the password with an
 * SMS code (types 1 and 2), with the mode read from the launching Intent in initView. Text
 * watchers keep the next button enabled only while every field that mode needs is filled. Sending
 * a code goes through BindPhonePresenter, and its success callback starts a 90-second countdown on
 * the send button. A successful bind stores the returned token and then asks LoginPresenter for
 * the user, whose result opens HomeActivity. A successful password change clears stored data and
 * returns to LoginActivity.
 */
package com.talvatia.live.view.activity.user;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talvatia.live.R;
import com.talvatia.live.dto.LoginBean;
import com.talvatia.live.dto.MessageEvent;
import com.talvatia.live.dto.UserBean;
import com.talvatia.live.network.ConfigStorage;
import com.talvatia.live.network.networkframe.net.HttpsUtil;
import com.talvatia.live.network.utils.StoreUtils;
import com.talvatia.live.network.utils.ToastUtils;
import com.talvatia.live.presenter.BindPhonePresenter;
import com.talvatia.live.presenter.LoginPresenter;
import com.talvatia.live.utils.StatusBarUtil;
import com.talvatia.live.utils.Utils;
import com.talvatia.live.view.activity.HomeActivity;
import com.talvatia.live.view.base.BaseActivity;
import com.talvatia.live.view.iview.IBindView;
import com.talvatia.live.view.iview.ILoginView;
import com.talvatia.live.view.widgets.MyTextWatcher;
import com.talvatia.live.view.widgets.TitleNavBar;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

/**
 * 绑定手机号 / 验证码修改密码
 */

public class BindPhoneActivity extends BaseActivity implements IBindView, ILoginView {
    @BindView(R.id.titleBar)
    TitleNavBar mTitleBar;
    @BindView(R.id.register_phone)
    EditText mEtPhone;
    @BindView(R.id.register_code)
    EditText mEtCode;
    @BindView(R.id.tv_send_code)
    TextView mTvSend;
    @BindView(R.id.register_user)
    TextView mTvNext;
    @BindView(R.id.tv_notice)
    TextView mTvNotice;
    @BindView(R.id.et_login_psd)
    EditText mEtPsd;
    @BindView(R.id.et_login_psd_again)
    EditText mEtPsd2;
    @BindView(R.id.tv_login_psd_visibility)
    ImageView mIvSee;
    @BindView(R.id.tv_login_psd_visibility_again)
    ImageView mIvSee2;
    @BindView(R.id.ll_psd)
    LinearLayout mLayoutPsd;
    @BindView(R.id.register_name)
    EditText mEtName;

    private BindPhonePresenter mPresenter;
    private LoginPresenter mLoginPresenter;
    /**
     * 0-绑定手机号
     * 1-修改密码，并显示密码提示语
     * 2-修改密码，手机号取当前用户的
     */
    private int mType;
    /**
     * Passed unchanged as "ua_id" in the bind request; defaults to 0 when the Intent does not
     * carry it.
     */
    private int ua_id;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_phone;
    }

    @Override
    public void initView() {
        StatusBarUtil.immersive(this);
        mTitleBar.setLeftListener(view -> {
            finish();
        });
        mTitleBar.hintBgLine();
        mType = getIntent().getIntExtra("type", 0);
        ua_id = getIntent().getIntExtra("ua_id", 0);
        // Password fields appear only in the two password modes; in type 0 the layout is GONE, so
        // only phone and code are entered.
        mLayoutPsd.setVisibility(mType == 0 ? View.GONE : View.VISIBLE);
        UserBean bean = ConfigStorage.getInstance().getUserBean();
        // In type 2 the stored user's phone is filled in and locked. If that user has no phone,
        // the field stays editable and must be typed.
        if (mType == 2 && !TextUtils.isEmpty(bean.getPhone())) {
            mEtPhone.setText(bean.getPhone());
            mEtPhone.setEnabled(false);
        }
    }

    @Override
    public void initData() {
        // Each watcher recomputes the next button from scratch. An empty edited field disables it;
        // otherwise it is enabled only if the other required fields are non-empty. Type 0 needs
        // phone and code, and types 1 and 2 also need both password fields.
        mEtPhone.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s)) {
                    mTvNext.setEnabled(false);
                } else {
                    if (mType == 0) {

                        mTvNext.setEnabled(!TextUtils.isEmpty(mEtCode.getText()));
                    } else
                        mTvNext.setEnabled(!TextUtils.isEmpty(mEtCode.getText()) && !TextUtils.isEmpty(mEtPsd.getText()) && !TextUtils.isEmpty(mEtPsd2.getText()));

                }
            }
        });
        mEtCode.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s)) {
                    mTvNext.setEnabled(false);
                } else {

                    if (mType == 0) {
                        mTvNext.setEnabled(!TextUtils.isEmpty(mEtPhone.getText()));
                    } else
                        mTvNext.setEnabled(!TextUtils.isEmpty(mEtPhone.getText()) && !TextUtils.isEmpty(mEtPsd.getText()) && !TextUtils.isEmpty(mEtPsd2.getText()));

                }
            }
        });
        // The two password watchers skip the mType check and always require all four fields. This
        // matters only in the password modes, since type 0 hides these fields.
        mEtPsd.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s)) {
                    mTvNext.setEnabled(false);
                } else {
                    mTvNext.setEnabled(!TextUtils.isEmpty(mEtCode.getText()) && !TextUtils.isEmpty(mEtPhone.getText()) && !TextUtils.isEmpty(mEtPsd2.getText()));
                }
            }
        });
        mEtPsd2.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s)) {
                    mTvNext.setEnabled(false);
                } else {
                    mTvNext.setEnabled(!TextUtils.isEmpty(mEtCode.getText()) && !TextUtils.isEmpty(mEtPsd.getText()) && !TextUtils.isEmpty(mEtPhone.getText()));
                }
            }
        });
    }

    @OnClick({R.id.tv_send_code, R.id.register_user, R.id.tv_login_psd_visibility_again, R.id.tv_login_psd_visibility})
    public void onClick(View view) {
        // Rapid repeat taps are dropped before any request is sent, on top of the debouncing
        // listener set up in the generated binding.
        if (Utils.isFastClick()) {
            return;
        }

        switch (view.getId()) {
            case R.id.tv_send_code:
                sendSMS();
                break;
            case R.id.register_user:
                nextStep();
                break;
            case R.id.tv_login_psd_visibility_again://显示和隐藏密码
                // Identity check against the shared instance. When the field currently shows plain
                // text it goes back to masked with the eye icon; in every other state, including
                // masked, it switches to plain text.
                if (mEtPsd2.getTransformationMethod() == HideReturnsTransformationMethod.getInstance()) {
                    // 设置EditText文本为隐藏的

                    mEtPsd2.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mIvSee2.setImageResource(R.mipmap.icon_login_eye);
                } else {
                    // 设置EditText文本为可见的
                    mEtPsd2.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mIvSee2.setImageResource(R.mipmap.icon_login_see);
                }
                // Changing the transformation method can move the cursor, so it is put back at the
                // end of the text.
                if (!TextUtils.isEmpty(mEtPsd2.getText()))
                    mEtPsd2.setSelection(mEtPsd2.getText().length());
                break;
            case R.id.tv_login_psd_visibility://显示和隐藏密码
                if (mEtPsd.getTransformationMethod() == HideReturnsTransformationMethod.getInstance()) {
                    // 设置EditText文本为隐藏的

                    mEtPsd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mIvSee.setImageResource(R.mipmap.icon_login_eye);
                } else {
                    // 设置EditText文本为可见的
                    mEtPsd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mIvSee.setImageResource(R.mipmap.icon_login_see);
                }
                if (!TextUtils.isEmpty(mEtPsd.getText()))
                    mEtPsd.setSelection(mEtPsd.getText().length());
                break;
        }
    }

    /**
     * 下一步
     */
    private void nextStep() {

        // Fields are sent trimmed, with no length or format check here. The server reply arrives
        // in bindSuccess/bindFail for type 0 or in changePsdSuccess/changePsdFail for the other
        // types.
        Map<String, Object> map = HttpsUtil.getCommonPostRequest();
        if (mType == 0) {
            map.put("channel", "android");
            map.put("ua_id", ua_id);
            map.put("mobile", mEtPhone.getText().toString().trim());
            map.put("code", mEtCode.getText().toString().trim());
            mPresenter.oauthMobile(map);
        } else {
            // The comparison uses trimmed text, so "abc " and "abc" count as a match and both send
            // "abc".
            if (!mEtPsd.getText().toString().trim().equals(mEtPsd2.getText().toString().trim())) {
                ToastUtils.showCenterToast("两次密码不一致");
                return;
            }
            map.put("mobile", mEtPhone.getText().toString().trim());
            map.put("password", mEtPsd.getText().toString().trim());
            // After the check above the two trimmed passwords are equal, so the first field's
            // value serves for both keys.
            map.put("confirm_password", mEtPsd.getText().toString().trim());
            map.put("code", mEtCode.getText().toString().trim());
            mPresenter.changePsd(map);
        }

    }

    /**
     * 发送验证码
     */

    private void sendSMS() {
        // Only emptiness is checked; the phone number is not validated locally before the code
        // request.
        if (TextUtils.isEmpty(mEtPhone.getText().toString().trim())) {
            ToastUtils.showCenterToast("请输入手机号");
            return;
        }
        Map<String, Object> map = HttpsUtil.getCommonPostRequest();
        map.put("mobile", mEtPhone.getText().toString().trim());
        // Both password modes flag the request as a forgot-password code; type 0 sends no flag.
        if (mType > 0)
            map.put("is_forget", 1);
        mPresenter.sendSMS(map);
        // Only type 1 also fetches the password hint, reusing the same map; the result arrives in
        // getPsdNoticeS.
        if (mType == 1) {
            mPresenter.getPsdNotice(map);
        }
    }

    /**
     * Counts down on mTvSend once per second, starting immediately. The first tick shows 90s and
     * the tick at 89 s shows 1s. The tick at 90 s finds counter at 0, restores the label and stops
     * the timer.
     */
    private void startTimer() {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            private int counter = 90;

            @Override
            public void run() {
                // The TimerTask runs on the Timer's background thread, so the view updates and the
                // counter change are posted to the UI thread.
                runOnUiThread(() -> {

                    if (counter > 0) {
                        mTvSend.setText(String.format("%ds后重新发送", counter));
                    } else {
                        mTvSend.setText("发送验证码");
                        // At the end the button is re-enabled only if a phone number is still
                        // entered.
                        mTvSend.setEnabled(!TextUtils.isEmpty(mEtPhone.getText()));
                        mTvSend.setTextColor(getResources().getColor(R.color.color_blue));
                        timer.cancel();
                    }
                    counter--;
                });

            }
        }, 0, 1000);
        // Disabling right after scheduling blocks new code requests while the countdown runs; the
        // grey color marks the disabled state.
        mTvSend.setEnabled(false);
        mTvSend.setTextColor(getResources().getColor(R.color.color_99));

    }

    @Override
    protected void initPresenter() {
        mPresenter = new BindPhonePresenter(this);
        mLoginPresenter = new LoginPresenter(this);
    }

    @Override
    public void sendSmsSuccess(TextView view) {
        // The view argument is ignored; the countdown always runs on mTvSend.
        ToastUtils.showCenterToast("验证码已发送，请注意查收");
        startTimer();
    }

    @Override
    public void sendSmsFail(String msg) {
        ToastUtils.showCenterToast(msg);
    }

    @Override
    public void loginSuccess(LoginBean bean) {
    }

    @Override
    public void loginFail(String msg) {
    }

    @Override
    public void getPsdNoticeS(String notice) {
        // Hidden when the server returns no hint, but the label text with its prefix is set either
        // way.
        mTvNotice.setVisibility(TextUtils.isEmpty(notice) ? View.GONE : View.VISIBLE);
        mTvNotice.setText("密码提示语：" + notice);
    }

    @Override
    public void bindSuccess(LoginBean bean) {
        // The token is saved before the user is fetched. The reply from LoginPresenter arrives in
        // getUserInfoS or getUserInfoF.
        ConfigStorage.getInstance().saveToken(bean.getToken());
        mLoginPresenter.getUser(HttpsUtil.getCommonPostRequest());
    }

    @Override
    public void bindFail(String msg) {
        ToastUtils.showCenterToast(msg);
    }

    @Override
    public void changePsdSuccess() {
        ToastUtils.showCenterToast("修改成功");
        // Stored data is cleared so the user has to sign in again with the new password.
        StoreUtils.clear();
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    @Override
    public void changePsdFail(String msg) {
        ToastUtils.showCenterToast(msg);
    }

    @Override
    public void getUserInfoS(final UserBean bean) {
        ToastUtils.showCenterToast("绑定成功");
        ConfigStorage.getInstance().saveUserBean(bean);
        Intent intent = new Intent(this, HomeActivity.class);
        // Event code 7 is posted on the default bus before the home screen starts and this screen
        // closes.
        EventBus.getDefault().post(new MessageEvent(7));
        startActivity(intent);
        finish();
    }

    @Override
    public void getUserInfoF(String error) {
        ToastUtils.showCenterToast(error);
    }
}
