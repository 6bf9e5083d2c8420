/*
 * Loads banner entries for the view: getBanner adds type 1 to the shared request parameters, calls
 * the common service, and reports either the data list or an error message back through
 * IBannerView.
 */
package com.talvatia.live.presenter;

import com.talvatia.live.dto.BannerBean;
import com.talvatia.live.network.NetworkMaster;
import com.talvatia.live.network.callback.ServiceCallback;
import com.talvatia.live.network.networkframe.bean.BaseResp;
import com.talvatia.live.network.networkframe.net.HttpsUtil;
import com.talvatia.live.network.networkframe.net.exception.ApiException;
import com.talvatia.live.view.base.BasePresenter;
import com.talvatia.live.view.iview.IBannerView;

import java.util.List;
import java.util.Map;

public class BannerPresenter extends BasePresenter {
    private final IBannerView iView;

    public BannerPresenter(IBannerView iView) {
        this.iView = iView;
    }

    public void getBanner() {
        Map<String, Object> param = HttpsUtil.getCommonPostRequest();
        param.put("type", 1);
        NetworkMaster.getInstance().getCommonService().getBanner(param, new ServiceCallback<BaseResp<List<BannerBean>>>() {
            @Override
            public void onSuccess(BaseResp<List<BannerBean>> result) {
                // Only code 200 counts as success; any other server code passes the server's
                // message to the fail callback, the same callback used for transport errors below.
                if (result.getCode() == 200) {
                    iView.getBannerSuccess(result.getData());
                } else {
                    iView.getBannerFail(result.getMsg());
                }
            }

            @Override
            public void onError(ApiException e) {
                iView.getBannerFail(e.errorInfo.error);
            }
        });
    }
}
