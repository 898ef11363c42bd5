/*
 * Adds the adapter-view contract to a ScrollView: a single item-click listener and an abstract
 * setAdapter. Subclasses build and lay out the children themselves and report clicks through
 * performItemClick.
 */
package com.mobile.cloudcubic.information.view.lib.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.ScrollView;

/**
 * 由 Adapter 提供子项的滚动视图（瀑布流），子项被点击时回调 OnItemClickListener
 *
 * @param <T> 子项的 Adapter 类型
 */
public abstract class PLA_AdapterView<T extends Adapter> extends ScrollView {

    public interface OnItemClickListener {
        /**
         * @param position 子项位置（含列表头）
         */
        void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id);
    }

    /**
     * Only one listener is kept; setting another replaces it, and setting null turns item clicks
     * off.
     */
    private OnItemClickListener mOnItemClickListener;

    public PLA_AdapterView(Context context) {
        super(context);
    }

    public PLA_AdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * 通知点击监听器，有监听器时返回 true
     */
    public boolean performItemClick(View view, int position, long id) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(this, view, position, id);
            return true;
        }
        return false;
    }

    /**
     * Each subclass decides how adapter data becomes child views; XListView rebuilds its columns
     * here.
     */
    public abstract void setAdapter(T adapter);
}
