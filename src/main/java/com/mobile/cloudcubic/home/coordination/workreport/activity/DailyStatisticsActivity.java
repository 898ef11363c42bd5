/*
 * Shows report statistics in two tabs, submitted and not submitted, each one a SubmitFragment. The
 * className extra is mapped to a Chinese title, and its raw value is kept as statistName for the
 * fragments. Each fragment also gets moduletype and its own tab key, and the pageSize extra picks
 * the tab shown first.
 */
package com.mobile.cloudcubic.home.coordination.workreport.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseFragmentActivity;
import com.mobile.cloudcubic.home.coordination.workreport.adapter.ReportFragmentAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.bean.ReportUtils;
import com.mobile.cloudcubic.home.coordination.workreport.fragment.SubmitFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 报告统计（已提交 / 未提交）
 */
 
public class DailyStatisticsActivity extends BaseFragmentActivity {
	private ViewPager viewpager;// ViewPager布局
	private List<Fragment> fragmentList;// 保存Fragment的集合
    private ReportFragmentAdapter adapter;
	private TabLayout tabLayout;
	/**
	 * Used as the ViewPager index of the first tab shown: 0 for submitted, 1 for not submitted.
	 */
	private int pageSize;
	private String className,statistName;
	private int moduletype;
	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_workreport_daily_statistics);
		className=getIntent().getStringExtra("className");
		statistName=className;
		moduletype=getIntent().getIntExtra("moduletype",1);
		// The className extra must be present, because a switch on a null String throws
		// NullPointerException. Unknown keys leave the raw key as the title.
		switch (className){
			case "tasklist":
				className="任务统计";
				break;
			case "dailylist":
				className="日报统计";
				break;
			case "weeklylist":
				className="周报统计";
				break;
			case "monthlylist":
				className="月报统计";
				break;
		}
		setTitleString();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		pageSize = getIntent().getIntExtra("pageSize", 0);
		initViews();
		initData();
	}

	private void initViews() {
		tabLayout = (TabLayout) findViewById(R.id.tab_layout);
		viewpager = (ViewPager) findViewById(R.id.vp_click_in);
	}

	private void initData() {
		List<String> tabList = new ArrayList<String>();
		tabList.add("submitdata");
		tabList.add("notsubmitdata");
		fragmentList = new ArrayList<Fragment>();
		// Each fragment reads "class" to know whether it lists submitted or unsubmitted data,
		// along with the shared statistName and moduletype.
		for (int i = 0; i < tabList.size(); i++) {
			SubmitFragment fragment =new SubmitFragment();
			Bundle bundle = new Bundle();
			bundle.putString("class", tabList.get(i));
			bundle.putString("statistName", statistName );
			bundle.putInt("moduletype", moduletype );
			fragment.setArguments(bundle);
			fragmentList.add(fragment);
		}
		adapter = new ReportFragmentAdapter(getSupportFragmentManager(), fragmentList);
		viewpager.setAdapter(adapter);
		tabLayout.setupWithViewPager(viewpager); // 设置布局关联
		// Tab texts are set after setupWithViewPager, because that call recreates the tabs from
		// the adapter.
		tabLayout.getTabAt(0).setText("已提交");
		tabLayout.getTabAt(1).setText("未提交");
		//动态设置TabLayout选项卡之间的间隔
		ReportUtils.reflex(tabLayout, 12);
		viewpager.setCurrentItem(pageSize);
	
	}

	@Override
	public void onSuccess(String result, int cmd) {
		
	}

	@Override
	public void onFailure(Object error, int cmd) {
		
	}

	@Override
	protected String setTitleString() {
		return className;
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onIntentClick(View v) {

	}

}
