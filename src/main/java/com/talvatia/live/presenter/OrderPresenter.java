/*
 * Fetches the order list for an IOrderView through the common service, using the caller's request
 * map unchanged. The loading dialog is hidden first on both paths. Then code 200 hands the list to
 * getOrderListS, and any other code or an ApiException hands a message to getOrderListF.
 */
package com.talvatia.live.presenter;

import com.talvatia.live.dto.OrderBean;
import com.talvatia.live.network.NetworkMaster;
import com.talvatia.live.network.callback.ServiceCallback;
import com.talvatia.live.network.networkframe.bean.BaseResp;
import com.talvatia.live.network.networkframe.net.exception.ApiException;
import com.talvatia.live.view.base.BasePresenter;
import com.talvatia.live.view.iview.IOrderView;
import com.talvatia.live.view.widgets.dialog.DialogHelper;

import java.util.List;
import java.util.Map;

public class OrderPresenter extends BasePresenter {
    private final IOrderView iView;

    public OrderPresenter(IOrderView iView) {
        this.iView = iView;
    }

    public void getOrderList(Map<String, Object> map) {
        NetworkMaster.getInstance()
                .getCommonService()
                .getOrderList(map, new ServiceCallback<BaseResp<List<OrderBean>>>() {

                    @Override
                    public void onSuccess(BaseResp<List<OrderBean>> resp) {
                        // Hidden before the view reacts, so a dialog the view opens inside its
                        // handler is not closed by this call.
                        DialogHelper.hideDialog();
                        if (resp.getCode() == 200) {
                            iView.getOrderListS(resp.getData());
                        } else {
                            iView.getOrderListF(resp.getMsg());
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        DialogHelper.hideDialog();
                        iView.getOrderListF(e.errorInfo.error);
                    }
                });
    }


}
