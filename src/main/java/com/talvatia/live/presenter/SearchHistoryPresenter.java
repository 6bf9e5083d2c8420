/*
 * Loads and clears the search history for an ISearchHistoryView. getSearchHistory builds its own
 * request from the shared common post map and takes no arguments; delSearchHistory sends the
 * caller's map. In both, code 200 goes to the success method, and any other code or an
 * ApiException goes to the failure method with a message. The loading dialog is hidden afterwards,
 * though neither method shows one.
 */
package com.talvatia.live.presenter;

import com.talvatia.live.dto.CommonBean;
import com.talvatia.live.network.NetworkMaster;
import com.talvatia.live.network.callback.ServiceCallback;
import com.talvatia.live.network.networkframe.bean.BaseResp;
import com.talvatia.live.network.networkframe.net.HttpsUtil;
import com.talvatia.live.network.networkframe.net.exception.ApiException;
import com.talvatia.live.view.base.BasePresenter;
import com.talvatia.live.view.iview.ISearchHistoryView;
import com.talvatia.live.view.widgets.dialog.DialogHelper;

import java.util.List;
import java.util.Map;

public class SearchHistoryPresenter extends BasePresenter {
    private final ISearchHistoryView iView;

    public SearchHistoryPresenter(ISearchHistoryView iView) {
        this.iView = iView;
    }

    public void getSearchHistory() {
        NetworkMaster.getInstance()
                .getCommonService()
                .getSearchHistory(HttpsUtil.getCommonPostRequest(), new ServiceCallback<BaseResp<List<CommonBean>>>() {

                    @Override
                    public void onSuccess(BaseResp<List<CommonBean>> resp) {
                        if (resp.getCode() == 200) {
                            iView.getHistoryListS(resp.getData());
                        } else {
                            iView.getHistoryListF(resp.getMsg());
                        }
                        DialogHelper.hideDialog();
                    }

                    @Override
                    public void onError(ApiException e) {
                        DialogHelper.hideDialog();
                        iView.getHistoryListF(e.errorInfo.error);
                    }
                });
    }


    public void delSearchHistory(Map<String, Object> map) {
        NetworkMaster.getInstance()
                .getCommonService()
                .delSearchHistory(map, new ServiceCallback<BaseResp>() {

                    @Override
                    public void onSuccess(BaseResp resp) {
                        if (resp.getCode() == 200) {
                            iView.delHistoryS();
                        } else {
                            iView.delHistoryF(resp.getMsg());
                        }
                        DialogHelper.hideDialog();
                    }

                    @Override
                    public void onError(ApiException e) {
                        DialogHelper.hideDialog();
                        iView.delHistoryF(e.errorInfo.error);
                    }
                });
    }


}
