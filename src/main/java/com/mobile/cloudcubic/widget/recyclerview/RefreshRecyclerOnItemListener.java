/*
 * Single-method callback that receives only the clicked row's position.
 */
package com.mobile.cloudcubic.widget.recyclerview;

/**
 * RecycleAdapter 的子项点击回调
 */
public interface RefreshRecyclerOnItemListener {
    void onItemClick(int position);
}
