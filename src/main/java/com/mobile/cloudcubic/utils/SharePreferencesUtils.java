/*
 * Stores and reads ints and strings in the private preferences file "Cloudcubic_basedata", either
 * one key at a time or as parallel arrays of keys and values. Each method first works through the
 * given activity. If that throws, for example on a null activity, it repeats the same work through
 * the application context from MyApp. A second failure is swallowed, so setters fail silently and
 * getters return their defaults: 0, "" or an empty map. Writes use commit, which writes
 * synchronously before the method returns.
 */
package com.mobile.cloudcubic.utils;

import android.app.Activity;
import android.content.SharedPreferences;

import com.mobile.cloudcubic.MyApp;

import java.util.HashMap;

public class SharePreferencesUtils {
	public static void setBasePreferencesInteger(Activity context, String params,int value) {
		try {
			SharedPreferences sharePre = context.getSharedPreferences("Cloudcubic_basedata", Activity.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharePre.edit();
			editor.putInt(params, value);
			editor.commit();
		} catch (Exception e) {
			try {
				SharedPreferences sharePre = MyApp.getContextObject().getSharedPreferences("Cloudcubic_basedata", Activity.MODE_PRIVATE);
				SharedPreferences.Editor editor = sharePre.edit();
				editor.putInt(params, value);
				editor.commit();
			} catch (Exception ex) {
			}
		}
	}
	/**
	 * Returns 0 both for a missing key and when both lookups fail, so a stored 0 cannot be told
	 * apart from an absent one.
	 */
	public static int getBasePreferencesInteger(Activity context, String params) {
		int data=0;
		try {
			SharedPreferences sharePre = context.getSharedPreferences("Cloudcubic_basedata", Activity.MODE_PRIVATE);
			data = sharePre.getInt(params,0);
		} catch (Exception e) {
			try {
				SharedPreferences sharePre = MyApp.getContextObject().getSharedPreferences("Cloudcubic_basedata", Activity.MODE_PRIVATE);
				data = sharePre.getInt(params,0);
			} catch (Exception ex) {
			}
		}
		return data;
	}
	public static void setBasePreferencesStr(Activity context, String params,String value) {
		try {
			SharedPreferences sharePre = context.getSharedPreferences("Cloudcubic_basedata", Activity.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharePre.edit();
			editor.putString(params, value);
			editor.commit();
		} catch (Exception e) {
			try {
				SharedPreferences sharePre = MyApp.getContextObject().getSharedPreferences("Cloudcubic_basedata", Activity.MODE_PRIVATE);
				SharedPreferences.Editor editor = sharePre.edit();
				editor.putString(params, value);
				editor.commit();
			} catch (Exception ex) {
			}
		}
	}
	/**
	 * As with the int getter, "" stands for a stored empty string, a missing key and a failed
	 * lookup alike.
	 */
	public static String getBasePreferencesStr(Activity context, String params)
	{
		String data= "";
		try {
			SharedPreferences sharePre = context.getSharedPreferences("Cloudcubic_basedata", Activity.MODE_PRIVATE);
			data = sharePre.getString(params,"");
		} catch (Exception e) {
			try {
				SharedPreferences sharePre = MyApp.getContextObject().getSharedPreferences("Cloudcubic_basedata", Activity.MODE_PRIVATE);
				data = sharePre.getString(params,"");
			} catch (Exception ex) {
			}
		}
		return data;
	}
	/**
	 * Keys and values are paired by index, and params drives the loop, so value must be at least
	 * as long. If it is shorter, the index exception skips commit. The fallback then hits the same
	 * exception, so nothing at all is stored. For example, params {"a","b"} with value {"1"}
	 * stores neither key.
	 */
	public static void setBasePreferencesStrGroup(Activity context, String[] params,String[] value) {
		try {
			SharedPreferences sharePre = context.getSharedPreferences("Cloudcubic_basedata", Activity.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharePre.edit();
			for (int i = 0; i < params.length; i++) {
				editor.putString(params[i], value[i]);
			}
			editor.commit();
		} catch (Exception e) {
			try {
				SharedPreferences sharePre = MyApp.getContextObject().getSharedPreferences("Cloudcubic_basedata", Activity.MODE_PRIVATE);
				SharedPreferences.Editor editor = sharePre.edit();
				for (int i = 0; i < params.length; i++) {
					editor.putString(params[i], value[i]);
				}
				editor.commit();
			} catch (Exception ex) {
			}
		}
	}
	/**
	 * Returns a map holding every requested key, with missing keys mapped to "". For example,
	 * params {"x","y"} with only x stored as "5" yields {x=5, y=""}. If the fallback also fails,
	 * the map is rebuilt empty rather than returned half filled.
	 */
	public static HashMap<String,String> getBasePreferencesStrGroup(Activity context, String[] params)
	{
		SharedPreferences sharePre;
		HashMap<String,String> data;
		try {
			sharePre = context.getSharedPreferences("Cloudcubic_basedata", Activity.MODE_PRIVATE);
			data=new HashMap<String, String>();
			for (int i = 0; i < params.length; i++) {
				data.put(params[i],sharePre.getString(params[i],""));
			}
		} catch (Exception e) {
			try {
				sharePre = MyApp.getContextObject().getSharedPreferences("Cloudcubic_basedata", Activity.MODE_PRIVATE);
				data=new HashMap<String, String>();
				for (int i = 0; i < params.length; i++) {
					data.put(params[i],sharePre.getString(params[i],""));
				}
			} catch (Exception ex) {
				data=new HashMap<String, String>();
			}
		}
		return data;
	}
}
