/*
 * Builds a six-digit password entry panel entirely in code: a row of six boxes, a forgot-password
 * link and a 4x3 keypad whose height the caller supplies. Every key shares one click handler,
 * which reads the key's text from its tag, edits a StringBuilder buffer and redraws the boxes as
 * dots. The listener is told when the cancel key is pressed, when the link is tapped, and whenever
 * the buffer holds six digits after a key press. The caller places the View returned by getView.
 */
package com.mobile.cloudcubic.payui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 6位数字密码输入视图：上方6个密码格，下方数字键盘（高度由调用方给出）。
 * 输满6位时回调 onSurePay(密码)；"忘记密码？" 回调 onForget；键盘左下 "取消" 回调 onCancelPay。
 */
public class UpdatePayPasswordView implements View.OnClickListener {
    /**
     * Sets the number of boxes, the buffer's maximum length and the length that triggers
     * onSurePay.
     */
    private static final int PASSWORD_LENGTH = 6;

    public interface OnPayListener {
        void onCancelPay();

        void onSurePay(String password);

        void onForget();
    }

    private Context mContext;
    private OnPayListener mListener;
    private View mView;
    private TextView[] mBoxes = new TextView[PASSWORD_LENGTH];
    /**
     * Holds the typed digits. Nothing in this class clears it, including after onSurePay.
     */
    private StringBuilder mPassword = new StringBuilder();

    /**
     * @param keyboardHeight 数字键盘高度（像素）
     */
    public static UpdatePayPasswordView getInstance(int keyboardHeight, Context context, OnPayListener listener) {
        // Each call builds a new panel with its own buffer; there is no shared instance.
        return new UpdatePayPasswordView(keyboardHeight, context, listener);
    }

    private UpdatePayPasswordView(int keyboardHeight, Context context, OnPayListener listener) {
        mContext = context;
        mListener = listener;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout boxLinear = new LinearLayout(context);
        boxLinear.setOrientation(LinearLayout.HORIZONTAL);
        boxLinear.setGravity(Gravity.CENTER_HORIZONTAL);
        boxLinear.setPadding(0, dp(20), 0, 0);
        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            box.setTextColor(Color.parseColor("#333333"));
            GradientDrawable border = new GradientDrawable();
            border.setColor(Color.WHITE);
            border.setStroke(1, Color.parseColor("#CCCCCC"));
            box.setBackgroundDrawable(border);
            // Each box is a fixed 44 dp square with a white fill and a 1 px grey border, and stays
            // empty until onClick fills it.
            boxLinear.addView(box, new LinearLayout.LayoutParams(dp(44), dp(44)));
            mBoxes[i] = box;
        }
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
        root.addView(boxLinear, new LinearLayout.LayoutParams(-1, -2));

        TextView forgetTx = new TextView(context);
        forgetTx.setText("忘记密码？");
        forgetTx.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        forgetTx.setTextColor(Color.parseColor("#1E88E5"));
        forgetTx.setGravity(Gravity.RIGHT);
        forgetTx.setPadding(dp(20), dp(12), dp(20), dp(12));
        forgetTx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onForget();
            }
        });
        root.addView(forgetTx, new LinearLayout.LayoutParams(-1, -2));

        LinearLayout keyboard = new LinearLayout(context);
        keyboard.setOrientation(LinearLayout.VERTICAL);
        keyboard.setBackgroundColor(Color.parseColor("#D9D9D9"));
        // Read row by row at index row * 3 + col. So row 3, column 0 is index 9, the cancel key,
        // and index 11 is the delete key.
        String[] keys = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "取消", "0", "删除"};
        for (int row = 0; row < 4; row++) {
            LinearLayout rowLinear = new LinearLayout(context);
            rowLinear.setOrientation(LinearLayout.HORIZONTAL);
            for (int col = 0; col < 3; col++) {
                TextView key = new TextView(context);
                String text = keys[row * 3 + col];
                key.setText(text);
                // The tag carries the key text, so onClick can tell keys apart with one shared
                // listener.
                key.setTag(text);
                key.setGravity(Gravity.CENTER);
                // A one-character label marks a digit key. The two longer labels get a smaller
                // font and a grey background.
                key.setTextSize(TypedValue.COMPLEX_UNIT_SP, text.length() == 1 ? 24 : 16);
                key.setTextColor(Color.parseColor("#333333"));
                key.setBackgroundColor(text.length() == 1 ? Color.WHITE : Color.parseColor("#F2F2F2"));
                key.setOnClickListener(this);
                LinearLayout.LayoutParams keyParams = new LinearLayout.LayoutParams(0, -1, 1);
                // The 1 px top and left gap lets the grey keyboard background show through as grid
                // lines.
                keyParams.setMargins(1, 1, 0, 0);
                rowLinear.addView(key, keyParams);
            }
            // Zero height with weight 1 splits keyboardHeight evenly across the four rows. In the
            // same way, zero width with weight 1 splits each row into three equal keys.
            keyboard.addView(rowLinear, new LinearLayout.LayoutParams(-1, 0, 1));
        }
        root.addView(keyboard, new LinearLayout.LayoutParams(-1, keyboardHeight));
        mView = root;
    }

    private int dp(float value) {
        // Converts dp to pixels using the screen density and truncates to int. At a density of
        // 2.0, dp(44) gives 88.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, mContext.getResources().getDisplayMetrics());
    }

    public View getView() {
        return mView;
    }

    @Override
    public void onClick(View v) {
        String key = (String) v.getTag();
        // Cancel returns before the buffer or boxes change.
        if ("取消".equals(key)) {
            mListener.onCancelPay();
            return;
        }
        if ("删除".equals(key)) {
            // Delete on an empty buffer is ignored.
            if (mPassword.length() > 0) {
                mPassword.deleteCharAt(mPassword.length() - 1);
            }
        } else if (mPassword.length() < PASSWORD_LENGTH) {
            mPassword.append(key);
        }
        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            // Shows a dot in each box up to the buffer length. For example, three digits fill
            // boxes 0 to 2 and clear boxes 3 to 5.
            mBoxes[i].setText(i < mPassword.length() ? "●" : "");
        }
        // Reaching six digits hands the whole string to the listener.
        if (mPassword.length() == PASSWORD_LENGTH) {
            mListener.onSurePay(mPassword.toString());
        }
    }
}
