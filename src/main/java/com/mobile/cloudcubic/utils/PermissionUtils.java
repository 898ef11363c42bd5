/*
 * Stores an int under a key in the private preferences file named by Config.PERMISSION_SIGNNAME.
 * If writing through the given activity throws, it tries again through the application context
 * from MyApp. If that also fails, the error is swallowed, so the caller never learns about it.
 */
package com.mobile.cloudcubic.utils;

import android.app.Activity;
import android.content.SharedPreferences;

import com.mobile.cloudcubic.MyApp;

/**
 * 签到等权限参数，保存在 Config.PERMISSION_SIGNNAME（"Cloudcubic_sign"）中
 */
public class PermissionUtils {

    public static void setSignPermission(Activity context, String params, int value) {
        try {
            SharedPreferences sharePre = context.getSharedPreferences(Config.PERMISSION_SIGNNAME, Activity.MODE_PRIVATE);
            // commit writes synchronously before returning.
            sharePre.edit().putInt(params, value).commit();
        } catch (Exception e) {
            try {
                SharedPreferences sharePre = MyApp.getContextObject().getSharedPreferences(Config.PERMISSION_SIGNNAME, Activity.MODE_PRIVATE);
                sharePre.edit().putInt(params, value).commit();
            } catch (Exception ex) {
            }
        }
    }
}
