/*
 * Lists photo batches, one row per PicsFile, each with its project name, a summary line and a
 * thumbnail. Rows are recycled through ViewHolder. The thumbnail falls back to a bundled default
 * image when the entry has no cover path or the file no longer exists. Tapping the thumbnail
 * builds a PicsItems list from each path in the entry and opens UploadPhotoActivity on it for
 * preview, starting at the first image.
 */
package com.mobile.cloudcubic.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.entity.PicsFile;
import com.mobile.cloudcubic.photo.UploadPhotoActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.zfdang.multiple_images_selector.utilities.DraweeUtils;
import com.zfdang.multiple_images_selector.utilities.FileUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

public class UploadPicsAdapter extends BaseAdapter {

    private int resourceId; //资源Id(xml)   
    private LayoutInflater inflater;//视图容器   
    /**
     * Held by reference: the rows read the caller's list, which must be non-null.
     */
    private ArrayList<PicsFile> picsFiles;

    public UploadPicsAdapter(Context context, int sudokuItem,
                             ArrayList<PicsFile> uploadpics) {
        resourceId = sudokuItem;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.picsFiles = uploadpics;
    }

    @Override
    public int getCount() {
        return picsFiles.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // 判断是否有缓存
        if (convertView == null) {
            convertView = inflater.inflate(resourceId, null);
            holder = new ViewHolder();
            holder.pics = (SimpleDraweeView) convertView
                    .findViewById(R.id.uploadpics_img);
            holder.projectNameTx = (TextView) convertView
                    .findViewById(R.id.project_name_tx);
            holder.fileSize = (TextView) convertView.findViewById(R.id.file_size);
            convertView.setTag(holder);
        } else {
            // 取出ViewHolder对象
            holder = (ViewHolder) convertView.getTag();
        }
        holder.projectNameTx.setText(picsFiles.get(position).projectNameStr);
        // The summary joins name, photo count and size with three spaces; an entry with three
        // paths reads like "name   3张   size".
        holder.fileSize.setText(picsFiles.get(position).nameStr + "   "
                + picsFiles.get(position).filePath.size() + "张   "
                + picsFiles.get(position).fileSize);
        // A null cover path and a missing file both lead to the default image, so a recycled
        // thumbnail is always given a new image to show.
        if (picsFiles.get(position).picsImgStr == null) {
            Uri newURI = FileUtils.getUriByResId(R.drawable.default_image);
            DraweeUtils.showThumb(newURI, holder.pics);
        } else {
            File imageFile = new File(picsFiles.get(position).picsImgStr);
            Uri newURI;
            if (imageFile.exists()) {
                newURI = Uri.fromFile(imageFile);
            } else {
                newURI = FileUtils.getUriByResId(R.drawable.default_image);
            }
            DraweeUtils.showThumb(newURI, holder.pics);
        }

        // A fresh listener is set on every bind and captures this call's position, so a recycled
        // thumbnail opens the current entry's photos rather than those of the row it last showed.
        holder.pics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<PicsItems> thedatas = new ArrayList<PicsItems>();
                for (int i = 0; i < picsFiles.get(position).filePath.size(); i++) {
                    PicsItems ps = new PicsItems();
                    ps.setImg_url(picsFiles.get(position).filePath.get(i));
                    thedatas.add(ps);
                }
                // The context comes from the view itself, since the adapter keeps no Context of
                // its own.
                Intent intent = new Intent(holder.pics.getContext(),
                        UploadPhotoActivity.class);
                Bundle data = new Bundle();
                // Preview opens at index 0. The Bundle goes under "data" and the image list goes
                // separately under "img_data".
                data.putInt("position", 0);
                data.putString("title", "缓存图片预览");
                intent.putExtra("data", data);
                intent.putExtra("img_data", thedatas);
                holder.pics.getContext().startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * 自定义控件集合
     */
    class ViewHolder implements Serializable {
        TextView projectNameTx;
        TextView fileSize;
        SimpleDraweeView pics;
    }

}
