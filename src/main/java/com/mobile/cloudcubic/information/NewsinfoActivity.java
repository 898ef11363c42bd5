/*
 * Shows a news article in a WebView and keeps the title bar's collect button in step with the
 * server. onCreate takes the id from a NewsModel extra, or else from an InformationModel extra. It
 * sends a status query with request code 357, sets an initial icon from the extra and loads the
 * page. Presses on the collect button send the path held in collect with code 20872. onSuccess
 * tells the two responses apart by code, and both update the shared iscollect state, collect and
 * the icon.
 */
package com.mobile.cloudcubic.information;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.entity.InformationModel;
import com.mobile.cloudcubic.fragment.FragmentNews;
import com.mobile.cloudcubic.information.entity.NewsModel;
import com.mobile.cloudcubic.login.activity.DecorateLoginActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

/**
 * 新闻明细
 */

public class NewsinfoActivity extends BaseActivity {

    public InformationModel info;
    private WebView webview;
    /**
     * The relative path the next button press will send, rewritten after each status or toggle
     * response.
     */
    private String collect;
    private int id;
    private int iscollect;// 0:未收藏  1:已收藏

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // The article is expected under this key; the fallback below covers launches that pass an
        // InformationModel instead.
        NewsModel newinfo = (NewsModel) getIntent().getSerializableExtra("com.tutor.objecttran.ser");
        // Without a NewsModel extra, the id is copied from the InformationModel under
        // FragmentNews.SER_KEY. If that extra is missing too, a toast is shown and setup goes on
        // with the new NewsModel's own id.
        if (newinfo == null) {
            newinfo = new NewsModel();
            info = (InformationModel) getIntent().getSerializableExtra(FragmentNews.SER_KEY);
            if (info != null) {
                newinfo.setId(info.id);
            } else {
                Toast.makeText(this, "请求服务器失败！", Toast.LENGTH_SHORT).show();
            }
        }

        id = newinfo.getId();
        // This dialog is hidden by onPageFinished or by the response callbacks, whichever runs
        // first.
        setLoadingDiaLog(true);
        // The status query is sent before the icon is set from the extra. Its response arrives
        // later and overrides that first choice with the server's iscollect.
        _Volley().volleyRequest_GET("/mobileHandle/news/news.ashx?action=getCollect&id=" + id, 357, this);

        // The extra's flag only sets the icon shown until the status response arrives.
        iscollect = newinfo.getIscollect();
        if (iscollect == 0) {
            setOperationImage(R.mipmap.icon_all_collection_nor);
            collect = "/mobileHandle/users/collect.ashx?action=news&type=add&id=" + id;
        } else {
            setOperationImage(R.mipmap.icon_all_collection_sel);
            collect = "/mobileHandle/users/collect.ashx?action=news&id=" + id;
        }
        webview = (WebView) findViewById(R.id.webview);
        webview.getSettings().setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= 21) {
            webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webview.loadUrl(Utils.getHost() + "/mobileHandle/users/newsinfolist.aspx?id=" + newinfo.getId());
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
        if (!Utils.isUser(this)) {
            Utils.loginError = 5;
            startActivity(new Intent(this, DecorateLoginActivity.class));
        } else {
            // The loading dialog stays up until onSuccess or onFailure hides it.
            setLoadingContent("添加收藏中");
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET(collect, 20872, this);
        }
    }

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
     * The dialog is hidden first for both request codes; a response with any other code only hides
     * it.
     */
    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        if (code == 357) {
            JSONObject josnobj = Utils.jsonIsTrue(result);
            if (josnobj.getIntValue("status") == 200) {
                JSONObject dataJson = JSON.parseObject(josnobj.getString("data"));
                // For example, a status response with iscollect 1 selects the icon and sets
                // collect to the path without type, so the next press sends that request.
                iscollect = dataJson.getIntValue("iscollect");
                if (iscollect == 0) {
                    setOperationImage(R.mipmap.icon_all_collection_nor);
                    collect = "/mobileHandle/users/collect.ashx?action=news&type=add&id=" + id;
                } else {
                    setOperationImage(R.mipmap.icon_all_collection_sel);
                    collect = "/mobileHandle/users/collect.ashx?action=news&id=" + id;
                }
            } else {
                DialogBox.alert(this, josnobj.getString("msg"));
            }
        } else if (code == 20872) {
            JSONObject josnobj = Utils.jsonIsTrue(result);
            // Only the two listed messages leave the item collected; any other message sets the
            // add path and the unselected icon, and the message is shown either way.
            if (!josnobj.getString("msg").equals("收藏成功!") && !josnobj.getString("msg").equals("该记录已收藏!")) {
                setOperationImage(R.mipmap.icon_all_collection_nor);
                collect = "/mobileHandle/users/collect.ashx?action=news&type=add&id=" + id;
            } else {
                setOperationImage(R.mipmap.icon_all_collection_sel);
                collect = "/mobileHandle/users/collect.ashx?action=news&id=" + id;
            }
            DialogBox.alert(this, josnobj.getString("msg"));
        }
    }

    /**
     * Used for both the status query and the toggle request. It leaves the icon and collect path
     * as they were.
     */
    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }

    /**
     * The WebView's child views are removed before it is destroyed, after the base class has run
     * its own teardown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        webview.removeAllViews();
        webview.destroy();
    }
}
