/*
 * Binds project dynamic entries into a RecyclerView and routes taps on each row to detail,
 * follow-up or comment screens. onBindViewHolder fills each row from a DynamicBean, stores the row
 * position as a tag on its clickable views and registers this adapter as their listener, so
 * onClick and onItemClick read that tag back to find the bean. Collect and cancel-collect actions
 * go to the server through HttpCilentManager with the HttpManagerIn given at construction, which
 * receives the response. A row with remarks also hosts a nested DynamicChildAdapter.
 */
package com.mobile.cloudcubic.home.project.dynamic.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.activity.AddedFollowUpActivity;
import com.mobile.cloudcubic.home.project.dynamic.activity.DynamicDetailsActivity;
import com.mobile.cloudcubic.home.project.dynamic.activity.FollowUpDeatilsActivity;
import com.mobile.cloudcubic.home.project.dynamic.activity.SinglePlanOrNodeDetailsActivity;
import com.mobile.cloudcubic.home.project.dynamic.bean.DynamicBean;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.MessageMenuItem;
import com.mobile.cloudcubic.widget.view.RotateTextView;

import java.util.List;

/**
 * 类描述:项目动态
 */
public class DynamicAdapter extends RecyclerView.Adapter<DynamicAdapter.ViewHolder> implements View.OnClickListener, MessageMenuItem.onItemClickListenner {
    private Context context;
    /**
     * Backing list shared with the caller. The constructor keeps the reference, so changes made
     * elsewhere show only after the caller notifies the adapter.
     */
    private List<DynamicBean> lists;
    /**
     * Sent with every request and details screen started from this adapter, and passed on to each
     * nested DynamicChildAdapter.
     */
    private int projectId;
    /**
     * Receives the collect and cancel-collect responses, both tagged with request code 732.
     */
    private HttpManagerIn callIn;

