/*
 * Shows finance images in a RecyclerView, sizing each cell from the screen width, and opens
 * PhotoViewActivity at the tapped image. Each bind stores the position in the ImageView tag and
 * sets this adapter as its click listener; onClick reads that tag back, rebuilds the full picture
 * list from mList and passes it with the start position. The constructor keeps the caller's list
 * rather than a copy, so changes to it need a notify call.
 */
package com.mobile.cloudcubic.home.finance.owner.adapter;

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
 * 财务详情图片（三列网格），点击进入图片预览
 */
public class FinanceImgItemAdapter extends RecyclerView.Adapter<FinanceImgItemAdapter.ViewHolder> implements View.OnClickListener {
    private Activity context;
    private LayoutInflater inflater;
    private List<FileProjectDynamic> mList;

    public FinanceImgItemAdapter(Activity context, List<FileProjectDynamic> mList) {
        this.mList = mList;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent; the ViewHolder then replaces the image's layout params
        // anyway.
        return new ViewHolder(inflater.inflate(R.layout.home_push_decoration_companydetails_indivgridimg_item, null));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The tag carries the position to onClick and is reset on every bind, because holders are
        // recycled across positions.
        holder.imageView.setTag(position);
        holder.imageView.setOnClickListener(this);
        // The stored url is passed as it is here, while onClick expands it with
        // Utils.getImageFileUrl for the preview.
        ImagerLoaderUtil.getInstance(context).displayMyImage(mList.get(position).url, holder.imageView,
                R.drawable.defaultproject);
    }

    @Override
    public int getItemCount() {
        // There is no null check here, so mList must not be null.
        return mList.size();
    }

    @Override
    public void onClick(View v) {
        int position = (int) v.getTag();
        // Every image goes into the preview list, not just the tapped one, so the viewer can page
        // through them starting at position.
        ArrayList<PicsItems> picsData = new ArrayList<>();
        for (int k = 0; k < mList.size(); k++) {
            PicsItems entity = new PicsItems();
            entity.setImg_url(Utils.getImageFileUrl(mList.get(k).url));
            entity.setTitle(mList.get(k).fileName);
            picsData.add(entity);
        }
        Intent intent = new Intent();
        Bundle data = new Bundle();
        data.putInt("position", position);
        data.putString("title", "图片预览");
        intent.putExtra("data", data);
        // The picture list travels as its own extra, apart from the data bundle holding position
        // and title.
        intent.putExtra("img_data", picsData);
        intent.setClass(context, PhotoViewActivity.class);
        // Started from the Activity held by the adapter, so no new-task flag is needed.
        context.startActivity(intent);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public ViewHolder(View convertView) {
            super(convertView);
            imageView = (ImageView) convertView.findViewById(R.id.indiv_img);
            // Cell size is worked out in each new holder from the current screen width and
            // dimension resources.
            int width = context.getResources().getDisplayMetrics().widthPixels;
            int left = (int) context.getResources().getDimension(R.dimen.grid_left);
            int right = (int) context.getResources().getDimension(R.dimen.grid_right);
            int h = (int) context.getResources().getDimension(R.dimen.grid_h);
            // 三列，扣除左右边距和两道列间距
            int imgWidth = (width - left - right - h * 2) / 3;
            // Example: 1080 px wide with left 30, right 30 and h 15 gives (1080 - 30 - 30 - 30) /
            // 3 = 330 px square; integer division drops any remainder.
            RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(imgWidth, imgWidth);
            // grid_left is reused as the right and bottom gap between cells, not the grid_h value
            // used in the width sum.
            linearParams.rightMargin = left;
            linearParams.bottomMargin = left;
            imageView.setLayoutParams(linearParams);
        }
    }
}
