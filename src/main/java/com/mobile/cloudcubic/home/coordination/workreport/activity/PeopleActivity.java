/*
 * Shows a list of notified people in a ListView, with the title taken from the "className" extra.
 * The list arrives as a sticky EventBus event carrying an ArrayList of CopyPeople, and
 * registerSticky hands over any one already posted. initView gives the adapter whatever list the
 * field refers to at that moment.
 */
package com.mobile.cloudcubic.home.coordination.workreport.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.workreport.adapter.CopyPeopleAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CopyPeople;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class PeopleActivity extends BaseActivity{
	
	private ListView peopleLv;
	private String titleName;
	
	private CopyPeopleAdapter adapter;
	private List<CopyPeople> list = new ArrayList<CopyPeople>();

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_workreport_daily_people);
		// With no title extra the field stays null, and setTitleString returns null.
		titleName = getIntent().getStringExtra("className");
		if(!TextUtils.isEmpty(titleName)){
			setTitleString();
		}
		// Registering as sticky delivers an ArrayList of CopyPeople posted before this screen
		// opened, such as the lists NextLevelSettingActivity posts.
		EventBus.getDefault().registerSticky(this);
	}

	public void onEventMainThread(ArrayList<CopyPeople> list) {
		// Replaces the field reference. The adapter gets only the list the field held when
		// initView ran.
		this.list = list;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		initView();
	}

	@Override
	protected void onDestroy() {
		// Unregisters before the base teardown, matching the registration in onCreateView.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	private void initView() {
		peopleLv=(ListView) findViewById(R.id.lv_people);
		adapter = new CopyPeopleAdapter(this, list);
		peopleLv.setAdapter(adapter);
	}
	@Override
	public void onSuccess(String result, int what) {
		
	}

	@Override
	public void onFailure(Object result, int what) {
		
	}

	@Override
	protected String setTitleString() {
		return titleName; 
	}

	@Override
	protected void onBackClick(View v) {
		finish();
		
	}

	@Override
	protected void onIntentClick(View v) {
		
	}

}
