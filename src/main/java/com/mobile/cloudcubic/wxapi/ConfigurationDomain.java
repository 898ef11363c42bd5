/*
 * Lets the user turn a custom server domain on or off and keeps it in the "cloudiomain" shared
 * preferences under "diomain" and "isdio". A typed domain is saved only after a GET to a user-info
 * handler on that host succeeds. The isVer flag stops a second check from starting while one is
 * pending. Turning the switch off saves at once, and each saving path shows a dialog asking the
 * user to restart the app.
 */
package com.mobile.cloudcubic.wxapi;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.android.volley.VolleyError;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

public class ConfigurationDomain extends Activity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener,HttpManagerIn {
	private TextView mbackBtn;
	private EditText diomainEdit;
	private ToggleButton togg;
	private Button diomainSubmit;
	private LinearLayout diomain_linear;
	private String dioName;
	private boolean isdio;
	/**
	 * 1 means no check is running; 0 while the verification request is pending; onSuccess and
	 * onFailure set it back to 1.
	 */
	private int isVer = 1;
	/**
	 * Request code handed to HttpCilentManager and returned in the callbacks.
	 */
	private final int GET_CODE = 291;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_config_main);
		mbackBtn = (TextView) findViewById(R.id.mback_btn);
		diomainEdit = (EditText) findViewById(R.id.diomain_edit);
		togg = (ToggleButton) findViewById(R.id.config_sw);
		diomainSubmit = (Button) findViewById(R.id.diomain_submit_btn);
		diomain_linear = (LinearLayout) findViewById(R.id.diomain_linear);
		SharedPreferences sharepage = this.getSharedPreferences("cloudiomain", MODE_PRIVATE);
		// The prefix is stripped so the field shows the bare host; it is added back whenever the
		// value is saved.
		dioName = sharepage.getString("diomain", "").replace("http://", "");
		isdio = sharepage.getBoolean("isdio", false);
		diomainEdit.setText(dioName);
		if (isdio) {
			diomain_linear.setVisibility(View.VISIBLE);
		} else {
			diomain_linear.setVisibility(View.GONE);
		}
		togg.setChecked(isdio);
		diomainSubmit.setOnClickListener(this);
		mbackBtn.setOnClickListener(this);
		togg.setOnCheckedChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mback_btn:
			finish();
			break;
		case R.id.diomain_submit_btn:
			dioName = diomainEdit.getText().toString();
			// Only an empty field is rejected here; any other text is tested by the network
			// request.
			if (dioName.length() == 0) {
				DialogBox.alert(ConfigurationDomain.this,"请填写域名！");
			}else{
				// Taps while a check is pending do nothing, with no message to the user.
				if(isVer == 1){
					ToastUtils.showShortToast(ConfigurationDomain.this,"正在验证域名...");
					isVer = 0;
					HttpCilentManager
							.getInstance()
							.volleyStringRequest_GET(
									"http://" + dioName + "/mobileHandle/users/UsersInfo.ashx?action=getuserinfo",
									GET_CODE,this);
				}
			}
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			// Turning the switch on only shows the input row; isdio = true reaches storage only
			// through onSuccess after a successful check.
			isdio = isChecked;
			diomain_linear.setVisibility(View.VISIBLE);
		} else {
			isdio = isChecked;
			diomain_linear.setVisibility(View.GONE);
			
			SharedPreferences perferences = this.getSharedPreferences("cloudiomain", MODE_PRIVATE); 
			SharedPreferences.Editor edit = perferences.edit();
			// Saves the domain last loaded or submitted, together with isdio = false, so the host
			// is kept for later.
			edit.putString("diomain", "http://" + dioName);
			edit.putBoolean("isdio", isdio);
			edit.commit();
			DialogBox.alertexit(ConfigurationDomain.this,"关闭成功，请重新启动应用!");
		}
	}

	@Override
	public void onSuccess(String result, int code) {
		// Lets another verification start from onClick.
		isVer = 1;
		SharedPreferences perferences = this.getSharedPreferences("cloudiomain", MODE_PRIVATE); 
		SharedPreferences.Editor edit = perferences.edit();
		edit.putString("diomain", "http://" + dioName);
		edit.putBoolean("isdio", isdio);
		edit.commit();
		// Any successful response counts as valid, whatever the body contains; the result string
		// is not inspected.
		DialogBox.alertexit(ConfigurationDomain.this,"域名配置成功，请重新启动应用!");
	}

	@Override
	public void onFailure(Object obj, int code) {
		isVer = 1;
		VolleyError e = (VolleyError) obj;
		// Resets nothing but isVer, so the user can edit the domain and submit it again.
		DialogBox.alert(ConfigurationDomain.this,"域名验证失败，请检查域名规范或网络连接状态！");
	}
}
