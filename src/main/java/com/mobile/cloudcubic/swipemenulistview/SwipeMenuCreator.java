/*
 * Callback that fills a new, empty SwipeMenu for a row; the view type is already set when it is
 * called.
 */
package com.mobile.cloudcubic.swipemenulistview;

/**
 * 为每一行生成侧滑菜单，menu.getViewType() 为该行在适配器中的类型
 */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
