/*
 * Settings screen. onCreate restores the location switch from preferences, shows the cache size,
 * reads the installed version code and asks the server for the latest version (request 355).
 * onClick routes each row to another screen or to a confirmation dialog. onSuccess and onFailure
 * serve two requests: 355 fills the version label, and 339, sent on logout, lists process IDs to
 * kill before the app exits. The version label text doubles as state, because the update row only
 * calls checkUpdate when the label doesn't read the up-to-date text.
 */
package com.mobile.cloudcubic.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.basedata.UpdateManager;
import com.mobile.cloudcubic.clearcache.ClearUtils;
import com.mobile.cloudcubic.home.UploadPicsActivity;
import com.mobile.cloudcubic.mine.utils.DataCleanManager;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.service.SendLocationService;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;

import io.rong.imkit.RongIM;

import java.io.File;

/**设置*/
public class SettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener{
    private TextView verchecknumber_tx,cachenumber_tx;
    private LinearLayout versionupdate_linear,function_linear,feedback_linear,registration_linear,about_linear,esc_linear,mUpImagesLinear,mOpenNotificationLinear,clearcache_linear;
    private UpdateManager verManager;
	/**
	 * Installed version code, compared with the server's in onSuccess; it stays 0 if the package
	 * lookup throws NameNotFoundException.
	 */
	private int versionCode;
	private Switch mOpenLocationSw;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		
		verchecknumber_tx= (TextView) findViewById(R.id.verchecknumber_tx);
		cachenumber_tx= (TextView) findViewById(R.id.cachenumber_tx);
		versionupdate_linear=(LinearLayout) findViewById(R.id.versionupdate_linear);
		function_linear=(LinearLayout) findViewById(R.id.function_linear);
		feedback_linear=(LinearLayout) findViewById(R.id.feedback_linear);
		registration_linear=(LinearLayout) findViewById(R.id.registration_linear);
		about_linear=(LinearLayout) findViewById(R.id.about_linear);
		mUpImagesLinear=(LinearLayout) findViewById(R.id.upimages_linear);
		mOpenNotificationLinear=(LinearLayout) findViewById(R.id.open_notificationlinear);
		clearcache_linear=(LinearLayout) findViewById(R.id.clearcache_linear);
		esc_linear=(LinearLayout) findViewById(R.id.esc_linear);
		mOpenLocationSw= (Switch) findViewById(R.id.open_location_sw);
		
