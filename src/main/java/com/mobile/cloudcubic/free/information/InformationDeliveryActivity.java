/*
 * Shows company news in one tab and page per category, with the layout built in code as the top
 * bar, a row of tabs and a ViewPager. A GET with code 355 loads the categories, and initFragment
 * then adds one FragmentInformation page and one equal-width tab per row in the same loop, so a
 * tab's index equals its page index. Tapping a tab moves the pager, and selecting a page recolors
 * the tabs. Other request codes are ignored.
 */
package com.mobile.cloudcubic.free.information;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseFragmentActivity;
import com.mobile.cloudcubic.home.coordination.process.adapter.AppFragmentAdapter;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 信息传递：按后台给出的新闻类别分页签，每页是该类别的新闻公告列表（FragmentInformation.newInstance(类别 id, 类别名)）
 */
public class InformationDeliveryActivity extends BaseFragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private LinearLayout mTabLinear;
    private ViewPager mPager;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        SysApplication.getInstance().addActivity(this);
        // 顶部栏下面放页签和翻页
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(getLayoutInflater().inflate(R.layout.top_operation_main, root, false));
        mTabLinear = new LinearLayout(this);
        mTabLinear.setBackgroundColor(Color.WHITE);
        root.addView(mTabLinear, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.dip2px(this, 44)));
        mPager = new ViewPager(this);
        // The pager is created in code and has no id, so one is generated and given to it.
        mPager.setId(View.generateViewId());
        // Height 0 with weight 1 makes the pager take the space left below the tab row.
        root.addView(mPager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/newmobilehandle/NewsInfos.ashx?action=typelist", 355, this);
    }

    private void initFragment(JSONArray rows) {
        List<Fragment> fragments = new ArrayList<Fragment>();
        for (int i = 0; i < rows.size(); i++) {
            JSONObject obj = JSON.parseObject(rows.get(i).toString());
            fragments.add(FragmentInformation.newInstance(obj.getIntValue("id"), obj.getString("name")));
            TextView tab = new TextView(this);
            tab.setGravity(Gravity.CENTER);
            tab.setText(obj.getString("name"));
            // The tag holds the page index that onClick reads back.
            tab.setTag(i);
            tab.setOnClickListener(this);
            // Width 0 with weight 1 splits the row evenly, e.g. four categories get a quarter
            // each.
            mTabLinear.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        mPager.setAdapter(new AppFragmentAdapter(getSupportFragmentManager(), fragments));
        // The limit equals the page count, so once created every page is kept while the user
        // switches tabs.
        mPager.setOffscreenPageLimit(fragments.size());
        mPager.addOnPageChangeListener(this);
        // Called directly to color the first tab, since adding the listener does not report the
        // already-shown page; with no rows there are no tabs to color.
        onPageSelected(0);
    }

    @Override
    public void onClick(View v) {
        mPager.setCurrentItem((Integer) v.getTag());
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < mTabLinear.getChildCount(); i++) {
            ((TextView) mTabLinear.getChildAt(i)).setTextColor(i == position ? getResources().getColor(R.color.top_bar) : Color.parseColor("#666666"));
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected String setTitleString() {
        return "信息传递";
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
        setLoadingDiaLog(false);
        if (code == 355) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") != 200) {
                DialogBox.alert(this, jsonObject.getString("msg"));
                return;
            }
            JSONArray rows = JSON.parseArray(JSON.parseObject(jsonObject.getString("data")).getString("rows"));
            // A missing rows array leaves the screen with no tabs and no pages.
            if (rows != null) {
                initFragment(rows);
            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }
}
