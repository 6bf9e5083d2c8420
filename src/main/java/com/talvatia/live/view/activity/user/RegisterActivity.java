/*
 * Runs the sign-up screen. Six text fields reject spaces and feed a register button that is
 * enabled only while all six are filled. An agreement toggle and matching passwords gate the
 * register request, and a send-code link starts a 90-second countdown once the server confirms the
 * SMS. Requests go through RegisterPresenter, which answers through the IRegisterView callbacks
 * here. A successful register saves the token and then fetches the user; only when that fetch
 * succeeds is the user stored, an event posted and HomeActivity opened.
 */
package com.talvatia.live.view.activity.user;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talvatia.live.MyApplication;
import com.talvatia.live.R;
import com.talvatia.live.dto.LoginBean;
import com.talvatia.live.dto.MessageEvent;
import com.talvatia.live.dto.UserBean;
import com.talvatia.live.network.ConfigStorage;
import com.talvatia.live.network.Constants;
import com.talvatia.live.network.networkframe.net.HttpsUtil;
import com.talvatia.live.network.utils.ToastUtils;
import com.talvatia.live.presenter.RegisterPresenter;
import com.talvatia.live.utils.InputFilterUtils;
import com.talvatia.live.utils.StatusBarUtil;
import com.talvatia.live.view.activity.HomeActivity;
import com.talvatia.live.view.activity.WebViewActivity;
import com.talvatia.live.view.base.BaseActivity;
import com.talvatia.live.view.iview.IRegisterView;
import com.talvatia.live.view.widgets.MyTextWatcher;
import com.talvatia.live.view.widgets.TitleNavBar;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements IRegisterView so RegisterPresenter can report SMS, register and user-info results
 * back to this screen.
 */
public class RegisterActivity extends BaseActivity implements IRegisterView {


    @BindView(R.id.titleBar)
    TitleNavBar mTitleBar;

    @BindView(R.id.register_name)
    EditText mEtName;
    @BindView(R.id.register_notice)
    EditText mEtNotice;
    @BindView(R.id.register_phone)
    EditText mEtPhone;
    @BindView(R.id.register_code)
    EditText mEtCode;
    @BindView(R.id.tv_send_code)
    TextView mTvSend;
    @BindView(R.id.register_user)
    Button mBtnRegister;
    @BindView(R.id.et_login_psd)
    EditText mEtPsd;
    @BindView(R.id.et_login_psd_again)
    EditText mEtPsd2;
    @BindView(R.id.tv_login_psd_visibility)
    ImageView mIvSee;
    @BindView(R.id.tv_login_psd_visibility_again)
    ImageView mIvSee2;
    @BindView(R.id.iv_check)
    ImageView mIvCheck;

    private SharedPreferences mSharedPreferences;
    private String mToken;
    private RegisterPresenter mPresenter;
    /**
     * Holds the most recent countdown Timer so onDestroy can cancel it; it is null until the first
     * code is sent.
     */
    private Timer mTimer;

    @Override
    public void initView() {
        StatusBarUtil.immersive(this);
        mSharedPreferences = MyApplication.getApplication().getSharedPreferences("spname", Context.MODE_PRIVATE);
        mTitleBar.hintBgLine();
    }

