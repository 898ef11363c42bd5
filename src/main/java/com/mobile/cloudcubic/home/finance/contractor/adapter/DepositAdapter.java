/*
 * Adapts deposit application records for a ListView, showing each record's title and time, plus a
 * bill marker only when isBill is 1. Row views are recycled through a ViewHolder kept in the
 * view's tag.
 */
package com.mobile.cloudcubic.home.finance.contractor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.finance.entity.DepositEntity;

import java.util.List;

/**
 * 押金申请记录适配器
 */
public class DepositAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    private List<DepositEntity> mList;

    public DepositAdapter(Context context, List<DepositEntity> list) {
        this.context = context;
        this.mList = list;
        layoutInflater = LayoutInflater.from(context);
    }

    public int getCount() {
        // A null list counts as empty, so the ListView shows no rows instead of failing.
        return mList == null ? 0 : mList.size();
    }

    public Object getItem(int position) {
        // getItem and getItemId give null and 0 for every position, so callers read records from
        // their own list.
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflated without a parent, so the item layout's root layout parameters are not
            // applied.
            convertView = layoutInflater.inflate(R.layout.home_finance_contractor_deposit_item, null);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.deposit_title_tx);
            holder.time = (TextView) convertView.findViewById(R.id.deposit_time_tx);
            holder.bill = (TextView) convertView.findViewById(R.id.deposit_bill_tx);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.title.setText(mList.get(position).title);
        holder.time.setText(mList.get(position).time);
        // 有票据时显示票据标识
        if (mList.get(position).isBill == 1) {
            holder.bill.setVisibility(View.VISIBLE);
        } else {
            // Set in both branches because a recycled row may still carry the previous record's
            // visibility.
            holder.bill.setVisibility(View.GONE);
        }
        return convertView;
    }

    private class ViewHolder {
        TextView title;
        TextView time;
        TextView bill;
    }
}
