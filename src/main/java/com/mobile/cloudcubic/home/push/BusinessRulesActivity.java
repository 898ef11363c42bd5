/*
 * Asks the server for the address of the business-rules page, then loads that address into a
 * WebView. The GET with code 357 starts in onCreate behind a loading dialog. onSuccess loads
 * data.url when status is 200, and otherwise shows msg and leaves the WebView blank. onFailure
 * shows a toast and closes the screen.
 */
package com.mobile.cloudcubic.home.push;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

/**
 * @Title:BusinessRulesActivity
 * @Description: 业务规则
 */
public class BusinessRulesActivity extends BaseActivity {
	private WebView webView; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		
		webView=(WebView)findViewById(R.id.webView_web);
		WebSettings seting = webView.getSettings();
		// Wide viewport plus overview mode make the loaded page start zoomed out to the screen
		// width.
		seting.setUseWideViewPort(true);
	    seting.setLoadWithOverviewMode(true);
		setLoadingDiaLog(true);
		_Volley().volleyRequest_GET("/mobileHandle/company/company.ashx?action=wltcroleimg", 357, this);
	}
	
	@Override
	public void onSuccess(String result, int code) {
		// The loading dialog is hidden before branching, so both outcomes clear it.
		setLoadingDiaLog(false);
		JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
		if(jsonIsTrue.getIntValue("status")!=200)
			DialogBox.alert(this, jsonIsTrue.getString("msg"));
		else{
			// data is a nested JSON string, parsed again to read url.
			JSONObject jsonData = JSON.parseObject(jsonIsTrue.getString("data"));
			webView.loadUrl(jsonData.getString("url"));
		}
	}

	@Override
	public void onFailure(Object obj, int code) {
		setLoadingDiaLog(false);
		ToastUtils.showShortToast(this,Config.RequestFailure);
		// Without the address there is nothing to show, so the screen is closed.
		finish();
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_push_businesrules_main);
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
