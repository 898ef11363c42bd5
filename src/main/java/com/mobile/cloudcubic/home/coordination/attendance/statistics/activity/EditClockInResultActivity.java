/*
 * Lets the user change an attendance result, with a radio group that starts on the normal result
 * and a duration picker opened from an icon. The picker is a bottom-anchored dialog holding a
 * wheel of six minute values. onClick builds the dialog on the first icon tap and reshows the same
 * instance after that. The dialog's confirm button routes back through the same onClick to dismiss
 * it.
 */
package com.mobile.cloudcubic.home.coordination.attendance.statistics.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.widget.view.WheelView;

import java.util.ArrayList;

/**
 * 描述:修改考勤结果界面
 */

public class EditClockInResultActivity extends BaseActivity implements View.OnClickListener {
    private final static String TAG = "EditClockInResult";

    private RadioGroup editRadioGroup;//修改结果rg
    private ImageView selectDurationIv;//选择时长图标
    private TextView resultTv;//考勤结果
    private TextView explainTv;//修改理由
    private TextView completeTv;//完成

    //选择时长弹出框
    private AlertDialog.Builder builder;
    private AlertDialog alertDialog;

    @Override
    public void onSuccess(String result, int code) {

    }

    @Override
    public void onFailure(Object obj, int code) {

    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_coordination_attendance_edit_clock_in_result);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // initViews has to follow super.onCreate, because its findViewById lookups need the layout
        // that onCreateView sets.
        initViews();
    }

    private void initViews() {
        editRadioGroup = (RadioGroup) findViewById(R.id.radio_group_edit);
        selectDurationIv = (ImageView) findViewById(R.id.iv_select_duration);
        resultTv = (TextView) findViewById(R.id.tv_read_status);
        explainTv = (TextView) findViewById(R.id.tv_explain);
        completeTv = (TextView) findViewById(R.id.tv_complete);

        // Both listeners point at this activity's onClick, which branches on the view id.
        completeTv.setOnClickListener(this);
        selectDurationIv.setOnClickListener(this);

        editRadioGroup.check(R.id.rb_normal);//默认选中 正常
    }

    @Override
    protected String setTitleString() {
        return "修改结果";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_select_duration://选择时长
                // The dialog is built only once, and later taps reuse it, so the wheel keeps
                // whatever position it was left at.
                if (alertDialog == null) {
                    showSelectCompanyDialog();
                } else {
                    alertDialog.show();
                }

                break;
            case R.id.tv_confirm://确定选择时长
                // alertDialog is non-null here: the confirm button exists only in the dialog's
                // layout, so it can be tapped only after showSelectCompanyDialog has assigned the
                // field.
                alertDialog.dismiss();
                break;
        }
    }

    //显示选择时长dialog
    private void showSelectCompanyDialog() {
        View v = LayoutInflater.from(this).inflate(R.layout.home_coordination_attendance_statistice_wheel_view, null);
        WheelView wheelView = (WheelView) v.findViewById(R.id.wheelView);
        TextView confirmTv = (TextView) v.findViewById(R.id.tv_confirm);
        confirmTv.setOnClickListener(this);
        wheelView.setData(getHourData());
        wheelView.setCyclic(true);
        wheelView.setItemNumber(3);
        wheelView.setOnSelectListener(new WheelView.OnSelectListener() {

            @Override
            public void endSelect(int id, String text) {

            }

            @Override
            public void selecting(int id, String text) {

            }
        });

        builder = new AlertDialog.Builder(this, R.style.ActionSheetDialogStyle);
        alertDialog = builder.create();
        // Tapping outside cancels the dialog, which hides it without discarding it, so the next
        // icon tap can reshow it.
        alertDialog.setCanceledOnTouchOutside(true);
        // show must come before setContentView: an AlertDialog installs its own layout when first
        // shown, which would replace content set earlier.
        alertDialog.show();
        alertDialog.setContentView(v);
        Window dialogWindow = alertDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // MATCH_PARENT replaces the dialog window's default width, so together with bottom gravity
        // the sheet spans the full screen width at the bottom.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        dialogWindow.setAttributes(lp);
    }

    /**
     * Returns a new list of six labels each call, ten to sixty minutes in steps of ten, in
     * ascending order.
     */
    private ArrayList<String> getHourData() {
        ArrayList<String> list = new ArrayList<>();
        list.add("10分钟");
        list.add("20分钟");
        list.add("30分钟");
        list.add("40分钟");
        list.add("50分钟");
        list.add("60分钟");
        return list;
    }


}
