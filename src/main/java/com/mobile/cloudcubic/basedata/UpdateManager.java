/*
 * Asks the server for the latest version and compares its androidversion with the installed
 * versionCode. When the server's version is higher, it offers a dialog that downloads the APK on a
 * background thread. The download thread posts back to the main looper through mHandler, which
 * dismisses the progress dialog and either broadcasts an error action or starts installation.
 * mContext and mProgressDialog are shared by the dialog callbacks, the download thread and that
 * posted Runnable.
 */
package com.mobile.cloudcubic.basedata;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 版本更新：向服务器查询最新版本，比已安装的新时提示，确认后下载安装包并打开安装。
 * 下载失败发送广播 "Upadate.err"，查询失败或没有下载地址发送 "Upadate.url.err"。
 */
public class UpdateManager implements HttpManagerIn {
    private static final String VERSION_URL = "http://m.appserver.example/mobileHandle/users/version.ashx";
    private static final int CHECK_CODE = 296;

    private Context mContext;
    private ProgressDialog mProgressDialog;
    /**
     * Bound to the main looper so that results from the download thread are handled on the UI
     * thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public UpdateManager(Context context) {
        this.mContext = context;
    }

    /**
     * 检查更新
     */
    public void checkUpdate() {
        // Pack type 0 queries with a GET. Any other pack type POSTs the value from getUpdateUrl to
        // the same address.
        if (ProjectDisUtils.getAppPackType() == 0) {
            HttpCilentManager.getInstance().volleyStringRequest_GET(VERSION_URL, CHECK_CODE, this);
        } else {
            HttpCilentManager.getInstance().volleyRequest_POST(VERSION_URL, CHECK_CODE, ProjectDisUtils.getUpdateUrl(), this);
        }
    }

    @Override
    public void onSuccess(String result, int code) {
        JSONObject jsonobj = Utils.jsonIsTrue(result);
        // A non-200 status ends the check silently, with no broadcast.
        if (jsonobj.getIntValue("status") != 200) {
            return;
        }
        // Stays 0 if the package lookup fails, so then any positive server version triggers the
        // dialog.
        int versionCode = 0;
        try {
            versionCode = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Strictly greater: installed 41 and server 42 shows the dialog, while 42 and 42 does
        // nothing.
        if (jsonobj.getIntValue("androidversion") > versionCode) {
            showNoticeDialog(jsonobj.getString("androidversionname"), jsonobj.getString("androidurl"));
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        mContext.sendBroadcast(new Intent("Upadate.url.err"));
    }

    private void showNoticeDialog(String versionName, final String apkUrl) {
        // Not cancelable, so the dialog closes only through one of its two buttons.
        new AlertDialog(mContext).builder().setTitle("发现新版本 V " + versionName).setMsg("是否下载并安装新版本？")
                .setCancelable(false)
                .setPositiveButton("立即更新", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TextUtils.isEmpty(apkUrl)) {
                            mContext.sendBroadcast(new Intent("Upadate.url.err"));
                        } else {
                            download(apkUrl);
                        }
                    }
                })
                .setNegativeButton("以后再说", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
    }

    private void download(final String apkUrl) {
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setMessage("正在下载新版本...");
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
        new Thread() {
            @Override
            public void run() {
                String action = null;
                // A fixed path, so each download overwrites the previous update.apk.
                File apk = new File(new File(Environment.getExternalStorageDirectory(), "cloudcubic"), "update.apk");
                try {
                    apk.getParentFile().mkdirs();
                    HttpURLConnection conn = (HttpURLConnection) new URL(apkUrl).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(30000);
                    int total = conn.getContentLength();
                    // getContentLength gives -1 when the length is unknown. The bar then gets a
                    // max of 100, and its progress is never set.
                    mProgressDialog.setMax(total > 0 ? total : 100);
                    InputStream in = conn.getInputStream();
                    OutputStream out = null;
                    try {
                        out = new FileOutputStream(apk);
                        byte[] buffer = new byte[8192];
                        int read = 0;
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                            read += len;
                            if (total > 0) {
                                mProgressDialog.setProgress(read);
                            }
                        }
                    } finally {
                        if (out != null) {
                            out.close();
                        }
                        in.close();
                        conn.disconnect();
                    }
                } catch (MalformedURLException e) {
                    action = "Upadate.url.err";
                } catch (Exception e) {
                    action = "Upadate.err";
                }
                // Copied into final locals so the Runnable can read them.
                final String failAction = action;
                final File apkFile = apk;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mProgressDialog.dismiss();
                        if (failAction != null) {
                            mContext.sendBroadcast(new Intent(failAction));
                        } else {
                            install(apkFile);
                        }
                    }
                });
            }
        }.start();
    }

    private void install(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets the install start even when mContext is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        mContext.startActivity(intent);
    }
}
