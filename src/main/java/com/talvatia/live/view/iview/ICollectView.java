/*
 * Callbacks for loading a collected-course list and for a collect action, each paired with a
 * failure-message variant.
 */
package com.talvatia.live.view.iview;

import com.talvatia.live.dto.CourseListBean;
import com.talvatia.live.view.base.IBaseView;

public interface ICollectView extends IBaseView {

    void getCollectListS(CourseListBean bean);
    void getCollectListF(String msg);

    void collectS();
    void collectF(String msg);
}
