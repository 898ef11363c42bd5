/*
 * Maps the running app's package name to build-specific settings and to startup routing. Every
 * public method calls getPackName, which reads the package name from MyApp's context on each call
 * with no caching. The result is compared against the five package-name fields in a fixed if/else
 * order. The outputs are a URL scheme, a server path segment, an SDK value, a numeric pack type
 * with its update-check parameter, or the Activity to start from the launch screen. getUpdateUrl
 * branches on getAppPackType's numbers, so the values 0 to 4 in both methods must stay in step.
 */
package com.mobile.cloudcubic.utils;

import android.content.Context;
import android.content.Intent;

import com.mobile.cloudcubic.DecorationMainActivity;
import com.mobile.cloudcubic.MainActivity;
import com.mobile.cloudcubic.MyApp;
import com.mobile.cloudcubic.login.activity.DecorateHomeViewActivity;
import com.mobile.cloudcubic.login.activity.DecorateLoginActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 根据项目的不同分发工具
 */

public class ProjectDisUtils {

    /**
     * Package names compared by every method below, always in this order; a package that matches
     * none falls through to the method's default.
     */
    private static String mCloudPackName = "com.mobile.cloudcubic";
    private static String mRenovationPackName = "com.mobile.cloudcubicee";
    private static String mFasoPackName = "com.mobile.faso";
    private static String mGreenPackName = "com.mobile.green";
    private static String mSancaiPackName = "com.mobile.scj";


    /**
     * 获取打包的包名
     */
    public static String getPackName(){
        // Starts empty so that a failure reading the context returns "", which matches no package
        // field and sends callers to their defaults.
        String PackName = "";
        try{
            // Null is turned into "" because every caller calls equals on the result, and a null
            // return would throw there.
            if(MyApp.getContextObject().getPackageName() == null){
                PackName = "";
            }else{
                PackName = MyApp.getContextObject().getPackageName();
            }
        }catch(Exception e){
        }
        return  PackName;
    }


    /**
     * 根据不同的项目获取融云的url
     */
    public static String getRongUrl(){

        // Each branch calls getPackName again instead of reusing one result; the chain maps the
        // five packages to five scheme strings.
        if(getPackName().equals(mCloudPackName)){
            return "cloudcubic://";
        }else if(getPackName().equals(mRenovationPackName)){
            return "cloudcubicee://";
        }else if(getPackName().equals(mFasoPackName)){
            return "faso://";
        }else if(getPackName().equals(mGreenPackName)){
            return "green://";
        }else if(getPackName().equals(mSancaiPackName)){
            return "scj://";
        }

        // An unrecognised package, including the "" from a failed lookup, gets the same scheme as
        // com.mobile.cloudcubic.
        return "cloudcubic://";
    }

    /**
     * 根据不同的项目来获取请求服务器的固定url
     */
    public static String getPackDifferenceUrl(){

        // Returns a fixed server path segment for each package; for example, com.mobile.faso gives
        // "FASO".
        if(getPackName().equals(mCloudPackName)){
            return "cloudcubic";
        }else if(getPackName().equals(mRenovationPackName)){
            return "ZQXS";
        }else if(getPackName().equals(mFasoPackName)){
            return "FASO";
        }else if(getPackName().equals(mGreenPackName)){
            return "GREEN";
        }else if(getPackName().equals(mSancaiPackName)){
            return "SCJ";
        }

        // Returned only when the package matches none of the five fields.
        return "cloudcubic://";
    }


