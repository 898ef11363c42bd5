/*
 * Shows the business rules as one remote image inside a WebView. onCreate sets up scaling and
 * loads the image directly, so the network callbacks stay empty because no request goes through
 * them.
 */
package com.mobile.cloudcubic.home.push.decoration;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;

/**
 * 装修推广业务规则
 * */
public class BusinessRulesActivity extends BaseActivity{

    //获取webview对象
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        webView = (WebView) findViewById(R.id.webView_web);
        WebSettings seting = webView.getSettings();
        // Together with overview mode, the wide viewport shrinks the image to the screen width
        // instead of showing it at its native size.
        seting.setUseWideViewPort(true);//使用宽视图
        seting.setLoadWithOverviewMode(true);//自适应屏幕
        webView.loadUrl("http://m.app.example/images/businessRegular.png");// 加载需要显示的图片
    }

    @Override
    public void onSuccess(String result, int code) {

    }

    @Override
    public void onFailure(Object obj, int code) {

    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_push_decoration_businesrules_main);
    }

    @Override
    protected String setTitleString() {
        return "业务规则";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }
}
