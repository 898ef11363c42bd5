/*
 * Shows a web page whose address arrives in the "url" intent extra, with JavaScript enabled and
 * the page scaled to fit the screen width. When loading fails, the WebViewClient inserts a
 * no-content view ahead of the one child left in the WebView's parent layout.
 */
package com.mobile.cloudcubic.im;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Utils;

public class WebNewsDynamicActivity extends BaseActivity {
    private WebView webView;
    /**
     * Set once the no-content view has been inserted.
     */
    boolean mIsErrorPage;
    private String url;//网页地址

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_push_businesrules_main);
    }

    @Override
    protected String setTitleString() {
        return "最新动态";
    }

    /**
     * Client installed by setUpView; only load errors trigger any behavior.
     */
    WebViewClient webClient = new WebViewClient() {

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
            showErrorPage();
        }

        @Override
        public void onPageFinished(WebView view, String url) {

        }
    };

    @Override
    public void onSuccess(String result, int code) {
    }

    @Override
    public void onFailure(Object obj, int code) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // The url stays null if the starting intent has no "url" extra.
        this.url=getIntent().getStringExtra("url");
        webView = (WebView) findViewById(R.id.webView_web);
        setUpView();
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    private void setUpView() {
        webView.loadUrl(url);
        WebSettings seting = webView.getSettings();
        seting.setJavaScriptEnabled(true);
        // A wide viewport together with overview mode lays pages out at their own width and zooms
        // out to fit the screen.
        seting.setUseWideViewPort(true);
        seting.setLoadWithOverviewMode(true);
        webView.setWebViewClient(webClient);
    }

    protected void showErrorPage() {
        // The WebView's parent must be a LinearLayout, or this cast fails.
        LinearLayout webParentView = (LinearLayout) webView.getParent();
        // Removes children from the front until only the last one remains, so repeated errors do
        // not stack several empty views.
        while (webParentView.getChildCount() > 1) {
            webParentView.removeViewAt(0);
        }
        View emptyView = LayoutInflater.from(this).inflate(
                R.layout.all_nocontent, null);

        ImageView noConent = (ImageView) emptyView
                .findViewById(R.id.nocontent_img);
        noConent.setLayoutParams(new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.getUISize(this,1.0)));
        noConent.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // The no-content view is inserted at index 0 with full width and height, so it sits before
        // the remaining child and takes its space.
        webParentView.addView(emptyView, 0, lp);
        mIsErrorPage = true;
    }

}
