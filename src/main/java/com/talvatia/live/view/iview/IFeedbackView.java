/*
 * Callbacks reporting whether submitting feedback succeeded, or failed with a message.
 */
package com.talvatia.live.view.iview;

import com.talvatia.live.view.base.IBaseView;

public interface IFeedbackView extends IBaseView {
    void feedbackS();
    void feedbackF(String msg);
}
