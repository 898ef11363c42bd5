package com.mobile.cloudcubic.home.coordination.workreport.activity;

import android.content.Intent;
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
import com.mobile.cloudcubic.home.coordination.workreport.fragment.LeaderFrament;

import java.util.ArrayList;

//统计界面  日报、周报、月报
public class ReportStatisticsActivity extends BaseFragmentActivity {

    private ReportFragmentAdapter fragmentAdapter;
    private ArrayList<Fragment> reportFragments = new ArrayList<Fragment>();
    private ViewPager reportVp;
    private TabLayout tabLayout;
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_workreport_statistics);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // This text labels the operation button; pressing it runs onIntentClick, which opens the
        // settings screen.
        setOperationContent("设置");
        initView();
    }

    private void initView() {
        reportVp = (ViewPager) findViewById(R.id.vp_report);
        tabLayout = (TabLayout)findViewById(R.id.tab_layout);
        // Each key reaches one LeaderFrament under "class". The order here must match the tab
        // titles set below: daily, weekly, monthly.
        ArrayList<String> strings = new ArrayList<>();
        strings.add("dailystatistics");
        strings.add("weeklystatistics");
        strings.add("monthlystatistics");
        for(int i = 0 ; i < strings.size(); i ++){
            LeaderFrament frament = new LeaderFrament();
            Bundle bundle = new Bundle();
            bundle.putString("class",strings.get(i));
            frament.setArguments(bundle);
            reportFragments.add(frament);
        }
        fragmentAdapter = new ReportFragmentAdapter(getSupportFragmentManager(),reportFragments);
        reportVp.setAdapter(fragmentAdapter);
        tabLayout.setupWithViewPager(reportVp);
        // Tabs exist only after setupWithViewPager, and indexes 0–2 are valid because exactly
        // three fragments were added above.
        tabLayout.getTabAt(0).setText("日报");
        tabLayout.getTabAt(1).setText("周报");
        tabLayout.getTabAt(2).setText("月报");
        //设置tablayout下划线的长度
        ReportUtils.reflex(tabLayout,12);
    }

    @Override 
    public void onSuccess(String result, int code) {

    }

    @Override
    public void onFailure(Object obj, int code) {

    }

    @Override
    protected String setTitleString() {
        return "统计";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        Intent intent = new Intent(this,NextLevelSettingActivity.class);
        startActivity(intent);
    }

}
