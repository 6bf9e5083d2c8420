/*
 * Serializable bundle of resource ids for a layout and its cancel, submit and text-field views, so
 * all four travel as one value.
 */
package com.talvatia.live.view.widgets.floatingeditor;

import java.io.Serializable;

public class EditorHolder implements Serializable {

    int layoutResId;
    int cancelViewId;
    int submitViewId;
    int editTextId;

    /**
     * Stores the four ids exactly as given, without checking them.
     */
    public EditorHolder(int layoutResId,
            int cancelViewId,
            int submitViewId,
            int editTextId) {
        this.layoutResId = layoutResId;
        this.cancelViewId = cancelViewId;
        this.submitViewId = submitViewId;
        this.editTextId = editTextId;
    }
}
