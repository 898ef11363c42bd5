/*
 * Binds ProjectPayment records to the project-payment detail list, one row per record with a name
 * and three caption/value pairs for content, first money and second money. Unlike the paid list,
 * it has no status view. The captions are read from each record, not fixed in the layout. Row
 * views are found once at inflation and reused through a ViewHolder stored in the view's tag.
 */
package com.mobile.cloudcubic.home.finance.contractor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.finance.entity.ProjectPayment;

import java.util.List;

/**
 * 项目款 明细适配器(List)
 */
public class ProjectPaymentDetailsAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Shared with the caller by reference; a null list yields zero rows.
     */
    private List<ProjectPayment> mList;

    public ProjectPaymentDetailsAdapter(Context context, List<ProjectPayment> list) {
        this.context = context;
        this.mList = list;
        layoutInflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.home_finance_contractor_projectpayment_projectpaymentdetails_item, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.project_payment_name);
            holder.contentstr = (TextView) convertView.findViewById(R.id.project_payment_content1str);
            holder.content = (TextView) convertView.findViewById(R.id.project_payment_content);

            holder.money1str = (TextView) convertView.findViewById(R.id.project_payment_money1str);
            holder.money1 = (TextView) convertView.findViewById(R.id.project_payment_money1);
            holder.money2str = (TextView) convertView.findViewById(R.id.project_payment_money2str);
            holder.money2 = (TextView) convertView.findViewById(R.id.project_payment_money2);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // All seven fields are set on every call, which keeps recycled rows from showing stale
        // text. A null field shows as empty.
        holder.name.setText(mList.get(position).name);
        holder.contentstr.setText(mList.get(position).contentStr);
        holder.content.setText(mList.get(position).content);
        holder.money1str.setText(mList.get(position).money1Str);
        holder.money1.setText(mList.get(position).money1);
        holder.money2str.setText(mList.get(position).money2Str);
        holder.money2.setText(mList.get(position).money2);
        return convertView;
    }

    /**
     * Caches the seven TextViews found in one inflated detail row.
     */
    private class ViewHolder {
        TextView name;
        TextView contentstr;
        TextView content;
        TextView money1str;
        TextView money1;
        TextView money2str;
        TextView money2;
    }
}
