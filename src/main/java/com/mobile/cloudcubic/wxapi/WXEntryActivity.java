/*
 * Receives callbacks from the WeChat SDK through DecorateLoginActivity.api and turns each one into
 * a toast or a broadcast limited to this package, then finishes. A successful authorization sends
 * the returned code with the WxLogin.url.success action. Requests from WeChat and non-share errors
 * send WxLogin.err. Both actions end with ProjectDisUtils.getPackName(). Responses of type 2 are
 * handled as sharing and only produce a toast.
 */
package com.mobile.cloudcubic.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mobile.cloudcubic.login.activity.DecorateLoginActivity;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // If the static api is null, the NullPointerException is caught and the activity stays
            // open without a callback.
            DecorateLoginActivity.api.handleIntent(getIntent(), this);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onReq(BaseReq baseReq) {//微信发送请求到应用时才会被调用
        Intent intent = new Intent();
        intent.setAction("WxLogin.err." + ProjectDisUtils.getPackName());
        // setPackage restricts the broadcast to receivers in this app.
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {//发送到微信请求的响应结果的回调
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                if (2 == baseResp.getType()) {//分享
                    ToastUtils.showShortToast(this, "分享成功");
                    finish();
                    return;
                }
                // Every successful response that is not type 2 is cast to SendAuth.Resp, so it is
                // handled as a login authorization.
                SendAuth.Resp response = (SendAuth.Resp) baseResp;
                String code = response.code;
                Intent intent = new Intent();
                intent.putExtra("code", code);
                intent.setAction("WxLogin.url.success." + ProjectDisUtils.getPackName());
                intent.setPackage(getPackageName());
                sendBroadcast(intent);
                finish();
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED://用户拒绝授权
                if (2 == baseResp.getType()) {
                    ToastUtils.showShortToast(this, "分享被拒绝");
                    finish();
                    return;
                }
                ToastUtils.showShortToast(this, "拒绝登录");
                finish();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL://用户取消
                if (2 == baseResp.getType()) {
                    ToastUtils.showShortToast(this, "分享取消");
                    finish();
                    return;
                }
                ToastUtils.showShortToast(this, "取消登录");
                finish();
                break;
            default:
                // Other error codes report a failed login by broadcast, while share errors just
                // close the screen.
                if (2 != baseResp.getType()) {
                    Intent errIntent = new Intent();
                    errIntent.setAction("WxLogin.err." + ProjectDisUtils.getPackName());
                    errIntent.setPackage(getPackageName());
                    sendBroadcast(errIntent);
                }
                finish();
                break;
        }
    }
}
