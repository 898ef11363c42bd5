/*
 * Shared constants for the app: SharedPreferences file names and key names, request codes that tag
 * network calls, page size, the generic failure message, and name strings for third-party app
 * settings. One helper writes a camera project address into its own preferences file. It first
 * uses the given activity and falls back to the application context if that throws.
 */
package com.mobile.cloudcubic.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.mobile.cloudcubic.MyApp;

public class Config {
	/**
	 * Not final, so a change here affects every reader in the app.
	 */
	public static int pageSize = 20;
	public final static String mShareToCookieKey="cookies";	
	public final static String mShareToCookieName="cookie_cloudcubic";
	public final static String mShareToIncidentalCookieKey="cookies_incidental";	
	public final static String mShareToIncidentalCookieKey1="cookies_incidental1";	
	public final static String mShareToIncidentalCookieName="cookie_cloudcubic_incidental";
	
	public final static String PERMISSION_PREFERENCES = "Cloudcubic_Permission";
	public final static String PERMISSION_PARAMS_SMS_KEYNAME = "permission_params_sms_keyname";
	public final static String PERMISSION_PARAMS_COMPANYID = "permission_params_companyid";
	public final static String PERMISSION_PARAMS_COMPANYCODE = "permission_params_companycode";
	public final static String PERMISSION_PARAMS_COMPANYNAME = "permission_params_companyname";
	public final static String PERMISSION_PARAMS_COMPANYGROUPID = "permission_params_companygroupid";
	public final static String PERMISSION_PARAMS_COMPANYISFREE = "permission_params_companyisfree";
	public final static String PERMISSION_PARAMS_CARD = "boolean_params_card";
	public final static String PERMISSION_PARAMS_DESIGN = "custom_params_designStr";
	public final static String PERMISSION_PARAMS_SERVICE = "custom_params_serviceStr";
	public final static String PERMISSION_PARAMS_EX = "custom_params_exStr";
	public final static String PERMISSION_PARAMS_GC = "custom_params_gcStr";
	public final static String PERMISSION_PARAMS_JL = "custom_params_jlStr";
	public final static String PERMISSION_PARAMS_CLERK = "custom_params_clerkStr";
	public final static String PERMISSION_PARAMS_PROCESS_DYNAMIC_NAME = "string_params_process_dynamic_name";
	public final static String PERMISSION_PARAMS_PROCESS_DYNAMIC_ID = "int_params_process_dynamic_id";
	public final static String PERMISSION_PARAMS_SIGN = "boolean_params_sign";
	
	public final static String PERMISSION_PARAMS_MINE_IS_GESTURECIPHER="permission_params_mine_is_gesture_cipher";
	public final static String PERMISSION_PARAMS_MINE_GESTURECIPHER="permission_params_mine_gesture_cipher";
	public final static String PERMISSION_PARAMS_MAIN_ISFLOW="permission_params_main_isflow";
	public final static String PERMISSION_PARAMS_MAIN_BRANCHOFFICEINFO="permission_params_main_branchOfficeInfo";
	public final static String PERMISSION_PARAMS_MAIN_ROLE="permission_params_main_role";
	public final static String PERMISSION_PARAMS_ISSHOWAPPLYUSERLIST="permission_params_isShowApplyUserList";
	public final static String PERMISSION_PARAMS_INSPECTION_ROLE = "permission_params_inspection_role";
	
	
	public final static String PERMISSION_IPMOBILENAME = "Cloudcubic_IPMobile";
	public final static String PERMISSION_CUSTOMNAME = "Cloudcubic_CustomName";
	public final static String PERMISSION_BASEDATANAME = "Cloudcubic_basedata";
	public final static String PERMISSION_SIGNNAME = "Cloudcubic_sign";
    public final static String PERMISSION_PROCESS = "Cloudcubic_process";
	
 	public final static String CAMERAPROJECT_PREFERENCES = "Cloudcubic_CameraProject";
 	public final static String CAMERAPROJECT_PAREMS = "Camera_project";
 	
 	/**
 	 * Same file-name and key pairing as the CAMERAPROJECT pair, which setCameraProjectAddress
 	 * below uses as file and key.
 	 */
 	public final static String LOCATION_PREFERENCES = "Cloudcubic_Location";
 	public final static String LOCATION_PAREMS = "location_state";
    /**
     * Request codes are passed with a request and returned to onSuccess or onFailure, so a screen
     * can tell its responses apart. For example, SwitchGestureActivity handles only 732. All five
     * values differ.
     */
    public static final int REQUEST_CODE = 732;
	public static final int LIST_CODE = 355;
	public static final int GETDATA_CODE = 357;
	public static final int UPIMG_CODE = 20840;
	public static final int SUBMIT_CODE = 20872;
	/**
	 * Mutable static text, shown as the toast in SwitchGestureActivity.onFailure.
	 */
	public static String RequestFailure = "服务器连接失败，请重试~！";

	/**
	 * The values are name strings such as "WxAppId", not the identifiers themselves.
	 */
	public final static String _QQAPPID="QQAppId";
	public final static String _WXAPPID="WxAppId";
	public final static String _WXAPPSECRE="WxAppSecret";
	public static final String _ALIPAYAPPID="AliPayAppId";
	public static final String _ALIPAYPID="AliPayPId";
	public static final String _ALIPAYRSA2="AliRSA2";

	/**
	 * Stores str under CAMERAPROJECT_PAREMS in the private CAMERAPROJECT_PREFERENCES file.
	 * commit() writes at once, and its boolean result is ignored. If both attempts throw, the
	 * value is not stored and the caller gets no signal.
	 */
	public static void setCameraProjectAddress(Activity mContext,String str){
		try {
			mContext.getSharedPreferences(CAMERAPROJECT_PREFERENCES, Context.MODE_PRIVATE).edit().putString(CAMERAPROJECT_PAREMS,str).commit();
		} catch (Exception e) {
			// fall back to the application context
			try {				
				// Uses the same file and key as the first attempt, so either path leaves the same
				// stored value.
				MyApp.getContextObject().getSharedPreferences(CAMERAPROJECT_PREFERENCES, Context.MODE_PRIVATE).edit().putString(CAMERAPROJECT_PAREMS,str).commit();
			} catch (Exception e1) {
			}
		}
	}
}
