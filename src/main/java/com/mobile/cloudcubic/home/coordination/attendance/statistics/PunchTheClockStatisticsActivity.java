/*
 * Hosts a two-tab screen in which FragmentTabAdapter switches fragments through the tabs radio
 * group, with tab icons sized from the screen width. The isAddMac intent extra controls the title
 * bar's operation button: at 0 an icon is shown, and tapping it opens AddWifiSignInActivity.
 * Network callbacks hide the loading dialog, and a failure also shows a toast. Every activity
 * result is rebroadcast as either Photo_callback or File_callback.
 */
package com.mobile.cloudcubic.home.coordination.attendance.statistics;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseFragmentActivity;
import com.mobile.cloudcubic.config.FragmentTabAdapter;
import com.mobile.cloudcubic.home.coordination.AddWifiSignInActivity;
import com.mobile.cloudcubic.home.coordination.attendance.AttendanceRuleActivity;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.fragment.FragmentPunchTheClock;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.fragment.FragmentStatistics;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class PunchTheClockStatisticsActivity extends BaseFragmentActivity implements View.OnClickListener {

    private List<Fragment> fragments;
    private RadioGroup rgs;
    private RadioButton tabra, tabrb;
    private int isAddMac;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // A missing extra reads as 1, so a caller has to pass 0 explicitly to get the operation
        // icon and its action.
        isAddMac=getIntent().getIntExtra("isAddMac",1);
        if (isAddMac==0){
            setOperationImage(R.mipmap.icon_all_attendance_set);
        }
        // These lookups depend on the layout from onCreateView already being in place once
        // super.onCreate returns.
        rgs = (RadioGroup) findViewById(R.id.tabs_rg);
        tabra = (RadioButton) findViewById(R.id.tab_rb_a);
        tabrb = (RadioButton) findViewById(R.id.tab_rb_b);
        fragments = new ArrayList<Fragment>();
        // The two tabs get their own fragment: punching the clock, then statistics. The list and the radio
        // group feed FragmentTabAdapter, and that instance is not kept.
        fragments.add(new FragmentPunchTheClock());
        fragments.add(new FragmentStatistics());
        // This runs after tabra and tabrb are looked up, because it writes icons to both.
        rgsDrawable();
        new FragmentTabAdapter(this, fragments, R.id.tab_content, rgs);  //创建对象

    }

    private void rgsDrawable(){
        Drawable aDrawable = getResources().getDrawable(
                R.drawable.selector_sign_punchtheclock);
        // setCompoundDrawables draws each drawable at its own bounds, so every icon is sized here
        // to 7.7% by 6.0% of DynamicView.dynamicWidth. For example, a width of 1080 gives 83 by 64
        // pixels after the int casts truncate.
        aDrawable.setBounds(0, 0, (int) (DynamicView.dynamicWidth(this) * 0.077f),
                (int) (DynamicView.dynamicWidth(this) * 0.060f));

        Drawable bDrawable = getResources().getDrawable(
                R.drawable.selector_sign_statistics);
        bDrawable.setBounds(0, 0, (int) (DynamicView.dynamicWidth(this) * 0.077f),
                (int) (DynamicView.dynamicWidth(this) * 0.060f));

        // Each icon goes in the top slot, above the tab's text.
        tabra.setCompoundDrawables(null, aDrawable, null, null);
        tabrb.setCompoundDrawables(null, bDrawable, null, null);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A click from a view with id attendance_tx starts the rule screen. Any other id falls
            // through and does nothing.
            case R.id.attendance_tx:
                Intent intent = new Intent(this, AttendanceRuleActivity.class);
                this.startActivity(intent);
                break;
        }
    }


    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_coordination_attendance_statistics_punchtheclockstatistics_activity);
    }

    @Override
    protected String setTitleString() {
        return "考勤打卡";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // The same check as in onCreate applies, so the button only acts when its icon was set.
        if (isAddMac==0){
            startActivity(new Intent(this,AddWifiSignInActivity.class));
        }

    }

    @Override
    public void onSuccess(String result, int what) {
        setLoadingDiaLog(false);
    }

    @Override
    public void onFailure(Object object, int what) {
        setLoadingDiaLog(false);
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK. Any other code, including a cancel, is broadcast as
        // File_callback. Listeners get exactly one broadcast per result, and the data Intent is
        // not forwarded.
        if (resultCode == -1) {
            Intent intent = new Intent();
            intent.setAction("Photo_callback");
            sendBroadcast(intent);
        } else {
            Intent intent = new Intent();
            intent.setAction("File_callback");
            sendBroadcast(intent);
        }
    }

}
