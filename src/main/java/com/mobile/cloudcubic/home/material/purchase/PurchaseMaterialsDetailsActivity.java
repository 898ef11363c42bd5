package com.mobile.cloudcubic.home.material.purchase;

import android.os.Bundle;
import android.view.View;

import com.mobile.cloudcubic.basedata.BaseActivity;

/**
 * 采购单的材料详情
 */
public class PurchaseMaterialsDetailsActivity extends BaseActivity {

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
    }

    @Override
    protected String setTitleString() {
        return "采购单详情";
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
