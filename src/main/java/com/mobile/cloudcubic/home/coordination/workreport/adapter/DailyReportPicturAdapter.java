/*
 * Shows a horizontal row of report or task images from a list of path strings, each sized to a
 * 70dp square, and opens PhotoViewActivity on the whole list when one is tapped. Each bound
 * ImageView carries its adapter position as its tag, and the adapter itself is the click listener,
 * so onClick reads the tag back to know which image was tapped. The constructor keeps the caller's
 * list reference, so later changes to that list show up after a notify.
 */
package com.mobile.cloudcubic.home.coordination.workreport.adapter;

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
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 汇报、任务详情中的图片（横向），点击进入图片预览
 */
public class DailyReportPicturAdapter extends RecyclerView.Adapter<DailyReportPicturAdapter.ViewHolder> implements View.OnClickListener {
    private Activity context;
    private List<String> list;
    private LayoutInflater inflater;

    public DailyReportPicturAdapter(Activity context, List<String> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the item layout's root params are dropped; the
        // ViewHolder sizes the image view directly instead.
        return new ViewHolder(inflater.inflate(R.layout.home_push_decoration_companydetails_indivgridimg_item, null));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The tag is set again on every bind because recycled holders move to new positions, and
        // onClick casts it back to an int.
        holder.imageView.setTag(position);
        holder.imageView.setOnClickListener(this);
        ImagerLoaderUtil.getInstance(context).displayMyImage(list.get(position), holder.imageView, R.drawable.defaultproject);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items.
        return list == null ? 0 : list.size();
    }

    @Override
    public void onClick(View v) {
        // Reads back the position set in onBindViewHolder; for example, tapping the third image
        // gives 2, which is passed as the start position.
        int position = (int) v.getTag();
        ArrayList<PicsItems> picsData = new ArrayList<>();
        // Every image in the list is passed, not only the tapped one, so the preview can page
        // through all of them; each path is turned into a URL by Utils.getImageFileUrl.
        for (int k = 0; k < list.size(); k++) {
            PicsItems entity = new PicsItems();
            entity.setImg_url(Utils.getImageFileUrl(list.get(k)));
            picsData.add(entity);
        }
        Intent intent = new Intent(context, PhotoViewActivity.class);
        Bundle data = new Bundle();
        data.putInt("position", position);
        data.putString("title", "图片预览");
        // position and title go inside a nested Bundle under "data", while the image list is a
        // separate extra under "img_data".
        intent.putExtra("data", data);
        intent.putExtra("img_data", picsData);
        context.startActivity(intent);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.indiv_img);
            int size = Utils.dip2px(context, 70);
            // RelativeLayout params assume the image's parent in the item layout is a
            // RelativeLayout.
            imageView.setLayoutParams(new RelativeLayout.LayoutParams(size, size));
        }
    }
}
