/*
 * Base class for list adapters. getView creates a row and its holder only when no recycled view is
 * given, and stores the holder in the view's tag. On reuse it casts the tag back to H and calls
 * bindViewData for the row. The list is held by reference, so callers change it in place and call
 * notifyDataSetChanged.
 */
package com.mobile.cloudcubic.home.project.dynamic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类：子类给出行布局、ViewHolder 的创建与数据绑定，行的复用在这里完成
 *
 * @param <T> 数据类型
 * @param <H> ViewHolder 类型
 */
public abstract class NewBaseAdapter<T, H> extends BaseAdapter {
    protected Context context;
    protected List<T> list;
    protected LayoutInflater mInflat;

    public NewBaseAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
        mInflat = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The unchecked cast holds because every row view passed back here was tagged below with
     * bindHolder's result.
     */
    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        H holder;
        if (convertView == null) {
            // The order matters: inflate the row, pull the controls out of it, then tag it, so a
            // reused row always carries its holder.
            convertView = initConvertView(parent);
            holder = bindHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (H) convertView.getTag();
        }
        bindViewData(holder, list.get(position), position);
        return convertView;
    }

    /**
     * 创建行布局
     */
    public abstract View initConvertView(ViewGroup parent);

    /**
     * 从行布局中取出控件
     */
    public abstract H bindHolder(View convertView);

    /**
     * 绑定一行的数据
     */
    public abstract void bindViewData(H holder, T t, int position);
}
