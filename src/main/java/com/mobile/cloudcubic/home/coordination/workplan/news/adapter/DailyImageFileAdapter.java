/*
 * Shows a daily's attachments as a grid of square icons, each picked by ImageFileIconUtils from
 * the file's url. Tapping a cell passes the whole list and the tapped index to FileLoaderUtil with
 * the title "文件预览". Cell size is worked out once per ViewHolder from the width that DynamicView
 * reports.
 */
package com.mobile.cloudcubic.home.coordination.workplan.news.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.FileLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ImageFileIconUtils;

import java.util.List;

/***************************************
 * 功    能：工作日志附件
 ****************************************/
public class DailyImageFileAdapter extends RecyclerView.Adapter<DailyImageFileAdapter.ViewHolder> implements
        View.OnClickListener {
    private List<FileProjectDynamic> mList;
    private Activity context;
    private LayoutInflater inflater;

    public DailyImageFileAdapter(Activity context, List<FileProjectDynamic> list) {
        this.mList = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup arg0, int arg1) {
        ViewHolder holder = new ViewHolder(inflater.inflate(R.layout.home_push_decoration_companydetails_indivgridimg_item, null));
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The position tag is set on every bind, since holders are reused for other positions.
        holder.imageView.setTag(position);
        holder.imageView.setOnClickListener(this);
        ImageFileIconUtils.mImageViewMainIcon(context, mList.get(position).url, holder.imageView);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onClick(View v) {
        int parentPosition = (int) v.getTag();
        // The full list goes with the index, not only the tapped file.
        FileLoaderUtil.getInstance(context).mFindFile(mList, parentPosition, "文件预览");
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public ViewHolder(View convertView) {
            super(convertView);
            imageView = (ImageView) convertView.findViewById(R.id.indiv_img);
            // For example, a width of 1080 px at 3 px per dp gives (1080 − 30 − 30) / 4.3 = 237
            // px, after removing 10dp and two 5dp gaps; the integer cast drops the fraction.
            int imgWidth = (int) ((DynamicView.dynamicWidth(context) - Utils.dip2px(context, 10) - Utils.dip2px(context, 5) * 2) / 4.3);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imgWidth, imgWidth);
            // The right and bottom 5dp margins set the spacing between cells.
            params.rightMargin = Utils.dip2px(context, 5);
            params.bottomMargin = Utils.dip2px(context, 5);
            imageView.setLayoutParams(params);
        }
    }


}
