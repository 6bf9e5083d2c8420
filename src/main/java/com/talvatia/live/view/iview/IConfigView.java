/*
 * Single callback delivering a loaded ConfigBean; no failure callback is declared.
 */
package com.talvatia.live.view.iview;

import com.talvatia.live.dto.ConfigBean;
import com.talvatia.live.view.base.IBaseView;

public interface IConfigView extends IBaseView {
    void getConfigS(ConfigBean bean);
}
