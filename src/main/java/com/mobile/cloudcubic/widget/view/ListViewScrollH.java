/*
 * ListView that measures to the full height of all its rows so an outer ScrollView does the
 * scrolling. Its scrollbar is hidden because the list itself never has anything to scroll.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 嵌在ScrollView中的ListView（跟进结果列表）：按全部子项的高度展开，不显示滚动条
 */
public class ListViewScrollH extends ListView {

    public ListViewScrollH(Context context) {
        super(context);
        // Each constructor repeats this because they call super rather than chaining to one
        // another. A list taller than its content would otherwise still be able to show a bar.
        setVerticalScrollBarEnabled(false);
    }

    public ListViewScrollH(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
    }

    public ListViewScrollH(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setVerticalScrollBarEnabled(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Replaces only the height spec with a near-unbounded AT_MOST, so ListView measures every
        // row. The width spec from the parent passes through unchanged.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
