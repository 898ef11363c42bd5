/*
 * Draws single tracking log entries: avatar, user name, time, memo, next tracking date, an
 * optional reply block, and two image grids, one for the entry and one for its reply. Each grid
 * stores its image path array as its tag, and each reply area stores its row position as its tag.
 * This lets one shared set of click handlers tell which data was tapped. Tapping an image turns
 * that grid's paths into PicsItems and opens PhotoViewActivity at the tapped index. Tapping the
 * reply area opens OrderTrackingLogAddActivity for a reply to that entry.
 */
package com.mobile.cloudcubic.home.project.dynamic.orderactivity.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.customer.adapter.GalleryImageAdapter;
import com.mobile.cloudcubic.home.customer.entity.DocuLog;
import com.mobile.cloudcubic.home.project.dynamic.orderactivity.OrderTrackingLogAddActivity;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.GridViewScroll;

import java.util.ArrayList;
import java.util.List;

public class OrderTrackingLogItemAdapter extends BaseAdapter implements AdapterView.OnItemClickListener, View.OnClickListener{
    private Activity mContext;
    private List<DocuLog> newlog;
    private LayoutInflater inflater;
    private int resourceId;
    /**
     * Rebuilt from the tapped grid's paths on each image tap, then sent to the photo viewer as its
     * image list.
     */
    private ArrayList<PicsItems> thedatas;
    /**
     * Used only in onClick, where it is forwarded to the reply screen.
     */
    private int projectId;
    @SuppressWarnings("deprecation")
    public OrderTrackingLogItemAdapter(Activity context, List<DocuLog> newlog, int resource, int projectId)
    {
        this.mContext = context;
        this.resourceId = resource;
        this.newlog = newlog;
        this.projectId = projectId;
        this.inflater =  (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int getCount() {
        return newlog.size();
    }

    @Override
    public Object getItem(int position) {
        return newlog.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        DocuLog entity = (DocuLog)getItem(position);
        ViewHolder holder = null;

        if (convertView == null) {
            convertView = inflater.inflate(resourceId, null);
            holder = new ViewHolder();
            holder.imgavatars = (CircleImageView) convertView.findViewById(R.id.img_circle);
            holder.tx1 = (TextView) convertView.findViewById(R.id.text_mname);
            holder.tx2 = (TextView) convertView.findViewById(R.id.text_time);
            holder.tx3 = (TextView) convertView.findViewById(R.id.text_conten);
            holder.tx4 = (TextView) convertView.findViewById(R.id.text_nexttime);
            holder.tx5 = (TextView) convertView.findViewById(R.id.textup_conten);
            holder.tx6 = (TextView) convertView.findViewById(R.id.textup_nexttime);
            holder.huifu = (LinearLayout) convertView.findViewById(R.id.huifu_linear);
            holder.list1 = (GridViewScroll) convertView.findViewById(R.id.newdoculog_grid);
            holder.list2 = (GridViewScroll) convertView.findViewById(R.id.newdoculogup_grid);
            holder.reply_rela = (RelativeLayout) convertView.findViewById(R.id.reply_rela);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // While the avatar loads, or if it cannot load, the userhead_portrait image is shown.
        ImagerLoaderUtil.getInstance(mContext).displayMyImage(entity.avatars, holder.imgavatars, R.drawable.userhead_portrait);
        holder.tx1.setText(entity.userName);
        holder.tx2.setText(entity.createTime);
        // A memo that starts with "回复@" has its name colored, from "@" up to the first "：". For
        // "回复@Ann：ok", start is 2 and end is 6, so "@Ann" is colored. Such a memo needs a
        // full-width colon after the "@" so the span end is valid.
        if (entity.memo.indexOf("回复@") == 0) {
            SpannableStringBuilder builder = new SpannableStringBuilder(entity.memo);
            ForegroundColorSpan redSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.wuse37));
            int start = entity.memo.indexOf("@");
            int end = entity.memo.indexOf("：");
            builder.setSpan(redSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tx3.setText(builder);
        } else {
            // Every other memo is shown as the result of Utils.isContentHtml, without coloring.
            holder.tx3.setText(Utils.isContentHtml(entity.memo));
        }
        // The reply block shows only when replyMemo is not empty. The reply texts below are still
        // set while the block is hidden.
        if (entity.replyMemo.length() > 0) {
            holder.huifu.setVisibility(View.VISIBLE);
        } else {
            holder.huifu.setVisibility(View.GONE);
        }
        holder.tx4.setText(entity.nextTrackingDate);
        holder.tx5.setText(entity.replyMemo);
        holder.tx6.setText(entity.replyNextTrackingDate);
        // The image array is stored as the grid's tag so onItemClick can rebuild the whole list.
        // Thumbnails are 20% of DynamicView.dynamicWidth on each side; for example, 1080 gives
        // 216.
        if (entity.imageRows.length > 0) {
            holder.list1.setVisibility(View.VISIBLE);
            holder.list1.setTag(entity.imageRows);
            holder.list1.setAdapter(new GalleryImageAdapter(mContext,entity.imageRows
                    ,R.layout.home_push_subord_cardbusiness_item, (int) (DynamicView.dynamicWidth(mContext) * 0.2),
                    (int) (DynamicView.dynamicWidth(mContext) * 0.2), R.drawable.loadin));
            // Both grids share this adapter as their item click handler; onItemClick tells them
            // apart by view id.
            holder.list1.setOnItemClickListener(this);
        } else {
            holder.list1.setVisibility(View.GONE);
        }
        // Reply thumbnails use 19%; for example, 1080 × 0.19 = 205.2, which the int cast truncates
        // to 205.
        if (entity.replyImageRows.length > 0) {
            holder.list2.setVisibility(View.VISIBLE);
            holder.list2.setTag(entity.replyImageRows);
            holder.list2.setAdapter(new GalleryImageAdapter(mContext,entity.replyImageRows
                    ,R.layout.home_push_subord_cardbusiness_item, (int) (DynamicView.dynamicWidth(mContext) * 0.19),
                    (int) (DynamicView.dynamicWidth(mContext) * 0.19), R.drawable.loadin));
            holder.list2.setOnItemClickListener(this);
        } else {
            holder.list2.setVisibility(View.GONE);
        }
        // The position is set again on every bind because rows are recycled; onClick uses it to
        // pick the entry being replied to.
        holder.reply_rela.setTag(position);
        holder.reply_rela.setOnClickListener(this);
        return convertView;
    }
    class ViewHolder{
        CircleImageView imgavatars;
        TextView tx1;
        TextView tx2;
        TextView tx3;
        TextView tx4;
        TextView tx5;
        TextView tx6;
        LinearLayout huifu;
        GridViewScroll list1;
        GridViewScroll list2;
        RelativeLayout reply_rela;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The grid's view id picks which tagged path array is copied into a fresh thedatas.
        switch (parent.getId()){
            case R.id.newdoculog_grid:
                String[] path = (String[]) parent.getTag();
                thedatas=new ArrayList<PicsItems>();
                for (int i = 0; i < path.length; i++) {
                    PicsItems ps = new PicsItems();
                    ps.setImg_url(""+path[i]);
                    thedatas.add(ps);
                }
                break;
            case R.id.newdoculogup_grid:
                String[] pathup = (String[]) parent.getTag();
                thedatas=new ArrayList<PicsItems>();
                for (int i = 0; i < pathup.length; i++) {
                    PicsItems ps = new PicsItems();
                    ps.setImg_url(""+pathup[i]);
                    thedatas.add(ps);
                }
                break;
            default:
                break;
        }
        Intent intent = new Intent(mContext, PhotoViewActivity.class);
        Bundle data = new Bundle();
        // This position is the index of the tapped image within its grid, so the viewer opens on
        // that image.
        data.putInt("position", position);
        data.putString("title", "跟踪日志");
        intent.putExtra("data", data);
        intent.putExtra("img_data", thedatas);
        mContext.startActivity(intent);
    }
    @Override
    public void onClick(View view) {
        // Opens the add-log screen with logType 2, the project id, and the tapped entry's
        // trackingLogId as replyId.
        Intent specaddlogIntent = new Intent(mContext, OrderTrackingLogAddActivity.class);
        specaddlogIntent.putExtra("logType", 2);
        specaddlogIntent.putExtra("projectId", projectId);
        specaddlogIntent.putExtra("replyId", newlog.get((int) view.getTag()).trackingLogId);
        mContext.startActivity(specaddlogIntent);
    }
}