    @Override
    public void initData() {

        // The title bar's back control closes the screen without sending anything.
        mTitleBar.setLeftListener((View v) -> {
            finish();
        });

        // Each field gets one filter that rejects spaces; setFilters replaces the field's whole
        // filter array.
        mEtName.setFilters(new InputFilter[]{InputFilterUtils.getNoSpaceFilter()});
        mEtPhone.setFilters(new InputFilter[]{InputFilterUtils.getNoSpaceFilter()});
        mEtCode.setFilters(new InputFilter[]{InputFilterUtils.getNoSpaceFilter()});
        mEtPsd.setFilters(new InputFilter[]{InputFilterUtils.getNoSpaceFilter()});
        mEtPsd2.setFilters(new InputFilter[]{InputFilterUtils.getNoSpaceFilter()});
        mEtNotice.setFilters(new InputFilter[]{InputFilterUtils.getNoSpaceFilter()});

        // All six watchers follow one rule. If the changed field is empty, the button is disabled
        // at once; otherwise it is enabled only if the other five are also non-empty. Example:
        // with all six filled, clearing the phone disables the button, and typing one digit back
        // enables it again. The checks run only on text changes, so until the first edit the
        // button keeps whatever state the layout gives it.
        mEtName.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(editable)) {
                    mBtnRegister.setEnabled(false);
                } else {
                    mBtnRegister.setEnabled(
                            !TextUtils.isEmpty(mEtPhone.getText())
                                    && !TextUtils.isEmpty(mEtCode.getText())
                                    && !TextUtils.isEmpty(mEtPsd.getText())
                                    && !TextUtils.isEmpty(mEtPsd2.getText())
                                    && !TextUtils.isEmpty(mEtNotice.getText()));
                }
            }
        });

        mEtPhone.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(editable)) {
                    mBtnRegister.setEnabled(false);
                } else {
                    mBtnRegister.setEnabled(
                            !TextUtils.isEmpty(mEtName.getText())
                                    && !TextUtils.isEmpty(mEtCode.getText())
                                    && !TextUtils.isEmpty(mEtPsd.getText())
                                    && !TextUtils.isEmpty(mEtPsd2.getText())
                                    && !TextUtils.isEmpty(mEtNotice.getText()));
                }
            }
        });

        mEtCode.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(editable)) {
                    mBtnRegister.setEnabled(false);
                } else {
                    mBtnRegister.setEnabled(
                            !TextUtils.isEmpty(mEtPhone.getText())
                                    && !TextUtils.isEmpty(mEtName.getText())
                                    && !TextUtils.isEmpty(mEtPsd.getText())
                                    && !TextUtils.isEmpty(mEtPsd2.getText())
                                    && !TextUtils.isEmpty(mEtNotice.getText()));
                }
            }
        });

        mEtPsd.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(editable)) {
                    mBtnRegister.setEnabled(false);
                } else {
                    mBtnRegister.setEnabled(
                            !TextUtils.isEmpty(mEtPhone.getText())
                                    && !TextUtils.isEmpty(mEtCode.getText())
                                    && !TextUtils.isEmpty(mEtName.getText())
                                    && !TextUtils.isEmpty(mEtPsd2.getText())
                                    && !TextUtils.isEmpty(mEtNotice.getText()));
                }
            }
        });


        mEtPsd2.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(editable)) {
                    mBtnRegister.setEnabled(false);
                } else {
                    mBtnRegister.setEnabled(
                            !TextUtils.isEmpty(mEtPhone.getText())
                                    && !TextUtils.isEmpty(mEtCode.getText())
                                    && !TextUtils.isEmpty(mEtPsd.getText())
                                    && !TextUtils.isEmpty(mEtName.getText())
                                    && !TextUtils.isEmpty(mEtNotice.getText()));
                }
            }
        });

        // The notice field is required like the others; register sends it as password_alert.
        mEtNotice.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(editable)) {
                    mBtnRegister.setEnabled(false);
                } else {
                    mBtnRegister.setEnabled(
                            !TextUtils.isEmpty(mEtPhone.getText())
                                    && !TextUtils.isEmpty(mEtCode.getText())
                                    && !TextUtils.isEmpty(mEtPsd.getText())
                                    && !TextUtils.isEmpty(mEtPsd2.getText())
                                    && !TextUtils.isEmpty(mEtName.getText()));
                }
            }
        });

    }


    @Override
    public void getUserInfoS(UserBean userBean) {
        ToastUtils.showCenterToast("注册成功");
        ConfigStorage.getInstance().saveUserBean(userBean);
        EventBus.getDefault().post(new MessageEvent(7));
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }

    @Override
    public void sendSmsSuccess(TextView tv) {
        ToastUtils.showCenterToast("验证码已发送，请注意查收");
        startTimer();
    }

    @Override
    public void sendSmsFail(String msg) {
        ToastUtils.showCenterToast(msg);
    }


    /**
     * Agreement state. It starts false, flips on each tap of iv_check, and register sends nothing
     * while it is false.
     */
    boolean isChecked = false;

    /**
     * One handler serves all seven bound views; the binding class forwards each tap here through a
     * debouncing listener.
     */
    @OnClick({R.id.iv_check, R.id.register_user, R.id.tv_login_psd_visibility, R.id.tv_login_psd_visibility_again, R.id.tv_send_code, R.id.tv_xieyi1, R.id.tv_xieyi2})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_send_code:
                sendSMS();
                break;
            case R.id.register_user:
                register();
                break;
            case R.id.iv_check:
                isChecked = !isChecked;
                mIvCheck.setImageResource(
                        isChecked ? R.mipmap.ic_login_checked : R.mipmap.ic_login_uncheck
                );
                break;
            case R.id.tv_xieyi1:
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("title", "隐私政策");
                intent.putExtra("url", Constants.WEB_PAGE_PROTOCOL_1);
                startActivity(intent);

                break;
            case R.id.tv_xieyi2:
                Intent intent2 = new Intent(this, WebViewActivity.class);
                intent2.putExtra("title", "用户协议");
                intent2.putExtra("url", Constants.WEB_PAGE_PROTOCOL_2);
                startActivity(intent2);
                break;
            case R.id.tv_login_psd_visibility:
                // Identity test against the shared HideReturns instance. If the password is
                // currently shown, it is masked again; any other transformation switches it to
                // plain text. The eye icon swaps to match.
                if (mEtPsd.getTransformationMethod() == HideReturnsTransformationMethod.getInstance()) {
                    mEtPsd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mIvSee.setImageResource(R.mipmap.icon_login_eye);
                } else {
                    mEtPsd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mIvSee.setImageResource(R.mipmap.icon_login_see);
                }
                // Swapping the transformation moves the cursor, so it is put back at the end of
                // any text.
                if (!TextUtils.isEmpty(mEtPsd.getText())) {
                    mEtPsd.setSelection(mEtPsd.getText().length());
                }
                break;
            // Same toggle for the confirm field, with its own icon.
            case R.id.tv_login_psd_visibility_again:
                if (mEtPsd2.getTransformationMethod() == HideReturnsTransformationMethod.getInstance()) {
                    mEtPsd2.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mIvSee2.setImageResource(R.mipmap.icon_login_eye);
                } else {
                    mEtPsd2.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mIvSee2.setImageResource(R.mipmap.icon_login_see);
                }
                if (!TextUtils.isEmpty(mEtPsd2.getText())) {
                    mEtPsd2.setSelection(mEtPsd2.getText().length());
                }
                break;
        }
    }


    private void register() {
        // Checks run in order, agreement first and then password match; either failure shows a
        // toast and sends nothing.
        if (!isChecked) {
            ToastUtils.showCenterToast("请阅读并同意《隐私政策》及《用户协议》");
            return;
        }

        // The comparison uses trimmed text, the same values that are sent below.
        if (!mEtPsd.getText().toString().trim().equals(mEtPsd2.getText().toString().trim())) {
            ToastUtils.showCenterToast("两次密码不一致");
            return;
        }

        // Starts from the shared request map and adds all six fields, trimmed. Both password
        // entries are sent. The answer arrives in registerSuccess or registerFail.
        Map<String, Object> map = HttpsUtil.getCommonPostRequest();
        map.put("nickname", mEtName.getText().toString().trim());
        map.put("mobile", mEtPhone.getText().toString().trim());
        map.put("code", mEtCode.getText().toString().trim());
        map.put("password", mEtPsd.getText().toString().trim());
        map.put("confirm_password", mEtPsd2.getText().toString().trim());
        map.put("password_alert", mEtNotice.getText().toString().trim());

        mPresenter.register(map);
    }


    private void sendSMS() {
        // Only emptiness is checked here. The server's reply arrives in sendSmsSuccess or
        // sendSmsFail, and only success starts the countdown.
        if (TextUtils.isEmpty(mEtPhone.getText().toString().trim())) {
            ToastUtils.showCenterToast("请输入手机号");
            return;
        }

        Map<String, Object> map = HttpsUtil.getCommonPostRequest();
        map.put("mobile", mEtPhone.getText().toString().trim());
        // Marks the code request as a register event.
        map.put("event", "register");
        mPresenter.sendSMS(map);
    }

    /**
     * Counts down 90 seconds after a code is sent. Ticks run on a background Timer thread, so
     * every view update is posted to the UI thread. The first tick fires at once, showing 90; the
     * button text resets on the 91st tick, when counter reaches 0. Each call makes a new Timer,
     * which onDestroy cancels if the activity finishes before the countdown ends.
     */
    private void startTimer() {
        Timer timer = new Timer();
        mTimer = timer;
        TimerTask timerTask = new TimerTask() {
            // Each task has its own counter, so every new countdown starts again from 90.
            private int counter = 90;

            @Override
            public void run() {
                runOnUiThread(() -> {
                    // Ticks are posted to the UI thread, so counter is only read and changed
                    // there.
                    if (counter > 0) {
                        mTvSend.setText(String.format("%ds后重新发送", counter));
                        mTvSend.setTextColor(getResources().getColor(R.color.color_93979d));
                    } else {
                        mTvSend.setText("发送验证码");
                        // The link is re-enabled only if a phone number is still present.
                        mTvSend.setEnabled(!TextUtils.isEmpty(mEtPhone.getText()));
                        mTvSend.setTextColor(getResources().getColor(R.color.color_006e80));
                        // Cancelling stops further ticks; counter still drops once more, to -1,
                        // but is never read again.
                        timer.cancel();
                    }
                    counter--;
                });
            }
        };
        // There is no initial delay, and the timer ticks once every 1000 ms.
        timer.schedule(timerTask, 0, 1000);
        // The link is disabled right away, so a second tap cannot start another timer while this
        // one runs.
        mTvSend.setEnabled(false);
        mTvSend.setTextColor(getResources().getColor(R.color.color_99));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initPresenter() {
        // This is the only place mPresenter is set, so it must run before any tap reaches register
        // or sendSMS; the presenter reports back through this view.
        mPresenter = new RegisterPresenter(this);
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so no tick touches the views of a finished activity; mTimer is null
        // if no code was ever sent.
        if (mTimer != null) {
            mTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void registerSuccess(LoginBean loginBean) {
        //存储token
        ConfigStorage.getInstance().saveToken(loginBean.getToken());
        // The token is stored before the user fetch, which then reports through getUserInfoS or
        // getUserInfoF.
        mPresenter.getUser(HttpsUtil.getCommonPostRequest());
    }

    @Override
    public void registerFail(String msg) {
        // Shows the server's message as is; the fields keep their values for a retry.
        ToastUtils.showCenterToast(msg);
    }

    /**
     * A failed user-info fetch says why and leaves the user on this screen, even though the token
     * has already been saved.
     */
    @Override
    public void getUserInfoF(String msg) {
        ToastUtils.showCenterToast(msg);
    }

}
