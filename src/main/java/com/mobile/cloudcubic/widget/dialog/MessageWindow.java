/*
 * Wraps a PopupWindow that drops down under a given view while the host activity's window is
 * dimmed. The dimming happens in the constructor, which sets the activity window's alpha to 0.7,
 * not in show. dismiss, and the popup's own dismiss callback, set alpha back to 1. Width and
 * height are given as fractions of the screen, and outside touches pass through the touch
 * interceptor.
 */
package com.mobile.cloudcubic.widget.dialog;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.mobile.cloudcubic.R;

/**
 * 显示弹窗时背景变暗
 */

public class MessageWindow implements PopupWindow.OnDismissListener, View.OnTouchListener {
    private Activity context;
    private View view;
    private PopupWindow window;
    private int style;
    /**
     * The activity's own window attributes object; its alpha is changed in place and then written
     * back with setAttributes.
     */
    private WindowManager.LayoutParams params;
    private boolean isDismiss;

    public MessageWindow(Activity context, View view, int style) {
        super();
        this.context = context;
        this.view = view;
        // A style of 0 selects the default window_style.
        this.style = (style == 0) ? R.style.window_style : style;
        isDismiss = false;
        params = context.getWindow().getAttributes();  //窗口管理
        initWidow();
    }

    /**
     * 显示窗口（显示在指定视图下面）
     *
     * @param parent 指定视图(显示在视图的下面)
     * @param x x轴偏移量
     * @param y y轴偏移量
     */
    public void show(View parent, int x, int y) {
        window.setContentView(view); //加载布局文件
        window.showAsDropDown(parent, x, y);
    }

    /**
     * 设置窗口大小
     *
     * @param width 占屏幕宽度的比例
     * @param height 占屏幕高度的比例
     */
    public void setWindowSize(float width, float height) {
        int windowW = context.getResources().getDisplayMetrics().widthPixels;
        int windowH = context.getResources().getDisplayMetrics().heightPixels;
        // Fractions of the display: width 0.8 on a 1080-pixel-wide screen gives 864 pixels, and
        // the int cast truncates any remainder.
        window.setWidth((int) (windowW * width));
        window.setHeight((int) (windowH * height));
    }

    public void dismiss() {
        params.alpha = 1f;
        context.getWindow().setAttributes(params);
        window.dismiss();
    }

    public void isOutSideEnable(boolean isDismiss) {
        this.isDismiss = isDismiss;
        window.setOutsideTouchable(isDismiss);
    }

    /**
     * 初始化
     */
    private void initWidow() {
        window = new PopupWindow(context, null, style);
        window.setFocusable(true);  //获取焦点
        view.setFocusable(true);  //获取焦点
        view.setFocusableInTouchMode(true);//触摸模式下也可以获取焦点
        window.setTouchable(true);  //可以响应点击事件
        window.setOutsideTouchable(isDismiss); //点击非PopupWindow区域时PopupWindow是否消失
        window.setOnDismissListener(this);   //关闭监听窗口
        window.setTouchInterceptor(this);//触摸拦截监听
        params.alpha = 0.7f;  //设置透明度
        context.getWindow().setAttributes(params);
        window.setAnimationStyle(R.style.window_botton_anim);//设置动画
    }

    @Override
    public void onDismiss() {
        dismiss();
    }

    /**
     * Returning true consumes ACTION_OUTSIDE events before the popup handles them; every other
     * event returns false and is dispatched normally.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        //拦截窗口外部的触摸
        return event.getAction() == MotionEvent.ACTION_OUTSIDE;
    }
}
