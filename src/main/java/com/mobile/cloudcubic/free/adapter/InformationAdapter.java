/*
 * Binds Information entries to rows of one layout and passes row taps to the listener held by
 * RecycleAdapter. onBindViewHolder registers each row through setOnClickListener together with its
 * position. onClick expects the tapped view's tag to hold that position as an Integer and hands it
 * to onItem. Every flag-driven view is set on each bind, so recycled rows never keep the state of
 * an earlier entry.
 */
package com.mobile.cloudcubic.free.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.free.entity.Information;
import com.mobile.cloudcubic.widget.recyclerview.RecycleAdapter;

import java.util.List;

/**
 * 新闻公告列表：标题、摘要、发布人、时间，未读显示红点，过期显示“已过期”
 */
public class InformationAdapter extends RecycleAdapter<Information> {

    public InformationAdapter(Context context, List<Information> list) {
        super(context, list);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ViewHolder(inflate(R.layout.free_information_information_item, parent));
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, int posType) {
        ViewHolder holder = (ViewHolder) viewHolder;
        Information entity = listData.get(position);
        holder.title.setText(entity.name);
        // A null content shows an empty summary instead of the text left from a recycled row.
        holder.content.setText(entity.content == null ? "" : entity.content);
        holder.userName.setText(entity.userName);
        holder.time.setText(entity.createTime);
        // isRead 0 shows the unread dot and any other value hides it; isgq 1 shows the overdue
        // label and any other value hides it.
        holder.unread.setVisibility(entity.isRead == 0 ? View.VISIBLE : View.GONE);
        holder.overdue.setVisibility(entity.isgq == 1 ? View.VISIBLE : View.GONE);
        setOnClickListener(holder.itemView, position);
    }

    @Override
    public void onClick(View v) {
        // With no listener set, a tap is ignored.
        if (onItem != null) {
            onItem.onItemClick((Integer) v.getTag());
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView content;
        TextView userName;
        TextView time;
        View unread;
        TextView overdue;

        /**
         * Looks up all six views once, when the holder is created, so binding does no lookups.
         */
        ViewHolder(View v) {
            super(v);
            title = (TextView) v.findViewById(R.id.information_title_tx);
            content = (TextView) v.findViewById(R.id.information_content_tx);
            userName = (TextView) v.findViewById(R.id.information_user_tx);
            time = (TextView) v.findViewById(R.id.information_time_tx);
            unread = v.findViewById(R.id.information_unread_view);
            overdue = (TextView) v.findViewById(R.id.information_overdue_tx);
        }
    }
}
