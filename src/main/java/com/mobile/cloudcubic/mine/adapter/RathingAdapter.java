/*
 * Fills a grid or list with one ImageView per int in the given array, using each int as a drawable
 * resource set as that cell's background. Cells are inflated from the layout passed in and reused
 * through a tagged ViewHolder.
 */
package com.mobile.cloudcubic.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mobile.cloudcubic.R;

public class RathingAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private int resourceId;//文件
    /**
     * Each element must be a valid drawable resource id.
     */
    private int[] material;


    public RathingAdapter(Context context, int[] material, int generalpurposeItem) {
        this.material = material;
        this.resourceId = generalpurposeItem;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return material.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the resource id boxed as an Integer.
        return material[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // For a new row this holder is filled and tagged; for a reused row it is replaced by the
        // one in the tag.
        ViewHolder holder = new ViewHolder();
        if (convertView == null) {
            convertView = inflater.inflate(resourceId, null);
            holder.rathing = (ImageView) convertView.findViewById(R.id.rathing_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The boxed Integer from getItem is unboxed back to the resource id for
        // setBackgroundResource.
        holder.rathing.setBackgroundResource((Integer) getItem(position));

        return convertView;
    }


    class ViewHolder {
        ImageView rathing;
    }
}
