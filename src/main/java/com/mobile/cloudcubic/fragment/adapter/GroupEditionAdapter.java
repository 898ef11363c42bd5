/*
 * Binds a list of GroupEdition entries to rows of a layout chosen by the caller. Each row shows
 * the company name and a selected or unselected image taken from the entry's ischeck flag. The
 * constructor keeps the caller's list itself, so changes the caller makes show up after
 * notifyDataSetChanged.
 */
package com.mobile.cloudcubic.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.entity.GroupEdition;

import java.util.List;

/**
 * 分公司列表（单选），选中状态取自 GroupEdition.ischeck
 */
public class GroupEditionAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * The row layout must contain company_name_tx and cb_check, which getView looks up.
     */
    private int resourceId;
    private List<GroupEdition> editionlist;

    public GroupEditionAdapter(Context context, int resourceId, List<GroupEdition> editionlist) {
        this.inflater = LayoutInflater.from(context);
        this.resourceId = resourceId;
        this.editionlist = editionlist;
    }

    @Override
    public int getCount() {
        return editionlist.size();
    }

    @Override
    public Object getItem(int position) {
        return editionlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflating with the parent and false keeps the layout's own row parameters without
            // attaching the row. The holder is stored in the tag, so recycled rows skip
            // findViewById.
            convertView = inflater.inflate(resourceId, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.company_name_tx);
            holder.check = (ImageView) convertView.findViewById(R.id.cb_check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GroupEdition entity = editionlist.get(position);
        holder.name.setText(entity.company);
        // The image is set on every bind, either way, so a recycled row never keeps the previous
        // entry's mark.
        holder.check.setImageResource(entity.ischeck ? R.drawable.selected_work : R.drawable.uncheck_work);
        return convertView;
    }

    class ViewHolder {
        TextView name;
        ImageView check;
    }
}