		SharedPreferences share = getSharedPreferences("Cloudcubic_Location", 0);//key,value键值对
		String str = share.getString("location_state", "");
		// Only the exact string "true" checks the switch; a missing key yields "" and leaves it
		// off.
		if (str.equals("true")) {
			mOpenLocationSw.setChecked(true);
		}else {
			mOpenLocationSw.setChecked(false);
		}
		// The listener is attached after the initial setChecked, so restoring the stored state
		// doesn't fire onCheckedChanged and start or stop the service.
		mOpenLocationSw.setOnCheckedChangeListener(this);
		verManager = new UpdateManager(this);
		//获取缓存文件大小，并设置文本
		try {
			cachenumber_tx.setText(DataCleanManager.getTotalCacheSize(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
		//版本查询
		try {
			versionCode = getPackageManager().getPackageInfo(ProjectDisUtils.getPackName(),0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if(ProjectDisUtils.getAppPackType()==0){
			
			_Volley().volleyStringRequest_GET("http://m.appvendor.example/mobileHandle/users/version.ashx", 355, this);
		}else{
			// Non-zero pack types hide the About row and send the version query as a POST, passing
			// ProjectDisUtils.getUpdateUrl() as its parameters.
			about_linear.setVisibility(View.GONE);
				
				_Volley().volleyRequest_POST("http://m.appvendor.example/mobileHandle/users/version.ashx", 355, ProjectDisUtils.getUpdateUrl(), this); 
			
		}
		
		
		versionupdate_linear.setOnClickListener(this);
		function_linear.setOnClickListener(this);
		feedback_linear.setOnClickListener(this);
		registration_linear.setOnClickListener(this);
		about_linear.setOnClickListener(this);
		mUpImagesLinear.setOnClickListener(this);
		mOpenNotificationLinear.setOnClickListener(this);
		clearcache_linear.setOnClickListener(this);
		esc_linear.setOnClickListener(this);
	}
	
	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.mine_setting_main);
	}

	@Override
	protected String setTitleString() {
			return"设置";
	}


	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onIntentClick(View v) {
		
		
		
	}
	@Override
	public void onSuccess(String result,int request) {
		setLoadingDiaLog(false);
		JSONObject josnobj=Utils.jsonIsTrue(result);
		// 339 is the logout process-list reply; every other request code is handled as the version
		// reply.
		if (request==339) {
			if (josnobj.getIntValue("status")==200) {
				JSONObject data=JSON.parseObject(josnobj.getString("data"));
				JSONArray rows=JSON.parseArray(data.getString("rows"));
				if (rows!=null) {
					// Rows that parse to null are skipped; each remaining row's "process" value is
					// passed to killProcess.
					for (int i = 0; i < rows.size(); i++) {
						JSONObject obj=JSON.parseObject(rows.get(i).toString());
						if(obj!=null){
							int process=obj.getIntValue("process");
							android.os.Process.killProcess(process);//结束列表中的进程
						}
					}
				}
				
			}
			// The app exits whatever status came back, and onFailure also exits for 339, so either
			// reply to the logout request ends in exit.
			SysApplication.getInstance().exit();
			
		}else {
			if (josnobj.getIntValue("status")==200) {
				String vcode=josnobj.getString("androidversion");//接口返回版本号
				String vname=josnobj.getString("androidversionname");//接口返回版本名称
				if(TextUtils.isEmpty(vcode)){//判断版本号为空
					vcode="0";
				}
				// An empty version becomes 0, which never exceeds a valid installed code. For
				// example, server 12 against installed 11 shows "V " plus the name, while 11 or
				// less shows the up-to-date text.
				int serviceCode = Integer.valueOf(vcode);//接口返回版本号,转换成整型的数据
				if (serviceCode>versionCode) {
					verchecknumber_tx.setText("V "+vname);
				}else {
					verchecknumber_tx.setText("已是最新版本");
				}
			}else {
				verchecknumber_tx.setText("已是最新版本");
			}
		}
		
	}

	@Override
	public void onFailure(Object obj,int request) {
		setLoadingDiaLog(false);
		if (request==339) {
			SysApplication.getInstance().exit();
		}else {
			// A failed version query is shown as up to date, which also stops the update row from
			// calling checkUpdate.
			verchecknumber_tx.setText("已是最新版本");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//意见反馈
		case R.id.feedback_linear:
			Intent feed=new Intent(this,FeedbackActivity.class);
			startActivity(feed);
			break;
		//版本更新 操作
		case R.id.versionupdate_linear:
  		  // The label is compared literally, so the strings set in onSuccess and onFailure must
  		  // match this one exactly.
  		  if (!verchecknumber_tx.getText().toString().equals("已是最新版本")) {
			verManager.checkUpdate();
		  }
			break;
		//注册协议
		case R.id.registration_linear:
			// RegistrationAgreementActivity reads the "title" entry from this "data" bundle.
			Intent regist=new Intent(this,RegistrationAgreementActivity.class);
			Bundle datadd = new Bundle();
			datadd.putString("title", "注册协议");
			regist.putExtra("data", datadd);
			startActivity(regist);
			break;
		//功能介绍
			case R.id.function_linear:
				Intent function=new Intent(this,FunctionActivity.class);
				startActivity(function);
				break;
		//关于我们
			case R.id.about_linear:
				Intent about=new Intent(this,AboutUsActivity.class);
				startActivity(about);
				break;
		case R.id.upimages_linear:
			Intent tolinear=new Intent(this,UploadPicsActivity.class);
			startActivity(tolinear);
			break;
		case R.id.open_notificationlinear:
			
				new AlertDialog(this).builder().setTitle("确定将打开应用信息，选中通知项打开锁屏通知即可")
				.setCancelable(false)
				.setPositiveButton("确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						goToSet();
					}
				})
				.setNegativeButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				}).show();
			
