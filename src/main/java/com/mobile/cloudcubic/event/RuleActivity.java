/*
 * Shows the event rules as a static page whose layout holds all of its content; it sends no
 * requests, and the back control closes it.
 */
package com.mobile.cloudcubic.event;

import android.os.Bundle;
import android.view.View;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;

/**
 * 规则
 */

public class RuleActivity extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
	}
	
	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.event_rule_main);
	}
	
	@Override
	protected String setTitleString() {
		return "规则";
	}
	
	@Override
	protected void onBackClick(View v) {
		finish();
	}
	
	@Override
	protected void onIntentClick(View v) {
	}
	
	/**
	 * No request is sent from this screen, so the base class's network callbacks are left empty.
	 */
	@Override
	public void onSuccess(String result, int code) {
	
	}
	
	@Override
	public void onFailure(Object obj, int code) {
	
	}
	
}
