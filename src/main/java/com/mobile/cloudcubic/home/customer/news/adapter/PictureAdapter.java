/*
 * Shows a list of picture URLs in a RecyclerView, one image per cell, using either a small or a
 * normal cell layout chosen when the adapter is built. Each image is loaded through
 * ImageFileIconUtils. Tapping any cell wraps all the URLs in FileProjectDynamic entries and passes
 * them, with the tapped index, to FileLoaderUtil to open a viewer. The adapter keeps the caller's
 * list object and reads it again on every bind and tap, so later changes show up after the caller
 * notifies the adapter.
 */
package com.mobile.cloudcubic.home.customer.news.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.utils.assist.FileLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ImageFileIconUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片网格适配器，点击图片进入图片查看
 */
public class PictureAdapter extends RecyclerView.Adapter<PictureAdapter.PictureHolder> {
    private Context context;
    private List<String> urls;
    private LayoutInflater layoutInflater;
    /**
     * 小图：true
     */
    private boolean smallIs = false;

    /**
     * Keeps the caller's list object rather than a copy, so the caller can change it and then
     * notify the adapter.
     */
    public PictureAdapter(Context context, List<String> urls) {
        this.context = context;
        this.urls = urls;
        layoutInflater = LayoutInflater.from(context);
    }

    public PictureAdapter(Context context, List<String> urls, boolean smallIs) {
        this(context, urls);
        // Delegates to the two-argument constructor first, so smallIs is set only after the
        // context, URLs and inflater are in place.
        this.smallIs = smallIs;
    }

    @Override
    public PictureHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout is picked once per view holder, and smallIs is fixed for the adapter's
        // lifetime, so every cell uses the same layout.
        if (smallIs) {
            return new PictureHolder(layoutInflater.inflate(R.layout.home_picture_follow_item_small, null));
        }
        return new PictureHolder(layoutInflater.inflate(R.layout.home_customer_picture_item, null));
    }

    @Override
    public void onBindViewHolder(PictureHolder holder, final int position) {
        ImageFileIconUtils.mImageViewMainIcon(context, urls.get(position), holder.pictureIv);
        holder.pictureIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole URL list is rebuilt on each tap, not only the tapped picture, so the
                // viewer gets every picture and opens at the tapped index; for example, tapping
                // the third of five cells passes five entries and position 2.
                List<FileProjectDynamic> mFileList = new ArrayList<>();
                for (int i = 0; i < urls.size(); i++) {
                    FileProjectDynamic entity = new FileProjectDynamic();
                    entity.url = urls.get(i);
                    mFileList.add(entity);
                }
                FileLoaderUtil.getInstance(context).mFindFile(mFileList, position, "图片查看");
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null URL list counts as zero items, so binding, which calls urls.get, is never reached
        // for it.
        return urls == null ? 0 : urls.size();
    }

    public class PictureHolder extends RecyclerView.ViewHolder {
        ImageView pictureIv;

        public PictureHolder(View itemView) {
            super(itemView);
            pictureIv = (ImageView) itemView.findViewById(R.id.iv_picture);
        }
    }
}
