/*
 * Lays out a dynamic entry's image files as square thumbnails and opens a full-screen viewer on
 * tap. Each ViewHolder sizes its image from the screen width when it is created. onBindViewHolder
 * loads the thumbnail and tags it with its position. onClick turns the whole list into PicsItems
 * so the viewer can page through every image, starting at the tapped one.
 */
package com.mobile.cloudcubic.home.project.dynamic.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件预览(图片列表)
 */
public class DynamicFileChildItemAdapter extends RecyclerView.Adapter<DynamicFileChildItemAdapter.ViewHolder> implements View.OnClickListener {
    /**
     * Must be non-null, because getItemCount and onClick call size on it directly.
     */
    private List<FileProjectDynamic> mList;
    private LayoutInflater inflater;
    /**
     * An Activity is used for inflation, resources, image loading and starting the viewer.
     */
    private Activity context;

    public DynamicFileChildItemAdapter(Activity context, List<FileProjectDynamic> mList) {
        this.mList = mList;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the thumbnail size is set by the ViewHolder rather than
        // taken from the parent.
        ViewHolder holder = new ViewHolder(inflater.inflate(R.layout.home_push_decoration_companydetails_indivgridimg_item, null));
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The tag is the position within mList and later becomes the viewer's starting index.
        holder.imageView.setTag(position);
        holder.imageView.setOnClickListener(this);
        ImagerLoaderUtil mImagerLoaderUtil = ImagerLoaderUtil.getInstance(context);
        mImagerLoaderUtil.displayMyImage(mList.get(position).url, holder.imageView, R.drawable.defaultproject);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;

        public ViewHolder(View convertView) {
            super(convertView);
            imageView = (ImageView) convertView.findViewById(R.id.indiv_img);
            int screenW = context.getResources().getDisplayMetrics().widthPixels;
            int left = (int) context.getResources().getDimension(R.dimen.grid_left);
            int right = (int) context.getResources().getDimension(R.dimen.grid_right);
            int padingCount = (int) context.getResources().getDimension(R.dimen.grid_h);
            int followUpW = (int) context.getResources().getDimension(R.dimen.follow_up_w);
            // Four thumbnails share the width left after the follow-up column, the side margins
            // and two gaps. For example, a 1080px screen with followUpW 100, left and right 20 and
            // a gap of 10 gives (1080-100-20-20-20)/4 = 230px, with integer division dropping any
            // remainder.
            int imgWidth = (screenW - followUpW - left - right - padingCount * 2) / 4;
            // Width and height are the same value, so each thumbnail is square.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imgWidth, imgWidth);
            imageView.setLayoutParams(params);
        }

    }

    @Override
    public void onClick(View v) {
        ArrayList<PicsItems> picsData = new ArrayList<>();
        int parentPosition = (int) v.getTag();
        // Every file is added, not just the tapped one. Each url passes through
        // Utils.getImageFileUrl for the viewer, while the thumbnail was loaded from the raw url.
        for (int k = 0; k < mList.size(); k++) {
            PicsItems entity = new PicsItems();
            entity.setImg_url(Utils.getImageFileUrl(mList.get(k).url));
            entity.setTitle(mList.get(k).fileName);
            picsData.add(entity);
        }
        Intent intent = new Intent();
        Bundle data = new Bundle();
        // The viewer gets its start index and title in a Bundle under "data", and the image list
        // separately under "img_data".
        data.putInt("position", parentPosition);
        data.putString("title", "文件预览");
        intent.putExtra("data", data);
        intent.putExtra("img_data", picsData);
        intent.setClass(context, PhotoViewActivity.class);
        context.startActivity(intent);
    }
}
