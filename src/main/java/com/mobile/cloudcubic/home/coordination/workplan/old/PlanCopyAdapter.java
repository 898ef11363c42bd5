/*
 * Fills a grid with images, one per string in the given array, each loaded through
 * ImagerLoaderUtil. Every image view is resized to the given width and height when its row is
 * first inflated, and the holder is reused for recycled rows. The draw resource id is handed to
 * each image load along with the path.
 */
package com.mobile.cloudcubic.home.coordination.workplan.old;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

/**
 * 类描述：抄送人员头像
 */
public class PlanCopyAdapter extends BaseAdapter {
    private String[] general;
    private LayoutInflater inflater;
    private Activity mContext;
    private int resourceId;
    /**
     * Size applied to each image view and drawable id passed with every image load; all are fixed
     * at construction.
     */
    private int width, height;
    private int draw;

    public PlanCopyAdapter(Activity context, String[] general, int generalpurposeItem, int width, int height, int draw) {
        this.mContext = context;
        this.general = general;
        this.width = width;
        this.height = height;
        this.draw = draw;
        this.resourceId = generalpurposeItem;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return general.length;
    }

    @Override
    public Object getItem(int position) {
        return general[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        ImageView gallery_item_img;
        if (convertView == null) {
            // Sizing happens only on inflation, so recycled views keep the size from when they
            // were created.
            convertView = inflater.inflate(resourceId, null);
            gallery_item_img = (ImageView) convertView.findViewById(R.id.gallery_item_img);
            DynamicView.dynamicSizeLinear(width, height, gallery_item_img);
            holder = new ViewHolder(gallery_item_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            gallery_item_img = holder.gallery_item_img;
        }
        //图片
        ImagerLoaderUtil.getInstance(mContext).displayMyImage(String.valueOf(getItem(position)), gallery_item_img, this.draw);
        return convertView;
    }

    class ViewHolder {
        ImageView gallery_item_img;

        public ViewHolder(ImageView gallery_item_img) {
            this.gallery_item_img = gallery_item_img;
        }
    }
}
