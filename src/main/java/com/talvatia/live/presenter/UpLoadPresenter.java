/*
 * Uploads one file through the common service while a labelled loading dialog is shown, and
 * reports to an IUploadView. Progress callbacks are turned into whole percentages for
 * uploadProcess. The final reply goes to uploadSuccess on code 200 or to uploadFail otherwise, and
 * the dialog is hidden on both paths.
 */
package com.talvatia.live.presenter;

import com.talvatia.live.dto.UploadBean;
import com.talvatia.live.network.NetworkMaster;
import com.talvatia.live.network.callback.UploadCallback;
import com.talvatia.live.network.networkframe.bean.BaseResp;
import com.talvatia.live.network.networkframe.net.exception.ApiException;
import com.talvatia.live.view.base.BasePresenter;
import com.talvatia.live.view.iview.IUploadView;
import com.talvatia.live.view.widgets.dialog.DialogHelper;

import java.io.File;

public class UpLoadPresenter extends BasePresenter {

    private final IUploadView iView;

    public UpLoadPresenter(IUploadView iView) {
        this.iView = iView;
    }

    public void uploadFile(File file) {
        DialogHelper.showLoadingDialog("上传中", 0L);
        NetworkMaster.getInstance()
                .getCommonService()
                .uploadFile(file, new UploadCallback<BaseResp<UploadBean>>() {

                    @Override
                    public void onSuccess(BaseResp<UploadBean> resp) {
                        if (resp.getCode() == 200) {
                            iView.uploadSuccess(resp.getData());
                        } else {
                            iView.uploadFail(resp.getMsg());
                        }
                        DialogHelper.hideDialog();
                    }

                    @Override
                    public void onError(ApiException e) {
                        DialogHelper.hideDialog();
                        iView.uploadFail(e.errorInfo.error);
                    }

                    @Override
                    public void onProgress(long byteWrites, long contentLength) {
                        // Multiplying by 1.0 first makes the division floating point, so partial
                        // progress is not truncated to 0. For example, 512 of 2048 bytes gives
                        // 0.25 * 100 = 25, and the int cast drops any fraction, so 99.9 becomes
                        // 99.
                        int value = (int) ((1.0 * byteWrites / contentLength) * 100);
                        iView.uploadProcess(value);
                    }
                });
    }

}
