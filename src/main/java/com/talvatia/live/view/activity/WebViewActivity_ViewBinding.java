/*
 * Fills WebViewActivity's four annotated view fields by id from a root view, the window decor view
 * by default. unbind clears them again and throws if the bindings were already cleared. No click
 * listeners are wired here; the activity sets its own in initData.
 */
package com.talvatia.live.view.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvatia.live.R;
import com.talvatia.live.view.widgets.TitleNavBar;

public class WebViewActivity_ViewBinding implements Unbinder {
    private WebViewActivity target;

    public WebViewActivity_ViewBinding(WebViewActivity target) {
        // The one-argument form searches the whole window, so the layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public WebViewActivity_ViewBinding(WebViewActivity target, View source) {
        this.target = target;

        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleNavBar.class);
        target.mWebview = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebview'", WebView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_web_activity, "field 'mProgressBar'", ProgressBar.class);
        target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    }

    @Override
    public void unbind() {
        WebViewActivity target = this.target;
        // Nulling target before the fields makes a repeated unbind throw instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.mWebview = null;
        target.mProgressBar = null;
        target.mTvContent = null;
    }
}
