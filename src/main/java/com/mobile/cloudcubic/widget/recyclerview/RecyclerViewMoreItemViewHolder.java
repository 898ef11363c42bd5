/*
 * Wraps the load-more footer view as a RecyclerView row, adding nothing to the base ViewHolder.
 */
package com.mobile.cloudcubic.widget.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 加载更多的底部布局（footer）
 */
public class RecyclerViewMoreItemViewHolder extends RecyclerView.ViewHolder {

    public RecyclerViewMoreItemViewHolder(View itemView) {
        super(itemView);
    }
}