    /**
     *获取各个包的SDK appId 用于分享 和 微信支付 和支付宝支付；
     */
    public static String getSDKAppId(String mAppId){

        // The lookup has two levels: the package first, then the key string mAppId. mAppId must
        // not be null, because equals is called on it.
        if(getPackName().equals(mCloudPackName)){
            if(mAppId.equals("QQAppId")){
                return "YOUR_QQ_APP_ID";
            }else if(mAppId.equals("WxAppId")){
                return "YOUR_WX_APP_ID";
            }else if(mAppId.equals("WxAppSecret")){
                return "YOUR_WX_APP_SECRET";
            }else if(mAppId.equals("MCH_ID")){
                return "YOUR_MCH_ID";
            }else if(mAppId.equals("API_KEY")){
                return "YOUR_API_KEY";
            }else if(mAppId.equals("AliPayAppId")){
                return "YOUR_ALIPAY_APP_ID";
            }else if(mAppId.equals("AliPayPId")){
                return "YOUR_ALIPAY_PID";
            }else if(mAppId.equals("AliRSA2")){
                return "YOUR_ALIPAY_RSA2_PRIVATE_KEY";
            }
        }else if(getPackName().equals(mRenovationPackName)){
            if(mAppId.equals("QQAppId")){
                return "YOUR_QQ_APP_ID_2";
            }else if(mAppId.equals("WxAppId")){
                return "YOUR_WX_APP_ID_2";
            }else if(mAppId.equals("WxAppSecret")){
                return "YOUR_WX_APP_SECRET_2";
            }else if(mAppId.equals("MCH_ID")){
                return "YOUR_MCH_ID";
            }else if(mAppId.equals("API_KEY")){
                return "YOUR_API_KEY";
            }else if(mAppId.equals("AliPayAppId")){
                return "YOUR_ALIPAY_APP_ID";
            }else if(mAppId.equals("AliPayPId")){
                return "YOUR_ALIPAY_PID";
            }else if(mAppId.equals("AliRSA2")){
                return "YOUR_ALIPAY_RSA2_PRIVATE_KEY";
            }
        }else if(getPackName().equals(mFasoPackName)){
            // For this package and the two after it, only the QQAppId, WxAppId, WxAppSecret,
            // MCH_ID and API_KEY keys are handled; an AliPay or AliRSA2 key falls through to "".
            if(mAppId.equals("QQAppId")){
                return "YOUR_QQ_APP_ID";
            }else if(mAppId.equals("WxAppId")){
                return "YOUR_WX_APP_ID_3";
            }else if(mAppId.equals("WxAppSecret")){
                return "YOUR_WX_APP_SECRET_3";
            }else if(mAppId.equals("MCH_ID")){
                return "YOUR_MCH_ID";
            }else if(mAppId.equals("API_KEY")){
                return "YOUR_API_KEY";
            }
        }else if(getPackName().equals(mGreenPackName)){
            if(mAppId.equals("QQAppId")){
                return "YOUR_QQ_APP_ID";
            }else if(mAppId.equals("WxAppId")){
                return "YOUR_WX_APP_ID_3";
            }else if(mAppId.equals("WxAppSecret")){
                return "YOUR_WX_APP_SECRET_3";
            }else if(mAppId.equals("MCH_ID")){
                return "YOUR_MCH_ID";
            }else if(mAppId.equals("API_KEY")){
                return "YOUR_API_KEY";
            }
        }else if(getPackName().equals(mSancaiPackName)){
            if(mAppId.equals("QQAppId")){
                return "YOUR_QQ_APP_ID";
            }else if(mAppId.equals("WxAppId")){
                return "YOUR_WX_APP_ID_4";
            }else if(mAppId.equals("WxAppSecret")){
                return "YOUR_WX_APP_SECRET_4";
            }else if(mAppId.equals("MCH_ID")){
                return "YOUR_MCH_ID";
            }else if(mAppId.equals("API_KEY")){
                return "YOUR_API_KEY";
            }
        }

        // An unknown package or an unhandled key returns "" instead of throwing.
        return "";
    }

    /**
     * 用于请求服务器获取的app的打包类型  ;
     */
    public static int getAppPackType(){
        // The default of 0 reports an unrecognised package as the same type as
        // com.mobile.cloudcubic. For example, com.mobile.green reaches the fourth branch and
        // returns 3.
        int mAppPackType = 0;
        if(getPackName().equals(mCloudPackName)){
            mAppPackType = 0;
        }else if(getPackName().equals(mRenovationPackName)){
            mAppPackType = 1;
        }else if(getPackName().equals(mFasoPackName)){
            mAppPackType = 2;
        }else if(getPackName().equals(mGreenPackName)){
            mAppPackType = 3;
        }else if(getPackName().equals(mSancaiPackName)){
            mAppPackType = 4;
        }

        return  mAppPackType;
    }


