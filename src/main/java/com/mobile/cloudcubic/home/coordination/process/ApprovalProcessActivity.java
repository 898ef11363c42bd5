package com.mobile.cloudcubic.home.coordination.process;

import android.os.Bundle;
import android.view.View;

import com.mobile.cloudcubic.basedata.BaseActivity;

import java.util.HashMap;

/**
 * 发起审批
 */
public class ApprovalProcessActivity extends BaseActivity {
    // Picked choice ids keyed by the id of the TextView that shows them; the choice dialogs of
    // ApprovalGroupUtils write into it.
    public static HashMap<Integer, String> hashProcess = new HashMap<Integer, String>();

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
    }

    @Override
    protected String setTitleString() {
        return "发起审批";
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
