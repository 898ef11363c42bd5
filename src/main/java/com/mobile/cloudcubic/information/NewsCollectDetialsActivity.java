/*
 * Shows one collected news article in a WebView and lets the title bar's operation button add or
 * remove it from the user's collection. The "data" bundle from the launching intent supplies id
 * and iscollect, and iscollect picks the first icon and the first request path stored in collect.
 * A button press sends that path if the user is logged in. onSuccess then sets the icon and
 * collect from the returned message, so the next press sends the opposite request.
 */
package com.mobile.cloudcubic.information;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.entity.InformationModel;
import com.mobile.cloudcubic.login.activity.DecorateLoginActivity;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

// 新闻内容。
public class NewsCollectDetialsActivity extends BaseActivity {
    public TextView textnewsinfotitle;// 标题
    public TextView textnewsinfocontent;// 内容
    public InformationModel info;
    public Drawable bmreurnall;
    /**
     * Loaded in onCreate and released in onDestroy.
     */
    private WebView webview;
    private int iscollect;
    /**
     * The relative path for the next button press: the add request when the item is not collected,
     * and the path without type when it is.
     */
    private String collect;
    private int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Bundle.getInt returns 0 for a missing key, so a missing iscollect is treated as not
        // collected.
        Bundle data = getIntent().getBundleExtra("data");
        id = data.getInt("id");
        iscollect = data.getInt("iscollect");

        // Any value other than 0 counts as collected; NewsCollectActivity passes 1, giving the
        // selected icon and the path without type=add.
        if (iscollect == 0) {
            setOperationImage(R.mipmap.icon_all_collection_nor);
            collect = "/mobileHandle/users/collect.ashx?action=news&type=add&id=" + id;
        } else {
            setOperationImage(R.mipmap.icon_all_collection_sel);
            collect = "/mobileHandle/users/collect.ashx?action=news&id=" + id;
        }
        webview = (WebView) findViewById(R.id.webview);
        // JavaScript is on for the page; mixed content mode is set only on API 21 and later, where
        // the setting exists.
        webview.getSettings().setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= 21) {
            webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webview.loadUrl(Utils.getHost() + "/mobileHandle/users/newsinfolist.aspx?id=" + id);
        webview.setWebViewClient(webClient);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.mation_could_news_info_webview);
    }

    @Override
    protected String setTitleString() {
        return "新闻内容";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // A user who is not logged in is sent to the login screen with Utils.loginError set to 5,
        // and no request is sent.
        if (!Utils.isUser(this)) {
            Utils.loginError = 5;
            startActivity(new Intent(this, DecorateLoginActivity.class));
        } else {
            // onSuccess here does not check the request code, because this is the only request the
            // screen sends.
            _Volley().volleyRequest_GET(collect, 20872, this);
        }
    }

    /**
     * onPageFinished hides the loading dialog, load errors are ignored, and any SSL error cancels
     * the load.
     */
    WebViewClient webClient = new WebViewClient() {

        @Override
        public void onPageFinished(WebView view, String url) {
            setLoadingDiaLog(false);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            handler.cancel();
        }
    };

    /**
     * Only the two listed messages leave the item collected; any other message sets the add path
     * and the unselected icon. For example, after the add request returns "收藏成功!", the icon turns
     * selected and the next press sends the path without type. The server's message is shown in
     * every case.
     */
    @Override
    public void onSuccess(String result, int code) {
        JSONObject josnobj = JSON.parseObject(result);
        if (!josnobj.getString("msg").equals("收藏成功!") && !josnobj.getString("msg").equals("该记录已收藏!")) {
            setOperationImage(R.mipmap.icon_all_collection_nor);
            collect = "/mobileHandle/users/collect.ashx?action=news&type=add&id=" + id;
        } else {
            setOperationImage(R.mipmap.icon_all_collection_sel);
            collect = "/mobileHandle/users/collect.ashx?action=news&id=" + id;
        }
        DialogBox.alert(this, josnobj.getString("msg"));
    }

    /**
     * A failed request leaves the icon and collect path unchanged and shows nothing.
     */
    @Override
    public void onFailure(Object obj, int code) {

    }

    /**
     * Removes the WebView's child views before destroying it, after the base class has run its own
     * teardown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        webview.removeAllViews();
        webview.destroy();
    }
}
