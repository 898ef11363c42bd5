/*
 * Offers one static method that forwards the connectivity check to JudgeNetWorkIsDo.isNetWork and
 * returns its answer unchanged.
 */
package com.mobile.cloudcubic.information.view.dowaterfall;

import android.content.Context;

import com.mobile.cloudcubic.utils.JudgeNetWorkIsDo;

/**
 * 瀑布流加载用的辅助方法
 */
public class Helper {

    /**
     * 当前是否有可用的网络连接
     */
    public static boolean checkConnection(Context context) {
        return JudgeNetWorkIsDo.isNetWork(context);
    }
}
