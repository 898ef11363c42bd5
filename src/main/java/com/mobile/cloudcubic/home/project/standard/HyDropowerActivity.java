/*
 * Shows the detail page of one entry in a WebView with JavaScript enabled. The page address is the
 * host plus a fixed page path with the intent's id, which defaults to 0 when absent. The network
 * callbacks and onIntentClick do nothing, and back closes the screen.
 */
package com.mobile.cloudcubic.home.project.standard;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Utils;

@SuppressLint("SetJavaScriptEnabled") 
public class HyDropowerActivity extends BaseActivity{
	private WebView webview;
	private int id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		id = getIntent().getIntExtra("id", 0);
		webview = (WebView) findViewById(R.id.webview);
		webview.getSettings().setJavaScriptEnabled(true);
		// The id picked by FragmentHydropower.onItemClick picks which entry the server page shows.
		webview.loadUrl(Utils.getHost() +"/mobileHandle/users/newsinfolist.aspx?id="+id);
	}
	@Override
	public void onSuccess(String result, int code) {
		
		
	}

	@Override
	public void onFailure(Object obj, int code) {
		
		
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.mation_could_news_info_webview);
		
	}

	@Override
	protected String setTitleString() {
		return "装修规范详情";
	}

	@Override
	protected void onBackClick(View v) {
		finish();
		
	}

	@Override
	protected void onIntentClick(View v) {
		
		
	}

}
