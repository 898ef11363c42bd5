/*
 * Shows image thumbnails in a three-column grid, one square cell per PicsItems entry, with each
 * cell sized from the screen width minus fixed margins. The image behind each cell's URL is loaded
 * through ImageFileIconUtils.mImageViewMainIcon.
 */
package com.mobile.cloudcubic.home.project.dynamic.adapter;

import android.content.Context;
import android.util.Log;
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

public class MessageImgGridAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<PicsItems> imageRows;

    public MessageImgGridAdapter(Context context, ArrayList<PicsItems> imageRows) {
        this.context = context;
        this.imageRows = imageRows;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null image list gives zero cells.
        return imageRows == null ? 0 : imageRows.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.home_push_decoration_companydetails_indivgridimg_item, null);
            holder = new ViewHolder();

            holder.imageView = (ImageView) convertView.findViewById(R.id.indiv_img);

            // The cell size is computed only when a view is first inflated; recycled views keep
            // the size they were given.
            int mScreenWidth  = context.getResources().getDisplayMetrics().widthPixels;
            int mScreenHeigth = context.getResources().getDisplayMetrics().heightPixels;
            Log.i("TAG",mScreenHeigth+"屏幕的宽高:"+mScreenWidth);
            int gridLeft = (int)context.getResources().getDimension(R.dimen.grid_left);
            int gridRight = (int)context.getResources().getDimension(R.dimen.grid_right);
            int gridH = (int)context.getResources().getDimension(R.dimen.grid_h);
            int item_w = (int)context.getResources().getDimension(R.dimen.follow_up_w);
            // Example: a 1080px screen, item_w 120, gridLeft 30, gridRight 30 and gridH 15 give
            // (1080-120-30-30-30)/3 = 290. Integer division drops any remainder, and gridH is
            // subtracted twice.
            int width = (mScreenWidth - item_w - gridLeft - gridRight - gridH*2) / 3;
            // Width is used for both dimensions, so every cell is square.
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(width, width);
            holder.imageView.setLayoutParams(param);

            convertView.setTag(holder);

        } else
            holder = (ViewHolder) convertView.getTag();

        // The image is loaded on every bind, so a recycled cell shows the current position's URL.
        ImageFileIconUtils.mImageViewMainIcon(context, imageRows.get(position).getImg_url(), holder.imageView);

        return convertView;
    }

    class ViewHolder {
        public ImageView imageView;
    }
}
