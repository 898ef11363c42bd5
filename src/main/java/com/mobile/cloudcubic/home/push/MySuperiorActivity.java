/*
 * Shows the current user's superior. On creation it requests the myupline endpoint with type=up,
 * and onSuccess passes the reply to Bind, which fills the avatar, name, phone and two red-envelope
 * totals. Bind also stores the superior's id, which both clickable red-envelope rows later pass to
 * RedEnvelopeActivity; until a successful reply is bound, that id is still 0. A failed request
 * hides the loading dialog and shows a toast, and a reply whose status is not 200 shows its msg in
 * an alert.
 */
package com.mobile.cloudcubic.home.push;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.CircleImageView;

//我的上级
public class MySuperiorActivity extends BaseActivity implements View.OnClickListener{

	/** 头像*/
	private CircleImageView titlepic_img;
	/** 职位和名称*/
	private TextView topjiname_text;
	/** 电话号码*/
	private TextView phonenum_tex;
	/** 我的红包*/
	private TextView myred_text;
	/** 给我的红包*/
	private TextView getmyred_text;
	/** 我的红包内容*/
	private LinearLayout myred_cust;
	/** 给我的红包内容*/
	private LinearLayout getmyred_cust;
	/** id*/
	private int id;

	/**
	 * The views looked up here belong to home_push_msuperior_main, which onCreateView sets as the
	 * content view. The request goes out last, after both rows already have their click listener.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		titlepic_img  = (CircleImageView ) findViewById(R.id.titlepic_img);//头像
		topjiname_text  = (TextView ) findViewById(R.id.topjiname_text);//职位和名称
		phonenum_tex  = (TextView ) findViewById(R.id.phonenum_tex);//电话号码
		myred_text  = (TextView ) findViewById(R.id.myred_text);//我的红包
		getmyred_text  = (TextView ) findViewById(R.id.getmyred_text);//给我的红包
		myred_cust  = (LinearLayout ) findViewById(R.id.myred_cust);//我的红包
		getmyred_cust = (LinearLayout ) findViewById(R.id.getmyred_cust);//给我的红包
		myred_cust.setOnClickListener(this);
		getmyred_cust.setOnClickListener(this);
		setLoadingDiaLog(true);
		// Request code 355 is handed back to onSuccess and onFailure, which ignore it because this
		// screen sends only this one request.
		_Volley().volleyRequest_GET("/mobileHandle/project/myupline.ashx?type=up", 355, this);
	}
	@Override
	public void onSuccess(String result, int code) {
		setLoadingDiaLog(false);
		Bind(result);
	}
	@Override
	public void onFailure(Object obj, int code) {
		setLoadingDiaLog(false);
		ToastUtils.showShortToast(this, Config.RequestFailure);
	}
	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_push_msuperior_main);
	}
	@Override
	protected String setTitleString() {
		return "我的上级";
	}
	@Override
	protected void onBackClick(View v) {
		finish();
	}
	@Override
	protected void onIntentClick(View v) {
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both rows open the same RedEnvelopeActivity with identical tab labels; only the title
		// and num ("1" here, "2" for the other row) tell the two lists apart.
		case R.id.myred_cust://我的红包
			Intent intt=new Intent(MySuperiorActivity.this,RedEnvelopeActivity.class);
			Bundle data=new Bundle();
			data.putString("title", "我的红包");
			data.putString("left", "近一月项目");
			data.putString("center", "近半年项目");
			data.putString("right", "全部项目");
			data.putString("num", "1");
			// id is whatever Bind last stored, and it is still 0 if the user taps before a reply
			// has been bound.
			data.putInt("id", id);
			intt.putExtra("data", data);
			startActivity(intt);
			break;
		case R.id.getmyred_cust://给我的红包
			Intent intt1=new Intent(MySuperiorActivity.this,RedEnvelopeActivity.class);
			Bundle data1=new Bundle();
			data1.putString("title", "给我的红包");
			data1.putString("left", "近一月项目");
			data1.putString("center", "近半年项目");
			data1.putString("right", "全部项目");
			data1.putString("num", "2");
			data1.putInt("id", id);
			intt1.putExtra("data", data1);
			startActivity(intt1);
			break;
		}
	}
	/*绑定数据*/
	public void Bind(String json) {
		JSONObject jsonobj=JSON.parseObject(json);
		if (jsonobj.getIntValue("status") == 200) {
			// The row object is nested two levels deep as strings: data is parsed first, then its
			// rows field is parsed again into a single object.
			JSONObject obj =JSON.parseObject(JSON.parseObject(jsonobj.getString("data")).getString("rows"));
			id=obj.getIntValue("id");
			String imgurl=obj.getString("imgurl");//头像
			String phone=obj.getString("phone");//电话
			String name=obj.getString("name");//名称
			String redpacktome=obj.getString("redpacktome");//给我的红包总额
			String mygiveredpack=obj.getString("mygiveredpack");//我的红包总额
			String bottomlinepersonnum=obj.getString("bottomlinepersonnum");//到底线的人数
			String redpacktomebybottomline=obj.getString("redpacktomebybottomline");//到底线的人给您的红包
			ImagerLoaderUtil.getInstance(this).displayMyImage(imgurl,titlepic_img, R.drawable.userhead_portrait);
			topjiname_text.setText("" + name);
			phonenum_tex.setText(""+phone);
			// mygiveredpack fills the my-red-envelope total and redpacktome fills the given-to-me
			// total, matching the rows that launch num 1 and num 2.
			myred_text.setText(""+mygiveredpack);
			getmyred_text.setText(""+redpacktome);
		}else {
			DialogBox.alert(this, jsonobj.getString("msg"));
		}
	}
}
