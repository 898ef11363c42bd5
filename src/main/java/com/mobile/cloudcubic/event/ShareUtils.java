/*
 * Builds a two-item bottom sheet that sends an activity's title and summary to WeChat as a text
 * message, either to a chat or to Moments. builder must run before any sheet item is tapped,
 * because it creates and registers the IWXAPI that wechatShare uses.
 */
package com.mobile.cloudcubic.event;

import android.content.Context;

import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 活动分享：底部菜单选择微信好友或朋友圈，把活动标题和简介分享到微信
 * new ShareUtils(context).builder().getShareDialog(title, remarks).show();
 */
public class ShareUtils {
    private Context mContext;
    /**
     * Null until builder runs.
     */
    private IWXAPI wxApi;

    public ShareUtils(Context context) {
        this.mContext = context;
    }

    public ShareUtils builder() {
        // The same resolved app id is used both to create and to register the API.
        wxApi = WXAPIFactory.createWXAPI(mContext, ProjectDisUtils.getSDKAppId(Config._WXAPPID));
        wxApi.registerApp(ProjectDisUtils.getSDKAppId(Config._WXAPPID));
        return this;
    }

    /**
     * @param title   活动标题
     * @param remarks 活动简介
     */
    public ActionSheetDialog getShareDialog(final String title, final String remarks) {
        // The dialog is returned without being shown; the caller must call show().
        return new ActionSheetDialog(mContext).builder()
                .addSheetItem("微信好友", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        wechatShare(0, title, remarks);
                    }
                })
                .addSheetItem("微信朋友圈", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        wechatShare(1, title, remarks);
                    }
                });
    }

    /**
     * 分享到微信
     * @param flag (0:分享到微信好友，1：分享到微信朋友圈 )
     */
    private void wechatShare(int flag, String title, String remarks) {
        WXTextObject textObject = new WXTextObject();
        // The body joins title and summary with a newline, for example "A" and "B" give "A\nB". A
        // null remarks appears in the body as the text "null".
        textObject.text = title + "\n" + remarks;
        WXMediaMessage msg = new WXMediaMessage(textObject);
        msg.title = title;
        msg.description = remarks;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the transaction tag for this request.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // Any flag other than 0 goes to Moments, not only the value 1.
        req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        wxApi.sendReq(req);
    }
}
