/*
 * Hosts the two template tabs and keeps the screen in step with events from the pages and from the
 * classify screen. onCreate registers on EventBus and onDestroy unregisters, so the two
 * onEventMainThread handlers run only between those calls. The fragment list goes to
 * FragmentTabAdapter together with the frame and the radio group, with the company page first. The
 * chosen category id is kept only in categoryId, and it goes back out as the "id" extra when 分类 is
 * tapped.
 */
package com.mobile.cloudcubic.home.sms.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseFragmentActivity;
import com.mobile.cloudcubic.config.FragmentTabAdapter;
import com.mobile.cloudcubic.home.sms.bean.SmsType;
import com.mobile.cloudcubic.home.sms.bean.TemplateCount;
import com.mobile.cloudcubic.home.sms.fragment.TemplateEditFragment;
import com.mobile.cloudcubic.home.sms.fragment.TemplateFragment;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 短信模板：公司模板（TemplateFragment，type 1）与我的模板（TemplateEditFragment，page 1、typeId 2）两页；
 * 右上角“分类”打开 SmsClassifyActivity（id 为当前分类），选中的分类经 EventBus 交给两页；
 * 两页各自报来的 TemplateCount 显示在页签上
 */
public class SmsTemplateActivity extends BaseFragmentActivity {

    private RadioButton companyRb;
    private RadioButton mineRb;
    /**
     * Stays 0 until the first SmsType event arrives. After that it holds the latest id, and each
     * later event overwrites it.
     */
    private int categoryId;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_sms_template_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        EventBus.getDefault().register(this);
        // Gives the top bar its 分类 action, and a tap on it arrives in onIntentClick.
        setOperationContent("分类");
        companyRb = (RadioButton) findViewById(R.id.sms_template_company_rb);
        mineRb = (RadioButton) findViewById(R.id.sms_template_mine_rb);
        TemplateFragment company = new TemplateFragment();
        Bundle companyArgs = new Bundle();
        companyArgs.putInt("type", 1);
        company.setArguments(companyArgs);
        // The page value 1 goes to the constructor, while typeId travels in the arguments Bundle.
        TemplateEditFragment mine = new TemplateEditFragment(1);
        Bundle mineArgs = new Bundle();
        mineArgs.putInt("typeId", 2);
        mine.setArguments(mineArgs);
        List<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(company);
        fragments.add(mine);
        new FragmentTabAdapter(this, fragments, R.id.sms_template_frame, (RadioGroup) findViewById(R.id.sms_template_rg));
    }

    /**
     * One event rewrites both tab labels. For example, companycount 3 and mytempcount 5 give
     * 公司模板(3) and 我的模板(5).
     */
    public void onEventMainThread(TemplateCount count) {
        companyRb.setText("公司模板(" + count.companycount + ")");
        mineRb.setText("我的模板(" + count.mytempcount + ")");
    }

    public void onEventMainThread(SmsType smsType) {
        categoryId = smsType.id;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected String setTitleString() {
        return "短信模板";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        startActivity(new Intent(this, SmsClassifyActivity.class).putExtra("id", categoryId));
    }

    /**
     * No requests are sent from this screen, so both callbacks are left empty.
     */
    @Override
    public void onSuccess(String result, int code) {
    }

    @Override
    public void onFailure(Object obj, int code) {
    }
}
