/*
 * Resets the signed-in user's password using an SMS verification code. On create it fetches the
 * bound mobile number (request 355) and shows it. The send button requests a code for the username
 * passed in (291), and submit validates the input before posting the new password with the code
 * (20872). onSuccess and onFailure dispatch responses by request code and also re-arm the type
 * flag that blocks duplicate submits. A successful change wipes the stored credentials and sends
 * the user to the login screen.
 */
package com.mobile.cloudcubic.mine;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.login.activity.DecorateLoginActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * (重置密码)
 */
public class UpdatePwdActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView numphone_text; // 电话号码
	private EditText identcode_ed, newpwd_ed, chongnewpwd_ed;
	private Button sendout_btn, update_tijiao;
	private String username;
	/**
	 * Submit guard: it is set to false when a change request is sent and back to true on every
	 * response or failure, so repeated taps while a request is pending send nothing.
	 */
	private Boolean type=true;
	private final int GET_CODE=291;// 验证码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		// Requires the launching Intent to carry a bundle extra "data" holding "username"; without
		// it getBundleExtra returns null and this line throws.
		username = getIntent().getBundleExtra("data").getString("username");
		sendout_btn = (Button) findViewById(R.id.sendout_btn);
		update_tijiao = (Button) findViewById(R.id.update_tijiao);
		numphone_text = (TextView) findViewById(R.id.numphone_text);
		identcode_ed = (EditText) findViewById(R.id.identcode_ed);
		newpwd_ed = (EditText) findViewById(R.id.newpwd_ed);
		chongnewpwd_ed = (EditText) findViewById(R.id.chongnewpwd_ed);
		sendout_btn.setOnClickListener(this);
		update_tijiao.setOnClickListener(this);
		setLoadingDiaLog(true);
		// The loading dialog stays up until onSuccess or onFailure hides it.
		_Volley().volleyRequest_GET("/mobileHandle/users/UsersInfo.ashx?action=getmobile", 355, this);
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.mine_updatepwd_main);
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
	protected void onIntentClick(View v) { }

	@Override
	public void onSuccess(String json, int code) {
		setLoadingDiaLog(false);
		if(code==355)
		{//获取手机号
			Bind(json);
		}else if(code==20872)
		{//修改密码
			JSONObject jsonobj = Utils.jsonIsTrue(json);
			// Any status other than 200 leaves the stored credentials intact and shows the
			// server's msg.
			if(jsonobj.getIntValue("status")!=200)
			{
				type=true;
				DialogBox.alert(this, jsonobj.getString("msg"));
				return;
			}
			Intent jifen_rala = new Intent(this, DecorateLoginActivity.class);
			// Blanks the saved username, password and token with a synchronous commit() before
			// offering the login screen, so the old values cannot be reused.
			SharedPreferences perferences = getSharedPreferences("cloudcubic",
					MODE_PRIVATE);
			SharedPreferences.Editor editor = perferences.edit();
			editor.putString("username", "");
			editor.putString("userpwd", "");
			editor.putString("token", "");
			editor.commit();
			DialogBox.alertIntentoo(this, "密码修改成功，请重新登录", jifen_rala);
			type=true;
		}else if(code==GET_CODE)
		{//获取验证码
			type=true;
			// The server's msg is shown whether sending the code succeeded or not.
			DialogBox.alert(this, Utils.jsonIsTrue(json).getString("msg"));
		}
	}

	@Override
	public void onFailure(Object error, int code) {
		type=true;
		setLoadingDiaLog(false);
		if(code==355)
		{
			ToastUtils.showShortToast(this,Config.RequestFailure);
		}else if(code==20872){
			ToastUtils.showShortToast(this,Config.RequestFailure);
		}else if(code==GET_CODE)
		{
			ToastUtils.showShortToast(this,Config.RequestFailure);
		}
	}

	/**
	 * 绑定从服务区返回的数据，加载到UI
	 */
	public void Bind(String json) {
		JSONObject jsonobj = Utils.jsonIsTrue(json);
		int status=jsonobj.getIntValue("status");
		// Only status 200 fills in the number; any other status shows the server's msg and leaves
		// the field unchanged.
		if(status==200)
		{
			String mobile=jsonobj.getString("mobile");
			// Concatenating with "" shows the text "null" when the response has no mobile key.
			numphone_text.setText(""+mobile);
		}else{
			DialogBox.alert(this, jsonobj.getString("msg"));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mback_btn:
			finish();
			break;
// 获取验证码
		case R.id.sendout_btn:
			// The code is requested for the username from the Intent, not for the number shown on
			// screen.
			_Volley().GETCODE_GET("/mobileHandle/users/UsersInfo.ashx?action=sendsms&mobile="+encodeParam(username), GET_CODE, this);
			break;
// 修改密码并提交
		case R.id.update_tijiao:
			// Checks run in order and stop at the first failure: code empty, code not 6
			// characters, either password empty, mismatch, under 6, over 16. For example, code
			// 123456 with both passwords set to abc12 passes the mismatch check and fails the
			// minimum-length check.
			if (identcode_ed.length() == 0) {
				DialogBox.alert(this, "验证码不能为空");
				break;
			}
			if (identcode_ed.length() != 6) {
				DialogBox.alert(this, "验证码格式不正确");
				break;
			}
			if (newpwd_ed.length() == 0||chongnewpwd_ed.length()==0) {
				DialogBox.alert(this, "新密码不能为空");
				break;
			} 
			if (!newpwd_ed.getText().toString().equals(chongnewpwd_ed.getText().toString())) {
                DialogBox.alert(this, "两次密码必须一致");
				break;
			}else if(newpwd_ed.length()<6||chongnewpwd_ed.length()<6){
				DialogBox.alert(this, "新密码不能小于6位数");
				break;
			}else if(newpwd_ed.length()>16){
				DialogBox.alert(this, "新密码不能大于16位数");
				break;
			}
			if(type)
			{
				type=false;
				Map<String, String> passMap = new HashMap<>();
				passMap.put("newpass", newpwd_ed.getText().toString());
				// The code travels URL-encoded in the query string, while the password goes in the
				// POST body under "newpass".
				_Volley().SUBMITGETCODE_POST("/mobileHandle/users/UsersInfo.ashx?action=updatepass&mobilecode="+encodeParam(identcode_ed.getText().toString()), 20872, passMap, this);
			}
			break;
		}
		
	}

	/**
	 * String.valueOf turns null into the text "null" before encoding, so "a b&c" becomes
	 * "a+b%26c". UTF-8 is always supported, so the IllegalStateException branch is not expected to
	 * run.
	 */
	public static String encodeParam(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
