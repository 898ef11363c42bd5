package com.mobile.cloudcubic.home.design.details;

import android.os.Bundle;
import android.view.View;

import com.mobile.cloudcubic.basedata.BaseActivity;

/**
 * 驳回 / 审核 / 反审核（typeId 1、2、3）
 */
public class AddRejectOrExamineActivity extends BaseActivity {

    private int typeId;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        typeId = getIntent().getIntExtra("typeId", 0);
    }

    @Override
    protected String setTitleString() {
        if (typeId == 1) {
            return "驳回";
        } else if (typeId == 3) {
            return "反审核";
        }
        return "审核";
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
