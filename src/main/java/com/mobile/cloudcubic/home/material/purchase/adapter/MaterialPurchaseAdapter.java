/*
 * Adapts purchase-request entries to list rows. It inflates and reuses one row layout through a
 * ViewHolder and prefixes each value with its label. Every row reports view type 2 out of three
 * declared types.
 */
package com.mobile.cloudcubic.home.material.purchase.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.material.owner.entity.Material;

import java.util.List;

/**
 * 材料申购单列表适配器
 */
public class MaterialPurchaseAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<Material.MaterialPurchase> mList;

    /**
     * Keeps the caller's list by reference, so the caller changes it and then calls
     * notifyDataSetChanged.
     */
    public MaterialPurchaseAdapter(Context mContext, List<Material.MaterialPurchase> mList) {
        this.mContext = mContext;
        this.mList = mList;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // A null list is treated as empty.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * MaterialPurchaseActivity gives the swipe menu (撤销、删除) only to rows of view type 2
     */
    @Override
    public int getItemViewType(int position) {
        // Every position returns 2, which lies inside the 0 to 2 range that a getViewTypeCount of
        // 3 allows. A type at or above the count would be invalid for ListView.
        return 2;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when there is no view to recycle; the holder saves repeating
        // the lookups.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.home_material_purchase_purchaselist_item, null);
            holder = new ViewHolder();
            holder.number = (TextView) convertView.findViewById(R.id.purchase_number_tx);
            holder.status = (TextView) convertView.findViewById(R.id.purchase_status_tx);
            holder.quantity = (TextView) convertView.findViewById(R.id.purchase_quantity_tx);
            holder.delivery = (TextView) convertView.findViewById(R.id.purchase_delivery_tx);
            holder.time = (TextView) convertView.findViewById(R.id.purchase_time_tx);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Material.MaterialPurchase entity = mList.get(position);
        // Each value is reset on every call because recycled rows still show the previous entry's
        // text.
        holder.number.setText("申购编号：" + entity.number);
        holder.status.setText(entity.status);
        holder.quantity.setText("申购数量：" + entity.quantity);
        holder.delivery.setText("已发放：" + entity.delivery);
        holder.time.setText("申购日期：" + entity.time);
        return convertView;
    }

    class ViewHolder {
        TextView number, status, quantity, delivery, time;
    }
}
