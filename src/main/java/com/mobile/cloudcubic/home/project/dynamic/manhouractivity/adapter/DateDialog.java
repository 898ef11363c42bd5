/*
 * A dialog for picking a date on a DatePicker. On confirm it hands the date to a listener as a
 * year-month-day string with two-digit month and day, then closes; cancel just closes it. The
 * views are wired in onCreate, so the listener can be set at any time before the confirm button is
 * tapped.
 */
package com.mobile.cloudcubic.home.project.dynamic.manhouractivity.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.widget.dialog.DateTimeDialog;

public class DateDialog extends Dialog implements View.OnClickListener {
    private TextView cancelTx,datermineTx;
    private DateTimeDialog.GetDateTimeListen listens;
    private DatePicker datePicker;
    private Context mContext;

    public DateDialog(Context context) {
        super(context);
        mContext = context;
    }

    public DateDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    public DateDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.all_choise_date_dialog);
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        cancelTx = (TextView)findViewById(R.id.cancel_tx);
        datermineTx = (TextView)findViewById(R.id.determine_tx);
        cancelTx.setOnClickListener(this);
        datermineTx.setOnClickListener(this);

        datePicker = (DatePicker) findViewById(R.id.datePicker);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) datePicker.getLayoutParams();
        // Sets the picker height from Utils.getUISize with a 0.375 factor. The cast requires the
        // context given to the constructor to be an Activity; otherwise a ClassCastException is
        // thrown here.
        params.height = Utils.getUISize((Activity)mContext, 0.375);
        datePicker.setLayoutParams(params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_tx:
                dismiss();
                break;
            case R.id.determine_tx:
                if (listens != null) {//月份是从0开始算起，所以要+1
                    // For month index 2 and day 7 this builds the year followed by "-03-07".
                    listens.getDateTime(datePicker.getYear() + "-" + isDate(datePicker.getMonth() + 1) + "-" + isDate(datePicker.getDayOfMonth()));
                }
                dismiss();
                break;
        }
    }

    /**
     * Pads values below 10 with a leading zero, so 7 becomes "07" and 12 stays "12".
     */
    String isDate(int day) {
        return day < 10 ? "0" + day : day + "";
    }

    /**
     * Returns this so the call can be chained. With no listener set, confirm only dismisses the
     * dialog.
     */
    public DateDialog setOnDateTimePickerListen(DateTimeDialog.GetDateTimeListen ll) {
        this.listens = ll;
        return this;
    }

    /**
     * This is a separate type from DateTimeDialog.GetDateTimeListen, which is the type
     * setOnDateTimePickerListen accepts.
     */
    public interface GetDateTimeListen {
        void getDateTime(String datetime);
    }
}
