/*
 * Runs a purchase in three steps: ask the backend to create the order, hand it to Alipay or
 * WeChat, then ask the backend whether it is paid. onPaySuccess runs only if the backend says so.
 * Alipay is awaited on a worker thread and checked as soon as it returns. WeChat hands control
 * back by resuming the activity, so the order number waits in mPendingOrder until onResume. Every
 * failure ends in a centred toast.
 */
package com.talvatia.live.view.base;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.talvatia.live.network.callback.ServiceCallback;
import com.talvatia.live.network.networkframe.bean.BaseResp;
import com.talvatia.live.network.networkframe.net.HttpsUtil;
import com.talvatia.live.network.networkframe.net.exception.ApiException;
import com.talvatia.live.network.service.CommonService;
import com.talvatia.live.network.utils.ToastUtils;
import com.talvatia.live.view.widgets.dialog.DialogHelper;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.Map;

/**
 * Screens that sell: the order goes to the backend, then to the pay app, and the backend has the
 * last word on whether it was paid.
 */
public abstract class BasePayActivity extends BaseShareActivity {

    private static final int PAY_ALIPAY = 3;

    // An order handed to WeChat, asked about when the user comes back from it.
    private String mPendingOrder;

    public abstract void onSubscribeSuccess();

    public abstract void onPaySuccess();

    /**
     * @param type 5 a course, 10 a live
     * @param payType 3 Alipay, 4 WeChat
     */
    protected void orderPay(int id, int type, int payType) {
        Map<String, Object> params = HttpsUtil.getCommonPostRequest();
        params.put("id", id);
        params.put("type", type);
        params.put("pay_type", payType);
        // The loading dialog is hidden first on both the success and the error path.
        DialogHelper.showLoadingDialog();
        CommonService.getInstance().orderPay(params, new ServiceCallback<BaseResp<JSONObject>>() {
            @Override
            public void onSuccess(BaseResp<JSONObject> resp) {
                DialogHelper.hideDialog();
                if (resp.getCode() != 200) {
                    ToastUtils.showCenterToast(resp.getMsg());
                    return;
                }
                JSONObject data = resp.getData();
                String orderNo = data.getString("order_id");
                // An order the backend already marks as paid skips the pay apps and goes straight
                // to the check.
                if (data.getIntValue("is_pay") == 1) {
                    orderQuery(orderNo);
                } else if (payType == PAY_ALIPAY) {
                    String orderInfo = data.getString("pay_info");
                    // payV2 blocks until the Alipay flow ends, so it runs off the main thread; its
                    // result is not read, and the check is posted back to the UI thread.
                    new Thread(() -> {
                        new PayTask(BasePayActivity.this).payV2(orderInfo, true);
                        runOnUiThread(() -> orderQuery(orderNo));
                    }).start();
                } else {
                    // Any payType other than 3 is taken as WeChat.
                    payWx(orderNo, data);
                }
            }

            @Override
            public void onError(ApiException e) {
                DialogHelper.hideDialog();
                ToastUtils.showCenterToast(e.errorInfo.error);
            }
        });
    }

    private void payWx(String orderNo, JSONObject data) {
        // mWxApi comes from BaseShareActivity and is set up on first use.
        if (mWxApi == null) {
            initShareSDK();
        }
        PayReq req = new PayReq();
        req.appId = data.getString("appid");
        req.partnerId = data.getString("partnerid");
        req.prepayId = data.getString("prepayid");
        req.packageValue = data.getString("package");
        req.nonceStr = data.getString("noncestr");
        req.timeStamp = data.getString("timestamp");
        req.sign = data.getString("sign");
        // When sendReq returns false, no order is remembered, so no check follows.
        if (mWxApi.sendReq(req)) {
            mPendingOrder = orderNo;
        } else {
            ToastUtils.showCenterToast("支付失败：未安装微信或版本过低");
        }
    }

    private void orderQuery(String orderNo) {
        Map<String, Object> params = HttpsUtil.getCommonPostRequest();
        params.put("order_id", orderNo);
        CommonService.getInstance().orderQuery(params, new ServiceCallback<BaseResp<JSONObject>>() {
            @Override
            public void onSuccess(BaseResp<JSONObject> resp) {
                // Paid only when the code is 200 and is_pay is 1; a 200 with any other is_pay is
                // reported as an unfinished payment.
                if (resp.getCode() == 200 && resp.getData().getIntValue("is_pay") == 1) {
                    onPaySuccess();
                } else {
                    ToastUtils.showCenterToast(resp.getCode() == 200 ? "支付未完成" : resp.getMsg());
                }
            }

            @Override
            public void onError(ApiException e) {
                ToastUtils.showCenterToast(e.errorInfo.error);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mPendingOrder != null) {
            orderQuery(mPendingOrder);
            // Cleared after one query so a later resume does not check the same order again.
            mPendingOrder = null;
        }
    }
}
