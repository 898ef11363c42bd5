/*
 * Shows a two-tab main screen. The order of the fragment list must match the order of the radio
 * buttons in decoration_tabs_rg, because FragmentTabAdapter pairs them by index and shows index 0
 * first.
 */
package com.mobile.cloudcubic;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.RadioGroup;

import com.mobile.cloudcubic.config.FragmentTabAdapter;
import com.mobile.cloudcubic.fragment.FragmentHuoDong;
import com.mobile.cloudcubic.fragment.decoration.FragmentDecorationHome;

import java.util.ArrayList;
import java.util.List;

/**
 * 装修版主页（ProjectDisUtils.startIntentMain 在装修版包名下打开）：底部页签切换装修版首页与活动页，
 * 与 MainActivity 一样用 FragmentTabAdapter。
 */
public class DecorationMainActivity extends FragmentActivity {

    public List<Fragment> fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered so that SysApplication.exit finishes this screen too.
        SysApplication.getInstance().addActivity(this);
        setContentView(R.layout.decoration_main_activity);
        fragments = new ArrayList<Fragment>();
        fragments.add(new FragmentDecorationHome());
        fragments.add(new FragmentHuoDong());
        new FragmentTabAdapter(this, fragments, R.id.tab_content, (RadioGroup) findViewById(R.id.decoration_tabs_rg));
    }
}
