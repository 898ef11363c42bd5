/*
 * Static helpers shared across screens, plus mutable static fields that act as app-wide state. The
 * server base address in host, and in some cases FileHost, starts at a default. getHost and
 * sethost replace it, using the decrypted stored username and the pack type from ProjectDisUtils,
 * and getImageFileUrl builds on getHost to turn relative paths into absolute URLs. Several helpers
 * read or write separate private preference files (login data, permissions, custom names, IP
 * settings, process state), each trying the given activity first and the application context as a
 * fallback. Other helpers check JSON responses and handle HTML text, bitmaps, status-bar padding,
 * unit conversion, a serialized module list and input filters.
 */
package com.mobile.cloudcubic.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.MyApp;
import com.mobile.cloudcubic.entity.HomeModular;
import com.mobile.cloudcubic.utils.assist.AESEncryptor;
import com.mobile.cloudcubic.utils.assist.GetFileSize;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import io.rong.imkit.RongIM;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class Utils {
	public static boolean Toupdate = false;
	public static Bitmap bit=null;
	public static int MAIN_HOME;
	public static int MAIN_IM;
	public static int MAIN_DIARY;
	public static int MAIN_NEWS;
	public static int MAIN_USER;
	public static int MAIN_HION;
	public static boolean New_Im=false;

	public static int DECO_COMPANY;
	public static int SIGN_QIANLI;
	public static int KNOW_LEDGE = 0;
	public static int PROJECT_LEDGE = 0;
	public static boolean BTnooean = true;
	public static int ISDISCIP = 0;
	public static int cloudreg=0;
	public static int ISHOUSERE = 0;
	public static int ISSEARCH = 0;
	public static int ISHOMEMODULAR = 0;
	public static int result;
	public static int loginError=0;
	public static int TOTALCOUNT = 0;
    public static String cookies="";
	/**
	 * The ".00" pattern forces two decimals but no integer digit, so 0.5 formats as ".50".
	 * mPlanDf's "0.00" gives "0.50" for the same value.
	 */
	public static DecimalFormat df = new DecimalFormat(".00");
	public static DecimalFormat mPlanDf = new DecimalFormat("0.00");

	/**
	 * getHost treats equality with this starting value as "not yet resolved" and only then
	 * consults the stored username.
	 */
	public static String host="https://m.appsite.example";
	/**
	 * Used by getImageFileUrl for per-digit hosts; sethost changes it only for pack types 2 and 4.
	 */
	public static String FileHost="https://f.appsite.example";
	public static String jp;
	public static int pid=0;
	public static String nick_name;
	public static String open_id;
	public static String access_token;
	public static boolean initBolean = false;
	/**
	 * Held statically between setLastLocationCallback and getLastLocationCallback, so only the
	 * most recently set callback is kept.
	 */
	public static RongIM.LocationProvider.LocationCallback mLastLocationCallback = null;
	public static String mIncluteDomain="https://" ;

	/**
	 * Scales the width reported by DynamicView and truncates the result: a width of 1080 with base
	 * 0.15 gives 162.
	 */
	public static int getUISize(Activity activity,double base){
		return (int)(DynamicView.dynamicWidth(activity)*base);
	}

	/**
	 * Uses contains rather than startsWith, so a relative path with an absolute URL anywhere
	 * inside it, such as in a query string, also counts as absolute.
	 */
	public static boolean mIncluteDomainUrl(String url){
		if(url.contains(mIncluteDomain)||url.contains("http://")){
			return true;
		}
		return false;
	}
	
	/**
	 * Resolves the host only while host still equals the default, so after one resolution the
	 * stored username is not read again until sethost resets it. If decryption throws, the raw
	 * stored text is passed to sethost instead.
	 */
	public static String getHost(){
		if(host.equals("https://m.appsite.example")){
			SharedPreferences sharepage=MyApp.getContextObject().getSharedPreferences("cloudcubic",MyApp.getContextObject().MODE_PRIVATE);
			String username=sharepage.getString("username","");
			try{
				username = AESEncryptor.decrypt("AES_KEY_PLACEHOLDER",username);
			}catch (Exception ex){}
			if(sharepage!=null&&!username.equals("")) {
				sethost(username);
			}
		}
		return host;
	}
	
	/**
	 * For pack types 0, 1 and 3, the username's last character is placed right after the leading
	 * "m" of the host name, so a username ending in "7" selects the m7 subdomain. Types 2 and 4
	 * set fixed addresses for both host and FileHost. Any other type leaves host unchanged, and a
	 * null or empty username restores the default.
	 */
	public static void sethost(String username){
		if(username==null||username.length()<=0){
			host="https://m.appsite.example";
		}else if(ProjectDisUtils.getAppPackType()==0){
			host="https://m"+username.substring(username.length()-1, username.length())+".appsite.example";
		}else if(ProjectDisUtils.getAppPackType()==1){
			host="https://m"+username.substring(username.length()-1, username.length())+".appsite.example";
		}else if(ProjectDisUtils.getAppPackType()==2){
			host="https://tenant1.appsite.example"; FileHost="https://tenant1.appsite.example";
		}else if(ProjectDisUtils.getAppPackType()==3){
			host="https://m"+username.substring(username.length()-1, username.length())+".appsite.example";
		}else if(ProjectDisUtils.getAppPackType()==4){
			host="https://tenant2.appsite.example"; FileHost="https://tenant2.appsite.example";
		}
	}

	/**
	 * When no username is stored, shows a centered toast, opens the login screen and returns
	 * false. overridePendingTransition(0, 0) suppresses the transition animation. A stored value
	 * that fails to decrypt stays non-empty and therefore counts as logged in.
	 */
	public static boolean setGoLogin(Activity context){
		boolean mbool=true;
		SharedPreferences sharepage=context.getSharedPreferences("cloudcubic",context.MODE_PRIVATE);
		String username=sharepage.getString("username","");
		try{
			username = AESEncryptor.decrypt("AES_KEY_PLACEHOLDER",username);
		}catch (Exception ex){}
		if(username.equals("")){
			mbool=false;
			ToastUtils.showShortCenterToast(context,"请先登录");
			ProjectDisUtils.startIntentLogin(context);
			context.overridePendingTransition(0, 0);
		}
		return mbool;
	}

	/**
	 * Any failure yields "", except a decryption failure after the read, which returns the raw
	 * stored text.
	 */
	public static String getUsername(Activity context)
	{
		String username= "";
		try{
			SharedPreferences sharepage=context.getSharedPreferences("cloudcubic",context.MODE_PRIVATE);
			username=sharepage.getString("username","");
			username = AESEncryptor.decrypt("AES_KEY_PLACEHOLDER",username);
		}catch (Exception ex){}
		return username;
	}

	/**
	 * Only the preferences lookup falls back to the application context. As in setGoLogin, an
	 * undecryptable non-empty value still counts as a user.
	 */
	public static boolean isUser(Activity context)
	{
		boolean boolc=false;
		SharedPreferences sharepage;
		try {
			sharepage = context.getSharedPreferences("cloudcubic", context.MODE_PRIVATE);
		}catch (Exception ex){
			sharepage=MyApp.getContextObject().getSharedPreferences("cloudcubic",MyApp.getContextObject().MODE_PRIVATE);
		}
		String username = sharepage.getString("username", "");
		try {
			username = AESEncryptor.decrypt("AES_KEY_PLACEHOLDER",username);
		}catch (Exception ex){}

		if(!username.equals("")) boolc=true;
		return boolc;
	}

	/**
	 * Reads a string from the "cloudcubic" file, not from "Cloudcubic_IPMobile", which getIPMobile
	 * and setIPMobile use. Any failure yields "".
	 */
	public static String getIpMobile(Activity context, String params)
	{
		String data= "";
		try {
			SharedPreferences sharePre = context.getSharedPreferences("cloudcubic", Activity.MODE_PRIVATE);
			data = sharePre.getString(params,"");
		} catch (Exception e) { }
		return data;
	}

	 //此方法判断json返回的数据是否有误
	public static  JSONObject jsonIsTrue(String tempjson) {
         	// A null, empty or unparsable reply is replaced by a synthetic object with status 500
         	// and an error message, so callers can always read "status". Valid JSON is returned as
         	// parsed.
         	JSONObject person=null;
		if(tempjson!=null&&!tempjson.equals("")) {
			try {
				JSONObject jsonobj= JSON.parseObject(tempjson);
				person=jsonobj;
			} catch (Exception e) {
				person=new JSONObject();
				person.put("status",500);
				person.put("msg","服务器信息返回错误！");
			}
		}else{
			person=new JSONObject();
			person.put("status",500);
			person.put("msg","服务器信息返回错误！");
		}
		return person;
	}

	 /**
	  * parseInt(null) also throws NumberFormatException, so null gives false. Out-of-range text
	  * such as "2147483648" gives false too.
	  */
	 public static boolean isInteger(String value) {
         try {
          Integer.parseInt(value);
          return true;
         } catch (NumberFormatException e) {
          return false;
         }
	}

	public static Spanned isContentHtml(String textcontent)
	{
		// Entities are unescaped before parsing, and "amp;" is stripped everywhere. So
		// "&amp;nbsp;" becomes "&nbsp;". A null argument throws.
		Spanned textintro=Html.fromHtml(textcontent.replace("&lt;","<").replace("&gt;",">").replace("amp;", ""));
		return textintro;
	}

	/**
	 * Only an exact "" is replaced; whitespace is kept, and null throws.
	 */
	public static String isContentNull(String content)
	{
		if(content.equals("")) content="暂无信息";
		return content;
	}

	//检查应用是否安装
	public static boolean isAvilible(Context context, String packageName){
		final PackageManager packageManager = context.getPackageManager();//获取packagemanager
		List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);//获取所有已安装程序的包信息
		List<String> packageNames = new ArrayList<String>();//用于存储所有已安装程序的包名
		//从pinfo中将包名字逐一取出，压入pName list中
		if(packageInfos != null){
			// The match is an exact package-name comparison against every installed package.
			for(int i = 0; i < packageInfos.size(); i++){
				String packName = packageInfos.get(i).packageName;
				packageNames.add(packName);
			}
		}
		return packageNames.contains(packageName);//判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
	}

	/**
	 * This is a blocking network read, so Android rejects it on the main thread. It returns null
	 * on any IOException or when the stream cannot be decoded.
	 */
	public static Bitmap getbitmap(String imageUri) {//从地址变成bitmap
		Bitmap bitmap = null;
		try {
			URL myFileUrl = new URL(imageUri);
			HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	/**
	 * Returns false and shows showmsg as a toast only when content is exactly "". Null content
	 * throws.
	 */
	public static  Boolean emptyShowMsg(String content,Context cx,String showmsg)
	{
		Boolean flag=true;
		if(content.equals((""))){
			ToastUtils.showShortToast(cx, showmsg);
			flag=false;
		}
		return  flag;
	}

	/**
	 * RGB_565 uses 2 bytes per pixel, half of ARGB_8888, and drops alpha. A null context falls
	 * back to the application's resources. The finally block closes the stream even when decoding
	 * throws.
	 */
	public static Bitmap readBitMap(Context context, int resId){
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		InputStream is=null;
		//获取资源图片
		if(context==null){
			is = MyApp.getContextObject().getResources().openRawResource(resId);
		}else{
			is = context.getResources().openRawResource(resId);
		}
		try {
			return BitmapFactory.decodeStream(is,null,opt);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Relative paths get a prefix. If the resolved host is one of the per-digit "m" hosts of the
	 * default domain, FileHost is used; otherwise the host itself is used, as with the fixed
	 * tenant hosts. For example, "/img/a.png" under a per-digit host becomes FileHost +
	 * "/img/a.png". Calling getHost may trigger host resolution.
	 */
	public static String  getImageFileUrl(String url)
	{
		if(!url.contains(mIncluteDomain)&&!url.contains("http://"))
		{
			if(getHost().contains("https://m")&&getHost().contains(".appsite.example"))
				url=FileHost+ url;
			else url=getHost()+ url;
		}
		return  url;
	}
	// 沉浸式状态栏
	@TargetApi(19)
	public static void initAfterSetContentView(Activity activity, View titleViewGroup) {
		// 需要在setContentView之后调用
		if (activity != null) {
			if (Build.VERSION.SDK_INT >= 19) {
			}
			// 如果这个页面想拿到透明状态栏且有titleView，但是没有自己处理titleView的需求，就可以在Activity里调用这个。
			if (titleViewGroup != null) {
				// Pushes the title view's content below the status bar. This replaces all existing
				// padding, and the left, right and bottom sides become 0.
				int statusHeight = getStatusBarHeight(activity);
				titleViewGroup.setPadding(0, statusHeight, 0, 0);
			}
		}
	}

	/**
	 * Looks up the platform dimen by name. It returns 0 when the identifier is not found.
	 */
	public static int getStatusBarHeight(Context context) {
		int result = 0;
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = context.getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	/**
	 * Same lookup as getStatusBarHeight, but it returns 0 below API 19.
	 */
	public static int getStatusBarHeight4_4(Context context) {
		int result = 0;
		if (Build.VERSION.SDK_INT >= 19) {
			int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
			if (resourceId > 0) {
				result = context.getResources().getDimensionPixelSize(resourceId);
			}
		}
		return result;
	}

	/**
	 * Deserializes a module list from the per-user file "cloudmodular" + username + ".txt" in the
	 * app's files directory. It returns null for a null context, a missing file or any read or
	 * class failure, so callers must handle null.
	 */
	public static ArrayList<HomeModular> load(Context context,String username){
		if (context == null)
			return null;
		ArrayList<HomeModular> persons=null;
		try {

			String path=new File(context.getFilesDir(),"cloudmodular"+username+".txt").getPath();
			if (fileIsExists(path)==false) {
				return null;
			}
		}catch (Exception e){
			return persons;
		}
		FileInputStream fis = null;
		ObjectInputStream ois = null;
		try {
			fis = context.openFileInput("cloudmodular"+username+".txt");
			ois = new ObjectInputStream(fis);
			persons = (ArrayList<HomeModular>) ois.readObject();
			fis.close();
			ois.close();
			return persons;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} finally {
			// Closing the object stream also closes the file stream beneath it, so fis is closed
			// directly only when ois was never created.
			try {
				if (ois != null) ois.close();
				else if (fis != null) fis.close();
			} catch (IOException e) {
			}
		}
		return null;
	}
	/**
	 * Both null and "" give true, while " " gives false.
	 */
	public static Boolean isempty(String text)
	{
		return (text==null||text.equals(""))?true:false;
	}

	public static RongIM.LocationProvider.LocationCallback getLastLocationCallback() {
		return mLastLocationCallback;
	}

	public static void setLastLocationCallback(RongIM.LocationProvider.LocationCallback lastLocationCallback) {
		mLastLocationCallback = lastLocationCallback;
	}

	/**
	 * Any exception, including the NullPointerException from new File(null), is reported as "does
	 * not exist".
	 */
	public static boolean fileIsExists(String strFile)
	{
		try
		{
			File f=new File(strFile);
			if(!f.exists())
			{
				return false;
			}

		}
		catch (Exception e)
		{
			return false;
		}

		return true;
	}

	/**
	 * A size lookup that throws is reported as 0 and formatted as such. The result is also printed
	 * to standard output.
	 */
	public static String getFileSize(String path){
		GetFileSize g = new GetFileSize();
		String str = path;
		File ff = new File(str);
		long l = 0;
		try {
			l = g.getFileSizes(ff);
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println(str + "文件的大小为：" +g.FormentFileSize(l));
		return g.FormentFileSize(l);
	}

	/**
	 * Returns the raw size in the unit GetFileSize uses, or 0 when the lookup throws.
	 */
	public static long getFileSumSize(String path){
		GetFileSize g = new GetFileSize();
		String str =path;
		File ff = new File(str);
		long l = 0;
		try {
			l = g.getFileSizes(ff);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return l;
	}
	public static void BitmapRecycle(Bitmap bitmap){
		if(bitmap != null && !bitmap.isRecycled()){
			bitmap.recycle();
		}
	}
	/**
	 * Each non-null view must hold a BitmapDrawable or null; any other drawable type throws
	 * ClassCastException. The array slot is nulled only when a not-yet-recycled bitmap was
	 * actually recycled.
	 */
	public static void ImageViewRecycle(ImageView mImageViews[]){
		if(mImageViews!=null){
			for(int i = 0; i < mImageViews.length; i++)
			{
				if(mImageViews[i]!=null){
					BitmapDrawable drawble = (BitmapDrawable) mImageViews[i].getDrawable();
					mImageViews[i].setImageResource(0);
					if (drawble != null && !drawble.getBitmap().isRecycled() ) {
						drawble.getBitmap().recycle();
						drawble.setCallback(null);
						mImageViews[i] = null ;
					}
				}
			}
			System.gc();
		}
	}

	/**
	 * Truncates, while dip2px rounds: at density 1.5, dp2px(5) gives 7 and dip2px(5) gives 8.
	 */
	public static  int dp2px(Context mContext,int dp){
		return (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, mContext.getResources().getDisplayMetrics()));
	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
	/**
	 * Places the cursor after the last character, which is useful after setting text
	 * programmatically.
	 */
	public static void setEditCursorLast(EditText editTx){
		Editable etext = editTx.getText();
		Selection.setSelection(etext, etext.length());
	}
	/**
	 * Only a stored value of 1 grants the permission. A missing key, 0, 2 or a failed lookup all
	 * give false.
	 */
	public static boolean getPermission(Activity context, String params) {
		boolean data=false;
		try {
			SharedPreferences sharePre = context.getSharedPreferences("Cloudcubic_Permission", Activity.MODE_PRIVATE);
			int yuan = sharePre.getInt(params,0);
			data=(yuan==1)?true:false;
		} catch (Exception e) {
			try {
				SharedPreferences sharePre = MyApp.getContextObject().getSharedPreferences("Cloudcubic_Permission", Activity.MODE_PRIVATE);
				int yuan = sharePre.getInt(params,0);
				data=(yuan==1)?true:false;
			} catch (Exception ex) {
			}
		}
		return data;
	}
	public static void setPermission(Activity context, String params,int value) {
		try {
			SharedPreferences sharePre = context.getSharedPreferences("Cloudcubic_Permission", Activity.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharePre.edit();
			editor.putInt(params, value);
			editor.commit();
		} catch (Exception e) {
			try {
				SharedPreferences sharePre = MyApp.getContextObject().getSharedPreferences("Cloudcubic_Permission", Activity.MODE_PRIVATE);
				SharedPreferences.Editor editor = sharePre.edit();
				editor.putInt(params, value);
				editor.commit();
			} catch (Exception ex) {
			}
		}
	}
	/**
	 * Follows the same pairing rules as setBasePreferencesStrGroup: value must be at least as long
	 * as params, or nothing is stored.
	 */
	public static void setCustomName(Activity context, String[] params,String[] value) {
		try {
			SharedPreferences sharePre = context.getSharedPreferences("Cloudcubic_CustomName", Activity.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharePre.edit();
			for (int i = 0; i < params.length; i++) {
				editor.putString(params[i], value[i]);
			}
			editor.commit();
		} catch (Exception e) {
			try {
				SharedPreferences sharePre = MyApp.getContextObject().getSharedPreferences("Cloudcubic_CustomName", Activity.MODE_PRIVATE);
				SharedPreferences.Editor editor = sharePre.edit();
				for (int i = 0; i < params.length; i++) {
					editor.putString(params[i], value[i]);
				}
				editor.commit();
			} catch (Exception ex) {
			}
		}
	}
	public static String getCustomName(Activity context, String params) {
		String data="";
		try {
			SharedPreferences sharePre = context.getSharedPreferences("Cloudcubic_CustomName", Activity.MODE_PRIVATE);
			data = sharePre.getString(params,"");
		} catch (Exception e) {
			try {
				SharedPreferences sharePre = MyApp.getContextObject().getSharedPreferences("Cloudcubic_CustomName", Activity.MODE_PRIVATE);
				data=sharePre.getString(params,"");
			} catch (Exception ex) {
			}
		}
		return data;
	}
	/**
	 * Stores in "Cloudcubic_IPMobile". Failures from both contexts are swallowed.
	 */
	public static void setIPMobile(Activity context, String params,int value) {
		try {
			SharedPreferences sharePre = context.getSharedPreferences("Cloudcubic_IPMobile", Activity.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharePre.edit();
			editor.putInt(params, value);
			editor.commit();
		} catch (Exception e) {
			try {
				SharedPreferences sharePre = MyApp.getContextObject().getSharedPreferences("Cloudcubic_IPMobile", Activity.MODE_PRIVATE);
				SharedPreferences.Editor editor = sharePre.edit();
				editor.putInt(params, value);
				editor.commit();
			} catch (Exception ex) {
			}
		}
	}
	/**
	 * Returns 0 for a missing key or when both lookups fail.
	 */
	public static int getIPMobile(Activity context, String params)
	{
		int data=0;
		try {
			SharedPreferences sharePre = context.getSharedPreferences("Cloudcubic_IPMobile", Activity.MODE_PRIVATE);
			data = sharePre.getInt(params,0);
		} catch (Exception e) {
			try {
				SharedPreferences sharePre = MyApp.getContextObject().getSharedPreferences("Cloudcubic_IPMobile", Activity.MODE_PRIVATE);
				data = sharePre.getInt(params,0);
			} catch (Exception ex) {
			}
		}
		return data;
	}

	/**
	 * The int and the name go through one editor and one commit, so they are written together.
	 */
	public static void setChildProcess(Activity context, String params,int value,String params1,String name) {
		try {
			SharedPreferences sharePre = context.getSharedPreferences("Cloudcubic_process", Activity.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharePre.edit();
			editor.putInt(params, value);
			editor.putString(params1, name);
			editor.commit();
		} catch (Exception e) {
			try {
				SharedPreferences sharePre = MyApp.getContextObject().getSharedPreferences("Cloudcubic_process", Activity.MODE_PRIVATE);
				SharedPreferences.Editor editor = sharePre.edit();
				editor.putInt(params, value);
				editor.putString(params1, name);
				editor.commit();
			} catch (Exception ex) {
			}
		}
	}
	/**
	 * Reads only the int; the name stored by setChildProcess is read elsewhere through its own
	 * key.
	 */
	public static int getChildProcess(Activity context, String params)
	{
		int data=0;
		try {
			SharedPreferences sharePre = context.getSharedPreferences("Cloudcubic_process", Activity.MODE_PRIVATE);
			data = sharePre.getInt(params,0);
		} catch (Exception e) {
			try {
				SharedPreferences sharePre = MyApp.getContextObject().getSharedPreferences("Cloudcubic_process", Activity.MODE_PRIVATE);
				data = sharePre.getInt(params,0);
			} catch (Exception ex) {
			}
		}
		return data;
	}
	//判断是否有wifi
	public static boolean isWifi(Context mContext) {
		// getActiveNetworkInfo returns null when no network is active, which counts as not on
		// Wi-Fi.
		ConnectivityManager connectivityManager = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		if (activeNetInfo != null
				&& activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			return true;
		}
		return false;
	}

	/**
	 * Rejects an edit only when the inserted text is exactly one space or one newline. Pasted text
	 * that contains spaces passes through. setFilters replaces every existing filter on the field,
	 * including a length limit set in the layout.
	 */
	public static void setEditTextInputSpace(EditText editText) {
		InputFilter filter = new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				if (source.toString().contentEquals(" ") || source.toString().contentEquals("\n"))
					return "";
				// Returning null tells the framework to accept the source text unchanged.
				return null;
			}
		};
		editText.setFilters(new InputFilter[]{filter});
	}
}
