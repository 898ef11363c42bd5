/*
 * Base RecyclerView adapter over a generic list that can add one footer row for load-more.
 * Subclasses create and bind ordinary rows through the abstract two-argument create method and
 * three-argument bind method. The footer is inflated here and never passed to them. Views given to
 * setOnClickListener carry their position as a tag and send clicks to this adapter's onClick,
 * which concrete subclasses must supply.
 */
package com.mobile.cloudcubic.widget.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.cloudcubic.R;

import java.util.List;

public abstract class RecycleAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    protected int TYPE_ITEM = 0;
    protected int TYPE_FOOTER = 1;
    public RefreshRecyclerOnItemListener onItem = null;
    protected Context context;
    protected LayoutInflater layoutInflater;
    protected List<T> listData;  //泛型数据
    /**
     * When true, one footer slot is counted after the data rows.
     */
    protected boolean isTlayout;

    public RecycleAdapter(Context context, List<T> list) {
        this.context = context;
        this.listData = list;
        layoutInflater = LayoutInflater.from(context);
    }

    public List<T> getListData() {
        return listData;
    }

    public void setListData(List<T> listData) {
        this.listData = listData;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_ITEM) {
            holder = onCreateViewHolder(parent);
        } else if (viewType == TYPE_FOOTER) {
            //加载更多的底部布局
            View foot_view = inflate(R.layout.all_recyclerview_footview_item, parent);
            // The footer holder is recognised by its class in onBindViewHolder, which skips it, so
            // subclasses never bind it.
            holder = new RecyclerViewMoreItemViewHolder(foot_view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof RecyclerViewMoreItemViewHolder)) {
            onBindViewHolder(holder, position, TYPE_ITEM);
        }
    }

    @Override
    public int getItemCount() {
        if (isTlayout) {
            // A null list yields 0 rows, so no footer appears either; with 5 items and the footer
            // on, the count is 6.
            return listData != null ? listData.size() + 1 : 0;
        } else {
            return listData != null ? listData.size() : 0;
        }
    }

    /**
     * With the footer on, the last position is the footer: for 5 items the count is 6, so position
     * 5 returns TYPE_FOOTER and positions 0 to 4 return TYPE_ITEM.
     */
    @Override
    public int getItemViewType(int position) {
        //position从0开始，position + 1 等于getItemCount时为最后一个位置，显示底部布局
        return isTlayout ? (position + 1) == getItemCount() ? TYPE_FOOTER : TYPE_ITEM : TYPE_ITEM;
    }

    protected abstract RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent);  //抽象创建RecyclerView.ViewHolder

    protected abstract void onBindViewHolder(RecyclerView.ViewHolder holder, int position, int posType);  //抽象绑定RecyclerView.ViewHolder

    public View inflate(int id, ViewGroup parent) {
        return layoutInflater.inflate(id, parent, false);
    }

    public void setIsLayoutType(boolean isTlayout) {
        this.isTlayout = isTlayout;
    }

    public void setOnClickListener(View viewId, int position) {
        // The tag carries the row position so the shared onClick can tell which row was tapped; it
        // is the position at bind time.
        viewId.setTag(position);
        viewId.setOnClickListener(this);
    }

    public void setOnItemClickListener(RefreshRecyclerOnItemListener onItem) {
        this.onItem = onItem;
    }
}
