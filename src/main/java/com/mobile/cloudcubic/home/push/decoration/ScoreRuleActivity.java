/*
 * Shows one of two static pages chosen by "num" in the intent's "data" bundle: 1 picks the
 * scoring-rules layout and title, and 2 picks the single-rate description. Any other value sets
 * neither.
 */
package com.mobile.cloudcubic.home.push.decoration;

import android.os.Bundle;
import android.view.View;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;

/**
 * 评分规则 / 成单率说明
 */
public class ScoreRuleActivity extends BaseActivity {

	private int num;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		// num is only set in onCreateView, so this check depends on that having run during
		// super.onCreate.
		if(num == 1){
			setTitleContent("评分规则");
		} else if (num == 2) {
			setTitleContent("成单率说明");
		}
	}


	@Override
	public void onSuccess(String result,int tag) {
	}

	@Override
	public void onFailure(Object result,int tag) {
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		num = getIntent().getBundleExtra("data").getInt("num");
		if(num == 1){
			setContentView(R.layout.home_push_decoration_scorerule_main);
		} else if (num == 2) {
			setContentView(R.layout.home_push_decoration_singleratedescription_main);
		}
	}

	@Override
	protected String setTitleString() {
		// No fixed title; onCreate sets it from num.
		return null;
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onIntentClick(View v) {

	}
}
