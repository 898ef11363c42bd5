/*
 * Binds attachment images into a RecyclerView grid. Each cell's position is stored in its tag, and
 * the adapter itself handles the click. On a click, the listener gets the RecyclerView this
 * adapter was built for along with the position. That lets one listener serve both the image grid
 * and the PDF grid.
 */
package com.mobile.cloudcubic.home.project.quotebook;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImageFileIconUtils;
import com.mobile.cloudcubic.widget.recyclerview.RecycleAdapter;
import com.mobile.cloudcubic.widget.recyclerview.RecyclerViewOnItemListener;

import java.util.List;

/**
 * 报价图附件的格子。点击连同所在的 RecyclerView 一起回调，便于区分图片与 PDF 两个格子
 */
public class QuoteGalleryAdapter extends RecycleAdapter {
    private Context mContext;
    private List<Attach> mList;
    /**
     * Passed back on every click so the listener can tell which grid was tapped.
     */
    private RecyclerView parentGrid;
    private RecyclerViewOnItemListener onItemm;

    public QuoteGalleryAdapter(Context context, List<Attach> list, RecyclerView parent) {
        super(context, list);
        mContext = context;
        mList = list;
        parentGrid = parent;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ViewHolder(inflate(R.layout.home_project_quotebook_quoteimage_item, parent));
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, int viewType) {
        ViewHolder holder = (ViewHolder) viewHolder;
        // The stored path is turned into a full file URL before the icon is loaded into the cell.
        ImageFileIconUtils.mImageViewMainIcon(mContext, Utils.getImageFileUrl(mList.get(position).getImagePath()), holder.img);
        // The position is kept in the tag because onClick only receives the view.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // With no listener set, clicks are ignored.
        if (onItemm != null) {
            onItemm.onItemClick(parentGrid, (Integer) v.getTag());
        }
    }

    public void setFileOnItemClickListener(RecyclerViewOnItemListener listener) {
        onItemm = listener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img;

        ViewHolder(View convertView) {
            super(convertView);
            img = (ImageView) convertView.findViewById(R.id.gallery_item_img);
        }
    }
}