			break;
		case R.id.clearcache_linear:
			new AlertDialog(SettingActivity.this).builder().setTitle("确定要清理缓存文件？")
			.setCancelable(false)
			.setPositiveButton("确定", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String cachePath;
					// The external cache dir is used when storage is mounted or not removable;
					// otherwise the internal cache dir is used.
					if ("mounted".equals(Environment.getExternalStorageState()) || !ClearUtils.isExternalStorageRemovable()) {
						cachePath = ClearUtils.getExternalCacheDir(SettingActivity.this).getPath();
					} else {
						cachePath = getCacheDir().getPath();
					}
					// The "http" and "uil-images" subdirectories are emptied before
					// DataCleanManager.clearAllCache runs, and the size label is then recomputed.
					File httpFile = new File(cachePath + File.separator + "http");
					deleteFilesByDirectory(httpFile);
			        File uilFile = new File(cachePath + File.separator + "uil-images");
			        deleteFilesByDirectory(uilFile);
					DataCleanManager.clearAllCache(SettingActivity.this);
					try {
						cachenumber_tx.setText(DataCleanManager.getTotalCacheSize(SettingActivity.this));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).setNegativeButton("取消", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			}).show();
			break;
		case R.id.esc_linear:
			new ActionSheetDialog(SettingActivity.this).builder().setTitle("确定要退出当前账号吗？")
			.setCancelable(false)
			.setCanceledOnTouchOutside(false)
			.addSheetItem("退出", ActionSheetDialog.SheetItemColor.Red,new ActionSheetDialog.OnSheetItemClickListener() {
				@SuppressLint("CommitPrefEdits")
				@Override
				public void onClick(int which) {
					// This only sends the request, through HttpCilentManager with this activity as
					// callback. The kill loop and app exit happen later in onSuccess or onFailure
					// under code 339.
					HttpCilentManager.getInstance().volleyRequest_GET("/newmobilehandle/androidProcessTemp.ashx?action=list", 339,SettingActivity.this);//获取需结束的进程列表
					// Stored login fields are overwritten with empty strings rather than removed.
					SharedPreferences perferences = getSharedPreferences("cloudcubic", Activity.MODE_PRIVATE);
					Editor edit = perferences.edit();
					edit.putString("username", "");
					edit.putString("userpwd", "");
					edit.putString("token", "");
					edit.putString("ipmobiletoken", "");
					edit.putString("uid", "");
					edit.commit();
					
					//退出登录清除cookies
					Editor note = getSharedPreferences("cookie_cloudcubic", Activity.MODE_PRIVATE).edit();  
					note.putString("cookies","");  
					note.commit();
					
					// A second cookie store is blanked as well, with both of its entries cleared.
					Editor noteCookie = getSharedPreferences("cookie_cloudcubic_incidental", Activity.MODE_PRIVATE).edit();  
					noteCookie.putString("cookies_incidental","");  
					noteCookie.putString("cookies_incidental1","");  
					noteCookie.commit();  
					// RongIM is disconnected right away, without waiting for the 339 reply.
					RongIM.getInstance().disconnect(true);
                   
				}
			})
			.show();
			
			break;

		default:
			break;
		}
	}

	/**
	 * Opens the system app details page for this package, where notifications can be changed. SDK
	 * 9 and above use the APPLICATION_DETAILS_SETTINGS action with a package URI. Older versions
	 * address the settings app's InstalledAppDetails component and pass the package name as an
	 * extra. FLAG_ACTIVITY_NEW_TASK is added before either branch.
	 */
	private void goToSet() {
		Intent localIntent = new Intent();
		localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
		if (Build.VERSION.SDK_INT >= 9) {
			localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
			localIntent.setData(Uri.fromParts("package", getPackageName(), null));
		} else if (Build.VERSION.SDK_INT <= 8) {
			localIntent.setAction(Intent.ACTION_VIEW);
			localIntent.setClassName("com.android.settings","com.android.settings.InstalledAppDetails");
			localIntent.putExtra("com.android.settings.ApplicationPkgName",getPackageName());
		}
		startActivity(localIntent);
	}
	
	
	  /**
     * 删除目录下的文件
     * @param directory 目录
     */
    private void deleteFilesByDirectory(File directory) {
        // Deletes only the direct children. A subdirectory that still holds files stays, since
        // File.delete fails on a non-empty directory. A null, missing or non-directory argument
        // does nothing.
        if (directory != null && directory.exists() && directory.isDirectory()) {
            for (File item : directory.listFiles()) {
                item.delete();
            }
        }
    }

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The stored string is what onCreate reads back to restore the switch. commit writes it
		// synchronously before the service is started or stopped.
		if (isChecked) {
			SharedPreferences perferences = getSharedPreferences("Cloudcubic_Location", Activity.MODE_PRIVATE);
			Editor edit = perferences.edit();
			edit.putString("location_state", "true");
			edit.commit();
			Intent service=new Intent(this, SendLocationService.class);
			startService(service);
		}else {
			SharedPreferences perferences = getSharedPreferences("Cloudcubic_Location", Activity.MODE_PRIVATE);
			Editor edit = perferences.edit();
			edit.putString("location_state", "false");
			edit.commit();
			Intent service=new Intent(this, SendLocationService.class);
			stopService(service);
		}
		
	}
}
