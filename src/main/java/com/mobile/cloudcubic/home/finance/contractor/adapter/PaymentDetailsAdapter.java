/*
 * Binds PaymentDetails rows for a ListView, reusing row views through a ViewHolder stored in the
 * view tag. Each bind sets name, content and status text, picks the status colour from the status
 * value and toggles the arrow from isIntent. Colour and arrow are set on every bind, so recycled
 * rows carry nothing over. DepositDetailsAdapter extends it without changes.
 */
package com.mobile.cloudcubic.home.finance.contractor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.finance.entity.PaymentDetails;

import java.util.List;

/**
 * 付款详情适配器
 * 每行显示名称、内容和审核状态，isIntent 不为 0 的行显示可点击的箭头
 */
public class PaymentDetailsAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    private List<PaymentDetails> mList;

    public PaymentDetailsAdapter(Context context, List<PaymentDetails> list) {
        this.context = context;
        this.mList = list;
        layoutInflater = LayoutInflater.from(context);
    }

    public int getCount() {
        // A null list is treated as empty.
        return mList == null ? 0 : mList.size();
    }

    /**
     * Item and id lookups are not backed by the list; they give null and 0 for every position.
     */
    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.home_finance_paymentdetails_item, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.payment_details_name);
            holder.content = (TextView) convertView.findViewById(R.id.payment_details_content);
            holder.status = (TextView) convertView.findViewById(R.id.payment_details_status);
            holder.arrow = (ImageView) convertView.findViewById(R.id.payment_details_arrow);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The position comes from getCount's range, so the list must not shrink without a notify
        // call to the adapter.
        PaymentDetails entity = mList.get(position);
        holder.name.setText(entity.name);
        holder.content.setText(entity.content);
        holder.status.setText(entity.statusStr);
        // status 1 的审核状态突出显示
        if (entity.status == 1) {
            holder.status.setTextColor(Color.parseColor("#F93F25"));
        } else {
            holder.status.setTextColor(Color.parseColor("#999999"));
        }
        // isIntent 1、2 时点击可跳转
        if (entity.isIntent == 0) {
            // Only 0 hides the arrow; any non-zero value shows it.
            holder.arrow.setVisibility(View.GONE);
        } else {
            holder.arrow.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    private class ViewHolder {
        TextView name;
        TextView content;
        TextView status;
        ImageView arrow;
    }
}
