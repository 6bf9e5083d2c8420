/*
 * Callbacks a view implements to receive a loaded banner list, or a failure message instead.
 */
package com.talvatia.live.view.iview;

import com.talvatia.live.dto.BannerBean;
import com.talvatia.live.view.base.IBaseView;

import java.util.List;

public interface IBannerView extends IBaseView {

    void getBannerSuccess(List<BannerBean> lst);
    void getBannerFail(String msg);
}
