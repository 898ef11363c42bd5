/*
 * Shows agreement text fetched from the server in a WebView. onCreate reads the title from the
 * "data" bundle extra, configures the WebView and sends a GET with request code 355. onSuccess
 * decodes the returned content and renders it as HTML. The loading dialog opened in onCreate is
 * closed by whichever of onSuccess or onFailure runs.
 */
package com.mobile.cloudcubic.mine;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

/**注册协议页面*/
public class RegistrationAgreementActivity extends BaseActivity{
	private String title;
	private WebView webView;
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		// The caller must supply a "data" Bundle holding a "title" string, as SettingActivity does
		// when it opens this screen.
		Bundle data = getIntent().getBundleExtra("data");
		title=data.getString("title");
		
		webView= (WebView) findViewById(R.id.webView_web);
		setTitleContent(title);
		WebSettings seting = webView.getSettings();
		seting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//支持内容重新布局 
		// The value is a percentage, so 300 opens the content at three times its default scale.
		webView.setInitialScale(300);
		setLoadingDiaLog(true);
		if(ProjectDisUtils.getAppPackType()==0){
			_Volley().volleyRequest_GET("/mobileHandle/users/regprotocol.ashx", 355, this);
		}else{
			// For other pack types the query carries a typemodel value built from the pack
			// difference URL, with "://" removed and "cloudcubicee" replaced by "ZQXS".
			_Volley().volleyRequest_GET("/mobileHandle/users/regprotocol.ashx?typemodel="+ProjectDisUtils.getPackDifferenceUrl().replace("://", "").replace("cloudcubicee", "ZQXS"), 355, this);
		}
		
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.mine_registration_main);
	}

	@Override
	protected String setTitleString() {
		// Returns null because the title comes from the intent extra through setTitleContent in
		// onCreate.
		return null;
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onIntentClick(View v) {
	}

	@Override
	public void onSuccess(String result,int request) {
		setLoadingDiaLog(false);
		JSONObject josnobj=Utils.jsonIsTrue(result);
		if(josnobj.getIntValue("status")==200){
			// The content field sits inside "data", which arrives as a JSON string and has to be
			// parsed a second time.
			String  content=JSON.parseObject(josnobj.getString("data")).getString("content");
			String  regContent=new String (Base64.decode(content.getBytes(), Base64.DEFAULT));//协议内容为Base64编码，解码后显示
			// With a null base URL, relative links in the agreement HTML resolve against
			// about:blank.
			webView.loadDataWithBaseURL(null, regContent, "text/html", "UTF-8", null);
			
		}else {
			DialogBox.alert(this, "程序异常，请联系客服");
		}
	}

	@Override
	public void onFailure(Object obj,int request) {
		setLoadingDiaLog(false);
		ToastUtils.showShortToast(this,Config.RequestFailure);
	}

}
