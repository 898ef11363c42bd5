/*
 * Lazily created singleton that asks for confirmation before calling a number. The dialog title
 * can differ from the number dialled, so a formatted number can be shown for a plain one; the
 * two-argument setDial uses the same string for both.
 */
package com.mobile.cloudcubic.home.ipmobile;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.mobile.cloudcubic.widget.dialog.AlertDialog;

/**
 * 拨打电话：先弹出确认框，确认后呼叫
 */
public class DialPhoneConstants {
    private static DialPhoneConstants instance;

    private DialPhoneConstants() {
    }

    /**
     * synchronized so two threads cannot each create an instance.
     */
    public static synchronized DialPhoneConstants getInstance() {
        if (instance == null) {
            instance = new DialPhoneConstants();
        }
        return instance;
    }

    /**
     * 呼叫号码，确认框显示号码本身
     */
    public void setDial(Context context, String phone) {
        setDial(context, phone, phone);
    }

    /**
     * 呼叫 phone，确认框显示 showPhone（如 "400-1234-567"）
     */
    public void setDial(final Context context, final String phone, String showPhone) {
        // Only showPhone appears in the dialog; phone is used just for the tel: URI.
        new AlertDialog(context).builder().setTitle(showPhone).setPositiveButton("呼叫", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_CALL places the call at once and needs the CALL_PHONE permission.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                context.startActivity(intent);
            }
        }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }).show();
    }
}
