/*
 * Shows sign-in records as a plain list, binding each SignDetailsEntity's signStage, signIsUpDown,
 * signTime and signAddress into a recycled row. The address block is collapsed when a record has
 * no address.
 */
package com.mobile.cloudcubic.home.project.dynamic.manhouractivity.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.manhouractivity.entity.SignDetailsEntity;

import java.util.List;

/**
 * 签到详情列表展示
 */
public class SignManhourDetailsAdapter extends BaseAdapter {
    private Activity mContext;
    private LayoutInflater inflater;
    private List<SignDetailsEntity> mList;

    public SignManhourDetailsAdapter(Activity context, List<SignDetailsEntity> custlist) {
        this.mList = custlist;
        this.mContext = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // The list given to the constructor must not be null, because its size is read with no
        // check.
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are looked up only when a row is first inflated, then reused through the holder in
        // the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.home_project_dynamic_manhouractivity_signmanhourdetails_item, null);
            holder = new ViewHolder();
            holder.mWorkStageTx = (TextView) convertView.findViewById(R.id.work_stage_tx);
            holder.mIsUpDownTx = (TextView) convertView.findViewById(R.id.isupdown_tx);
            holder.mWorkTimeTx = (TextView) convertView.findViewById(R.id.work_time_tx);
            holder.mWorkAddressTx = (TextView) convertView.findViewById(R.id.work_address_tx);
            holder.mAddressLinear = (LinearLayout) convertView.findViewById(R.id.address_linear);
            holder.mWorkStageLineView = convertView.findViewById(R.id.work_stage_line_view);
            holder.mWorkAddressIconView = convertView.findViewById(R.id.work_address_icon_view);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.mWorkStageTx.setText(mList.get(position).signStage);
        holder.mIsUpDownTx.setText(mList.get(position).signIsUpDown);
        // Text is set even when empty, so a recycled row never keeps the previous record's values.
        holder.mWorkAddressTx.setText(mList.get(position).signAddress);
        holder.mWorkTimeTx.setText(mList.get(position).signTime);

        // TextUtils.isEmpty treats null and an empty string alike, so either one hides the whole
        // address block. The VISIBLE branch is needed because a recycled row may have been hidden
        // for an earlier record.
        if (TextUtils.isEmpty(mList.get(position).signAddress)) {
            holder.mAddressLinear.setVisibility(View.GONE);
        } else {
            holder.mAddressLinear.setVisibility(View.VISIBLE);
        }


        return convertView;
    }

    /**
     * Holds the views found once per inflated row.
     */
    class ViewHolder {
        TextView mWorkStageTx;
        TextView mIsUpDownTx;
        TextView mWorkTimeTx;
        TextView mWorkAddressTx;
        LinearLayout mAddressLinear;
        View mWorkStageLineView;
        View mWorkAddressIconView;
    }
}
