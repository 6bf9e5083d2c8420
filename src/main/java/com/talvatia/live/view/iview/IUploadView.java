/*
 * Upload callbacks: a result bean on success, a message on failure, and an int percent for
 * progress.
 */
package com.talvatia.live.view.iview;

import com.talvatia.live.dto.UploadBean;
import com.talvatia.live.view.base.IBaseView;

public interface IUploadView extends IBaseView {

    void uploadSuccess(UploadBean result);
    void uploadFail(String message);
    void uploadProcess(int percent);
}
