/*
 * Shows a follow-up entry's attached images as fixed-size square thumbnails in a RecyclerView and
 * opens a full-screen viewer when one is tapped. Each bound thumbnail carries its adapter position
 * as a view tag, and one shared click handler reads that tag to pick the viewer's starting page.
 * The viewer receives every image of the list, not only the tapped one, so it can page through all
 * of them.
 */
package com.mobile.cloudcubic.home.project.rectification.adapter;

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
 * 项目动态图片item
 *
 */
public class DynamicImgItemAdapter extends RecyclerView.Adapter<DynamicImgItemAdapter.ViewHolder> implements View.OnClickListener {
    private Activity context;
    private LayoutInflater inflater;
    /**
     * Image records; each item's url is loaded into a thumbnail, and on click each item's url and
     * fileName feed the viewer list.
     */
    private List<FileProjectDynamic> mList;

    public DynamicImgItemAdapter(Activity context, List<FileProjectDynamic> mList) {
        this.mList = mList;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the layout root's own size params are not applied; the
        // ViewHolder constructor sets the image size itself.
        ViewHolder holder = new ViewHolder(inflater.inflate(R.layout.home_push_decoration_companydetails_indivgridimg_item, null));
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The tag is rewritten on every bind because holders are recycled; onClick relies on it to
        // know which image was tapped.
        holder.imageView.setTag(position);
        holder.imageView.setOnClickListener(this);
        ImagerLoaderUtil.getInstance(context).displayMyImage(mList.get(position).url, holder.imageView,
                R.drawable.defaultproject);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onClick(View v) {
        ArrayList<PicsItems> picsData = new ArrayList<>();
        int positiion = (int) v.getTag();
        for (int k = 0; k < mList.size(); k++) {
            PicsItems entity = new PicsItems();
            entity.setImg_url(Utils.getImageFileUrl(mList.get(k).url));
            entity.setTitle(mList.get(k).fileName);
            picsData.add(entity);
        }
        Intent intent = new Intent();
        Bundle data = new Bundle();
        // The starting page is the tapped position, which indexes into the img_data list built
        // above in the same order as mList.
        data.putInt("position", positiion);
        data.putString("title", "文件预览");
        intent.putExtra("data", data);
        intent.putExtra("img_data", picsData);
        intent.setClass(context, PhotoViewActivity.class);
        context.startActivity(intent);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public ViewHolder(View convertView) {
            super(convertView);
            imageView = (ImageView) convertView.findViewById(R.id.indiv_img);
            int width = context.getResources().getDisplayMetrics().widthPixels;
            int left = (int) context.getResources().getDimension(R.dimen.grid_left);
            int right = (int) context.getResources().getDimension(R.dimen.grid_right);
            int h = (int) context.getResources().getDimension(R.dimen.grid_h);
            int folloW = (int) context.getResources().getDimension(R.dimen.follow_up_w);
            // Four thumbnails fit across the screen after subtracting the side paddings, two gaps
            // and the follow-up column width; e.g. width 1080, folloW 100, left 20, right 20, h 10
            // gives (1080-100-20-20-20)/4 = 230 px square.
            int imgWidth = (width - folloW - left - right - h * 2) / 4;
            //设置图片大小
            RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(imgWidth, imgWidth);
            // The grid_left dimension is reused as the right and bottom spacing between
            // thumbnails.
            linearParams.rightMargin = left;
            linearParams.bottomMargin = left;
            imageView.setLayoutParams(linearParams);
        }
    }
}
