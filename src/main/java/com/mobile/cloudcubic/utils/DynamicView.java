/*
 * Static helpers that set a view's size, margins or padding in pixels, plus the screen width and
 * height taken from display metrics. The Linear, Rela and Fram variants behave the same way: each
 * size variant calls dynamicSize and each margin variant calls dynamicMargin, and both edit the
 * view's layout params and set them back on the view.
 */
package com.mobile.cloudcubic.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * 按屏幕尺寸动态设置控件大小、外边距、内边距（单位均为像素）
 */
public class DynamicView {

    /**
     * 屏幕宽度
     */
    public static int dynamicWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 屏幕高度
     */
    public static int dynamicHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 父布局为 LinearLayout 的控件设置宽高
     */
    public static void dynamicSizeLinear(int width, int height, View view) {
        dynamicSize(width, height, view);
    }

    /**
     * 父布局为 RelativeLayout 的控件设置宽高
     */
    public static void dynamicSizeRela(int width, int height, View view) {
        dynamicSize(width, height, view);
    }

    /**
     * 父布局为 FrameLayout 的控件设置宽高
     */
    public static void dynamicSizeFram(int width, int height, View view) {
        dynamicSize(width, height, view);
    }

    /**
     * 父布局为 LinearLayout 的控件设置外边距
     */
    public static void dynamicMarginLinear(int left, int top, int right, int bottom, View view) {
        dynamicMargin(left, top, right, bottom, view);
    }

    /**
     * 父布局为 RelativeLayout 的控件设置外边距
     */
    public static void dynamicMarginRela(int left, int top, int right, int bottom, View view) {
        dynamicMargin(left, top, right, bottom, view);
    }

    /**
     * 设置内边距
     */
    public static void dynamicPadding(int left, int top, int right, int bottom, View view) {
        // Padding is set on the view itself, so no layout params are needed.
        view.setPadding(left, top, right, bottom);
    }

    /**
     * The view must already have layout params, for example from inflation or addView, because
     * this method writes into them directly.
     */
    private static void dynamicSize(int width, int height, View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width;
        params.height = height;
        // Setting the params back makes the view request a new layout, which is what makes the
        // change appear.
        view.setLayoutParams(params);
    }

    private static void dynamicMargin(int left, int top, int right, int bottom, View view) {
        // The cast requires the parent's params to be MarginLayoutParams, which LinearLayout,
        // RelativeLayout and FrameLayout provide.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // A view built in code and not yet added has no params: it gets wrap-content ones.
        if (params == null) {
            params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        params.setMargins(left, top, right, bottom);
        view.setLayoutParams(params);
    }
}
