/*
 * Shows a list of files as square thumbnails in a three-column grid and opens a full-screen
 * preview when one is tapped. Each thumbnail's position is stored in its tag at bind time. On a
 * tap, the whole list is turned into preview items so the viewer can start at that position and
 * page through the rest. Cell size is worked out from the screen width once, when a holder is
 * created.
 */
package com.mobile.cloudcubic.home.design.details.adapter;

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
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 设计管理--九宫格图片，点击查看大图
 */
public class DesignImgItemAdapter extends RecyclerView.Adapter<DesignImgItemAdapter.ViewHolder> implements View.OnClickListener {
    private Activity context;
    private LayoutInflater inflater;
    /**
     * Used by reference; a null list counts as empty, but a tap expects a non-null list.
     */
    private List<FileProjectDynamic> mList;

    public DesignImgItemAdapter(Activity context, List<FileProjectDynamic> mList) {
        this.context = context;
        this.mList = mList;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.home_push_decoration_companydetails_indivgridimg_item, null));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The position tag is how onClick knows which image was tapped, because one listener
        // serves all cells.
        holder.imageView.setTag(position);
        holder.imageView.setOnClickListener(this);
        // The grid shows url as stored, with a default picture while loading or when loading
        // fails.
        ImagerLoaderUtil.getInstance(context).displayMyImage(mList.get(position).url, holder.imageView, R.drawable.defaultproject);
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onClick(View v) {
        // The tag holds the adapter position set in the most recent bind.
        int position = (int) v.getTag();
        ArrayList<PicsItems> picsData = new ArrayList<PicsItems>();
        // Every file becomes a preview item, with its url passed through Utils.getImageFileUrl and
        // its fileName as the title, so the viewer can swipe across the whole set.
        for (int k = 0; k < mList.size(); k++) {
            PicsItems entity = new PicsItems();
            entity.setImg_url(Utils.getImageFileUrl(mList.get(k).url));
            entity.setTitle(mList.get(k).fileName);
            picsData.add(entity);
        }
        Intent intent = new Intent(context, PhotoViewActivity.class);
        Bundle data = new Bundle();
        // The preview settings travel in a Bundle under "data", while the image list goes
        // separately under "img_data".
        data.putInt("position", position);
        data.putString("title", "图片预览");
        intent.putExtra("data", data);
        intent.putExtra("img_data", picsData);
        context.startActivity(intent);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public ViewHolder(View convertView) {
            super(convertView);
            imageView = (ImageView) convertView.findViewById(R.id.indiv_img);
            // 三列，左右留白 10dp，图片间隔 5dp
            int imgWidth = (DynamicView.dynamicWidth(context) - Utils.dip2px(context, 10) - Utils.dip2px(context, 5) * 2) / 3;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imgWidth, imgWidth);
            // The right and bottom margins give the 5dp gap between cells.
            params.rightMargin = Utils.dip2px(context, 5);
            params.bottomMargin = Utils.dip2px(context, 5);
            imageView.setLayoutParams(params);
        }
    }
}
