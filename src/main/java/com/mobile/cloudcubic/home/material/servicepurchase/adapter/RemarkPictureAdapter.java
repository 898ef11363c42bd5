/*
 * Displays remark pictures from a list of image address strings in a RecyclerView, loading each
 * one through ImagerLoaderUtil with a placeholder icon. Tapping a picture builds the full gallery
 * from the same list and opens PhotoViewActivity at the tapped position. The list is held by
 * reference and read again on each click.
 */
package com.mobile.cloudcubic.home.material.servicepurchase.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

import java.util.ArrayList;
import java.util.List;

public class RemarkPictureAdapter extends RecyclerView.Adapter<RemarkPictureAdapter.ViewHolder> {

    private List<String> urlList;
    private Context context;


    public RemarkPictureAdapter(Context context, List<String> urlList) {
        this.context = context;
        this.urlList = urlList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The item is inflated without a parent, so the root's layout_ attributes are dropped and
        // the layout manager's default layout parameters are used.
        ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.home_material_remarkpicture_item, null));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Thumbnails load from the stored strings as given, while the viewer below receives each
        // string passed through Utils.getImageFileUrl.
        ImagerLoaderUtil.getInstance(context).displayMyImage(urlList.get(position), holder.imageView, R.mipmap.icon_nocenten_img);
        //点击大图
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every string in the list becomes a PicsItems, so the viewer can page through all
                // the pictures; position, captured when the row was bound, selects the first
                // picture shown, and the data bundle carries the title 图片详情.
                ArrayList<PicsItems> datas = new ArrayList<PicsItems>();
                for (int i = 0; i < urlList.size(); i++) {
                    PicsItems pics = new PicsItems();
                    pics.setImg_url(Utils.getImageFileUrl(urlList.get(i)));
                    datas.add(pics);
                }
                Intent intent = new Intent();
                Bundle data = new Bundle();
                data.putInt("position", position);
                data.putString("title", "图片详情");
                intent.putExtra("data", data);
                intent.putExtra("img_data", datas);
                intent.setClass(context, PhotoViewActivity.class);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return urlList == null ? 0 : urlList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_image);//图片
        }
    }
}
