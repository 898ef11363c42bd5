/*
 * Item spacing for a horizontal RecyclerView, with sizes given in dp and converted to pixels once
 * in the constructor. A left gap is added before the first item only, and each item gets a right
 * gap, so the space between neighbours equals one right gap.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * 横向RecyclerView的子项间距（dp）：第一个子项左边留 left，每个子项右边留 right，上下各留 vertical
 */
public class RecyvItemDecoration extends RecyclerView.ItemDecoration {
    private int left, right, vertical;

    public RecyvItemDecoration(Context context, int left, int right, int vertical) {
        // Each value is converted and truncated to whole pixels. Example: 10dp at density 1.5
        // gives 15px.
        this.left = dp(context, left);
        this.right = dp(context, right);
        this.vertical = dp(context, vertical);
    }

    private static int dp(Context context, int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only adapter position 0 gets the leading gap. A view with no adapter position, such as
        // one being removed, reports -1 and gets none.
        outRect.left = parent.getChildAdapterPosition(view) == 0 ? left : 0;
        outRect.right = right;
        outRect.top = vertical;
        outRect.bottom = vertical;
    }
}
