/*
 * Loads live-stream data for an ILiveView: the live list, one live's details, and the signature
 * string for the current user. Each call goes through the shared common service. Code 200 passes
 * the data to the view's ...S method, and any other code or an ApiException passes a message to
 * the matching ...F method. The loading dialog is hidden in every callback path.
 */
package com.talvatia.live.presenter;

import com.talvatia.live.dto.CommonBean;
import com.talvatia.live.dto.LiveInfoBean;
import com.talvatia.live.network.ConfigStorage;
import com.talvatia.live.network.NetworkMaster;
import com.talvatia.live.network.callback.ServiceCallback;
import com.talvatia.live.network.networkframe.bean.BaseResp;
import com.talvatia.live.network.networkframe.net.HttpsUtil;
import com.talvatia.live.network.networkframe.net.exception.ApiException;
import com.talvatia.live.view.base.BasePresenter;
import com.talvatia.live.view.iview.ILiveView;
import com.talvatia.live.view.widgets.dialog.DialogHelper;

import java.util.List;
import java.util.Map;

public class LivePresenter extends BasePresenter {

    /**
     * Final view reference; every callback reports to it.
     */
    private final ILiveView iView;

    public LivePresenter(ILiveView iView) {
        this.iView = iView;
    }

    /**
     * Shorthand that always shows the loading dialog, the same as passing true.
     */
    public void getLiveList(Map<String, Object> map) {
        getLiveList(map, true);
    }

    /**
     * Pass false for refreshes where a blocking dialog is unwanted; the hideDialog calls in both
     * callbacks still run either way.
     */
    public void getLiveList(Map<String, Object> map, boolean isShowLoading) {
        if (isShowLoading)
            DialogHelper.showLoadingDialog();
        NetworkMaster.getInstance()
                .getCommonService()
                .getLiveList(map, new ServiceCallback<BaseResp<List<LiveInfoBean>>>() {

                    @Override
                    public void onSuccess(BaseResp<List<LiveInfoBean>> resp) {
                        if (resp.getCode() == 200) {
                            iView.getLiveListS(resp.getData());
                        } else {
                            iView.getLiveListF(resp.getMsg());
                        }
                        // Hidden after the view is told, so the view's handler runs while the
                        // dialog is still showing.
                        DialogHelper.hideDialog();
                    }

                    @Override
                    public void onError(ApiException e) {
                        DialogHelper.hideDialog();
                        iView.getLiveListF(e.errorInfo.error);
                    }
                });
    }


    public void getLiveInfo(Map<String, Object> map) {
        DialogHelper.showLoadingDialog();
        NetworkMaster.getInstance()
                .getCommonService()
                .getLiveInfo(map, new ServiceCallback<BaseResp<LiveInfoBean>>() {

                    @Override
                    public void onSuccess(BaseResp<LiveInfoBean> resp) {
                        if (resp.getCode() == 200) {
                            iView.getLiveInfoS(resp.getData());
                        } else {
                            iView.getLiveInfoF(resp.getMsg());
                        }
                        DialogHelper.hideDialog();
                    }

                    @Override
                    public void onError(ApiException e) {
                        DialogHelper.hideDialog();
                        iView.getLiveInfoF(e.errorInfo.error);
                    }
                });
    }


    public void getUserSign() {
        // Starts from the shared common post map and adds the uid of the stored user, so the
        // caller passes nothing. The user bean in ConfigStorage must therefore be present before
        // this is called.
        Map<String, Object> map = HttpsUtil.getCommonPostRequest();
        map.put("uid", ConfigStorage.getInstance().getUserBean().getId());
        NetworkMaster.getInstance()
                .getCommonService()
                .getUserSign(map, new ServiceCallback<BaseResp<CommonBean>>() {

                    @Override
                    public void onSuccess(BaseResp<CommonBean> resp) {
                        if (resp.getCode() == 200) {
                            // Only the user_sig field of the returned CommonBean reaches the view.
                            iView.getUserSigS(resp.getData().getUser_sig());
                        } else {
                            iView.getUserSigF(resp.getMsg());
                        }
                        DialogHelper.hideDialog();
                    }

                    @Override
                    public void onError(ApiException e) {
                        DialogHelper.hideDialog();
                        iView.getUserSigF(e.errorInfo.error);
                    }
                });

    }

}
