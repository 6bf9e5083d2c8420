/*
 * Extends the SMS presenter so one view can request a verification code, register, and load the
 * new user's profile. register shows a labelled loading dialog and, on code 200, passes the
 * LoginBean to registerSuccess while the dialog stays up. getUser hides the dialog on every path,
 * so it closes that dialog if the view calls it next.
 */
package com.talvatia.live.presenter;

import com.talvatia.live.dto.LoginBean;
import com.talvatia.live.dto.UserBean;
import com.talvatia.live.network.NetworkMaster;
import com.talvatia.live.network.callback.ServiceCallback;
import com.talvatia.live.network.networkframe.bean.BaseResp;
import com.talvatia.live.network.networkframe.net.exception.ApiException;
import com.talvatia.live.view.iview.IRegisterView;
import com.talvatia.live.view.widgets.dialog.DialogHelper;

import java.util.Map;

public class RegisterPresenter extends SendSmsPresenter {
    private final IRegisterView iRegisterView;

    public RegisterPresenter(IRegisterView iRegisterView) {
        // The same view is passed up as the ISmsView, so IRegisterView must be usable as one.
        // sendSMS results therefore arrive on this same view.
        super(iRegisterView);
        this.iRegisterView = iRegisterView;
    }

    public void register(Map<String, Object> map) {
        DialogHelper.showLoadingDialog("注册中", 0L);
        NetworkMaster.getInstance()
                .getCommonService()
                .register(map, new ServiceCallback<BaseResp<LoginBean>>() {

                    @Override
                    public void onSuccess(BaseResp<LoginBean> resp) {

                        // Only the failure paths hide the dialog in this method.
                        if (resp.getCode() == 200) {
                            iRegisterView.registerSuccess(resp.getData());
                        } else {
                            DialogHelper.hideDialog();
                            iRegisterView.registerFail(resp.getMsg());
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        DialogHelper.hideDialog();
                        iRegisterView.registerFail(e.errorInfo.error);
                    }
                });
    }

    public void getUser(Map<String, Object> map) {
        NetworkMaster.getInstance()
                .getCommonService()
                .getUser(map, new ServiceCallback<BaseResp<UserBean>>() {

                    @Override
                    public void onSuccess(BaseResp<UserBean> resp) {
                        DialogHelper.hideDialog();
                        if (resp.getCode() == 200) {
                            iRegisterView.getUserInfoS(resp.getData());
                        } else {
                            iRegisterView.getUserInfoF(resp.getMsg());
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        DialogHelper.hideDialog();
                        iRegisterView.getUserInfoF(e.errorInfo.error);
                    }
                });
    }

}
