/*
 * Binds ProjectPayment records to the rows of the paid-payment list. Each row shows a name, a
 * status text and three caption/value pairs for content, first money and second money. The
 * captions come from the record itself (contentStr, money1Str, money2Str) rather than from the
 * layout, so one row layout serves payments captioned differently. Views are looked up once per
 * inflated row and kept in a ViewHolder tag for reuse.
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
 * 已付款列表适配器
 */
public class PaidListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Held by reference; a null list gives zero rows.
     */
    private List<ProjectPayment> mList;

    public PaidListAdapter(Context context, List<ProjectPayment> list) {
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
            convertView = layoutInflater.inflate(R.layout.home_finance_contractor_projectpayment_paidlist_item, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.project_payment_name);
            holder.status = (TextView) convertView.findViewById(R.id.project_payment_status);
            // Each view named with a str suffix holds the caption that pairs with the value view
            // looked up after it.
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
        // Every field is rewritten on each bind, so a recycled row never keeps the text of the row
        // it showed before. A null string field shows as empty text.
        holder.name.setText(mList.get(position).name);
        holder.status.setText(mList.get(position).statusStr);
        holder.contentstr.setText(mList.get(position).contentStr);
        holder.content.setText(mList.get(position).content);
        holder.money1str.setText(mList.get(position).money1Str);
        holder.money1.setText(mList.get(position).money1);
        holder.money2str.setText(mList.get(position).money2Str);
        holder.money2.setText(mList.get(position).money2);
        return convertView;
    }

    /**
     * Holds the eight TextViews of one row so recycled rows skip findViewById.
     */
    private class ViewHolder {
        TextView name;
        TextView status;
        TextView contentstr;
        TextView content;
        TextView money1str;
        TextView money1;
        TextView money2str;
        TextView money2;
    }
}
