/*
 * Holds broadcast action strings built from one package prefix, plus static helpers that send a
 * plain Intent for each action in an array. Intents are sent as normal broadcasts, as sticky
 * broadcasts, or with a boolean "isRefresh" extra. Receivers match on these action strings.
 */
package com.mobile.cloudcubic.utils;

import android.app.Activity;
import android.content.Intent;

/**
* 广播处理
 */
public class BRConstants {
    //公共前缀
    public static final String PACKAGE_NAME = "com.mobile.cloudcubic.";
    /**
     * A non-static inner class, but its static final String constants are still read as
     * BRConstants.Action.X. For example, APPROVAL_REFRESHALL is
     * "com.mobile.cloudcubic.refresh.all".
     */
    public class Action {
        //审批刷新
        public static final String APPROVAL_REFRESHALL = PACKAGE_NAME + "refresh.all";
        public static final String APPROVAL_REFRESHISSUED = PACKAGE_NAME + "refresh.issued";
        public static final String APPROVAL_REFRESHPENDING = PACKAGE_NAME + "refresh.pending";
        public static final String APPROVAL_REFRESHRECEIVED = PACKAGE_NAME + "refresh.Received";
    }
    /**
     * 通用发送
     * @param mContext 上下文
     * @param action 广播事件
     */
    public static void sendBroadcastActivity(Activity mContext, String[] action){
        // Sends one broadcast per entry in array order; an empty array sends none.
        for (int i = 0; i <action.length ; i++) {
            Intent it = new Intent();
            it.setAction(action[i]);
            mContext.sendBroadcast(it);
        }
    }
    /**
     * 发送粘性广播
     * @param mContext 上下文
     * @param action 广播事件
     */
    public static void sendStickyBroadcastActivity(Activity mContext, String[] action){
        for (int i = 0; i <action.length ; i++) {
            Intent it = new Intent();
            it.setAction(action[i]);
            // A sticky intent is kept by the system, so receivers registered later still get the
            // last one for each action.
            mContext.sendStickyBroadcast(it);
        }
    }

    /**
     * 通用发送
     * @param mContext 上下文
     * @param action 广播事件
     * @param isRefresh  刷新
     */
    public static void sendBroadcastActivity(Activity mContext, String[] action,boolean isRefresh){
        for (int i = 0; i <action.length ; i++) {
            Intent it = new Intent();
            it.setAction(action[i]);
            // Every intent in the loop carries the same isRefresh value under the "isRefresh" key.
            it.putExtra("isRefresh",isRefresh);
            mContext.sendBroadcast(it);
        }
    }
}
