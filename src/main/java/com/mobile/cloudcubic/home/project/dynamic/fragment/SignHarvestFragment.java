/*
 * Reuses MaterialSubscribeFragment unchanged; newInstance only puts projectId and a num value of 1
 * into its arguments.
 */
package com.mobile.cloudcubic.home.project.dynamic.fragment;

import android.os.Bundle;

/**
 * 施工项目动态 签收 界面：项目的材料配送单列表（申购列表的配送模式，不能新增）
 */
public class SignHarvestFragment extends MaterialSubscribeFragment {

    public static SignHarvestFragment newInstance(int projectId) {
        Bundle bundle = new Bundle();
        bundle.putInt("projectId", projectId);
        bundle.putInt("num", 1);
        SignHarvestFragment fragment = new SignHarvestFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
