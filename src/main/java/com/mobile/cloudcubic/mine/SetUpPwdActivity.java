/*
 * Drives a withdrawal-password change through a keypad view. The user may first verify the current
 * password with the server, then types the new one twice, and matching entries are posted. passOne
 * tracks the phase (0 verifying, 1 new password) and newpwd tracks the entry (0 first, 1
 * confirmation). onSurePay advances these, and onSuccess moves from verification to new entry
 * depending on the reply to request 355.
 */
package com.mobile.cloudcubic.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.payui.UpdatePayPasswordView;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 设置密码页面
 *
 */
@SuppressLint("HandlerLeak") 
public class SetUpPwdActivity extends BaseActivity{

	private LinearLayout pwd_view; 
	/**
	 * Height is computed once in onCreate and reused each time the keypad view is rebuilt.
	 */
	private int Height, passOne = 0,newpwd=0;
	private TextView text_txt;
	private String newpassOne="",newpassTwo="";
    private int num;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		num=getIntent().getBundleExtra("data").getInt("num");
		text_txt= (TextView) findViewById(R.id.text_txt);
		WindowManager dm = getWindowManager();
		int m_dispHeight = dm.getDefaultDisplay().getHeight();
		// Keypad height is 37% of screen height; for example, a 1920-pixel display gives (int)
		// 710.4 = 710.
		Height = (int) (m_dispHeight * 0.37F);
		pwd_view=(LinearLayout) findViewById(R.id.pwd_view);
		pwd_view.addView(getDecorViewDialog());
		// num 1 starts by verifying the old password; any other value skips straight to entering a
		// new one by setting passOne to 1.
		if(num==1){
			text_txt.setText("请输入提现密码，以验证身份");
		}else{
			text_txt.setText("请输入新的提现密码");
			passOne=1;
		}
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.mine_setup_main);
	}

	@Override
	protected String setTitleString() {
		return "修改密码";
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onIntentClick(View v) {
		
	}

	@Override
	public void onSuccess(String response,int requestCode) {
		
		setLoadingDiaLog(false);
		if(requestCode==355){
			JSONObject draw=Utils.jsonIsTrue(response);
			if (draw.getIntValue("status") != 200) {
				// Status 502 shows a dialog whose intent reopens this screen with num 1, in
				// verification mode. Any other non-200 status still lets the user go on to set a
				// new password.
				if(draw.getIntValue("status") == 502){
					Intent tixian = new Intent(this,SetUpPwdActivity.class);
					Bundle data=new Bundle();
					data.putInt("num", 1);
					tixian.putExtra("data",data);
					DialogBox.alertIntentSet(this, draw.getString("msg"), tixian);
				}else {
					passOne = 1;
					text_txt.setText("请输入新的提现密码");
				}
				
			} else {
				passOne=1;
				text_txt.setText("请输入新的提现密码");
				setTitleContent("设置密码");
			}
		}else {
			// Any other request code is the set-password post (20872). A failure shows the server
			// message with alert; success shows it through alertFins.
			JSONObject drawa=Utils.jsonIsTrue(response);
			if (drawa.getIntValue("status") != 200) {
				DialogBox.alert(this, drawa.getString("msg"));
			} else {
				DialogBox.alertFins(this, drawa.getString("msg"));
			}
		}
		
	}

	@Override
	public void onFailure(Object obj,int requestCode) {
		setLoadingDiaLog(false);
		ToastUtils.showShortToast(this, Config.RequestFailure);
	}
	
	
	/**
	 * 密码输入框view
	 * @return
	 */
	protected View getDecorViewDialog() {
		UpdatePayPasswordView.OnPayListener onViewCallback = new UpdatePayPasswordView.OnPayListener() {
			@Override
			public void onSurePay(String password) {
				// The old keypad view is swapped for a new one so the next entry starts empty.
				// This happens on every submitted entry, before the step logic runs.
				pwd_view.removeViewAt(0);
				pwd_view.addView(getDecorViewDialog());
				if(passOne == 0){
					Map<String, String> passMap = new HashMap<>();
					passMap.put("oldPwd", password);
					_Volley().volleyStringRequest_POST("/mobileHandle/financial/myyunbi.ashx?action=checkAdvancePassword", 355, passMap, SetUpPwdActivity.this);
				} else {
					if (newpwd == 0) {
						newpwd = 1;//第一次输入密码
						newpassOne=password;
						text_txt.setText("请再次输入新的提现密码");
					}else if(newpwd==1){//第二次输入
						newpassTwo=password;
						if (newpassOne.equals(newpassTwo)) {//两次输入密码一致，传给后台
								Map<String, String> passMap = new HashMap<>();
								passMap.put("txpassword", newpassOne);
								passMap.put("restxpassword", newpassTwo);
								_Volley().volleyStringRequest_POST("/mobileHandle/financial/myyunbi.ashx?action=setAdvancePassword", 20872, passMap, SetUpPwdActivity.this);
						}else{
							// A mismatch drops back to the first entry, so both new passwords must
							// be typed again.
							newpwd = 0;
							text_txt.setText("请输入新的提现密码");
							DialogBox.alert(SetUpPwdActivity.this, "两次输入密码不一致，请重新输入");
						}
					}
					
				} 
				
			}
			
			@Override
			public void onForget() {
				 
				
			}
			
			@Override
			public void onCancelPay() {
			}
		};
		UpdatePayPasswordView mUpdatePayPasswordView = UpdatePayPasswordView.getInstance(Height, this,onViewCallback);
		return mUpdatePayPasswordView.getView();
	}
}
