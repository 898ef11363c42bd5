/*
 * Feeds a picture grid from a list of PicsItems. Each cell is made square, with its side computed
 * from the screen width so that three cells fit in a row. Each URL is loaded through
 * ImageFileIconUtils.
 */
package com.mobile.cloudcubic.home.project.dynamic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.assist.ImageFileIconUtils;

import java.util.ArrayList;

/**
 * 跟进记录的图片九宫格，每行三张
 */
public class ImgGridAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<PicsItems> imageRows;

    public ImgGridAdapter(Context context, ArrayList<PicsItems> imageRows) {
        this.context = context;
        this.imageRows = imageRows;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null image list gives an empty grid.
        return imageRows == null ? 0 : imageRows.size();
    }

    @Override
    public Object getItem(int position) {
        return imageRows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.home_push_decoration_companydetails_indivgridimg_item, null);
            imageView = (ImageView) convertView.findViewById(R.id.indiv_img);
            // 格子大小：屏宽去掉头像列、左右边距与两个间隔后三等分
            int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            int gridLeft = (int) context.getResources().getDimension(R.dimen.grid_left);
            int gridRight = (int) context.getResources().getDimension(R.dimen.grid_right);
            int gridH = (int) context.getResources().getDimension(R.dimen.grid_h);
            int itemW = (int) context.getResources().getDimension(R.dimen.follow_up_w);
            // For example, with a 1080 px screen, itemW 150, gridLeft 30, gridRight 30 and gridH
            // 10, the side is (1080-150-30-30-20)/3 = 283, and integer division drops the
            // remainder.
            int width = (screenWidth - itemW - gridLeft - gridRight - gridH * 2) / 3;
            // The size is set only when a cell is inflated; recycled cells keep it.
            imageView.setLayoutParams(new RelativeLayout.LayoutParams(width, width));
            // The tag holds the ImageView itself rather than a holder object.
            convertView.setTag(imageView);
        } else {
            imageView = (ImageView) convertView.getTag();
        }
        // The image is loaded again on every bind, because a recycled cell may still show another
        // row's picture.
        ImageFileIconUtils.mImageViewMainIcon(context, imageRows.get(position).getImg_url(), imageView);
        return convertView;
    }
}
