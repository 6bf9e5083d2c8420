/*
 * Checks the server for a newer app version and reacts with UI directly, not through a view
 * interface. A code-200 reply with data opens an UpdateDialog when the caller forces it or the
 * reported android_version is above 102. Otherwise, or when no data comes back, it shows a toast
 * through showCenterToast. Failures toast the server message or the error text.
 */
package com.talvatia.live.presenter;

import android.app.Activity;
import android.content.Context;

import com.talvatia.live.MyApplication;
import com.talvatia.live.dto.UpdateBean;
import com.talvatia.live.network.NetworkMaster;
import com.talvatia.live.network.callback.ServiceCallback;
import com.talvatia.live.network.networkframe.bean.BaseResp;
import com.talvatia.live.network.networkframe.net.exception.ApiException;
import com.talvatia.live.network.utils.ToastUtils;
import com.talvatia.live.view.base.BasePresenter;
import com.talvatia.live.view.widgets.dialog.UpdateDialog;

public class UpdatePresenter extends BasePresenter {

    private Context mContext;

    public UpdatePresenter(Activity context) {
        this.mContext = context;
    }


    /**
     * isDialog true shows the update dialog whenever data is returned, whatever version it
     * reports.
     */
    public void checkVersion(boolean isDialog) {
        NetworkMaster.getInstance()
                .getCommonService()
                .checkVersion(new ServiceCallback<BaseResp<UpdateBean>>() {

                    @Override
                    public void onSuccess(BaseResp<UpdateBean> resp) {
                        //code==200时
                        if (resp.getCode() == 200) {
                            if (resp.getData() != null) {
                                // With isDialog false, android_version 103 opens the dialog, while
                                // 102 or lower shows the toast.
                                if (isDialog || 102 < resp.getData().getAndroid_version()) {
                                    // The dialog is built on MyApplication's current activity and
                                    // gets the full UpdateBean from the reply.
                                    new UpdateDialog.Builder(MyApplication.getCurrentActivity())
                                            .setUpdateBean(resp.getData())
                                            .show();
                                } else {
                                    ToastUtils.showCenterToast("当前版本为最新版本！");
                                }
                            } else {
                                ToastUtils.showCenterToast("当前版本为最新版本！");
                            }
                        } else {
                            ToastUtils.showCenterToast(resp.getMsg());
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        ToastUtils.showCenterToast(e.errorInfo.error);
                    }
                });
    }


}
