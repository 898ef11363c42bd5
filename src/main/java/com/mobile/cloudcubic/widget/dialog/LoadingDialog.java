/*
 * Shows a loading dialog whose message can be changed and which ignores touches outside it.
 * Pressing back dismisses it and finishes its host activity. The content view is built in the
 * constructor, so setText works even before show.
 */
package com.mobile.cloudcubic.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mobile.cloudcubic.R;

/**
 * 加载数据变换效果
 */

public class LoadingDialog extends Dialog {
    private Activity mContext;
    private TextView dialogTx;

    public LoadingDialog(Context context) {
        super(context);
        // The context must be an Activity, because the back key closes it through finish().
        mContext = (Activity) context;
        init();
    }

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        mContext = (Activity) context;
        init();
    }

    private void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.all_loading_activity, null);
        setContentView(view);
        dialogTx = (TextView) view.findViewById(R.id.loading_tx);
        setCancelable(true);//返回键有效
        setCanceledOnTouchOutside(false);  //设置点击外部是否消失
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back dismisses the dialog and also finishes the owning Activity, so the user leaves the
        // screen rather than only hiding the loader.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.dismiss();
            mContext.finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    public void setText(String text) {
        if(dialogTx != null){
            dialogTx.setText(text);
        }
    }
}
