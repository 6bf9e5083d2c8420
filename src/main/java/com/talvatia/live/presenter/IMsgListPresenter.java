/*
 * Bridges the message screens to the common network service. Each public method sends the caller's
 * request map and routes the reply to a success or failure method on the IMsgListView given to the
 * constructor. A reply counts as success only when its code is 200. Any other code forwards the
 * server message, and a transport error forwards the error text from the ApiException. getMsgInfo
 * and delMsg show a loading dialog before the request and hide it on either outcome; getMsgList
 * shows none.
 */
package com.talvatia.live.presenter;

import com.talvatia.live.dto.MsgBean;
import com.talvatia.live.network.NetworkMaster;
import com.talvatia.live.network.callback.ServiceCallback;
import com.talvatia.live.network.networkframe.bean.BaseResp;
import com.talvatia.live.network.networkframe.net.exception.ApiException;
import com.talvatia.live.view.base.BasePresenter;
import com.talvatia.live.view.iview.IMsgListView;
import com.talvatia.live.view.widgets.dialog.DialogHelper;

import java.util.List;
import java.util.Map;

public class IMsgListPresenter extends BasePresenter {

    /**
     * View that receives every result; it is set only in the constructor.
     */
    private IMsgListView iView;

    public IMsgListPresenter(IMsgListView view) {
        iView = view;
    }

    public void getMsgList(Map<String, Object> requestMap) {
        NetworkMaster.getInstance()
            .getCommonService()
            .getMsgList(requestMap, new ServiceCallback<BaseResp<List<MsgBean>>>() {

                @Override
                public void onSuccess(BaseResp<List<MsgBean>> resp) {
                    if (resp.getCode() == 200) {
                        iView.getMsgSuccess(resp.getData());
                    } else {
                        iView.getMsgFail(resp.getMsg());
                    }
                }

                @Override
                public void onError(ApiException e) {
                    iView.getMsgFail(e.errorInfo.error);
                }
            });
    }

    public void getMsgInfo(Map<String, Object> requestMap) {
        // The dialog opened here is closed in both callbacks, so it does not stay up whether the
        // call succeeds or fails.
        DialogHelper.showLoadingDialog();
        NetworkMaster.getInstance()
            .getCommonService()
            .getMsgInfo(requestMap, new ServiceCallback<BaseResp<MsgBean>>() {

                @Override
                public void onSuccess(BaseResp<MsgBean> resp) {
                    DialogHelper.hideDialog();
                    if (resp.getCode() == 200) {
                        iView.getMsgInfoSuccess(resp.getData());
                    } else {
                        iView.getMsgInfoFail(resp.getMsg());
                    }
                }

                @Override
                public void onError(ApiException e) {
                    DialogHelper.hideDialog();
                    iView.getMsgInfoFail(e.errorInfo.error);
                }
            });
    }

    /**
     * position is not sent to the server. It is captured by the callback so the view removes that
     * row only after the server confirms; for example, deleting the item at index 3 ends with
     * delMsgS(3).
     */
    public void delMsg(Map<String, Object> map, int position) {
        DialogHelper.showLoadingDialog("删除中", 0L);
        NetworkMaster.getInstance()
            .getCommonService()
            .delMsg(map, new ServiceCallback<BaseResp>() {

                @Override
                public void onSuccess(BaseResp resp) {
                    DialogHelper.hideDialog();
                    if (resp.getCode() == 200) {
                        iView.delMsgS(position);

                    } else {
                        iView.delMsgF(resp.getMsg());
                    }
                }

                @Override
                public void onError(ApiException e) {
                    DialogHelper.hideDialog();
                    iView.delMsgF(e.errorInfo.error);
                }
            });
    }

}
