/*
 * Callback that receives the editor's text on each change and when it is submitted.
 */
package com.talvatia.live.view.widgets.floatingeditor;

/**
 * 编辑框回调
 */
public interface EditorCallback {

    void onSubmit(String content);

    void onTextChanged(String content);
}
