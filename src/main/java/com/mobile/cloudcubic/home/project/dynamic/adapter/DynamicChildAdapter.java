/*
 * Shows the remarks of one dynamic entry as a nested list: author, time and memo, plus an optional
 * attachment list through ProjectDynamicFileAdapter. The parent entry's cspId, projectId and
 * module are fixed at construction, so every remark row opens that same entry's details screen
 * when tapped.
 */
package com.mobile.cloudcubic.home.project.dynamic.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.activity.DynamicDetailsActivity;
import com.mobile.cloudcubic.home.project.dynamic.bean.ProjectDynamicRemarkBean;
import com.mobile.cloudcubic.widget.view.MessageTextView;

import java.util.List;

/**
 * 类描述:动态评论内容
 */
public class DynamicChildAdapter extends RecyclerView.Adapter<DynamicChildAdapter.ViewHolder> implements View.OnClickListener {
    private Context context;
    private List<ProjectDynamicRemarkBean> markList;
    /**
     * These identify the parent entry and are used only to build the details intent in onClick.
     */
    private int cspId;
    private int projectId;
    private int module;

    public DynamicChildAdapter(Context context, List<ProjectDynamicRemarkBean> markList, int cspId, int projectId, int module) {
        this.context = context;
        this.markList = markList;
        this.cspId = cspId;
        this.projectId = projectId;
        this.module = module;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.home_project_dynamic_dynamic_child_item, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ProjectDynamicRemarkBean bean = markList.get(position);
        // The leading newline puts the memo on its own line under the name and time.
        holder.message.setTimeMessage(bean.realName, bean.time, "\n" + bean.memo);

        // attaRows is read without a null check, so it must be a list, empty when there are no
        // attachments. A non-empty list gets a fresh, non-scrolling attachment list on each bind.
        if (bean.attaRows.size() > 0) {
            holder.mListView.setVisibility(View.VISIBLE);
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
        // All remark rows share this adapter as their listener, and onClick needs no position
        // because every row leads to the same entry.
        holder.mView.setOnClickListener(this);

    }

    @Override
    public int getItemCount() {
        // A null remark list counts as empty.
        return markList == null ? 0 : markList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_click:// 点击跳转到动态详情
                // No CLEAR_TOP flag is set here, unlike the detail intents in DynamicAdapter.
                Intent ins = new Intent(context, DynamicDetailsActivity.class);
                ins.putExtra("projectId", projectId);
                ins.putExtra("cspId", cspId);
                ins.putExtra("module", module);
                context.startActivity(ins);
                break;
        }
    }
}
