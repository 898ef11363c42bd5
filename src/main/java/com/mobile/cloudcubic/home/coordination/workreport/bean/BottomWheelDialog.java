/*
 * Shows a full-width dialog pinned to the bottom of the screen, holding a cyclic WheelView over
 * the given strings, and reports the chosen item when the confirm text is tapped. The dialog is
 * built on the first show and reused after that, so the wheel keeps its last position. Each show
 * replaces the listener. endSelect records the index and text, and onClick passes them to the
 * listener and dismisses.
 */
package com.mobile.cloudcubic.home.coordination.workreport.bean;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.widget.view.WheelView;

import java.util.ArrayList;

/**
 * 底部滚轮dialog--共用
 */
public class BottomWheelDialog implements View.OnClickListener {
    private Context context;
    private AlertDialog alertDialog;
    private SelectChangeListener listener;
    private ArrayList<String> stringList;
    private String string;
    /**
     * select and string change only in endSelect, so confirming before any scroll passes 0 and
     * null.
     */
    private int select;
    public BottomWheelDialog(Context context, ArrayList<String> stringList) {
        this.context = context;
        this.stringList = stringList;
    }

    public void show(SelectChangeListener listener) {
        this.listener = listener;
        // The dialog is built only once; later calls just show it again, so the wheel receives the
        // constructor's list only on the first show.
        if (alertDialog == null) {
            View contentView = LayoutInflater.from(context).inflate(R.layout.home_coordination_attendance_statistice_wheel_view, null);
            WheelView wheelView = (WheelView)contentView.findViewById(R.id.wheelView);
            TextView confirmTv = (TextView) contentView.findViewById(R.id.tv_confirm);
            confirmTv.setOnClickListener(this);
            wheelView.setData(stringList);
            wheelView.setCyclic(true);
            wheelView.setItemNumber(3);
            wheelView.setOnSelectListener(new WheelView.OnSelectListener() {
                @Override
                public void endSelect(int id, String text) {
                    select=id;
                    string=text;
                }

                @Override
                public void selecting(int id, String text) {
                }
            });

            alertDialog = new AlertDialog.Builder(context, R.style.ActionSheetDialogStyle).create();
            alertDialog.setCanceledOnTouchOutside(true);
            alertDialog.show();
            // setContentView comes after show because AlertDialog installs its own content when
            // first shown, which would replace this layout.
            alertDialog.setContentView(contentView);
            Window dialogWindow = alertDialog.getWindow();
            // Gravity and the MATCH_PARENT width are applied to the window after show, which pins
            // the dialog to the bottom edge at full width.
            dialogWindow.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
            lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
            dialogWindow.setAttributes(lp);
        }else{
            alertDialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.select(select,string);
        }
        alertDialog.dismiss();
    }

    public interface SelectChangeListener {
        void select(int select,String string);
    }
}
