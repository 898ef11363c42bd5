/*
 * Shows the list of common follow-up phrases, one text row per FollowUpWords entry, displaying its
 * remark field in a reused process-item layout.
 */
package com.mobile.cloudcubic.home.project.dynamic.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.entity.FollowUpWords;

import java.util.List;

/**
 * 跟进常用语
 */

public class FollowUpWordAdapter extends BaseAdapter {

    private Activity mContext;
    private List<FollowUpWords> general;

    public FollowUpWordAdapter(Activity context, List<FollowUpWords> general) {
        this.mContext = context;
        this.general = general;
    }

    @Override
    public int getCount() {
        // The phrase list must be non-null, because size() is called on it directly.
        return general.size();
    }

    @Override
    public Object getItem(int position) {
        return general.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_project_change_projectchange_process_item, null);
            ViewHolder holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.name_tx);

            convertView.setTag(holder);
        }

        // The holder is read back from the tag for new and recycled rows alike, then bound to the
        // current phrase.
        ViewHolder holder = (ViewHolder) convertView.getTag();

        holder.name.setText(general.get(position).remark);
        return convertView;
    }

    class ViewHolder {

        public TextView name;
    }
}
