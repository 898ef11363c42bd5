/*
 * Holds how one menu button looks: background, width in pixels, title, title size in sp and title
 * colour. SwipeMenuListView turns each item into a centred TextView that is this wide and as tall
 * as the row.
 */
package com.mobile.cloudcubic.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 侧滑菜单中的一项：背景、宽度（像素）、文字、文字大小（sp）、文字颜色
 */
public class SwipeMenuItem {
    private Context mContext;
    private Drawable background;
    /**
     * Width in pixels. A row's menu width is the sum of these, so items left at 0 take no space,
     * and a row whose widths add up to 0 cannot be swiped.
     */
    private int width;
    private String title;
    /**
     * Read as sp through setTextSize(COMPLEX_UNIT_SP, ...).
     */
    private int titleSize;
    private int titleColor;

    public SwipeMenuItem(Context context) {
        mContext = context;
    }

    public Drawable getBackground() {
        return background;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }
}
