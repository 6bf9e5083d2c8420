/*
 * Callbacks for three separate requests: a live list, one live's details and a user signature
 * string, each with a counterpart that receives a failure message.
 */
package com.talvatia.live.view.iview;

import com.talvatia.live.dto.LiveInfoBean;
import com.talvatia.live.view.base.IBaseView;

import java.util.List;

public interface ILiveView extends IBaseView {

    void getLiveListS(List<LiveInfoBean> bean);
    void getLiveListF(String msg);

    void getLiveInfoS(LiveInfoBean bean);
    void getLiveInfoF(String msg);

    void getUserSigS(String userSig);
    void getUserSigF(String msg);
}
