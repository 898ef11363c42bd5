/*
 * Displays one of two static explanation screens, chosen by the "num" value in the "data" bundle
 * extra. onCreateView picks the layout and onCreate picks the matching title. The title step
 * therefore reads the num that onCreateView already stored.
 */
package com.mobile.cloudcubic.mine;

import android.os.Bundle;
import android.view.View;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;

/**
 * 评分规则界面,成单率说明界面
 *
 */
public class ScoreRuleActivity extends BaseActivity {

	private int num;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);

		if(num==1){
			setTitleContent("评分规则");
		}else if(num==2){
			setTitleContent("成单率说明");
		}
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		// Values other than 1 or 2 set neither a layout here nor a title in onCreate.
		num=getIntent().getBundleExtra("data").getInt("num");
		if(num==1){
			setContentView(R.layout.mine_scorerule_main);
		}else if(num==2){
			setContentView(R.layout.mine_singleratedescription_main);
		}
	}

	@Override
	protected String setTitleString() {
		return null;
	}

	@Override
	protected void onBackClick(View v) {
	  finish();
	}

	@Override
	protected void onIntentClick(View v) {
		
	}

	@Override
	public void onSuccess(String result,int requestCode) {
		
	}

	@Override
	public void onFailure(Object obj,int requestCode) {
		
	}

}
