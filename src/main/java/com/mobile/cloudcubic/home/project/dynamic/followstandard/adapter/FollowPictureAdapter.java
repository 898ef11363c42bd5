/*
 * Shows a list of image URLs as a strip of thumbnails, in a small or a large layout chosen once at
 * construction. Each thumbnail is loaded through ImageFileIconUtils. Tapping one wraps every URL
 * in a FileProjectDynamic and opens the viewer at the tapped index.
 */
package com.mobile.cloudcubic.home.project.dynamic.followstandard.adapter;

import android.content.Context;
import android.support.v4.widget.Space;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
 * 跟进标准照片适配器（可分为小图、大图）
 */

public class FollowPictureAdapter extends RecyclerView.Adapter<FollowPictureAdapter.FollowPictureHolder> {
    private List<String> stringList;
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Stays false, which selects the large layout, when the two-argument constructor is used.
     */
    private boolean smallIs=false;

    public FollowPictureAdapter(Context context,List<String> stringList){
        this.context=context;
        this.stringList=stringList;
        layoutInflater=LayoutInflater.from(context);
    }

    /**
     * @param smallIs 小图：true
     */
    public FollowPictureAdapter(Context context,List<String> stringList,boolean smallIs){
        this.context=context;
        this.stringList=stringList;
        layoutInflater=LayoutInflater.from(context);
        this.smallIs=smallIs;
    }

    @Override
    public FollowPictureHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FollowPictureHolder followPictureHolder;
        // The flag is fixed for the adapter's life, so every row uses the same layout and viewType
        // plays no part.
        if(smallIs){
            followPictureHolder=new FollowPictureHolder(layoutInflater.inflate(R.layout.home_picture_follow_item_small,null));
        }else{
            followPictureHolder=new FollowPictureHolder(layoutInflater.inflate(R.layout.home_follow_picture_item,null));
        }
        return followPictureHolder;
    }

    @Override
    public void onBindViewHolder(FollowPictureHolder holder, final int position) {
        // Logs every bound URL at error level.
        Log.e("picture","onBindViewHolder: "+stringList.get(position));
        ImageFileIconUtils.mImageViewMainIcon(context,stringList.get(position),holder.pictureIv);
        holder.pictureIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built on each tap from the whole list, so the viewer can page through all the
                // pictures starting at this position. For example, tapping the third of five opens
                // index 2 of five entries.
                List<FileProjectDynamic> mFileList = new ArrayList<>();

                for (int i = 0; i < stringList.size(); i++) {
                    FileProjectDynamic mEntity = new FileProjectDynamic();
                    mEntity.url = stringList.get(i);
                    mFileList.add(mEntity);
                }
                FileLoaderUtil.getInstance(context).mFindFile(mFileList, position, "图片查看");
            }
        });
        // Only the first thumbnail shows its left spacer, so the gap appears once, at the start of
        // the strip.
        if(position==0){
            holder.leftSpace.setVisibility(View.VISIBLE);
        }else{
            holder.leftSpace.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so callers may pass an addPicList that is null.
        return stringList==null?0:stringList.size();
    }

    public class FollowPictureHolder extends RecyclerView.ViewHolder{
        ImageView pictureIv;
        Space leftSpace;
        public FollowPictureHolder(View itemView) {
            super(itemView);
            pictureIv=(ImageView)itemView.findViewById(R.id.iv_picture);
            leftSpace=(Space)itemView.findViewById(R.id.space_left);
        }
    }
}
