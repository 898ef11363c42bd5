/*
 * SwipeMenuListView that changes only its measurement. It reports the full height of all rows, so
 * an enclosing ScrollView scrolls the list while swipe menus still come from the parent class.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.util.AttributeSet;

import com.mobile.cloudcubic.swipemenulistview.SwipeMenuListView;

/**
 * 嵌在ScrollView中的侧滑菜单列表：行向左滑出菜单（见 SwipeMenuListView），
 * 按全部子项的高度展开，竖直滚动交给外层ScrollView
 */
public class SideslipListView extends SwipeMenuListView {

    public SideslipListView(Context context) {
        super(context);
    }

    public SideslipListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideslipListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A near-unbounded AT_MOST height makes the list measure every row. The width spec from
        // the parent is left unchanged.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
