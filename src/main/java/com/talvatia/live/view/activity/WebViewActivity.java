/*
 * Shows either a web page or HTML-formatted text passed through the launching Intent, with an
 * optional share button in the title bar. initView sets up the WebView first. initData then reads
 * the title, share text, url and content extras and picks a branch. The text view is used only
 * when there is no url but there is content; otherwise the url is loaded with a progress bar that
 * hides at 100. The share button passes the url, title and description to the base class's
 * shareWeb through a ShareDialog.
 */
package com.talvatia.live.view.activity;

import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.talvatia.live.R;
import com.talvatia.live.view.base.BaseShareActivity;
import com.talvatia.live.view.widgets.TitleNavBar;
import com.talvatia.live.view.widgets.dialog.ShareDialog;

public class WebViewActivity extends BaseShareActivity {

    @BindView(R.id.titleBar)
    TitleNavBar mTitleBar;
    @BindView(R.id.webView)
    WebView mWebview;
    @BindView(R.id.pb_web_activity)
    ProgressBar mProgressBar;
    @BindView(R.id.tv_content)
    TextView mTvContent;

    /**
     * Filled from Intent extras in initData. shareUrl may be given an https prefix before it is
     * loaded and shared.
     */
    private String shareTiTle;
    private String shareDesc;
    private String shareUrl;
    private String mContent;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    public void initView() {
        //WebView设置
        mWebview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//设置不用缓存
        mWebview.getSettings().setSupportZoom(false);
        mWebview.getSettings().setUseWideViewPort(true);// 打开页面时， 自适应屏幕
        mWebview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebview.getSettings().setAllowFileAccess(false);// 不允许访问文件
        mWebview.getSettings().setAllowFileAccessFromFileURLs(false);
        mWebview.getSettings().setAllowUniversalAccessFromFileURLs(false);
        mWebview.getSettings().setAllowContentAccess(true);
        mWebview.getSettings().setDomStorageEnabled(true);
        mWebview.getSettings().setDatabaseEnabled(true);
        mWebview.getSettings().setJavaScriptEnabled(true);
        // In the url branch of initData this default client is replaced by one that drives the
        // progress bar.
        mWebview.setWebChromeClient(new WebChromeClient());
        mWebview.setWebViewClient(new WebViewClient());
        mWebview.getSettings().setPluginState(WebSettings.PluginState.ON);
        //android 5.0适配http和https混合模式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
    }

    @Override
    public void initData() {
        mTitleBar.setLeftListener(view -> finish());

        mTitleBar.setTitle(getIntent().getStringExtra("title"));
        shareTiTle = getIntent().getStringExtra("shareTiTle");
        shareDesc = getIntent().getStringExtra("shareDesc");
        //这个是网页地址
        shareUrl = getIntent().getStringExtra("url");
        //不是网页，是文字，则展示文字
        mContent = getIntent().getStringExtra("content");

        boolean isShowShare = getIntent().getBooleanExtra("isShowShare", false);
        if (isShowShare) {
            //展示分享
            mTitleBar.getRightIv().setVisibility(View.VISIBLE);
            mTitleBar.getRightIv().setImageResource(R.mipmap.ic_share);
        }
        // Text mode applies only when the url is empty and the content is not. If both are
        // present, the url is loaded and the content is ignored.
        if (TextUtils.isEmpty(shareUrl) && !TextUtils.isEmpty(mContent)) {
            mWebview.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.GONE);
            mTvContent.setVisibility(View.VISIBLE);
            mTvContent.setText(Html.fromHtml(mContent));
            return;
        }

        if (!TextUtils.isEmpty(shareUrl) && !shareUrl.contains("://")) {
            shareUrl = "https://" + shareUrl;
        }
        // The bar is shown on every progress update and hidden once progress reaches 100, so it
        // reappears for later navigations.
        mWebview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setVisibility(View.VISIBLE);
                mProgressBar.setProgress(newProgress);
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        mWebview.loadUrl(shareUrl);

        // Shares the possibly prefixed shareUrl, so the shared link matches the page that was
        // loaded.
        mTitleBar.getRightIv().setOnClickListener(view -> {
            new ShareDialog.Builder(this).setCallBack(channel -> shareWeb(channel,
                    shareUrl,
                    shareTiTle,
                    shareDesc,
                    null)).show();
        });
    }
}
