/*
 * Gives every item in a RecyclerView the same fixed gap on its right and bottom edges and none on
 * its left or top, so neighbouring cells are separated by one gap.
 */
package com.mobile.cloudcubic.home.customer.news.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 图片网格的间距（像素），加在每项的右边和下边
 */
public class PicItemDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public PicItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The same offset applies to every position, so items in the last column and last row also
        // get the trailing gap.
        outRect.right = space;
        outRect.bottom = space;
    }
}
