/*
 * Builds a centred dialog in code as a fixed column: title, message, a container for caller views,
 * a separator, and a row of two buttons. builder() creates every view and the Dialog, so it must
 * run before any setter. Setters only store text, listeners and show flags; show() applies the
 * flags through setLayout just before displaying. Flags are never cleared, so a part that was
 * shown once stays shown on later calls to show().
 */
package com.mobile.cloudcubic.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;

/**
 * 居中提示框：标题、内容、自定义视图、左右两个按钮，链式调用
 * new AlertDialog(context).builder().setTitle(..).setMsg(..).setPositiveButton(..).setNegativeButton(..).show();
 * 点击任一按钮先执行其监听，再关闭对话框。同一实例可多次 show()。
 */
public class AlertDialog {
    private Context context;
    private Dialog dialog;
    private LinearLayout bgLinear;
    private TextView titleTx;
    private TextView msgTx;
    private LinearLayout viewLinear;
    private LinearLayout btnLinear;
    private TextView negBtn;
    private TextView posBtn;
    private View btnLine;
    private boolean showTitle = false;
    private boolean showMsg = false;
    private boolean showPosBtn = false;
    private boolean showNegBtn = false;

    public AlertDialog(Context context) {
        this.context = context;
    }

    /**
     * The screen width is read once here; the panel is fixed at 85 percent of it, for example 918
     * pixels on a 1080-pixel screen.
     */
    public AlertDialog builder() {
        int width = context.getResources().getDisplayMetrics().widthPixels;

        bgLinear = new LinearLayout(context);
        bgLinear.setOrientation(LinearLayout.VERTICAL);
        bgLinear.setBackgroundDrawable(roundBg(8, Color.WHITE));

        titleTx = new TextView(context);
        titleTx.setGravity(Gravity.CENTER);
        titleTx.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleTx.setTextColor(Color.parseColor("#333333"));
        titleTx.getPaint().setFakeBoldText(true);
        titleTx.setPadding(dp(15), dp(18), dp(15), 0);
        titleTx.setVisibility(View.GONE);
        bgLinear.addView(titleTx, new LinearLayout.LayoutParams(-1, -2));

        msgTx = new TextView(context);
        msgTx.setGravity(Gravity.CENTER);
        msgTx.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        msgTx.setTextColor(Color.parseColor("#666666"));
        msgTx.setPadding(dp(15), dp(12), dp(15), 0);
        msgTx.setVisibility(View.GONE);
        bgLinear.addView(msgTx, new LinearLayout.LayoutParams(-1, -2));

        viewLinear = new LinearLayout(context);
        viewLinear.setOrientation(LinearLayout.VERTICAL);
        viewLinear.setVisibility(View.GONE);
        LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(-1, -2);
        viewParams.topMargin = dp(10);
        bgLinear.addView(viewLinear, viewParams);

        // This separator stays visible even when neither button is set.
        View line = new View(context);
        line.setBackgroundColor(Color.parseColor("#E5E5E5"));
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(-1, 1);
        lineParams.topMargin = dp(18);
        bgLinear.addView(line, lineParams);

        btnLinear = new LinearLayout(context);
        btnLinear.setOrientation(LinearLayout.HORIZONTAL);
        negBtn = getButton(Color.parseColor("#666666"));
        posBtn = getButton(Color.parseColor("#1E88E5"));
        btnLine = new View(context);
        btnLine.setBackgroundColor(Color.parseColor("#E5E5E5"));
        // Both buttons have zero width and weight 1, so they share the row equally; a lone visible
        // button takes the whole row, since GONE views get no space.
        btnLinear.addView(negBtn, new LinearLayout.LayoutParams(0, dp(46), 1));
        btnLinear.addView(btnLine, new LinearLayout.LayoutParams(1, -1));
        btnLinear.addView(posBtn, new LinearLayout.LayoutParams(0, dp(46), 1));
        bgLinear.addView(btnLinear, new LinearLayout.LayoutParams(-1, -2));

        FrameLayout root = new FrameLayout(context);
        // bgLinear sits in a FrameLayout, which applies its 85 percent width through FrameLayout
        // layout params.
        root.addView(bgLinear, new FrameLayout.LayoutParams((int) (width * 0.85), -2));

        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(root);
        return this;
    }

    /**
     * Buttons start GONE; setLayout shows each one only if its setter was called.
     */
    private TextView getButton(int color) {
        TextView btn = new TextView(context);
        btn.setGravity(Gravity.CENTER);
        btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        btn.setTextColor(color);
        btn.setVisibility(View.GONE);
        return btn;
    }

    private GradientDrawable roundBg(int radiusDp, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(dp(radiusDp));
        drawable.setColor(color);
        return drawable;
    }

    /**
     * Converts dp to pixels by display density and truncates toward zero.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    public AlertDialog setTitle(String title) {
        showTitle = true;
        titleTx.setText(title);
        return this;
    }

    public AlertDialog setMsg(String msg) {
        showMsg = true;
        msgTx.setText(msg);
        return this;
    }

    /**
     * 在内容区放入一个视图（如上传进度图片的选择控件）
     */
    public AlertDialog setProgress(View view) {
        // Does the same as setView: the view joins the content area below the message.
        return addContentView(view);
    }

    /**
     * 在内容区放入自定义视图，宽度铺满对话框
     */
    public AlertDialog setView(View view, Context mContext) {
        return addContentView(view);
    }

    private AlertDialog addContentView(View view) {
        // A view that is still attached elsewhere is detached first, because addView throws for a
        // view that already has a parent.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // Repeated calls stack views vertically; earlier views are not removed.
        viewLinear.addView(view, new LinearLayout.LayoutParams(-1, -2));
        viewLinear.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * 对话框底色改为页面底色（灰），便于白色的自定义视图区分
     */
    public AlertDialog setBackGround() {
        // Keeps the default 8dp radius and takes the color from resources.
        return setBackGround(8, context.getResources().getColor(R.color.background_all));
    }

    /**
     * 对话框底色与圆角（dp）
     */
    public AlertDialog setBackGround(int radius, int color) {
        // Replaces the drawable built in builder; the radius is in dp and roundBg converts it.
        bgLinear.setBackgroundDrawable(roundBg(radius, color));
        return this;
    }

    public AlertDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public AlertDialog setPositiveButton(String text, final View.OnClickListener listener) {
        showPosBtn = true;
        posBtn.setText(text);
        // Each call replaces the previous text and listener.
        posBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller's listener runs first and the dialog is dismissed after; with a null
                // listener, the button only closes the dialog.
                if (listener != null) {
                    listener.onClick(v);
                }
                dialog.dismiss();
            }
        });
        return this;
    }

    public AlertDialog setNegativeButton(String text, final View.OnClickListener listener) {
        showNegBtn = true;
        negBtn.setText(text);
        negBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dialog.dismiss();
            }
        });
        return this;
    }

    private void setLayout() {
        titleTx.setVisibility(showTitle ? View.VISIBLE : View.GONE);
        msgTx.setVisibility(showMsg ? View.VISIBLE : View.GONE);
        posBtn.setVisibility(showPosBtn ? View.VISIBLE : View.GONE);
        negBtn.setVisibility(showNegBtn ? View.VISIBLE : View.GONE);
        // The divider between the buttons shows only when both are set, so a single button has no
        // line beside it.
        btnLine.setVisibility(showPosBtn && showNegBtn ? View.VISIBLE : View.GONE);
    }

    public void show() {
        setLayout();
        dialog.show();
    }
}
