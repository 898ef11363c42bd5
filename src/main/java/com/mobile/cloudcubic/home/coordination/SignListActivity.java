package com.mobile.cloudcubic.home.coordination;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.PunchTheClockStatisticsActivity;

/**
 * 签到列表。The home module "考勤打卡" opens this screen with that title in its "data" Bundle;
 * the screen of that name is PunchTheClockStatisticsActivity, so it is opened in this one's place.
 */
public class SignListActivity extends BaseActivity {

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        Bundle data = getIntent().getBundleExtra("data");
        if (data != null && "考勤打卡".equals(data.getString("title"))) {
            startActivity(new Intent(this, PunchTheClockStatisticsActivity.class));
            finish();
        }
    }

    @Override
    protected String setTitleString() {
        return "签到列表";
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
