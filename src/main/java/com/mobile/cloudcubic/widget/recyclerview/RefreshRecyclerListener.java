/*
 * Two callbacks: onRefresh for reloading data, onMore for appending the next page.
 */
package com.mobile.cloudcubic.widget.recyclerview;

/**
 * 刷新数据接口：下拉加载最新数据，滑到底部加载更多数据
 */
public interface RefreshRecyclerListener {
    void onRefresh();

    void onMore();
}
