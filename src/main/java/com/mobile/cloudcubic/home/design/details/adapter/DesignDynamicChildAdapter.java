/*
 * Lists the comments under one design activity entry, each with its author, time and text and an
 * optional nested, non-scrolling list of attachments. All rows share the adapter's project, cspId
 * and module values, so tapping any row opens the same design-activity details page. The comment
 * list is used by reference and read on each bind.
 */
package com.mobile.cloudcubic.home.design.details.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.design.details.DesignDynamicDetailsActivity;
import com.mobile.cloudcubic.home.project.dynamic.adapter.ProjectDynamicFileAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.ProjectDynamicRemarkBean;
import com.mobile.cloudcubic.widget.view.MessageTextView;

import java.util.List;

/**
 * 设计管理--设计活动--评论内容
 */
public class DesignDynamicChildAdapter extends RecyclerView.Adapter<DesignDynamicChildAdapter.ViewHolder> implements View.OnClickListener {
    private Context context;
    /**
     * Read on every bind and count; a null list counts as empty.
     */
    private List<ProjectDynamicRemarkBean> markList;
    /**
     * These ids are per adapter, not per comment, and are all forwarded unchanged when a row is
     * tapped.
     */
    private int cspId;
    private int projectId;
    private int module;

    public DesignDynamicChildAdapter(Context context, List<ProjectDynamicRemarkBean> markList, int cspId, int projectId, int module) {
        this.context = context;
        this.markList = markList;
        this.cspId = cspId;
        this.projectId = projectId;
        this.module = module;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.home_project_dynamic_dynamic_child_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ProjectDynamicRemarkBean bean = markList.get(position);
        // The leading newline puts the comment text on its own line after the name and time.
        holder.message.setTimeMessage(bean.realName, bean.time, "\n" + bean.memo);
        // Rows without attachments hide the nested list, so a recycled view never shows
        // attachments from an earlier comment.
        if (bean.attaRows != null && bean.attaRows.size() > 0) {
            holder.mListView.setVisibility(View.VISIBLE);
            // A new manager and a new file adapter are created on every bind, so the nested list
            // always reflects the current comment's attachments.
            LinearLayoutManager manager = new LinearLayoutManager(context) {
                @Override
                public boolean canScrollVertically() {//禁止滑动
                    return false;
                }
            };
            holder.mListView.setLayoutManager(manager);
            holder.mListView.setAdapter(new ProjectDynamicFileAdapter(context, bean.attaRows));
        } else {
            holder.mListView.setVisibility(View.GONE);
        }
        // Each row registers this adapter as the listener; onClick then routes by view id.
        holder.mView.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return markList == null ? 0 : markList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onClick(View v) {
        // Only the item_click view opens the details page; any other id does nothing.
        switch (v.getId()) {
            case R.id.item_click:// 点击跳转到设计动态详情
                Intent intent = new Intent(context, DesignDynamicDetailsActivity.class);
                intent.putExtra("projectId", projectId);
                intent.putExtra("cspId", cspId);
                intent.putExtra("module", module);
                context.startActivity(intent);
                break;
        }
    }

    /**
     * Holds the three views found in the comment item layout, so binding does not look them up
     * again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public MessageTextView message;
        public RecyclerView mListView;
        public View mView;

        public ViewHolder(View convertView) {
            super(convertView);
            message = (MessageTextView) convertView.findViewById(R.id.message_child_item);
            mListView = (RecyclerView) convertView.findViewById(R.id.listview_projectdynamic);
            mView = convertView.findViewById(R.id.item_click);
        }
    }
}
