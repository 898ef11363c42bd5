/*
 * Builds the reply rows of a work order detail list from OrderReplyInfo items. getView inflates a
 * row once and caches its views in a holder. On each call it fills the name, time and content
 * text, colors the name by issys, and loads the head image. It also shows the reply's pictures in
 * a three-column grid through a PictureAdapter.
 */
package com.mobile.cloudcubic.mine.workorder.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.customer.news.adapter.PictureAdapter;
import com.mobile.cloudcubic.mine.workorder.bean.OrderReplyInfo;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.RatingView;

import java.util.List;

/**
 * 描述：工单详情回复列表适配器
 */
public class ReplyAdapter extends BaseAdapter {

    private Context context;
    private List<OrderReplyInfo> list;

    private LayoutInflater inflater;

    public ReplyAdapter(Context context, List<OrderReplyInfo> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list is treated as empty.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Lookups run only for a freshly inflated row, and recycled rows read the holder back from
        // their tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.mine_workorder_detail_item, null);
            holder = new ViewHolder();
            holder.pictureRecyv = (RecyclerView) convertView.findViewById(R.id.recyv_picture);
            holder.ratingView = (RatingView) convertView.findViewById(R.id.ratingView);
            holder.ivHead = (CircleImageView) convertView.findViewById(R.id.iv_head);
            holder.nameTv = (TextView) convertView.findViewById(R.id.tv_name);
            holder.timeTv = (TextView) convertView.findViewById(R.id.tv_time);
            holder.contentTv = (TextView) convertView.findViewById(R.id.tv_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        OrderReplyInfo orderReplyInfo = list.get(position);

        holder.nameTv.setText(orderReplyInfo.name);
        holder.timeTv.setText(orderReplyInfo.time);
        holder.contentTv.setText(orderReplyInfo.content);

        // A switch on a String throws NullPointerException when issys is null, so each item needs
        // this field set. Only "0" and "1" change the name color.
        switch (orderReplyInfo.issys) {
            case "0":
                holder.nameTv.setTextColor(context.getResources().getColor(R.color.wuse44));
                break;
            case "1":
                holder.nameTv.setTextColor(context.getResources().getColor(R.color.red));
                break;
        }

        // userhead_portrait is passed to the loader together with the head URL and the target
        // view.
        ImagerLoaderUtil.getInstance(context).displayMyImage(orderReplyInfo.headUrl, holder.ivHead, R.drawable.userhead_portrait);
        // The picture grid gets a new layout manager and a new PictureAdapter over this item's
        // pisList on every call, so a recycled row shows the current item's pictures and not the
        // previous item's.
        holder.pictureRecyv.setLayoutManager(new GridLayoutManager(context, 3));
        PictureAdapter pictureAdapter = new PictureAdapter(context, orderReplyInfo.pisList);
        holder.pictureRecyv.setAdapter(pictureAdapter);

        return convertView;
    }

    private class ViewHolder {
        RecyclerView pictureRecyv;
        RatingView ratingView;
        CircleImageView ivHead;
        TextView nameTv;
        TextView timeTv;
        TextView contentTv;
    }
}
