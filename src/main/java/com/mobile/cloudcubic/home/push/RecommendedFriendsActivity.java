/*
 * Offers three ways to recommend the app: a QR code screen, or a shared web link sent to a WeChat
 * chat or posted to Moments. onCreate wires the three rows and resolves nameStr, the username
 * appended to the shared link. It decrypts the value stored in the "cloudcubic" preferences and
 * falls back to Utils.getUsername when the result is empty. onClick dispatches each row, and both
 * WeChat rows go through wechatShare with a scene flag. The network callbacks are empty because
 * this screen sends no requests.
 */
package com.mobile.cloudcubic.home.push;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.AESEncryptor;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.zxing.ShowCodeActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 推荐朋友
 */
public class RecommendedFriendsActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout qrcode_cust, wxbuddy_cust, wxfriend_cust;
    /** IWXAPI 是第三方app和微信通信的openapi接口 */
    private IWXAPI wxApi;
    /**
     * Set once in onCreate and read by wechatShare when building the link.
     */
    private String nameStr;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        qrcode_cust = (RelativeLayout) findViewById(R.id.qrcode_cust);
        wxbuddy_cust = (RelativeLayout) findViewById(R.id.wxbuddy_cust);
        wxfriend_cust = (RelativeLayout) findViewById(R.id.wxfriend_cust);
        qrcode_cust.setOnClickListener(this);
        wxbuddy_cust.setOnClickListener(this);
        wxfriend_cust.setOnClickListener(this);
        SharedPreferences preferences = getSharedPreferences("cloudcubic", 0);
        // The stored value is encrypted and is decrypted next; it defaults to an empty string when
        // nothing is stored.
        nameStr = preferences.getString("username", "");
        try {
            // If decryption throws, an alert is shown and nameStr keeps the stored text as read.
            nameStr = AESEncryptor.decrypt("AES_KEY_PLACEHOLDER", nameStr);
        } catch (Exception e) {
            DialogBox.alert(this, "加载失败");
        }
        // An empty result falls back to Utils.getUsername.
        if (nameStr.equals("")) {
            nameStr = Utils.getUsername(this);
        }
    }

    @Override public void onSuccess(String result, int flag) {
    }

    @Override public void onFailure(Object result, int flag) {
    }

    @Override protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_push_recommended_main);
    }

    @Override protected String setTitleString() {
        return "推荐朋友";
    }

    @Override protected void onBackClick(View v) {
        finish();
    }

    @Override protected void onIntentClick(View v) {
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mback_btn:
                finish();
                break;
            case R.id.qrcode_cust:
                /* 二维码推荐 */
                Intent intt = new Intent(this, ShowCodeActivity.class);
                // These extras are read by ShowCodeActivity.
                intt.putExtra("isFriends", 1);
                Bundle data = new Bundle();
                data.putInt("num", 2);
                intt.putExtra("data", data);
                startActivity(intt);
                break;
            case R.id.wxbuddy_cust:
                /* 微信好友 */
                wechatShare(0);
                break;
            case R.id.wxfriend_cust:
                /* 朋友圈 */
                wechatShare(1);
                break;
        }
    }

    /**
     * 分享到微信
     * @param flag (0:分享到微信好友，1：分享到微信朋友圈 )
     */
    private void wechatShare(int flag) {
        // A new API instance is created and registered with the WeChat app id from ProjectDisUtils
        // on every share.
        wxApi = WXAPIFactory.createWXAPI(RecommendedFriendsActivity.this, ProjectDisUtils.getSDKAppId("WxAppId"));
        wxApi.registerApp(ProjectDisUtils.getSDKAppId("WxAppId"));
        WXWebpageObject webpage = new WXWebpageObject();
        // The link ends with nameStr, so the shared page carries this user's name.
        webpage.webpageUrl = "http://www.share.example/q/" + nameStr;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "[" + getResources().getString(R.string.activity_name) + "]每日红包送不停";
        msg.description = getResources().getString(R.string.activity_name) + "不但是业主装修房子远程监控工程的神器，也是一款集即时交流、互动、资讯以及众多拼人品活动好用又好玩的APP。";
        // The thumbnail comes from the app's share icon resource.
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.icon_share);
        msg.setThumbImage(thumb);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds gives each request a distinct transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // Flag 0 targets a chat session; any other value, including 1, posts to Moments.
        req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        wxApi.sendReq(req);
    }
}
