/*
 * Click callback for nested lists, passing the RecyclerView that holds the row and the row's
 * position.
 */
package com.mobile.cloudcubic.widget.recyclerview;

import android.support.v7.widget.RecyclerView;

/**
 * 嵌套的RecyclerView子项点击，parent为被点击子项所在的RecyclerView
 */
public interface RecyclerViewOnItemListener {
    void onItemClick(RecyclerView parent, int position);
}
