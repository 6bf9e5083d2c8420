/*
 * Loads course lists and single-course details for ICourseView through the common service. Lists
 * can be fetched with or without a loading dialog bound to the stored context, while details
 * always show the context-free dialog; each path hides the dialog when the request ends and
 * reports code 200 data or an error message.
 */
package com.talvatia.live.presenter;

import android.content.Context;

import com.talvatia.live.dto.CourseBean;
import com.talvatia.live.dto.CourseListBean;
import com.talvatia.live.network.NetworkMaster;
import com.talvatia.live.network.callback.ServiceCallback;
import com.talvatia.live.network.networkframe.bean.BaseResp;
import com.talvatia.live.network.networkframe.net.exception.ApiException;
import com.talvatia.live.view.base.BasePresenter;
import com.talvatia.live.view.iview.ICourseView;
import com.talvatia.live.view.widgets.dialog.DialogHelper;

import java.util.Map;

public class CoursePresenter extends BasePresenter {
    private final ICourseView iView;
    /**
     * Used only to show the list loading dialog.
     */
    private Context mContext;

    public CoursePresenter(ICourseView iView, Context context) {
        this.iView = iView;
        this.mContext = context;
    }

    public void getCourseList(Map<String, Object> param) {
        // Defaults to showing the loading dialog.
        getCourseList(param, true);
    }

    public void getCourseList(Map<String, Object> param, boolean isShowLoadingDialog) {
        if (isShowLoadingDialog)
            DialogHelper.showLoadingDialog(mContext);
        NetworkMaster.getInstance().getCommonService().getCourseList(param, new ServiceCallback<BaseResp<CourseListBean>>() {
            @Override
            public void onSuccess(BaseResp<CourseListBean> result) {
                if (result.getCode() == 200) {
                    iView.getCourseListS(result.getData());
                } else {
                    iView.getCourseListF(result.getMsg());
                }
                // Called whether or not a dialog was shown for this request.
                DialogHelper.hideDialog();
            }

            @Override
            public void onError(ApiException e) {
                DialogHelper.hideDialog();
                iView.getCourseListF(e.errorInfo.error);
            }
        });
    }

    /**
     * Unlike the list call, the dialog here is shown without the context and cannot be turned off.
     */
    public void getCourseInfo(Map<String, Object> param) {
        DialogHelper.showLoadingDialog();
        NetworkMaster.getInstance().getCommonService().getCourseInfo(param, new ServiceCallback<BaseResp<CourseBean>>() {
            @Override
            public void onSuccess(BaseResp<CourseBean> result) {
                if (result.getCode() == 200) {
                    iView.getCourseS(result.getData());
                } else {
                    iView.getCourseF(result.getMsg());
                }
                DialogHelper.hideDialog();
            }

            @Override
            public void onError(ApiException e) {
                DialogHelper.hideDialog();
                iView.getCourseF(e.errorInfo.error);
            }
        });
    }

}
