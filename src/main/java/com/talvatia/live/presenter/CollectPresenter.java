/*
 * Handles collected courses for ICollectView: getCollectList fetches them behind a loading dialog,
 * and collectCourse sends a collect request with no dialog. Both treat code 200 as success and
 * route server messages and transport errors to the same fail callback.
 */
package com.talvatia.live.presenter;

import com.talvatia.live.dto.CourseListBean;
import com.talvatia.live.network.NetworkMaster;
import com.talvatia.live.network.callback.ServiceCallback;
import com.talvatia.live.network.networkframe.bean.BaseResp;
import com.talvatia.live.network.networkframe.net.exception.ApiException;
import com.talvatia.live.view.base.BasePresenter;
import com.talvatia.live.view.iview.ICollectView;
import com.talvatia.live.view.widgets.dialog.DialogHelper;

import java.util.Map;

public class CollectPresenter extends BasePresenter {
    private final ICollectView iView;

    public CollectPresenter(ICollectView iView) {
        this.iView = iView;
    }

    /**
     * param is passed through unchanged; unlike BannerPresenter, no common request parameters are
     * added here.
     */
    public void getCollectList(Map<String, Object> param) {
        DialogHelper.showLoadingDialog();
        NetworkMaster.getInstance().getCommonService().getCollectList(param, new ServiceCallback<BaseResp<CourseListBean>>() {
            @Override
            public void onSuccess(BaseResp<CourseListBean> result) {
                if (result.getCode() == 200) {
                    iView.getCollectListS(result.getData());
                } else {
                    iView.getCollectListF(result.getMsg());
                }
                // On this path the dialog is hidden after the view has been told, whereas onError
                // hides it before.
                DialogHelper.hideDialog();
            }

            @Override
            public void onError(ApiException e) {
                DialogHelper.hideDialog();
                iView.getCollectListF(e.errorInfo.error);
            }
        });
    }

    public void collectCourse(Map<String, Object> param) {
        // Uses the raw BaseResp type because only the code and message are read.
        NetworkMaster.getInstance().getCommonService().collectCourse(param, new ServiceCallback<BaseResp>() {
            @Override
            public void onSuccess(BaseResp result) {
                if (result.getCode() == 200) {
                    iView.collectS();
                } else {
                    iView.collectF(result.getMsg());
                }
            }

            @Override
            public void onError(ApiException e) {
                iView.collectF(e.errorInfo.error);
            }
        });
    }
}
