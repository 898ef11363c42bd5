/*
 * Provides a static helper that shifts a yyyy-MM-dd date by a number of days. The activity itself
 * builds no view, ignores clicks and responses, and only closes on back.
 */
package com.mobile.cloudcubic.home.customer.contract;

import android.os.Bundle;
import android.view.View;

import com.mobile.cloudcubic.basedata.BaseActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 新建合同
 */
public class NewContractActivity extends BaseActivity {

    /**
     * 由日期 day（yyyy-MM-dd）推算 dayNum 天后的日期，格式相同；day 无法解析时原样返回
     */
    public static String getDateStr(String day, int dayNum) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(format.parse(day));
        } catch (ParseException e) {
            return day;
        }
        // Calendar carries over month and year ends, so the 30th of a 31-day month plus 3 lands on
        // the 2nd of the next month. A negative dayNum moves backwards.
        c.add(Calendar.DAY_OF_MONTH, dayNum);
        return format.format(c.getTime());
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
    }

    @Override
    protected String setTitleString() {
        return "新建合同";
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
