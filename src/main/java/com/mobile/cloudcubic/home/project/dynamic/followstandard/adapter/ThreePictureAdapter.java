/*
 * Shows at most three image thumbnails from a list of path strings in a RecyclerView, loading each
 * through ImageFileIconUtils into the item's ImageView. Tapping a thumbnail wraps every string in
 * the list, including any past the third, into FileProjectDynamic entries and opens the file
 * viewer at the tapped index. The adapter holds the caller's list by reference, so the caller's
 * changes show once the adapter is notified.
 */
package com.mobile.cloudcubic.home.project.dynamic.followstandard.adapter;

import android.content.Context;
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

public class ThreePictureAdapter extends RecyclerView.Adapter<ThreePictureAdapter.PictureHolder> {

    private Context context;
    private List<String> stringList;
    private LayoutInflater layoutInflater;
    private boolean checkAllPic = false;

    public ThreePictureAdapter(Context mContext, List<String> stringList) {
        this.context = mContext;
        this.stringList = stringList;
        layoutInflater = LayoutInflater.from(context);
    }

    public ThreePictureAdapter(Context mContext, List<String> stringList, boolean checkAllPic) {
        this.context = mContext;
        this.stringList = stringList;
        layoutInflater = LayoutInflater.from(context);
        this.checkAllPic = checkAllPic;
    }

    @Override
    public int getItemCount() {
        // Caps the item count at three: a list of 5 paths shows 3 items, 2 paths show 2, and a
        // null list shows none.
        return stringList == null ? 0 : stringList.size() > 3 ? 3 : stringList.size();
    }

    @Override
    public PictureHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the layout parameters declared on the item root, so
        // the item falls back to default layout parameters.
        PictureHolder pictureHolder = new PictureHolder(layoutInflater.inflate(R.layout.home_customer_picture_item, null));
        return pictureHolder;
    }

    @Override
    public void onBindViewHolder(PictureHolder holder, final int position) {
        Log.e("picture", "onBindViewHolder: " + stringList.get(position));
        ImageFileIconUtils.mImageViewMainIcon(context, stringList.get(position), holder.pictureIv);
        holder.pictureIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<FileProjectDynamic> mFileList = new ArrayList<>();
                // The list is rebuilt from the current strings on every tap. Bound positions are
                // only 0 to 2, so the passed position points at the same path in this full list.
                for (int i = 0; i < stringList.size(); i++) {
                    FileProjectDynamic entity = new FileProjectDynamic();
                    entity.url = stringList.get(i);
                    mFileList.add(entity);
                }
                FileLoaderUtil.getInstance(context).mFindFile(mFileList, position, "图片查看");
            }
        });
    }

    public class PictureHolder extends RecyclerView.ViewHolder {
        ImageView pictureIv;

        public PictureHolder(View itemView) {
            super(itemView);
            pictureIv = itemView.findViewById(R.id.iv_picture);
        }
    }
}
