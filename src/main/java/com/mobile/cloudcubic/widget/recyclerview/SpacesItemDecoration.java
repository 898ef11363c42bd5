/*
 * Applies the same pixel offsets to every item, whatever its position.
 */
package com.mobile.cloudcubic.widget.recyclerview;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格子项间距（像素）：左右各留一半间距，下方留整个间距
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public SpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Halving truncates, so a space of 9 gives 4 on each side, and two neighbouring items end
        // up 8 apart.
        outRect.left = space / 2;
        outRect.right = space / 2;
        outRect.bottom = space;
    }
}
