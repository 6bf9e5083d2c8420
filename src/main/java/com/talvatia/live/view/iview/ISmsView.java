/*
 * SMS-sending result callbacks shared by several views; success receives a TextView, failure a
 * message.
 */
package com.talvatia.live.view.iview;

import android.widget.TextView;

import com.talvatia.live.view.base.IBaseView;

public interface ISmsView extends IBaseView {

    void sendSmsSuccess(TextView tv_sms);
    void sendSmsFail(String msg);
}
