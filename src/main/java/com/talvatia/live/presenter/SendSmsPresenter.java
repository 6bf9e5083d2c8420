/*
 * Requests an SMS verification code through the common service and reports to an ISmsView. Both
 * overloads send the same request and differ only in what sendSmsSuccess receives: null, or the
 * TextView the caller passed. Code 200 counts as sent and the returned string is ignored; other
 * codes and ApiException errors go to sendSmsFail. No dialog is shown or hidden here, and
 * RegisterPresenter reuses this class.
 */
package com.talvatia.live.presenter;

import android.widget.TextView;

import com.talvatia.live.network.NetworkMaster;
import com.talvatia.live.network.callback.ServiceCallback;
import com.talvatia.live.network.networkframe.bean.BaseResp;
import com.talvatia.live.network.networkframe.net.exception.ApiException;
import com.talvatia.live.view.base.BasePresenter;
import com.talvatia.live.view.iview.ISmsView;

import java.util.Map;

public class SendSmsPresenter extends BasePresenter {
    private final ISmsView iSmsView;

    public SendSmsPresenter(ISmsView iSmsView) {
        this.iSmsView = iSmsView;
    }

    public void sendSMS(Map<String, Object> map) {
        NetworkMaster.getInstance()
                .getCommonService()
                .getSmsCode(map, new ServiceCallback<BaseResp<String>>() {

                    @Override
                    public void onSuccess(BaseResp<String> resp) {
                        if (resp.getCode() == 200) {
                            // Null here marks that no TextView was given with this request.
                            iSmsView.sendSmsSuccess(null);
                        } else {
                            iSmsView.sendSmsFail(resp.getMsg());
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        iSmsView.sendSmsFail(e.errorInfo.error);
                    }
                });
    }


    /**
     * The TextView is only carried through to sendSmsSuccess; this class never reads or changes
     * it.
     */
    public void sendSMS(Map<String, Object> map, TextView textView) {
        NetworkMaster.getInstance()
                .getCommonService()
                .getSmsCode(map, new ServiceCallback<BaseResp<String>>() {

                    @Override
                    public void onSuccess(BaseResp<String> resp) {
                        if (resp.getCode() == 200) {
                            iSmsView.sendSmsSuccess(textView);
                        } else {
                            iSmsView.sendSmsFail(resp.getMsg());
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        iSmsView.sendSmsFail(e.errorInfo.error);
                    }
                });
    }


}
