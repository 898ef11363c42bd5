/*
 * Receives results that the WeChat SDK routes back to this app through the static api of
 * DecorateLoginActivity. Login results are forwarded as broadcasts whose action is suffixed with
 * ProjectDisUtils.getPackName(). A success broadcast carries the auth code; an error broadcast has
 * no extras. Share results only show a toast. Every path through onReq and onResp finishes the
 * activity.
 */
package com.mobile.cloudcubicee.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mobile.cloudcubic.login.activity.DecorateLoginActivity;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * 微信客户端会回调至WXEntryActivity，在此类中调用handleIntent(Intent, IWXAPIEventHandler)
 * 方法，接收该微信请求
 * 
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A NullPointerException, such as when the shared api has not been set, is only printed,
        // and then no callback runs.
        try {
            DecorateLoginActivity.api.handleIntent(getIntent(), this);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    //通过广播通知第三方应用
    @Override
    public void onReq(BaseReq req) {
        Intent it = new Intent();
        // This error broadcast has no package set, unlike the ones sent from onResp.
        it.setAction("WxLogin.err." + ProjectDisUtils.getPackName());
        sendBroadcast(it);
        finish();
    }

    //第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
    @Override
    public void onResp(BaseResp resp) {
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                // Any response type other than a share message is treated as login and cast to
                // SendAuth.Resp to read its code.
                if (ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX!=resp.getType()){//授权登录
                    String code = ((SendAuth.Resp) resp).code;
                    Intent it = new Intent();
                    it.putExtra("code", code);
                    it.setAction("WxLogin.url.success." + ProjectDisUtils.getPackName());
                    // Limiting the broadcast to this app's package means only this app's receivers
                    // get the auth code.
                    it.setPackage(getPackageName());
                    sendBroadcast(it);
                    finish();
                    break;
                }else {//分享微信
                    ToastUtils.showShortToast(this, "分享成功");
                    finish();
                    break;
                }
            case BaseResp.ErrCode.ERR_USER_CANCEL://用户取消
                // Cancel and deny branches tell share from login by type only to pick the toast
                // text.
                if (ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX==resp.getType()){
                    ToastUtils.showShortToast(this, "分享取消");
                    finish();
                    break;
                }else {
                    ToastUtils.showShortToast(this, "取消登录");
                    finish();
                    break;
                }
            case BaseResp.ErrCode.ERR_AUTH_DENIED://用户拒绝
                if (ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX==resp.getType()){
                    ToastUtils.showShortToast(this, "分享被拒绝");
                    finish();
                    break;
                }else {
                    ToastUtils.showShortToast(this, "拒绝登录");
                    finish();
                    break;
                }
            default://其他错误，如发送失败、不支持
                // Only failed logins notify the listener; a failed share just closes with no
                // message.
                if (ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX != resp.getType()) {
                    Intent it = new Intent();
                    it.setAction("WxLogin.err." + ProjectDisUtils.getPackName());
                    it.setPackage(getPackageName());
                    sendBroadcast(it);
                }
                finish();
                break;
        }
    }
}
