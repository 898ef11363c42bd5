/*
 * Fills a grid with one image per entry of a String array of paths. Each cell loads the image from
 * a fixed host prefix followed by its path. A ViewHolder in the tag keeps the ImageView, so reused
 * cells skip findViewById.
 */
package com.mobile.cloudcubic.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

public class PingFenAdapter extends BaseAdapter {
    private int resourceId;//文件
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Relative image paths; the array length is the cell count, so an empty array gives an empty
     * grid.
     */
    private String[] path;

    public PingFenAdapter(Context mContext, String[] once, int imgItem) {
        this.mContext = mContext;
        this.path = once;
        this.resourceId = imgItem;
        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return path.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the path; callers wanting the path must read the array.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView coherent_img;
        // The holder is built around the found ImageView at inflation time, so reused views get it
        // back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(resourceId, null);
            coherent_img = (ImageView) convertView.findViewById(R.id.pingfen_img);
            convertView.setTag(new ViewHolder(coherent_img));
        } else {
            ViewHolder holder = (ViewHolder) convertView.getTag();
            coherent_img = holder.coherent_img;
        }
        // For a path "a.png", the loaded address is the fixed prefix followed by "a.png", and xx3
        // is passed as the default drawable.
        ImagerLoaderUtil.getInstance(mContext).displayMyImage(
                "http://m.demo-site.example/" + path[position], coherent_img, R.drawable.xx3);
        return convertView;
    }

    class ViewHolder {
        ImageView coherent_img;

        public ViewHolder(ImageView coherent_img) {
            this.coherent_img = coherent_img;
        }
    }

}
