/*
 * Drives a RecyclerView of design activity entries. It binds each DynamicBean to a card with two
 * people, counts, a status label, an optional log line and a nested list of marks handled by
 * DesignDynamicChildAdapter. Clickable views carry their row position as a tag, and the shared
 * onClick reads it back to open a detail screen or switch the summary pager, depending on the
 * entry's module. Menu actions arrive through onItemClick: commenting opens a follow-up screen for
 * module 1 only, and collecting sends a GET request whose reply goes to the HttpManagerIn passed
 * in, under request code 732.
 */
package com.mobile.cloudcubic.home.design.details.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.design.details.BudgetDetailsActivity;
import com.mobile.cloudcubic.home.design.details.DesignDynamicDetailsActivity;
import com.mobile.cloudcubic.home.design.details.DesignSummaryActivity;
import com.mobile.cloudcubic.home.design.details.ProgressAddFollowUpActivity;
import com.mobile.cloudcubic.home.design.details.ProgressDelayDeclarationActivity;
import com.mobile.cloudcubic.home.design.details.ProgressDetailsActivity;
import com.mobile.cloudcubic.home.project.dynamic.bean.DynamicBean;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.MessageMenuItem;
import com.mobile.cloudcubic.widget.view.RotateTextView;

import java.util.List;

/**
 * 设计管理--设计活动
 */
public class DesignDynamicAdapter extends RecyclerView.Adapter<DesignDynamicAdapter.ViewHolder> implements View.OnClickListener, MessageMenuItem.onItemClickListenner {
    private Context context;
    private List<DynamicBean> lists;
    /**
     * The project id is put into every intent and every collect request, and is handed to the
     * child adapters.
     */
    private int projectId;
    /**
     * Receives the replies to the collect and cancel-collect requests sent from onItemClick.
     */
    private HttpManagerIn callIn;

    public DesignDynamicAdapter(Context context, List<DynamicBean> lists, int projectId, HttpManagerIn call) {
        this.context = context;
        this.lists = lists;
        this.projectId = projectId;
        this.callIn = call;
    }

