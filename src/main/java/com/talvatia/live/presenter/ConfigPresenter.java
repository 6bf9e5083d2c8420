/*
 * Fetches the app configuration and keeps only its token, saving it through ConfigStorage when the
 * response succeeds.
 */
package com.talvatia.live.presenter;

import android.text.TextUtils;

import com.talvatia.live.dto.ConfigBean;
import com.talvatia.live.network.ConfigStorage;
import com.talvatia.live.network.NetworkMaster;
import com.talvatia.live.network.callback.ServiceCallback;
import com.talvatia.live.network.networkframe.bean.BaseResp;
import com.talvatia.live.network.networkframe.net.HttpsUtil;
import com.talvatia.live.network.networkframe.net.exception.ApiException;
import com.talvatia.live.view.base.BasePresenter;

import java.util.Map;

public class ConfigPresenter extends BasePresenter {

    /**
     * Static and tied to no view, so nothing is reported back to a caller.
     */
    public static void getAppConfig() {
        Map<String, Object> param = HttpsUtil.getCommonPostRequest();
        NetworkMaster.getInstance().getCommonService().getAppConfig(param, new ServiceCallback<BaseResp<ConfigBean>>() {
            @Override
            public void onSuccess(BaseResp<ConfigBean> result) {
                // The token is saved only for code 200 with a non-empty token; a null or empty
                // token, another code or a transport error leaves the stored token unchanged.
                if (result.getCode() == 200 && !TextUtils.isEmpty(result.getData().getToken())) {
                    ConfigStorage.getInstance().saveToken(result.getData().getToken());
                }
            }

            @Override
            public void onError(ApiException e) {
            }
        });
    }

}
