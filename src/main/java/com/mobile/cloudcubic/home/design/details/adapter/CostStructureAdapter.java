/*
 * Lists the cost entries of a receivables plan in a ListView, one row per CostStructure with its
 * name, instalment text, amount and an optional remark. Rows are recycled through a ViewHolder
 * stored in the view's tag, and the remark line collapses when there is nothing to show.
 */
package com.mobile.cloudcubic.home.design.details.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.design.details.entity.CostStructure;

import java.util.List;

/**
 * 设计管理--设计概要--收款计划--成本信息
 */
public class CostStructureAdapter extends BaseAdapter {
    private List<CostStructure> lists;
    private LayoutInflater mInflater;
    private Context context;

    public CostStructureAdapter(Context context, List<CostStructure> lists) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.lists = lists;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are drawn.
        return lists == null ? 0 : lists.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.home_design_details_fragment_contract_fragment_receivablesplan_fragment_costinfo_item, null);
            holder = new ViewHolder();
            holder.mCostnameTx = (TextView) convertView.findViewById(R.id.costname_tx);
            holder.mReceivablesPlan = (TextView) convertView.findViewById(R.id.receivablesplan_tx);
            holder.mCostmoneyTx = (TextView) convertView.findViewById(R.id.costmoney_tx);
            holder.remark= (TextView) convertView.findViewById(R.id.plan_remark);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.mCostnameTx.setText(lists.get(position).name);
        holder.mReceivablesPlan.setText(lists.get(position).hirePurchase);
        holder.mCostmoneyTx.setText(lists.get(position).money);
        holder.remark.setText(lists.get(position).remark);
        // TextUtils.isEmpty treats null and "" alike, so either one hides the remark with GONE;
        // the else branch sets VISIBLE again because a recycled row may arrive hidden.
        if(TextUtils.isEmpty(lists.get(position).remark)){
            holder.remark.setVisibility(View.GONE);
        }else{
            holder.remark.setVisibility(View.VISIBLE);
            holder.remark.setText(lists.get(position).remark);
        }
        return convertView;
    }


    /**
     * Caches the four text views of a row so lookups happen only when the row is inflated.
     */
    class ViewHolder {
        public TextView mCostnameTx, mReceivablesPlan, mCostmoneyTx,remark;
    }
}
