/*
 * Shows mHandler entries in a list, one reused row each: a logo image, a title and content, both
 * passed through Utils.isContentHtml, and a creation time. The constructor takes the list and the
 * row layout. getView inflates a row only when none is free for reuse, keeping its four child
 * views in a ViewHolder stored as the view's tag.
 */
package com.mobile.cloudcubic.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.mine.entity.mHandler;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.util.List;

public class HandlerAdapter extends BaseAdapter {
    private Context mContext;
    private List<mHandler> material;
    private LayoutInflater inflater;
    /**
     * Layout resource inflated for each new row.
     */
    private int resourceId;//文件

    /**
     * The list is kept, not copied, so getCount follows later changes to it.
     */
    public HandlerAdapter(Context context, List<mHandler> material, int generalpurposeItem) {
        this.mContext = context;
        this.material = material;
        this.resourceId = generalpurposeItem;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return this.material.size();
    }

    @Override
    public Object getItem(int position) {
        return material.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The entry at this position; the position must be within the list size.
        mHandler entity = (mHandler) getItem(position);
        ViewHolder holder;
        // New rows are inflated without a parent, and their view lookups are saved in the tag for
        // reuse.
        if (convertView == null) {
            convertView = inflater.inflate(resourceId, null);
            holder = new ViewHolder();
            holder.handler_img = (ImageActi) convertView.findViewById(R.id.handler_img);
            holder.title_name = (TextView) convertView.findViewById(R.id.title_name);
            holder.content_sum = (TextView) convertView.findViewById(R.id.content_sum);
            holder.time_data = (TextView) convertView.findViewById(R.id.time_data);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The logo is loaded through ImagerLoaderUtil, with userhead_portrait given as the default
        // drawable.
        ImagerLoaderUtil.getInstance(mContext).displayMyImage(entity.getLogo(), holder.handler_img, R.drawable.userhead_portrait);
        // Title and content go through Utils.isContentHtml first; the time is set as plain text.
        holder.title_name.setText(Utils.isContentHtml(entity.getTitle()));
        holder.content_sum.setText(Utils.isContentHtml(entity.getContent()));
        holder.time_data.setText(entity.getCreateTime());
        return convertView;
    }

    class ViewHolder {
        ImageActi handler_img;
        TextView title_name, content_sum, time_data;
    }
}
