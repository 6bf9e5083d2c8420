/*
 * Callbacks for loading search history as CommonBean items and for deleting it, each with a
 * counterpart that receives a failure message.
 */
package com.talvatia.live.view.iview;

import com.talvatia.live.dto.CommonBean;
import com.talvatia.live.view.base.IBaseView;

import java.util.List;

public interface ISearchHistoryView extends IBaseView {

    void getHistoryListS(List<CommonBean> bean);
    void getHistoryListF(String msg);

    void delHistoryS();
    void delHistoryF(String msg);
}
