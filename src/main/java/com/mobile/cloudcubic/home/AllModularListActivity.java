package com.mobile.cloudcubic.home;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Utils;

/**
 * 模块列表页：标题与左/中/右三个筛选页签由调用方在 "data" 中传入
 * （如 "我的客户"：近一月客户 / 近半年客户 / 全部客户）。
 */
public class AllModularListActivity extends BaseActivity implements View.OnClickListener {

    private String mTitle;
    private TextView[] mTabs;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        SysApplication.getInstance().addActivity(this);
        Bundle data = getIntent().getBundleExtra("data");
        mTitle = data.getString("title");

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(getLayoutInflater().inflate(R.layout.top_operation_main, root, false), new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        LinearLayout tabs = new LinearLayout(this);
        String[] names = {data.getString("left"), data.getString("center"), data.getString("right")};
        mTabs = new TextView[names.length];
        for (int i = 0; i < names.length; i++) {
            TextView tab = new TextView(this);
            tab.setText(names[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(this);
            tabs.addView(tab, new LinearLayout.LayoutParams(0, Utils.dip2px(this, 45), 1));
            mTabs[i] = tab;
        }
        root.addView(tabs);
        setContentView(root);
        selectTab(0);
    }

    private void selectTab(int index) {
        for (int i = 0; i < mTabs.length; i++) {
            mTabs[i].setSelected(i == index);
            mTabs[i].setTextColor(getResources().getColor(i == index ? R.color.colorTitleBar : R.color.wuse37));
        }
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < mTabs.length; i++) {
            if (v == mTabs[i]) {
                selectTab(i);
            }
        }
    }

    @Override
    protected String setTitleString() {
        return mTitle;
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
    }

    @Override
    public void onFailure(Object obj, int code) {
    }
}
