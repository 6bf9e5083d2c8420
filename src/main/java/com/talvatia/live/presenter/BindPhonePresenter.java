/*
 * Drives phone binding and password change for IBindView on top of SendSmsPresenter, to which it
 * also hands the view. oauthMobile and changePsd show a labeled loading dialog, call the common
 * service, hide the dialog first in every callback path and then report success or a message;
 * getPsdNotice fetches a password alert text with no dialog.
 */
package com.talvatia.live.presenter;

import com.talvatia.live.dto.CommonBean;
import com.talvatia.live.dto.LoginBean;
import com.talvatia.live.network.NetworkMaster;
import com.talvatia.live.network.callback.ServiceCallback;
import com.talvatia.live.network.networkframe.bean.BaseResp;
import com.talvatia.live.network.networkframe.net.exception.ApiException;
import com.talvatia.live.view.iview.IBindView;
import com.talvatia.live.view.widgets.dialog.DialogHelper;

import java.util.Map;

public class BindPhonePresenter extends SendSmsPresenter {
    private final IBindView iView;

    public BindPhonePresenter(IBindView iView) {
        super(iView);
        this.iView = iView;
    }

    public void oauthMobile(Map<String, Object> params) {

        // The dialog is hidden in both onSuccess and onError before the view is told, so each
        // request closes it whichever way it ends.
        DialogHelper.showLoadingDialog("绑定中", 0L);
        NetworkMaster.getInstance().getCommonService().oauthMobile(params, new ServiceCallback<BaseResp<LoginBean>>() {
            @Override
            public void onSuccess(BaseResp<LoginBean> result) {
                DialogHelper.hideDialog();
                if (result.getCode() == 200) {
                    iView.bindSuccess(result.getData());
                } else {
                    iView.bindFail(result.getMsg());
                }
            }

            @Override
            public void onError(ApiException e) {
                DialogHelper.hideDialog();
                iView.bindFail(e.errorInfo.error);
            }
        });
    }


    /**
     * Same flow as oauthMobile, but success carries no data, so the view only gets
     * changePsdSuccess.
     */
    public void changePsd(Map<String, Object> params) {

        DialogHelper.showLoadingDialog("修改中", 0L);
        NetworkMaster.getInstance().getCommonService().changePsd(params, new ServiceCallback<BaseResp<String>>() {
            @Override
            public void onSuccess(BaseResp<String> result) {
                DialogHelper.hideDialog();
                if (result.getCode() == 200) {
                    iView.changePsdSuccess();
                } else {
                    iView.changePsdFail(result.getMsg());
                }
            }

            @Override
            public void onError(ApiException e) {
                DialogHelper.hideDialog();
                iView.changePsdFail(e.errorInfo.error);
            }
        });
    }

    public void getPsdNotice(Map<String, Object> params) {

        NetworkMaster.getInstance().getCommonService().getPsdNotice(params, new ServiceCallback<BaseResp<CommonBean>>() {
            @Override
            public void onSuccess(BaseResp<CommonBean> result) {
                // Only a 200 response reaches the view; other codes and transport errors are
                // dropped, so in those cases the view receives no callback at all.
                if (result.getCode() == 200) {
                    iView.getPsdNoticeS(result.getData().getPassword_alert());
                }
            }

            @Override
            public void onError(ApiException e) {
            }
        });
    }
}
