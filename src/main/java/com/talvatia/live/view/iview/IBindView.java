/*
 * Adds bind and password-change result callbacks, plus getPsdNoticeS, to the SMS-sending callbacks
 * inherited from ISmsView.
 */
package com.talvatia.live.view.iview;

import com.talvatia.live.dto.LoginBean;

public interface IBindView extends ISmsView {

    void bindSuccess(LoginBean loginBean);
    void bindFail(String msg);

    void changePsdSuccess();
    void changePsdFail(String msg);

    void getPsdNoticeS(String msg);
}
