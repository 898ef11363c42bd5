/*
 * Fills one grid of attachment cells, each a square showing an icon picked from the file path and
 * the file name. Taps are forwarded to a listener together with the grid this adapter was built
 * for, and the owner uses that grid's id and tag to find which list and group the tapped index
 * belongs to.
 */
package com.mobile.cloudcubic.home.project.dynamic.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.bean.ProjectFile;
import com.mobile.cloudcubic.utils.assist.ImageFileIconUtils;
import com.mobile.cloudcubic.widget.recyclerview.RecycleAdapter;
import com.mobile.cloudcubic.widget.recyclerview.RecyclerViewOnItemListener;

import java.util.List;

public class FileArrayItemAdapter extends RecycleAdapter {
    private Context mContext;
    private List<ProjectFile> mList;
    /**
     * Stays null until setFileOnItemClickListener is called, and taps are ignored while it is
     * null.
     */
    public RecyclerViewOnItemListener onItemm = null;
    /**
     * The grid passed to the listener on every tap, not the cell view that was tapped.
     */
    private RecyclerView picsGrid;

    public FileArrayItemAdapter(Context context, List<ProjectFile> mList, RecyclerView parent) {
        super(context, mList);
        this.mList = mList;
        mContext = context;
        picsGrid = parent;
    }


    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = inflate(R.layout.home_project_dynamic_file_array_child_item, parent);
        ViewHolder itemViewHolder = new ViewHolder(view);
        return itemViewHolder;
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, int viewType) {
        ViewHolder holder = (ViewHolder) viewHolder;
        ImageFileIconUtils.mImageViewMainIcon(mContext, mList.get(position).filePath, holder.fileImg);
        holder.fileName.setText(mList.get(position).fileName);
        // This position tag is the index onClick hands to the listener.
        holder.view.setTag(position);
        holder.view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
        if(onItemm!=null){
            onItemm.onItemClick(picsGrid,(int)v.getTag());
        }
    }


    public void setFileOnItemClickListener(RecyclerViewOnItemListener listener) {
        onItemm = listener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView fileName;
        public ImageView fileImg;
        public View view;
        public LinearLayout fileArrayLinear;

        public ViewHolder(View convertView) {
            super(convertView);
            view = convertView;
            fileArrayLinear = (LinearLayout) convertView.findViewById(R.id.file_array_linear);
            fileImg = (ImageView) convertView.findViewById(R.id.submit_file_img);
            fileName = (TextView) convertView.findViewById(R.id.submit_file_name);
            int ScreenW = mContext.getResources().getDisplayMetrics().widthPixels;
            int left = (int) mContext.getResources().getDimension(R.dimen.address_book_spec);
            int right = (int) mContext.getResources().getDimension(R.dimen.address_book_spec);
            int paddingCount = (int) mContext.getResources().getDimension(R.dimen.grid_h);
            // Cell side = (screen width − two address_book_spec margins − twice grid_h) / 3,
            // truncated; e.g. (1080 − 30 − 30 − 2 × 20) / 3 = 980 / 3 = 326 pixels.
            int imgWidth = (ScreenW - left - right - paddingCount * 2) / 3;
            fileArrayLinear.setLayoutParams(new LinearLayout.LayoutParams(imgWidth, imgWidth));
        }
    }
}
