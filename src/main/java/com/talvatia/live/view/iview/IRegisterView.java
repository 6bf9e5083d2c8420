/*
 * Adds registration and user-profile result callbacks, each with a failure-message variant, to the
 * inherited SMS-sending callbacks.
 */
package com.talvatia.live.view.iview;

import com.talvatia.live.dto.LoginBean;
import com.talvatia.live.dto.UserBean;

public interface IRegisterView extends ISmsView {

    void registerSuccess(LoginBean loginBean);
    void registerFail(String msg);

    void getUserInfoS(UserBean bean);
    void getUserInfoF(String msg);
}
