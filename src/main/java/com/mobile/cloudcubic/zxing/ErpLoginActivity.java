/*
 * Shows a scan-to-login confirmation screen for the uuid and ERP host passed in the launching
 * intent, with that uuid's login page loaded in an embedded WebView. The login button posts state
 * "2" to the host's login-token handler, while the cancel text, back key and title back button
 * post state "3". The activity closes on any reply or failure. The loading dialog is shared: it is
 * shown in onCreate and again in SignIn, and hidden by onPageFinished or by a reply. A standalone
 * helper turns a string into a 32-character lowercase MD5 hex digest.
 */
package com.mobile.cloudcubic.zxing;

import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

public class ErpLoginActivity extends  BaseActivity implements View.OnClickListener {
    private String loginHost,uuid;//扫码的erp路径
    private ImageView mSweepImg;
    private Button mErpLoginBtn;
    private TextView mErpCanleTx;
    private WebView webView;
    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        SysApplication.getInstance().addActivity(this);
        // Both extras are read once here and reused by SignIn and setUpView.
        uuid=getIntent().getStringExtra("uuid");
        loginHost=getIntent().getStringExtra("loginHost");
        mSweepImg=(ImageView) findViewById(R.id.sweep_img);
        DynamicView.dynamicMarginLinear(0,Utils.getUISize(this,0.18),0,Utils.getUISize(this, 0.18),mSweepImg);
        DynamicView.dynamicSizeLinear(Utils.getUISize(this, 0.5),Utils.getUISize(this, 0.6),mSweepImg);
        mSweepImg.setImageBitmap(Utils.readBitMap(this,R.mipmap.sweepcodelanding_gb));
        mErpLoginBtn=(Button)findViewById(R.id.erp_login_btn);
        mErpCanleTx=(TextView)findViewById(R.id.erp_canle_tx);
        mErpLoginBtn.setOnClickListener(this);
        mErpCanleTx.setOnClickListener(this);

        webView= (WebView) findViewById(R.id.webView_web);
        // Stays visible until the web client's onPageFinished hides it.
        setLoadingDiaLog(true);
        setLoadingContent("正在加载中");
        setUpView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.erp_login_btn:
                setLoadingContent("正在登录中");
                SignIn("2");
                break;
            case R.id.erp_canle_tx:
                setLoadingContent("取消登录中");
                SignIn("3");
                break;
       }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isBack=false;
        // The back key posts the cancel state and returns false without calling super, so the
        // screen only closes later, in onSuccess or onFailure.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setLoadingContent("取消登录中");
            SignIn("3");
        } else isBack=super.onKeyDown(keyCode,event);
        return isBack;
    }
    /**
     * Every caller sets the dialog text first, then this shows the dialog and posts the uuid with
     * the chosen state.
     */
    private void SignIn(String state) {
        setLoadingDiaLog(true);
        Map<String, String> parems = new HashMap<String, String>();
        parems.put("uuid", uuid);
        parems.put("state", state);
        // 732 is the request code handed back to onSuccess and onFailure, which do not check it.
        _Volley().volleyRequest_POST(loginHost + "/ajaxHandle/synchronization/JCallBackSynchronizationHandler.ashx?action=setlogintokenstate",732, parems, this);
    }
    @Override
    public void onSuccess(String result, int flog) {
        setLoadingDiaLog(false);
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        // Both branches show the server's msg and finish, so the screen closes whatever the status
        // is.
        if (jsonObject.getIntValue("status")==200) {
            ToastUtils.showShortCenterToast(this,jsonObject.getString("msg"));
            finish();
        } else {
            ToastUtils.showShortCenterToast(this, jsonObject.getString("msg"));
            finish();
            return;
        }
    }
    @Override
    public void onFailure(Object error, int falg) {
        // Network errors also close the screen, after a generic failure toast.
        setLoadingDiaLog(false);
        ToastUtils.showShortCenterToast(this, Config.RequestFailure);
        finish();
    }
    @Override
    protected void onCreateView(Bundle arg0) {
        setContentView(R.layout.zxing_erplogin_activity);
    }
    @Override
    protected String setTitleString() {
        return "扫码登录";
    }
    @Override
    protected void onBackClick(View v) {
        setLoadingContent("取消登录中");
        SignIn("3");
    }
    @Override
    protected void onIntentClick(View v) {

    }
    /** 正确是32标准字符串，获取32位MD5 */
    public final static String get32MD5(String strSource) {
        // Stays null and is returned as null if hashing throws, for example on a null input.
        String mstr_MD5 = null;
        try {
            char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8',
                    '9', 'a', 'b', 'c', 'd', 'e', 'f'};
            // getBytes uses the platform default charset, so non-ASCII input hashes by that
            // encoding.
            byte[] strTemp = strSource.getBytes();
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(strTemp);
            byte[] md = mdTemp.digest();
            int j = md.length;
            // MD5 yields 16 bytes, so this holds 32 hex characters.
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // The mask drops sign extension: byte 0xA5 (-91) >> 4 gives -6, and & 0xf gives
                // 10, which is 'a'; the low nibble 5 gives '5', so the pair is "a5".
                str[k++] = hexDigits[byte0 >> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            mstr_MD5 = new String(str);
        } catch (Exception e) {
        }
        return mstr_MD5;
    }
    @Override
    public boolean shouldShowRequestPermissionRationale(String permission) {
        return super.shouldShowRequestPermissionRationale(permission);
    }
    private void setUpView() {
        WebSettings seting = webView.getSettings();
        seting.setUseWideViewPort(true);
        seting.setLoadWithOverviewMode(true);
        seting.setJavaScriptEnabled(true);
        webView.setWebViewClient(webClient);
        // The uuid is appended as a query parameter so the page shows the session from the scanned
        // code.
        webView.loadUrl("https://m.vendor.example/applogin.aspx?uuid="+uuid);
    }
    boolean mIsErrorPage;
    WebViewClient webClient=new WebViewClient()
    {
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
        {
            showErrorPage();
        }
        public void onPageFinished(WebView view, String url)
        {
            setLoadingDiaLog(false);
        }

        // Cancelling the handler aborts any page with a certificate error, which then ends in the
        // error view or a blank WebView.
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();
        }
    };

    protected void showErrorPage()
    {
        LinearLayout webParentView = (LinearLayout)this.webView.getParent();
        // Removes children from the front until one is left, so with the WebView last in its
        // parent only the WebView remains.
        while (webParentView.getChildCount() > 1)
        {
            webParentView.removeViewAt(0);
        }
        View emptyView = LayoutInflater.from(this).inflate(R.layout.all_nocontent, null);
        ImageView noConent= ((ImageView)emptyView.findViewById(R.id.nocontent_img));
        // The image is sized by Utils.getUISize with factor 1.0, and matches the parent's width.
        noConent.setLayoutParams(new RelativeLayout.LayoutParams(-1, Utils.getUISize(this,1.0)));
        noConent.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        // Index 0 puts the no-content view above the WebView, filling the parent.
        webParentView.addView(emptyView, 0, lp);
        this.mIsErrorPage = true;
    }
}
