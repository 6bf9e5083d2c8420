/*
 * Runs without UI: it hands the incoming Intent to a WeChat API built with
 * BaseShareActivity.WX_APP_ID and finishes at once.
 */
package com.talvatia.live.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.talvatia.live.dto.MessageEvent;
import com.talvatia.live.view.base.BaseShareActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat's callback: a granted sign-in hands its code to the login screen (event 5).
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent reports back through this activity's onReq or onResp.
        WXAPIFactory.createWXAPI(this, BaseShareActivity.WX_APP_ID, false).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Other response types, and sign-in replies with any error code such as a user cancel or
        // denial, post nothing.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            EventBus.getDefault().post(new MessageEvent(5, ((SendAuth.Resp) resp).code));
        }
    }
}
