/*
 * Feeds a grid with one square image per path, loading each through ImagerLoaderUtil from the URL
 * Utils.getImageFileUrl builds from that path.
 */
package com.mobile.cloudcubic.home.coordination.workplan.old;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

/**
 * 工作计划图片格子：每个路径一张方形缩略图
 */
public class ImageAdpater extends BaseAdapter {
    private Context mContext;
    private String[] paths;// 服务器图片路径

    public ImageAdpater(Context context, String[] paths) {
        this.mContext = context;
        this.paths = paths;
    }

    @Override
    public int getCount() {
        return paths.length;
    }

    @Override
    public Object getItem(int position) {
        return paths[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        // New views get size and scale type once; a recycled view keeps them and only gets a new
        // image. With a width of 1080 from DynamicView.dynamicWidth, cells are 221 pixels square.
        if (convertView == null) {
            imageView = new ImageView(mContext);
            // Square cells of 20.5% of the screen width.
            int size = (int) (DynamicView.dynamicWidth(mContext) * 0.205);
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            // CENTER_CROP fills the square and cuts off what overflows.
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            imageView = (ImageView) convertView;
        }
        ImagerLoaderUtil.getInstance(mContext).displayMyImage(Utils.getImageFileUrl(paths[position]), imageView);
        return imageView;
    }
}
