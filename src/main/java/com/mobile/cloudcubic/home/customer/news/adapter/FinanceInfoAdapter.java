/*
 * Backs a ListView of finance rows built from home_customer_financeinfo_item. getView inflates the
 * layout only when there is no view to recycle and keeps the four text views and the row container
 * in a ViewHolder tag. On each call it sets only the alternating colours: even positions get a
 * LightBlue background with wuse40 text, odd positions a white background with wuse41 text. The
 * text views keep whatever content they were inflated with.
 */
package com.mobile.cloudcubic.home.customer.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.customer.news.entity.FinanceInfo;

import java.util.List;

public class FinanceInfoAdapter extends BaseAdapter {


    private LayoutInflater layoutInflater;
    private Context context;
    private List<FinanceInfo> mList;

    public FinanceInfoAdapter(Context context, List<FinanceInfo> mList) {
        this.context = context;
        this.mList = mList;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {

        // A null list reports ten rows rather than zero, so ten coloured rows are drawn. Otherwise
        // there is one row per FinanceInfo entry.
        return mList == null ? 10 : mList.size();
    }

    @Override
    public Object getItem(int i) {
        // No item objects or ids are exposed; every call returns null or 0.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A null view means a fresh inflate, and the views are cached in the holder. A recycled
        // view reuses its tag.
        if (view == null) {
            holder = new ViewHolder();
            view = layoutInflater.inflate(R.layout.home_customer_financeinfo_item, null);
            holder.mItemColorLinear = (LinearLayout) view.findViewById(R.id.item_color_linear);
            holder.beneficiaryTv = (TextView) view.findViewById(R.id.beneficiary_name_tx);
            holder.receivableTv = (TextView) view.findViewById(R.id.receivable_money_tx);
            holder.paidTv = (TextView) view.findViewById(R.id.paid_money_tx);
            holder.unpaidTv = (TextView) view.findViewById(R.id.unpaid_money_tx);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Both branches set all five colours because a recycled view may still carry the other
        // parity's colours. For example, position 3 is odd and gets white with wuse41.
        if (position % 2 == 0) {
            holder.mItemColorLinear.setBackgroundColor(context.getResources().getColor(R.color.LightBlue));
            holder.beneficiaryTv.setTextColor(context.getResources().getColor(R.color.wuse40));
            holder.receivableTv.setTextColor(context.getResources().getColor(R.color.wuse40));
            holder.paidTv.setTextColor(context.getResources().getColor(R.color.wuse40));
            holder.unpaidTv.setTextColor(context.getResources().getColor(R.color.wuse40));
        } else {
            holder.mItemColorLinear.setBackgroundColor(context.getResources().getColor(R.color.background_white));
            holder.beneficiaryTv.setTextColor(context.getResources().getColor(R.color.wuse41));
            holder.receivableTv.setTextColor(context.getResources().getColor(R.color.wuse41));
            holder.paidTv.setTextColor(context.getResources().getColor(R.color.wuse41));
            holder.unpaidTv.setTextColor(context.getResources().getColor(R.color.wuse41));
        }
        return view;
    }

    /**
     * Cached child views of one finance row, stored as the view's tag.
     */
    private class ViewHolder {
        LinearLayout mItemColorLinear;
        TextView beneficiaryTv;//收（付）款人
        TextView receivableTv;//应收（应付）金额
        TextView paidTv;//已收（已付）金额
        TextView unpaidTv;//未收（未付）金额
    }
}