    @Override
    public DesignDynamicAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but with attachToRoot false gives the card the parent's layout
        // params and leaves the attaching to the RecyclerView.
        DesignDynamicAdapter.ViewHolder holder = new DesignDynamicAdapter.ViewHolder(LayoutInflater.from(context).inflate(R.layout.home_design_details_fragment_designdynamic_item, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(DesignDynamicAdapter.ViewHolder holder, int position) {
        DynamicBean bean = lists.get(position);
        // Tags and listeners are set again on every bind because holders are recycled and the
        // click handlers find the row through this tag.
        holder.menuItemTv.setTag(position);
        holder.menuItemTv.setItemClick(this);
        // Only follow-up entries, whose moduleName is "跟进", make the header and mark area open the
        // detail screen. Other rows clear any listeners a recycled holder still carries from a
        // follow-up row.
        if (lists.get(position).moduleName.equals("跟进")) {
            holder.lookDynamic.setTag(position);
            holder.lookDynamic.setOnClickListener(this);
            holder.contentRl.setTag(position);
            holder.contentRl.setOnClickListener(this);
        } else {
            holder.lookDynamic.setOnClickListener(null);
            holder.contentRl.setOnClickListener(null);
        }
        // The collect menu reads "取消" when the entry is already collected (isCollect 1) and "收藏"
        // otherwise, which matches the branch onItemClick takes for the same flag.
        if (lists.get(position).isCollect == 1) {
            holder.menuItemTv.setCollectText("取消");
        } else {
            holder.menuItemTv.setCollectText("收藏");
        }
        // The describe area is clickable on every row; onClick routes it by the entry's module.
        holder.describeView.setTag(position);
        holder.describeView.setOnClickListener(this);
        holder.moduleName.setText(bean.moduleName);
        holder.progressName.setText(bean.name);
        holder.titleTv.setText(bean.title);
        holder.nameTv.setText(TextUtils.isEmpty(bean.realName) ? "" : bean.realName);
        ImagerLoaderUtil loaderUtil = ImagerLoaderUtil.getInstance(context);
        // Avatar paths are relative, so Utils.host is put in front of them; the portrait drawable
        // is the placeholder.
        loaderUtil.displayMyImage(Utils.host + bean.avatars, holder.headIv,
                R.drawable.userhead_portrait);
        holder.nameTv02.setText(TextUtils.isEmpty(bean.realName1) ? "" : bean.realName1);
        loaderUtil.displayMyImage(Utils.host + bean.avatars1, holder.headIv02, R.drawable.userhead_portrait);
        // Appending "" turns each count into text, so setText does not read a number as a string
        // resource id.
        holder.nodeNumTv.setText(bean.nodeCount + "");
        holder.attachmentNumTv.setText(bean.attachmentCount + "");
        holder.commentNumTv.setText(bean.commentCount + "");
        holder.dateTv.setText(bean.createTime);
        // With no log content the line is hidden; otherwise it shows the log time and content
        // separated by a tab.
        if (TextUtils.isEmpty(bean.logContent) && TextUtils.isEmpty(bean.logContent)) {
            holder.logContentTv.setVisibility(View.GONE);
        } else {
            holder.logContentTv.setVisibility(View.VISIBLE);
            holder.logContentTv.setText(bean.logTime + "\t" + bean.logContent);
        }
        // Only the text color gets a "#" prefix here; backColor is passed on as it arrives.
        holder.statusTv.setText(bean.statusStr, bean.backColor, "#" + bean.textColor);
        // A null or empty mark list hides the mark area. Otherwise a non-scrolling vertical list
        // shows the marks, and the child adapter is given the entry's cspId and module along with
        // the project id.
        if (bean.markList == null || bean.markList.size() == 0) {
            holder.contentRl.setVisibility(View.GONE);
        } else {
            holder.contentRl.setVisibility(View.VISIBLE);
            LinearLayoutManager manager = new LinearLayoutManager(context) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            holder.mListView.setLayoutManager(manager);
            holder.mListView.setAdapter(new DesignDynamicChildAdapter(context, bean.markList, lists.get(position).cspId, projectId, lists.get(position).module));
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return lists == null ? 0 : lists.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_dynamic_parent:
                // Unboxing the tag relies on it being the Integer position set in
                // onBindViewHolder.
                int position = (int) v.getTag();
                Intent inten = new Intent(context, DesignDynamicDetailsActivity.class);
                inten.putExtra("projectId", projectId);
                inten.putExtra("cspId", lists.get(position).cspId);
                inten.putExtra("module", lists.get(position).module);
                inten.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(inten);
                break;
            // Uses the same target and extras as the header click. CLEAR_TOP means that if
            // DesignDynamicDetailsActivity is already in the task, the activities above it are
            // cleared.
            case R.id.content_rl:
                int mposition = (int) v.getTag();
                Intent in = new Intent(context, DesignDynamicDetailsActivity.class);
                in.putExtra("projectId", projectId);
                in.putExtra("cspId", lists.get(mposition).cspId);
                in.putExtra("module", lists.get(mposition).module);
                in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(in);
                break;
            // Modules 1, 2 and 7 open ProgressDetailsActivity with type 1, and 3 opens
            // BudgetDetailsActivity with the entry's status. Modules 4 and 5 switch
            // DesignSummaryActivity's static pager to pages 1 and 4, and 6 opens the delay
            // declaration; any other module does nothing.
            case R.id.progress_item_project_ll:
                int pos = (int) v.getTag();
                switch (lists.get(pos).module) {
                    case 1:
                        Intent intent = new Intent();
                        intent.putExtra("projectId", projectId);
                        intent.putExtra("cspId", lists.get(pos).cspId);
                        intent.putExtra("type", 1);
                        intent.setClass(context, ProgressDetailsActivity.class);
                        context.startActivity(intent);
                        break;
                    case 2:
                        Intent i2 = new Intent();
                        i2.putExtra("projectId", projectId);
                        i2.putExtra("cspId", lists.get(pos).cspId);
                        i2.putExtra("type", 1);
                        i2.setClass(context, ProgressDetailsActivity.class);
                        context.startActivity(i2);
                        break;
                    case 3:
                        Intent budIntent = new Intent(context, BudgetDetailsActivity.class);
                        budIntent.putExtra("projectId", projectId);
                        budIntent.putExtra("isStatus", lists.get(pos).status);
                        // Budget details receive the cspId under the key "id".
                        budIntent.putExtra("id", lists.get(pos).cspId);
                        context.startActivity(budIntent);
                        break;
                    case 4:
                        // The static pager may be null, and in that case the page switch is
                        // skipped.
                        if (DesignSummaryActivity.mPager != null) {
                            DesignSummaryActivity.mPager.setCurrentItem(1);
                        }
                        break;
                    case 5:
                        if (DesignSummaryActivity.mPager != null) {
                            DesignSummaryActivity.mPager.setCurrentItem(4);
                        }
                        break;
                    case 6:
                        Intent indelay = new Intent(context, ProgressDelayDeclarationActivity.class);
                        indelay.putExtra("isFree", 0);
                        indelay.putExtra("projectId", projectId);
                        // Unlike the other cases, this passes the entry's id rather than its
                        // cspId, together with isFree 0.
                        indelay.putExtra("id", lists.get(pos).id);
                        indelay.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(indelay);
                        break;
                    case 7:
                        Intent inprogress = new Intent();
                        inprogress.putExtra("projectId", projectId);
                        inprogress.putExtra("cspId", lists.get(pos).cspId);
                        inprogress.putExtra("type", 1);
                        inprogress.setClass(context, ProgressDetailsActivity.class);
                        context.startActivity(inprogress);
                        break;
                }
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        switch (view.getId()) {
            case R.id.comment_menu_item:
                DynamicBean bean = lists.get(position);
                // Only module 1 entries can be commented on, through the follow-up screen with
                // typeId 1; all others get a toast instead.
                switch (bean.module) {
                    case 1:
                        Intent intent = new Intent(context, ProgressAddFollowUpActivity.class);
                        intent.putExtra("typeId", 1);
                        intent.putExtra("id", bean.cspId);
                        context.startActivity(intent);
                        break;
                    default:
                        ToastUtils.showShortToast(context, "该项暂不能评论");
                        break;
                }
                break;
            case R.id.collect_menu_item:
                DynamicBean entity = lists.get(position);
                // Sends cancelcollect for a collected entry and addcollect otherwise, both with
                // request code 732 so callIn can tell the reply apart. isCollect is not changed
                // here, so the menu text changes only after the bean is updated and the row is
                // bound again.
                if (entity.isCollect == 1) {
                    HttpCilentManager.getInstance().volleyRequest_GET("/mobileHandle/designphase/designDynamic.ashx?action=cancelcollect&id="
                            + entity.cspId + "&module=" + entity.module + "&projectid="+projectId, 732, callIn);
                } else {
                    HttpCilentManager.getInstance().volleyRequest_GET("/mobileHandle/designphase/designDynamic.ashx?action=addcollect&id="
                            + entity.cspId + "&module=" + entity.module + "&projectid="+projectId, 732, callIn);
                }
                break;
        }
    }

    /**
     * Finds every view of the card once, when the holder is created, so binding only sets values.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        public CircleImageView headIv;
        public TextView nameTv,  dateTv, moduleName, progressName, nameTv02,
                nodeNumTv, attachmentNumTv, commentNumTv, logContentTv, projectName;
        public CircleImageView headIv02;
        public RecyclerView mListView;
        public RotateTextView statusTv;
        public MessageMenuItem menuItemTv;
        public View describeView, lookDynamic, contentRl;
        public TextView projectDate,titleTv;

        public ViewHolder(View convertView) {
            super(convertView);
            headIv = (CircleImageView) convertView.findViewById(R.id.head_project_details);
            mListView = (RecyclerView) convertView.findViewById(R.id.list_view_project_details_dynamic);
            nameTv = (TextView) convertView.findViewById(R.id.person_release_task);
            dateTv = (TextView) convertView.findViewById(R.id.release_date_project_dynamic);
            moduleName = (TextView) convertView.findViewById(R.id.left_lay);
            progressName = (TextView) convertView.findViewById(R.id.task_name_project_dynamic);
            headIv02 = (CircleImageView) convertView.findViewById(R.id.head_task_project_dynamic);
            nameTv02 = (TextView) convertView.findViewById(R.id.name_task_project_dynamic);
            nodeNumTv = (TextView) convertView.findViewById(R.id.nodeCount_project_dynamic);
            attachmentNumTv = (TextView) convertView.findViewById(R.id.attachmentCount_project_dynamic);
            commentNumTv = (TextView) convertView.findViewById(R.id.commentCount_project_dynamic);
            logContentTv = (TextView) convertView.findViewById(R.id.content_hit_project_dynamic);
            menuItemTv = (MessageMenuItem) convertView.findViewById(R.id.menu_item);
            describeView = convertView.findViewById(R.id.progress_item_project_ll);
            lookDynamic = convertView.findViewById(R.id.ll_dynamic_parent);
            statusTv = (RotateTextView) convertView.findViewById(R.id.progress_status_project_dynamic);
            titleTv= (TextView) convertView.findViewById(R.id.title);
            contentRl = convertView.findViewById(R.id.content_rl);
        }
    }
}
