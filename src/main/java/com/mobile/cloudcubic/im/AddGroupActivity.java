/*
 * Shows a searched group's name and portrait and, when the button is pressed, asks the server to
 * let the current user join that group. The group arrives as a SortModel extra from
 * GroupSearchActivity. Without that extra, a default portrait is shown and groupid stays empty, so
 * a press only shows an error dialog. The server's reply is shown in a dialog through onSuccess,
 * and a failed request ends in a toast.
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

public class AddGroupActivity extends BaseActivity implements View.OnClickListener{
	
	/**
	 * Stays empty when no extra was passed; onClick checks for that before it builds the request.
	 */
	public String groupid = "";
	private Button gr;
	private ImageActi image_tou;
	private TextView text_name;
	/**
	 * Same value as the friend screen's code; onSuccess here ignores the code, so the value has no
	 * effect on how the reply is handled.
	 */
	private final int ADD_GROUP_CODE = 291;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		gr = (Button) findViewById(R.id.attgroup_btn);
		SortModel sml = (SortModel) getIntent().getSerializableExtra(GroupSearchActivity.key);
		image_tou = (ImageActi) findViewById(R.id.image_tou);
		// The name and portrait are filled only when the extra exists, and text_name is looked up
		// only in this branch.
		if(sml !=null){
			text_name = (TextView) findViewById(R.id.text_name);
			text_name.setText(sml.getgroupname());
			ImagerLoaderUtil.getInstance(this).displayMyImage(sml.getportrait(), image_tou, R.drawable.defaultgroupportrait);
		}else{
			image_tou.setImageResource(R.drawable.defaultgroupportrait);
		}
		if(sml !=null){
			groupid = sml.getgroupid();
		}
		gr.setOnClickListener(this);
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.im_addgroup_main);
	}

	@Override
	protected String setTitleString() {
		return "添加群组";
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
		JSONObject job = Utils.jsonIsTrue(result);
		DialogBox.alertFins(AddGroupActivity.this, job.getString("msg"));
	}

	@Override
	public void onFailure(Object obj, int code) {
		setLoadingDiaLog(false);
		ToastUtils.showShortToast(AddGroupActivity.this, Config.RequestFailure);		
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.attgroup_btn:
			if(!"".equals(groupid)){
	            // As on the friend screen, the "isdio" preference chooses a fixed host or
	            // Utils.getHost(); action=applybymyself with the group id is sent either way.
	            SharedPreferences mSharedPreferences = getSharedPreferences("cloudiomain", Context.MODE_PRIVATE);
	            boolean isdio = mSharedPreferences.getBoolean("isdio", false);
	  			if(isdio){
	  				_Volley().volleyStringRequest_GET("http://m.appserver.example"
							+"/mobileHandle/friends/friendaddconpeop.ashx?action=applybymyself&&groupid="+this.groupid,ADD_GROUP_CODE,AddGroupActivity.this);
	  			}else{
					_Volley().volleyStringRequest_GET(Utils.getHost()
							+"/mobileHandle/friends/friendaddconpeop.ashx?action=applybymyself&&groupid="+this.groupid,ADD_GROUP_CODE,AddGroupActivity.this);
	  			}
			}else{
				DialogBox.alert(AddGroupActivity.this, "申请异常，请重新再试！");
			}
			break;
		}
		
	}
	
}
