/*
 * Callbacks delivering a loaded order list, or a failure message when loading it fails.
 */
package com.talvatia.live.view.iview;

import com.talvatia.live.dto.OrderBean;
import com.talvatia.live.view.base.IBaseView;

import java.util.List;

public interface IOrderView extends IBaseView {

    void getOrderListS(List<OrderBean> bean);
    void getOrderListF(String msg);
}
