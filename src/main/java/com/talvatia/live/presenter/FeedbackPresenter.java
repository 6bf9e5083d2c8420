/*
 * Submits user feedback for IFeedbackView behind a loading dialog labeled as submitting, hiding it
 * before either callback and then reporting success or the server or transport error message.
 */
package com.talvatia.live.presenter;

import com.talvatia.live.network.NetworkMaster;
import com.talvatia.live.network.callback.ServiceCallback;
import com.talvatia.live.network.networkframe.bean.BaseResp;
import com.talvatia.live.network.networkframe.net.exception.ApiException;
import com.talvatia.live.view.base.BasePresenter;
import com.talvatia.live.view.iview.IFeedbackView;
import com.talvatia.live.view.widgets.dialog.DialogHelper;

import java.util.Map;

public class FeedbackPresenter extends BasePresenter {
    private IFeedbackView iFeedbackView;

    public FeedbackPresenter(IFeedbackView view) {
        this.iFeedbackView = view;
    }

    public void feedback(Map<String, Object> param) {
        DialogHelper.showLoadingDialog("提交中", 0L);
        NetworkMaster.getInstance().getCommonService().feedback(param, new ServiceCallback<BaseResp>() {
            @Override
            public void onSuccess(BaseResp result) {
                DialogHelper.hideDialog();
                // Any code other than 200 is a failure with the server's message; the response
                // body is not read, so success carries no data.
                if (result.getCode() == 200) {
                    iFeedbackView.feedbackS();
                } else {
                    iFeedbackView.feedbackF(result.getMsg());
                }
            }

            @Override
            public void onError(ApiException e) {
                DialogHelper.hideDialog();
                iFeedbackView.feedbackF(e.errorInfo.error);
            }
        });
    }
}
