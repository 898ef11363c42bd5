/*
 * Lists approval opinions, each showing an avatar, name, time and opinion text, in a classic list
 * view with recycled rows. A new row is inflated and its views cached in a ViewHolder stored as
 * the row's tag. A recycled row reuses those cached views, and every field is rewritten on each
 * call, so nothing carries over from an earlier position.
 */
package com.mobile.cloudcubic.home.design.details.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.design.details.entity.MeasureOpinion;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.CircleImageView;

import java.util.List;

/**
 * 设计管理--测量--审批意见
 */
public class MeasureOpinionAdapter extends BaseAdapter {
    private Activity context;
    private LayoutInflater mInflater;
    /**
     * Used by reference; a null list counts as zero rows, but getItem and getView expect a
     * non-null list.
     */
    private List<MeasureOpinion> lists;

    public MeasureOpinionAdapter(Activity context, List<MeasureOpinion> lists) {
        this.context = context;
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
        // Only a fresh row is inflated and searched for views. Recycled rows get their holder back
        // from the tag set here.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.home_design_details_measure_opinion_item, null);
            holder = new ViewHolder();
            holder.headImg = (CircleImageView) convertView.findViewById(R.id.opinion_head_img);
            holder.nameTx = (TextView) convertView.findViewById(R.id.opinion_name_tx);
            holder.timeTx = (TextView) convertView.findViewById(R.id.opinion_time_tx);
            holder.contentTx = (TextView) convertView.findViewById(R.id.opinion_content_tx);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MeasureOpinion bean = lists.get(position);
        // The avatar falls back to the default head picture while it loads or when the image is
        // unavailable.
        ImagerLoaderUtil.getInstance(context).displayMyImage(bean.headImg, holder.headImg, R.drawable.userhead_portrait);
        holder.nameTx.setText(bean.name);
        holder.timeTx.setText(bean.time);
        holder.contentTx.setText(bean.opinion);
        return convertView;
    }

    /**
     * Caches the four views of an opinion row so binding does not search the layout again.
     */
    class ViewHolder {
        public CircleImageView headImg;
        public TextView nameTx, timeTx, contentTx;
    }
}
