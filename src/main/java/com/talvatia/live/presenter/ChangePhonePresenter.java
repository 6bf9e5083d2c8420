/*
 * Submits a phone number change for IChangePhoneView, with SendSmsPresenter also holding the view;
 * changePhone shows no loading dialog, treats only code 200 as success and sends either the server
 * message or the exception's error text to changePhoneFail.
 */
package com.talvatia.live.presenter;

import com.talvatia.live.network.NetworkMaster;
import com.talvatia.live.network.callback.ServiceCallback;
import com.talvatia.live.network.networkframe.bean.BaseResp;
import com.talvatia.live.network.networkframe.net.exception.ApiException;
import com.talvatia.live.view.iview.IChangePhoneView;

import java.util.Map;

public class ChangePhonePresenter extends SendSmsPresenter {
    private final IChangePhoneView iView;

    public ChangePhonePresenter(IChangePhoneView iView) {
        super(iView);
        this.iView = iView;
    }

    public void changePhone(Map<String, Object> params) {
        NetworkMaster.getInstance().getCommonService().changePhone(params, new ServiceCallback<BaseResp<String>>() {
            @Override
            public void onSuccess(BaseResp<String> result) {
                // Success carries no payload; the String data in the response is not read.
                if (result.getCode() == 200) {
                    iView.changePhoneSuccess();
                } else {
                    iView.changePhoneFail(result.getMsg());
                }
            }

            @Override
            public void onError(ApiException e) {
                iView.changePhoneFail(e.errorInfo.error);
            }
        });
    }

}
