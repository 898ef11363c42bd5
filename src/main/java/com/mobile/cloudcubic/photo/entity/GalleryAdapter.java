package com.mobile.cloudcubic.photo.entity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.DataTools;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

/**
 * 已选图片的缩略图网格：本地路径从磁盘加载，网络地址交给 ImagerLoaderUtil
 */
public class GalleryAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The list is kept by reference and read on each call, so changes show after
     * notifyDataSetChanged.
     */
    private List<String> general;
    private int resourceId;
    private LayoutInflater inflater;

    public GalleryAdapter(Context context, List<String> general, int resourceId) {
        this.mContext = context;
        this.general = general;
        this.resourceId = resourceId;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return general.size();
    }

    @Override
    public Object getItem(int position) {
        return general.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView gallery_item_img;
        if (convertView == null) {
            convertView = inflater.inflate(resourceId, parent, false);
            gallery_item_img = (ImageView) convertView.findViewById(R.id.gallery_item_img);
            // The tag holds the ImageView, so recycled rows skip findViewById.
            convertView.setTag(gallery_item_img);
        } else {
            gallery_item_img = (ImageView) convertView.getTag();
        }
        String path = general.get(position);
        // The prefix check is case-sensitive, so only lower-case schemes go to the network loader.
        if (path.startsWith("http://") || path.startsWith("https://")) {
            ImagerLoaderUtil.getInstance(mContext).displayMyImage(path, gallery_item_img, R.drawable.default_image);
        } else {
            // Decodes at 60 dp square and centre-crops to fill the cell. The default image shows
            // while loading and on error.
            int size = DataTools.dip2px(mContext, 60);
            Picasso.with(mContext).load(new File(path)).placeholder(R.drawable.default_image).error(R.drawable.default_image)
                    .resize(size, size).centerCrop().into(gallery_item_img);
        }
        return convertView;
    }
}
