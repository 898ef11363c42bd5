package com.mobile.cloudcubic.home.material;

import android.os.Bundle;
import android.view.View;

import com.mobile.cloudcubic.basedata.BaseActivity;

/**
 * 材料单（材料申购、配送详情）
 */
public class BillOfMaterialActivity extends BaseActivity {
    private String title;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // 调用方在 "data" 中传入标题
        title = getIntent().getBundleExtra("data").getString("title");
    }

    @Override
    protected String setTitleString() {
        return title == null ? "材料单" : title;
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
