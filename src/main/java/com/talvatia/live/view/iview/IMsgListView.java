/*
 * Callbacks for listing messages, fetching one message and deleting one, each with a failure
 * variant; delMsgS receives an int position rather than the message itself.
 */
package com.talvatia.live.view.iview;

import com.talvatia.live.dto.MsgBean;
import com.talvatia.live.view.base.IBaseView;

import java.util.List;

public interface IMsgListView extends IBaseView {

    void getMsgSuccess(List<MsgBean> lst);
    void getMsgFail(String msg);

    void getMsgInfoSuccess(MsgBean msgBean);
    void getMsgInfoFail(String msg);

    void delMsgS(int position);
    void delMsgF(String msg);
}
