/*
 * Shows a searched user's avatar, real name and secondary username, and sends a friend-add apply
 * request for that user when the button is pressed. The user comes in as a SortModel extra from
 * FriendSearchActivity. onCreate copies its username into a field that onClick later puts in the
 * query string. The request goes through the base activity's Volley helper with this activity as
 * the callback, so the server's reply arrives in onSuccess or onFailure.
 */
package com.mobile.cloudcubic.im;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.im.sort.SortModel;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageActi;

public class AddFriendActivity extends BaseActivity implements View.OnClickListener{
	
	/**
	 * Empty until onCreate copies it from the extra; onClick treats an empty value as an unusable
	 * request and shows an error dialog instead.
	 */
	public String username = "";
	private Button add;
	private ImageActi image_tou;
	private TextView txt_realname,txt_username;
	/**
	 * Request code passed with the apply call; onSuccess does not check it, since this is the only
	 * request the screen sends.
	 */
	private final int ADD_FRIEND_CODE = 291;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		// The extra must be present, because sr is dereferenced on the next line with no null
		// check.
		SortModel sr = (SortModel) getIntent().getSerializableExtra(FriendSearchActivity.key);
		username = sr.getusername();
		add = (Button) findViewById(R.id.add_btn);
		txt_realname = (TextView) findViewById(R.id.txt_realname);
		txt_username = (TextView) findViewById(R.id.txt_username_add);
		image_tou = (ImageActi) findViewById(R.id.image_tou);
		ImagerLoaderUtil.getInstance(this).displayMyImage(sr.getavatars(), image_tou, R.drawable.defaultportrait);
		txt_realname.setText(sr.getrealname());
		txt_username.setText(sr.getsecusername());
		add.setOnClickListener(this);
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.im_addfrend_main);
	}

	@Override
	protected String setTitleString() {
		return "添加好友";
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onIntentClick(View v) {
		
	}

	@Override
	public void onSuccess(String result, int code) {
		// Shows the "msg" field of the parsed reply in a dialog, whatever the reply says.
		JSONObject job = Utils.jsonIsTrue(result);
		DialogBox.alertFins(AddFriendActivity.this, job.getString("msg"));
	}

	@Override
	public void onFailure(Object obj, int code) {
		setLoadingDiaLog(false);
		ToastUtils.showShortToast(AddFriendActivity.this, Config.RequestFailure);
	}
	
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.add_btn:
			if(!"".equals(username)){
	            // The "isdio" flag in the "cloudiomain" preferences picks the base address: a
	            // fixed host when true, Utils.getHost() otherwise; the path and username are the
	            // same either way.
	            SharedPreferences mSharedPreferences = getSharedPreferences("cloudiomain", Context.MODE_PRIVATE);
	            boolean isdio = mSharedPreferences.getBoolean("isdio", false);
	  			if(isdio){
	  				_Volley().volleyStringRequest_GET("http://m.appserver.example"
							+"/mobileHandle/friends/friendaddconpeop.ashx?action=apply&&username="+this.username,ADD_FRIEND_CODE,AddFriendActivity.this);
	  			}else{
					_Volley().volleyStringRequest_GET(Utils.getHost()
							+"/mobileHandle/friends/friendaddconpeop.ashx?action=apply&&username="+this.username,ADD_FRIEND_CODE,AddFriendActivity.this);
	  			}
			}else{
				DialogBox.alertFins(AddFriendActivity.this, "申请异常，请重新再试！");
			}
			break;
		}
		
	} 
}
