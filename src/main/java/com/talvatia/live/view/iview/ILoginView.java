/*
 * Callbacks for a login attempt, which delivers a LoginBean, and for fetching the user's profile,
 * each with a failure-message variant.
 */
package com.talvatia.live.view.iview;

import com.talvatia.live.dto.LoginBean;
import com.talvatia.live.dto.UserBean;
import com.talvatia.live.view.base.IBaseView;

public interface ILoginView extends IBaseView {

    void loginSuccess(LoginBean loginBean);
    void loginFail(String msg);

    void getUserInfoS(UserBean bean);
    void getUserInfoF(String msg);
}
