/*
 * Runs once at process start: it stores the application Context for getContextObject and
 * initializes both image libraries before any activity needs them.
 */
package com.mobile.cloudcubic;

import android.app.Application;
import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

/**
 * 应用入口：保存全局上下文，初始化图片库
 */
public class MyApp extends Application {

    /**
     * 应用状态：-1 表示进程是新建的（例如被系统回收后直接恢复到某个页面），
     * 启动页（WaitForActivity）走完后置为 0。MainActivity 见到 -1 就回到启动页。
     */
    public static int mAppState = -1;

    private static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        // SimpleDraweeView 需要
        Fresco.initialize(this);
        // universal-image-loader 的全局配置（ImageLoader.getInstance() 的直接调用也依赖它）
        ImagerLoaderUtil.getInstance(mContext);
    }

    /**
     * 全局的 Application 上下文
     */
    public static Context getContextObject() {
        // Returns null until onCreate has run.
        return mContext;
    }
}
