/*
 * Screen for moving an account to a new phone number, which needs an SMS code for both the old
 * number and the new one. Each send button calls sendSMS with its own event name and its own
 * TextView. The presenter returns that view in sendSmsSuccess, so the countdown runs on the button
 * that was pressed. Finish sends both numbers and both codes in one changePhone request and closes
 * the screen on success.
 */
package com.talvatia.live.view.activity.user;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talvatia.live.R;
import com.talvatia.live.network.networkframe.net.HttpsUtil;
import com.talvatia.live.network.utils.ToastUtils;
import com.talvatia.live.presenter.ChangePhonePresenter;
import com.talvatia.live.utils.Utils;
import com.talvatia.live.view.base.BaseActivity;
import com.talvatia.live.view.iview.IChangePhoneView;
import com.talvatia.live.view.widgets.TitleNavBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 更换手机号
 */

public class ChangePhoneActivity extends BaseActivity implements IChangePhoneView {
    @BindView(R.id.titleBar)
    TitleNavBar mTitleBar;
    @BindView(R.id.change_phone)
    EditText mEtPhone;
    @BindView(R.id.tv_send_code)
    TextView mTvSend;
    @BindView(R.id.change_phone2)
    EditText mEtPhone2;
    @BindView(R.id.tv_send_code2)
    TextView mTvSend2;
    @BindView(R.id.change_code2)
    EditText mEtCode2;
    @BindView(R.id.change_code)
    EditText mEtCode;

    private ChangePhonePresenter mPresenter;
    /**
     * Grows by one Timer per successful code send and is never trimmed, so it can hold timers that
     * have already finished. Cancelling those a second time has no effect.
     */
    private final List<Timer> mTimers = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_phone;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        mTitleBar.setLeftListener(view -> {
            finish();
        });
        mTitleBar.setTitle("更换手机");
    }

    @OnClick({R.id.tv_send_code, R.id.tv_send_code2, R.id.finish})
    public void onClick(View view) {
        if (Utils.isFastClick()) {
            return;
        }

        switch (view.getId()) {
            case R.id.tv_send_code://旧手机
                // The old number is sent as typed, without trimming or an emptiness check; the
                // new-number branch below checks emptiness first.
                sendSMS("changemobile", mEtPhone.getText().toString(), mTvSend);
                break;
            case R.id.tv_send_code2://新手机
                if (TextUtils.isEmpty(mEtPhone2.getText().toString().trim())) {
                    ToastUtils.showCenterToast("请输入11位手机号");
                    return;
                }
                sendSMS("changenewmobile", mEtPhone2.getText().toString(), mTvSend2);
                break;
            case R.id.finish:
                nextStep();
                break;
        }
    }

    /**
     * 下一步
     */
    private void nextStep() {
        // Only the new phone and the two codes are checked for emptiness; the old phone is sent as
        // entered, after trimming.
        if (TextUtils.isEmpty(mEtPhone2.getText().toString().trim())) {
            ToastUtils.showCenterToast("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(mEtCode.getText().toString().trim()) || TextUtils.isEmpty(mEtCode2.getText().toString().trim())) {
            ToastUtils.showCenterToast("请输入验证码");
            return;
        }
        // Old and new values go under separate keys: mobile and captcha for the new number,
        // oldmobile and oldcaptcha for the old one.
        Map<String, Object> map = HttpsUtil.getCommonPostRequest();
        map.put("mobile", mEtPhone2.getText().toString().trim());
        map.put("captcha", mEtCode2.getText().toString().trim());
        map.put("oldmobile", mEtPhone.getText().toString().trim());
        map.put("oldcaptcha", mEtCode.getText().toString().trim());
        mPresenter.changePhone(map);
    }

    /**
     * 发送验证码
     */

    private void sendSMS(String type, String phone, TextView view) {
        Map<String, Object> map = HttpsUtil.getCommonPostRequest();
        map.put("mobile", phone);
        // The event name tells the two requests apart: changemobile for the old number,
        // changenewmobile for the new one.
        map.put("event", type);
        // The button is passed along so that sendSmsSuccess can start the countdown on the one
        // that was tapped.
        mPresenter.sendSMS(map, view);
    }


    /**
     * Each send button runs its own 90-tick countdown on its own Timer. Unlike the bind screen,
     * the button is re-enabled at the end without checking the phone field. onDestroy cancels the
     * countdowns still running.
     */
    private void startTimer(final TextView view) {
        final Timer timer = new Timer();
        mTimers.add(timer);
        timer.schedule(new TimerTask() {
            private int counter = 90;

            @Override
            public void run() {
                // Timer callbacks run off the UI thread, so the view update is posted to it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // With counter starting at 90 and one tick per second from time 0, the
                        // labels run from 90s down to 1s. The tick at 90 s resets the button and
                        // stops this timer.
                        if (counter > 0) {
                            view.setText(String.format("%ds后重新发送", counter));
                        } else {
                            view.setText("发送验证码");
                            view.setEnabled(true);
                            view.setTextColor(getResources().getColor(R.color.color_blue));
                            timer.cancel();
                        }
                        counter--;
                    }
                });
            }
        }, 0, 1000);
        // Disabled as soon as the countdown is scheduled, so the same button cannot request
        // another code until the countdown ends.
        view.setEnabled(false);
        view.setTextColor(getResources().getColor(R.color.color_99));
    }

    @Override
    protected void initPresenter() {
        mPresenter = new ChangePhonePresenter(this);
    }

    @Override
    protected void onDestroy() {
        // Stops every countdown so that no tick is posted to the views of a destroyed activity.
        for (Timer timer : mTimers) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void sendSmsSuccess(TextView view) {
        ToastUtils.showCenterToast("验证码已发送，请注意查收");
        startTimer(view);
    }

    @Override
    public void sendSmsFail(String msg) {
        ToastUtils.showCenterToast(msg);
    }

    @Override
    public void changePhoneSuccess() {
        ToastUtils.showCenterToast("修改成功");
        finish();
    }

    @Override
    public void changePhoneFail(String msg) {
        ToastUtils.showCenterToast(msg);
    }
}