    /**
     * 根据不同的项目获取服务器检查更新的接口的参数；
     */
    public static Map<String,String> getUpdateUrl(){
        // A new map is built on each call and holds at most the single key versiontype.
        Map<String,String> params = new HashMap<>();
        // getAppPackType is evaluated again for each test and only returns 0 to 4, so exactly one
        // branch fires and the map always gets versiontype; for example, type 2 gives FSZS, and an
        // unknown package gives ERP.
        if(getAppPackType() == 0){
            params.put("versiontype", "ERP");
        }else if(getAppPackType() == 1){
            params.put("versiontype", "CCEE");
        }else if(getAppPackType() == 2){
            params.put("versiontype", "FSZS");
        }else if(getAppPackType() == 3){
            params.put("versiontype", "GREEN");
        }else if(getAppPackType() == 4){
            params.put("versiontype", "SCJ");
        }

        return params;
    }


    /**
     * 在启动页用来跳转到相应的主页Activity
     */
    public static void startIntentMain(Context mContext){
        // Only com.mobile.cloudcubicee opens DecorationMainActivity; the other four packages open
        // MainActivity, and an unknown package starts nothing.
        if(getPackName().equals(mCloudPackName)){
            mContext.startActivity(new Intent(mContext,MainActivity.class));
        }else if(getPackName().equals(mRenovationPackName)){
            mContext.startActivity(new Intent(mContext,DecorationMainActivity.class));
        }else if(getPackName().equals(mFasoPackName)){
            mContext.startActivity(new Intent(mContext,MainActivity.class));
        }else if(getPackName().equals(mGreenPackName)){
            mContext.startActivity(new Intent(mContext,MainActivity.class));
        }else if(getPackName().equals(mSancaiPackName)){
            mContext.startActivity(new Intent(mContext,MainActivity.class));
        }
    }


    /**
     * 在启动页用来跳转到相应的初始化Activity
     */
    public static void startIntentMainInit(Context mContext){
        // Routes the same way as startIntentMain, except that com.mobile.cloudcubicee opens
        // DecorateHomeViewActivity here.
        if(getPackName().equals(mCloudPackName)){
            mContext.startActivity(new Intent(mContext,MainActivity.class));
        }else if(getPackName().equals(mRenovationPackName)){
            mContext.startActivity(new Intent(mContext, DecorateHomeViewActivity.class));
        }else if(getPackName().equals(mFasoPackName)){
            mContext.startActivity(new Intent(mContext,MainActivity.class));
        }else if(getPackName().equals(mGreenPackName)){
            mContext.startActivity(new Intent(mContext,MainActivity.class));
        }else if(getPackName().equals(mSancaiPackName)){
            mContext.startActivity(new Intent(mContext,MainActivity.class));
        }
    }

    /**
     * 在启动页用来跳转到相应的登录的Activity
     */
    public static void startIntentLogin(Context mContext){
        // Four packages open DecorateLoginActivity, while com.mobile.cloudcubicee opens
        // DecorateHomeViewActivity; none of these methods finish the calling Activity.
        if(getPackName().equals(mCloudPackName)){
            mContext.startActivity(new Intent(mContext,DecorateLoginActivity.class));
        }else if(getPackName().equals(mRenovationPackName)){
            mContext.startActivity(new Intent(mContext, DecorateHomeViewActivity.class));
        }else if(getPackName().equals(mFasoPackName)){
            mContext.startActivity(new Intent(mContext,DecorateLoginActivity.class));
        }else if(getPackName().equals(mGreenPackName)){
            mContext.startActivity(new Intent(mContext,DecorateLoginActivity.class));
        }else if(getPackName().equals(mSancaiPackName)){
            mContext.startActivity(new Intent(mContext,DecorateLoginActivity.class));
        }
    }



}
