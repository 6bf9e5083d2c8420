/*
 * Callbacks for a course list result and a single course result, each with a matching callback
 * that receives a failure message.
 */
package com.talvatia.live.view.iview;

import com.talvatia.live.dto.CourseBean;
import com.talvatia.live.dto.CourseListBean;
import com.talvatia.live.view.base.IBaseView;

public interface ICourseView extends IBaseView {

    void getCourseListS(CourseListBean bean);
    void getCourseListF(String msg);

    void getCourseS(CourseBean bean);
    void getCourseF(String msg);
}
