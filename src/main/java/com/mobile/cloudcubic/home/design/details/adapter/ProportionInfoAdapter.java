/*
 * Shows each instalment of a payment plan as one row: a heading, four labelled amount lines and an
 * optional remark. Rows are recycled through a ViewHolder kept in the view's tag. Every text is
 * set on each bind, and the remark's visibility is set both ways, so a recycled row never keeps
 * another instalment's values.
 */
package com.mobile.cloudcubic.home.design.details.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.design.details.entity.ProportionInfo;

import java.util.List;

/**
 * 设计管理--设计概要--收款计划--每期收款
 */
public class ProportionInfoAdapter extends BaseAdapter {
    /**
     * Used by reference; a null list counts as zero rows.
     */
    private List<ProportionInfo> lists;
    private LayoutInflater mInflater;

    public ProportionInfoAdapter(Activity context, List<ProportionInfo> lists) {
        this.mInflater = LayoutInflater.from(context);
        this.lists = lists;
    }

    @Override
    public int getCount() {
        return lists == null ? 0 : lists.size();
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // New rows are inflated and their six text views cached; recycled rows reuse the holder
        // from their tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.home_design_details_fragment_contract_fragment_receivablesplan_fragment_proportion_item, null);
            holder = new ViewHolder();
            holder.mProportionTx = (TextView) convertView.findViewById(R.id.plan_proportion_tx);
            holder.mScaleTx = (TextView) convertView.findViewById(R.id.plan_scale_tx);
            holder.mInstallmentTx = (TextView) convertView.findViewById(R.id.plan_installment_tx);
            holder.mFixedTx = (TextView) convertView.findViewById(R.id.plan_fixed_tx);
            holder.mAggregateTx = (TextView) convertView.findViewById(R.id.plan_aggregate_tx);
            holder.remark = (TextView) convertView.findViewById(R.id.plan_remark);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ProportionInfo info = lists.get(position);
        // Proportion is shown as it is, while the other four values get a fixed label before them.
        holder.mProportionTx.setText(info.Proportion);
        holder.mScaleTx.setText("收款比例：" + info.hirePurchase);
        holder.mInstallmentTx.setText("分期缴款：" + info.installmentPayment);
        holder.mFixedTx.setText("固定收款：" + info.fixedCollection);
        holder.mAggregateTx.setText("收款合计：" + info.aggregateCollection);
        // An empty or null remark hides the line. Otherwise it is made visible again, because a
        // recycled row may have been hidden for an earlier instalment.
        if (TextUtils.isEmpty(info.remark)) {
            holder.remark.setVisibility(View.GONE);
        } else {
            holder.remark.setVisibility(View.VISIBLE);
            holder.remark.setText(info.remark);
        }
        return convertView;
    }

    /**
     * Caches the six text views of an instalment row.
     */
    class ViewHolder {
        public TextView mProportionTx, mScaleTx, mInstallmentTx, mFixedTx, mAggregateTx, remark;
    }
}
