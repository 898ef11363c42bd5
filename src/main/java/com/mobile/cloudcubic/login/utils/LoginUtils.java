package com.mobile.cloudcubic.login.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.login.activity.DecorateLoginActivity;
import com.mobile.cloudcubic.login.activity.DecorateRegisterActivity;
import com.mobile.cloudcubic.login.activity.InputCodeActivity;
import com.mobile.cloudcubic.login.activity.InputCompanyInfoActivity;
import com.mobile.cloudcubic.login.activity.InputNewsPassWordActivity;
import com.mobile.cloudcubic.login.activity.InputPassWordActivity;
import com.mobile.cloudcubic.login.activity.InputUserNameActivity;
import com.mobile.cloudcubic.login.activity.SelectUseAreaActivity;
import com.mobile.cloudcubic.login.activity.SelectUseIdentityActivity;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.wxapi.JsonResult;

import java.util.HashMap;
import java.util.Map;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

/**
 * 登录公用方法
 */
public class LoginUtils {

    /** 登录流程中的界面，登录成功后一并关闭 */
    private static final Class[] LOGIN_SCREENS = {DecorateLoginActivity.class, DecorateRegisterActivity.class,
            InputCodeActivity.class, InputPassWordActivity.class, InputNewsPassWordActivity.class, SelectUseAreaActivity.class,
            SelectUseIdentityActivity.class, InputCompanyInfoActivity.class, InputUserNameActivity.class};

    /**
     * 登录请求附带的设备信息 PhoneVersion
     */
    public static Map<String, String> getLoginFromModel(Context context) {
        String versionName = "";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String fromModel = "System:" + Build.BRAND + ",Model:" + Build.MODEL;
        Map<String, String> map = new HashMap<>();
        map.put("PhoneVersion", "Android:" + versionName + "," + fromModel);
        return map;
    }

    /**
     * 处理登录接口的返回：成功时（type 为 2 时先保存账号、token、host）连接融云，
     * 再进入主页（从应用内打开登录时 Utils.loginError 为 5，回到原来的界面）并关闭登录流程的界面。
     */
    public static void loginSuccess(final Activity activity, String result, int type, String username) {
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        if (jsonObject.getIntValue("status") != 200) {
            ToastUtils.showShortToast(activity, jsonObject.getString("msg"));
            return;
        }
        JsonResult loginResult = JSON.parseObject(result, JsonResult.class);
        if (type == 2) {
            SharedPreferences.Editor edit = activity.getSharedPreferences("cloudcubic", Context.MODE_PRIVATE).edit();
            edit.putString("username", username);
            edit.putString("token", loginResult.token);
            edit.putString("host", Utils.getHost());
            edit.commit();
        }
        RongIM.connect(loginResult.token, new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                DialogBox.alert(activity, "登录失败");
            }

            @Override
            public void onSuccess(String s) {
                BRConstants.sendBroadcastActivity(activity, new String[]{"RongCloud.get"});
                if (Utils.loginError == 5) {
                    Utils.loginError = 0;
                } else {
                    ProjectDisUtils.startIntentMain(activity);
                }
                for (Class screen : LOGIN_SCREENS) {
                    SysApplication.getInstance().removeActivity(screen);
                }
                activity.finish();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                DialogBox.alert(activity, "登录失败");
            }
        });
    }
}
