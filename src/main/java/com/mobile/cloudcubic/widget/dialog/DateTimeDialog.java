/*
 * Shows a dialog with a date picker and a 24-hour time picker, and hands the chosen moment to a
 * listener as text. The views are looked up in onCreate, so the pickers exist only after the
 * dialog is first shown. setDate therefore shows the dialog first and only then sets the earliest
 * date that can be picked. Confirm formats the picked values as year-month-day hour:minute with
 * two-digit fields, passes them to the listener if one is set, and closes the dialog; cancel only
 * closes it.
 */
package com.mobile.cloudcubic.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.utils.Utils;

/**
 * 选择日期 + 时间
 */

public class DateTimeDialog extends Dialog implements View.OnClickListener {
    private TextView cancelTx, datermineTx;
    /**
     * Kept so initView can cast it to Activity; building the dialog with a context that is not an
     * Activity fails with a ClassCastException on first show.
     */
    private Context mContext;
    private DatePicker datePicker;
    private TimePicker timePicker;
    private String dateValue, timeValue;
    private GetDateTimeListen listens;

    public DateTimeDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    public DateTimeDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
    }

    public DateTimeDialog(Context context, boolean cancelable, OnCancelListener listener) {
        super(context, cancelable, listener);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.all_choise_date_time_dialog);
        setCanceledOnTouchOutside(false);  //设置点击外部是否消失
        initView();
    }

    private void initView() {
        cancelTx = (TextView) findViewById(R.id.cancel_tx);
        datermineTx = (TextView) findViewById(R.id.determine_tx);
        cancelTx.setOnClickListener(this);
        datermineTx.setOnClickListener(this);
        datePicker = (DatePicker) findViewById(R.id.datePicker);
        LinearLayout.LayoutParams dateParams = (LinearLayout.LayoutParams) datePicker.getLayoutParams();
        // 3 / 8f is float division giving 0.375, whereas 3 / 8 would be integer 0; both pickers
        // get the same height.
        dateParams.height = Utils.getUISize((Activity) mContext, 3 / 8f);
        datePicker.setLayoutParams(dateParams);
        timePicker = (TimePicker) findViewById(R.id.timePicker);
        LinearLayout.LayoutParams timeParams = (LinearLayout.LayoutParams) timePicker.getLayoutParams();
        timeParams.height = Utils.getUISize((Activity) mContext, 3 / 8f);
        timePicker.setLayoutParams(timeParams);
        timePicker.setIs24HourView(true);
    }

    /**
     * show() must come first because it runs onCreate, which assigns datePicker; before that the
     * field is null. date is in epoch milliseconds, as DatePicker.setMinDate expects.
     */
    public DateTimeDialog setDate(long date) {
        show();
        datePicker.setMinDate(date);
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_tx:
                this.dismiss();
                break;
            case R.id.determine_tx:
                //当前选择日期
                if (listens != null) {
                    // getMonth is zero-based, hence the +1. For example, month index 2, hour 9 and
                    // minute 5 give "03" and "09:05"; hours run 0 to 23 because of
                    // setIs24HourView(true).
                    listens.getDateTime(datePicker.getYear() + "-" + isDate(datePicker.getMonth() + 1) + "-" + isDate(datePicker.getDayOfMonth()) + " " + isDate(timePicker.getCurrentHour()) + ":" + isDate(timePicker.getCurrentMinute()));
                }
                this.dismiss();
                break;
            default:
                break;
        }
    }

    /**判断当前是否大于或者等于10，否则加"0"*/
    String isDate(int num) {
        // Adds one leading zero below 10: 7 gives "07", while 12 stays "12".
        return (num < 10) ? "0" + num : "" + num;
    }

    public DateTimeDialog setOnDateTimePickerListen(GetDateTimeListen ll) {
        this.listens = ll;
        return this;
    }

    public interface GetDateTimeListen {
        void getDateTime(String data);
    }
}