    public DynamicAdapter(Context context, List<DynamicBean> lists, int projectId, HttpManagerIn call) {
        this.context = context;
        this.lists = lists;
        this.projectId = projectId;
        callIn = call;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent supplies layout params, but attachToRoot is false because RecyclerView
        // attaches the row view itself.
        ViewHolder holder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.home_project_dynamic_dynamic_item, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DynamicBean bean = lists.get(position);
        // Positions are stored as tags at bind time and the click handlers trust them, so the list
        // must not change without notifying the adapter, or a tag can point at the wrong bean or
        // past the end.
        holder.menuItemTv.setTag(position);
        holder.menuItemTv.setItemClick(this);

        holder.lookDynamic.setTag(position);
        holder.lookDynamic.setOnClickListener(this);
        holder.contentRl.setTag(position);
        holder.contentRl.setOnClickListener(this);

        // An isCollect of 1 means the entry is already collected, so the menu offers cancel; any
        // other value offers collect. The label changes only when the row is rebound, since
        // onItemClick never updates isCollect.
        if (lists.get(position).isCollect == 1) {
            holder.menuItemTv.setCollectText("取消");
        } else {
            holder.menuItemTv.setCollectText("收藏");
        }

        // Follow-up and inspection entries get a disabled, non-clickable describe view; for all
        // other entries the tag and listener are set again on each bind. moduleName must not be
        // null, because equals is called on it.
        if (bean.moduleName.equals("跟进") || bean.moduleName.equals("巡检")) {
            holder.describeView.setEnabled(false);
            holder.describeView.setClickable(false);
            holder.describeView.setFocusable(false);
        } else {
            holder.describeView.setEnabled(true);
            holder.describeView.setClickable(true);
            holder.describeView.setFocusable(true);
            holder.describeView.setTag(position);
            holder.describeView.setOnClickListener(this);
        }

        holder.moduleName.setText(bean.moduleName);
        holder.progressName.setText(bean.name);

        holder.titleTv.setText(bean.title);

        holder.nameTv.setText(TextUtils.isEmpty(bean.realName) ? "" : bean.realName);
        ImagerLoaderUtil mImagerLoaderUtil = ImagerLoaderUtil.getInstance(context);
        mImagerLoaderUtil.displayMyImage(bean.avatars, holder.headIv, R.drawable.userhead_portrait);

        holder.nameTv02.setText(TextUtils.isEmpty(bean.realName1) ? "" : bean.realName1);
        mImagerLoaderUtil.displayMyImage(bean.avatars1, holder.headIv02, R.drawable.userhead_portrait);

        // Counts are ints, so they are concatenated with an empty string; passing an int directly
        // to setText would be read as a string resource id.
        holder.nodeNumTv.setText("" + bean.nodeCount);
        holder.attachmentNumTv.setText("" + bean.attachmentCount);
        holder.commentNumTv.setText("" + bean.commentCount);

        holder.dateTv.setText(bean.createTime);
        // Rows without log content hide the log line entirely, so it takes no space in the row.
        if (TextUtils.isEmpty(bean.logContent) && TextUtils.isEmpty(bean.logContent)) {
            holder.logContentTv.setVisibility(View.GONE);
        } else {
            holder.logContentTv.setVisibility(View.VISIBLE);
            holder.logContentTv.setText(bean.logTime + "\t" + bean.logContent);//日志的时间+日志的内容。
        }

        // 设置状态
        if (bean.statusStr.equals("未开工"))
            holder.statusTv.setText(bean.statusStr, R.color.Yellow);
        else if (bean.statusStr.equals("施工中"))
            holder.statusTv.setText(bean.statusStr, R.color.Cyan);
        else holder.statusTv.setText(bean.statusStr, R.color.wuse40);

        // A null or empty remark list hides the nested list. Otherwise a fresh DynamicChildAdapter
        // is built on each bind with this row's cspId and module, so its remark taps open this
        // same entry.
        if (bean.markList != null && bean.markList.size() != 0) {
            holder.mListView.setVisibility(View.VISIBLE);
            // Refusing vertical scrolling makes the inner list lay out at full height and leaves
            // all scrolling to the outer list.
            LinearLayoutManager manager = new LinearLayoutManager(context) {
                @Override
                public boolean canScrollVertically() {//禁止滑动
                    return false;
                }
            };
            holder.mListView.setLayoutManager(manager);
            holder.mListView.setAdapter(new DynamicChildAdapter(context, bean.markList, lists.get(position).cspId, projectId, lists.get(position).module));
        } else {
            holder.mListView.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return lists == null ? 0 : lists.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they shift when items are inserted or removed.
        return position;
    }

    /**
     * Looks up each row's child views once per inflated layout so that binding does no lookups.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        public CircleImageView headIv;
        public CircleImageView headIv02;
        public RecyclerView mListView;
        public TextView nameTv;
        public TextView nameTv02;
        public TextView dateTv;
        public TextView moduleName;
        public TextView progressName;
        public TextView logContentTv;
        public TextView projectDate;
        public TextView projectName;
        public TextView nodeNumTv;
        public TextView attachmentNumTv;
        public TextView commentNumTv;
        public RotateTextView statusTv;
        public View describeView;
        public View lookDynamic;
        public MessageMenuItem menuItemTv;
        public TextView titleTv;
        public View contentRl;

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
            titleTv = (TextView) convertView.findViewById(R.id.title);
            contentRl = convertView.findViewById(R.id.content_rl);
        }

    }

    @Override
    public void onClick(View v) {
        // Each branch reads the row position from the tag set in onBindViewHolder.
        int position;
        switch (v.getId()) {
            case R.id.content_rl:// 动态详情
                position = (int) v.getTag();
                Intent in = new Intent(context, DynamicDetailsActivity.class);
                in.putExtra("projectId", projectId);
                in.putExtra("cspId", lists.get(position).cspId);
                in.putExtra("module", lists.get(position).module);
                // With FLAG_ACTIVITY_CLEAR_TOP, an existing details activity in the task is
                // brought to the top and the activities above it are closed, instead of stacking
                // another copy.
                in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(in);
                break;
            // The row's parent view opens the same details screen, with the same extras and flag
            // as the content area.
            case R.id.ll_dynamic_parent:// 动态详情
                position = (int) v.getTag();
                Intent inten = new Intent(context, DynamicDetailsActivity.class);
                inten.putExtra("projectId", projectId);
                inten.putExtra("cspId", lists.get(position).cspId);
                inten.putExtra("module", lists.get(position).module);
                inten.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(inten);
                break;
            case R.id.progress_item_project_ll:// 进度详情
                position = (int) v.getTag();
                // Module 1 opens the plan or node details keyed by cspId. Module 2 opens follow-up
                // details with type 1 and cspId passed as id. Any other module does nothing.
                switch (lists.get(position).module) {
                    case 1:
                        Intent i1 = new Intent();
                        i1.setClass(context, SinglePlanOrNodeDetailsActivity.class);
                        i1.putExtra("projectId", projectId);
                        i1.putExtra("cspId", lists.get(position).cspId);
                        context.startActivity(i1);
                        break;
                    case 2:
                        Intent i2 = new Intent();
                        i2.putExtra("projectId", projectId);
                        i2.putExtra("type", 1);
                        i2.putExtra("id", lists.get(position).cspId);
                        i2.setClass(context, FollowUpDeatilsActivity.class);
                        context.startActivity(i2);
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        Log.i("TAG", "MenuItemClick:" + position);
        // The view id tells which menu entry was tapped; ids other than collect and comment are
        // ignored.
        switch (view.getId()) {
            case R.id.collect_menu_item:
                DynamicBean entity = lists.get(position);
                // Both requests send cspId, module and projectId with request code 732 to callIn,
                // and only the action differs. The bean's isCollect is not changed here.
                if (entity.isCollect == 1) {// 0收藏 1取消
                    HttpCilentManager.getInstance().volleyRequest_GET("/newmobilehandle/projectdynamic.ashx?action=cancelcollect&id=" + entity.cspId + "&module=" + entity.module + "&projectid=" + projectId, 732, callIn);
                } else {
                    HttpCilentManager.getInstance().volleyRequest_GET("/newmobilehandle/projectdynamic.ashx?action=addcollect&id=" + entity.cspId + "&module=" + entity.module + "&projectid=" + projectId, 732, callIn);
                }
                break;
            case R.id.comment_menu_item:
                DynamicBean bean = lists.get(position);
                Intent inte = new Intent();
                // Modules 1 and 2 open the add-follow-up screen with type 0 or 1 and cspId as id.
                // Modules 3 and 4 only show a toast that the item has no comments. Other modules
                // do nothing.
                switch (bean.module) {
                    case 1://单体或单节点
                        inte.setClass(context, AddedFollowUpActivity.class);
                        inte.putExtra("type", 0);
                        inte.putExtra("projectId", projectId);
                        inte.putExtra("id", lists.get(position).cspId);
                        context.startActivity(inte);
                        break;
                    case 2://跟进
                        inte.setClass(context, AddedFollowUpActivity.class);
                        inte.putExtra("type", 1);
                        inte.putExtra("projectId", projectId);
                        inte.putExtra("id", lists.get(position).cspId);
                        context.startActivity(inte);
                        break;
                    case 3://日志
                        ToastUtils.showShortToast(context, "该项暂无评论");
                        break;
                    case 4://巡检
                        ToastUtils.showShortToast(context, "该项暂无评论");
                        break;

                    default:
                        break;
                }
                break;
        }
    }
}
