/*
 * Binds a list of project dynamic entries into cards and routes taps on them to detail, summary,
 * follow-up and comment screens. onBindViewHolder fills each card from the ProjectDynamicBean at
 * its position and stores that position as the tag of every clickable view, so onClick and
 * onItemClick read it back with getTag and index the same lists. The module code of the entry
 * decides which screen a tap opens. The menu's collect action sends a GET request whose response
 * goes to the HttpManagerIn passed in, under request code 732. Entries with a non-empty markList
 * also get a nested, non-scrolling list of child rows.
 */
package com.mobile.cloudcubic.home.project.dynamic.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.ImeCommentActivity;
import com.mobile.cloudcubic.home.project.dynamic.activity.AddedFollowUpActivity;
import com.mobile.cloudcubic.home.project.dynamic.activity.DynamicDetailsActivity;
import com.mobile.cloudcubic.home.project.dynamic.activity.FollowUpDeatilsActivity;
import com.mobile.cloudcubic.home.project.dynamic.activity.ProjectSummaryActivity;
import com.mobile.cloudcubic.home.project.dynamic.activity.SinglePlanOrNodeDetailsActivity;
import com.mobile.cloudcubic.home.project.dynamic.bean.ProjectDynamicBean;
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
 * 描述：dynamic父级适配器
 */

public class DynamicParentAdapter extends RecyclerView.Adapter<DynamicParentAdapter.ViewHolder> implements View.OnClickListener, MessageMenuItem.onItemClickListenner {
    /**
     * Used to inflate cards, load images and start every activity launched from a card.
     */
    private Context context;
    /**
     * Backing list shared with the caller; it is read by position on bind and on every click, and
     * nothing in this class adds to it or removes from it.
     */
    private List<ProjectDynamicBean> lists;
    /**
     * Receives the responses of the add-collect and cancel-collect requests sent from onItemClick.
     */
    private HttpManagerIn callIn;

    public DynamicParentAdapter(Context context, List<ProjectDynamicBean> lists, HttpManagerIn call) {
        this.context = context;
        this.lists = lists;
        callIn = call;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing attachToRoot false lets the RecyclerView add the inflated card to the parent
        // itself.
        ViewHolder holder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.home_project_dynamic_parent_item, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final DynamicParentAdapter.ViewHolder holder, int position) {
        // The position tag is how onClick later finds the tapped entry; it is rewritten on each
        // bind, so a recycled holder points at its new entry.
        holder.projectItem.setTag(position);
        holder.projectItem.setOnClickListener(this);
        // The description area is clickable only for entries whose moduleName is neither "跟进" nor
        // "巡检"; equals is called on moduleName, so every bean must carry a non-null value.
        if (lists.get(position).moduleName.equals("跟进") || lists.get(position).moduleName.equals("巡检")) {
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
        holder.lookDynamic.setTag(position);
        holder.lookDynamic.setOnClickListener(this);
        holder.contentRl.setTag(position);
        holder.contentRl.setOnClickListener(this);
        // With no project name the project header is hidden and the creation time shows in the
        // separate time view; otherwise the header shows name and date and the separate time view
        // is hidden.
        if (TextUtils.isEmpty(lists.get(position).projectName)) {
            holder.itemProject.setVisibility(View.GONE);
            holder.timeProjectDynamic.setVisibility(View.VISIBLE);
        } else {
            holder.itemProject.setVisibility(View.VISIBLE);
            holder.timeProjectDynamic.setVisibility(View.GONE);
        }
        holder.toolsImg.setImageBitmap(Utils.readBitMap(context, R.mipmap.icon_tools_02));
        holder.projectName.setText(lists.get(position).projectName);
        holder.projectDate.setText(lists.get(position).createTime);
        holder.timeProjectDynamic.setText(lists.get(position).createTime);
        holder.moduleName.setText(lists.get(position).moduleName);
        // Concatenating with "" turns name into display text whatever its type.
        holder.progressName.setText(""+lists.get(position).name);

        // A null or empty realName shows as blank text.
        holder.nameTv.setText(TextUtils.isEmpty(lists.get(position).realName)?"":lists.get(position).realName);
        // The avatars value is appended to Utils.host to form the image address; userhead_portrait
        // is the placeholder drawable.
        ImagerLoaderUtil.getInstance(context).displayMyImage(Utils.host + lists.get(position).avatars, holder.headIv, R.drawable.userhead_portrait);
        holder.nodeNumTv.setText("" + lists.get(position).nodeCount);
        holder.attachmentNumTv.setText("" + lists.get(position).attachmentCount);
        holder.commentNumTv.setText("" + lists.get(position).commentCount);
        // Log time and log content share one line, separated by a tab.
        holder.logContentTv.setText(lists.get(position).logTime + "\t" + lists.get(position).logContent);
        // Status colour: yellow for "未开工", cyan for "施工中", wuse40 for any other value; statusStr
        // must be non-null since equals is called on it.
        if (lists.get(position).statusStr.equals("未开工")) {
            holder.statusTv.setText(lists.get(position).statusStr, R.color.Yellow);
        } else if (lists.get(position).statusStr.equals("施工中")) {
            holder.statusTv.setText(lists.get(position).statusStr, R.color.Cyan);
        } else {
            holder.statusTv.setText(lists.get(position).statusStr, R.color.wuse40);
        }
        // A null or empty markList hides both the nested list and its triangle background.
        if (lists.get(position).markList == null || lists.get(position).markList.size() == 0) {
            holder.mListView.setVisibility(View.GONE);
            holder.triangleBgView.setVisibility(View.GONE);
        } else {
            holder.mListView.setVisibility(View.VISIBLE);
            holder.triangleBgView.setVisibility(View.VISIBLE);
            // A new layout manager and child adapter are created on every bind, so a recycled card
            // always shows the current entry's markList.
            LinearLayoutManager manager = new LinearLayoutManager(context) {
                @Override
                public boolean canScrollVertically() {
                    //重写该方法,禁止RecyclerView 自身滑动。
                    return false;
                }
            };
            holder.mListView.setLayoutManager(manager);
            // Along with the marks, the child adapter gets the parent entry's cspId, projectId and
            // module.
            DynamicChildAdapter adapter = new DynamicChildAdapter(context, lists.get(position).markList, lists.get(position).cspId, lists.get(position).projectId, lists.get(position).module);
            holder.mListView.setAdapter(adapter);
        }
        // An isCollect value of 1 means the entry is already collected, so the menu offers "取消";
        // any other value offers "收藏".
        if (lists.get(position).isCollect == 1) {
            holder.menuItem.setCollectText("取消");
        } else {
            holder.menuItem.setCollectText("收藏");
        }
        // The menu also carries the position, and onItemClick indexes lists directly with the
        // position it receives.
        holder.menuItem.setTag(position);
        holder.menuItem.setItemClick(this);
    }

    @Override
    public int getItemCount() {
        // A null list reports zero items instead of failing.
        return lists == null ? 0 : lists.size();
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the row slot, not the entry in it.
        return position;
    }

    @Override
    public void onClick(View v) {
        // Views are told apart by id, and each case reads the position tag set in
        // onBindViewHolder.
        switch (v.getId()) {
            case R.id.progress_describe_rl://节点描述
                int position = (int) v.getTag();
                int moduleType = lists.get(position).module;
                // Module 1 opens single node details with projectId and cspId; module 2 opens
                // follow-up details with cspId sent as "id" and type 1; any other module does
                // nothing.
                switch (moduleType) {
                    case 1://单节点
                        Intent i1 = new Intent();
                        i1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        i1.setClass(context, SinglePlanOrNodeDetailsActivity.class);
                        i1.putExtra("projectId", lists.get(position).projectId);
                        i1.putExtra("cspId", lists.get(position).cspId);
                        context.startActivity(i1);
                        break;
                    case 2://跟进
                        Intent i2 = new Intent();
                        i2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        i2.putExtra("projectId", lists.get(position).projectId);
                        i2.putExtra("id", lists.get(position).cspId);
                        i2.putExtra("type", 1);
                        i2.setClass(context, FollowUpDeatilsActivity.class);
                        context.startActivity(i2);
                        break;
                }
                break;
            // This case and the content_rl case below open the same detail screen with identical
            // projectId, cspId and module extras.
            case R.id.content_item_project_dynamic://查看动态
                int positions = (int) v.getTag();
                Intent inten = new Intent(context, DynamicDetailsActivity.class);
                inten.putExtra("projectId", lists.get(positions).projectId);
                inten.putExtra("cspId", lists.get(positions).cspId);
                inten.putExtra("module", lists.get(positions).module);
                inten.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(inten);
                break;
            // The project summary screen is given only projectId.
            case R.id.project_item://项目概况
                int positionss = (int) v.getTag();
                Intent mIntent = new Intent(context, ProjectSummaryActivity.class);
                mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mIntent.putExtra("projectId", lists.get(positionss).projectId);
                context.startActivity(mIntent);
                break;
            case R.id.content_rl://动态跳转详情
                int pos = (int) v.getTag();
                Intent inte = new Intent(context, DynamicDetailsActivity.class);
                inte.putExtra("projectId", lists.get(pos).projectId);
                inte.putExtra("cspId", lists.get(pos).cspId);
                inte.putExtra("module", lists.get(pos).module);
                inte.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(inte);
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Only the collect and comment menu items are handled; taps on other menu items are
        // ignored.
        switch (view.getId()) {
            case R.id.collect_menu_item:
                ProjectDynamicBean entity = lists.get(position);
                // Both branches call the same handler with cancelcollect or addcollect and share
                // request code 732. isCollect is not changed here, so the menu label flips only
                // once the list is refreshed and rebound.
                if (entity.isCollect == 1) {//取消收藏
                    HttpCilentManager.getInstance().volleyRequest_GET("/newmobilehandle/projectdynamic.ashx?action=cancelcollect&id=" + entity.cspId + "&module=" + entity.module + "&projectid=" + entity.projectId, 732, callIn);
                } else {//添加收藏
                    HttpCilentManager.getInstance().volleyRequest_GET("/newmobilehandle/projectdynamic.ashx?action=addcollect&id=" + entity.cspId + "&module=" + entity.module + "&projectid=" + entity.projectId, 732, callIn);
                }
                break;
            case R.id.comment_menu_item://评论

                ProjectDynamicBean bean = lists.get(position);
                Intent inte = new Intent();
                // Modules 1 and 2 both open AddedFollowUpActivity and differ only in type, 0 or 1.
                // Module 3 opens ImeCommentActivity with the ids packed in a Bundle under "data",
                // using "priid" for projectId and no CLEAR_TOP flag. Module 4 only shows a toast,
                // and other values do nothing.
                switch (bean.module) {
                    case 1:
                        //单节点
                        inte.setClass(context, AddedFollowUpActivity.class);
                        inte.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        inte.putExtra("type", 0);
                        inte.putExtra("projectId", lists.get(position).projectId);
                        inte.putExtra("id", lists.get(position).cspId);
                        context.startActivity(inte);

                        break;
                    case 2:
                        //跟进
                        inte.setClass(context, AddedFollowUpActivity.class);
                        inte.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        inte.putExtra("type", 1);
                        inte.putExtra("projectId", lists.get(position).projectId);
                        inte.putExtra("id", lists.get(position).cspId);
                        context.startActivity(inte);
                        break;
                    case 3:
                        //巡检
                        inte.setClass(context, ImeCommentActivity.class);
                        Bundle data = new Bundle();
                        data.putInt("id", lists.get(position).cspId);
                        data.putInt("priid", lists.get(position).projectId);
                        inte.putExtra("data", data);
                        context.startActivity(inte);
                        break;
                    case 4:
                        ToastUtils.showShortToast(context, "暂未开放此功能");
                        break;
                }
                break;
        }
    }

    /**
     * Caches the card's views once per inflated layout, so binding does no repeated findViewById.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Clickable areas whose tags carry the entry position for onClick.
         */
        public View projectItem, describeView, lookDynamic,itemProject,contentRl;
        public MessageMenuItem menuItem;
        //顶部项目名称
        public TextView projectName, projectDate, moduleName, progressName, nameTv, timeProjectDynamic;
        //人物头像
        public CircleImageView headIv, toolsImg;
        //节点数量
        public TextView nodeNumTv, attachmentNumTv, commentNumTv, logContentTv;
        // 正在进行 状态
        public RotateTextView statusTv;
        //动态列表
        public RecyclerView mListView;
        public View triangleBgView;

        public ViewHolder(View convertView) {
            super(convertView);
            menuItem = (MessageMenuItem) convertView.findViewById(R.id.menu_item);
            mListView = (RecyclerView) convertView.findViewById(R.id.list_view);
            projectItem = convertView.findViewById(R.id.project_item);
            describeView = convertView.findViewById(R.id.progress_describe_rl);
            lookDynamic = convertView.findViewById(R.id.content_item_project_dynamic);
            projectName = (TextView) convertView.findViewById(R.id.project_name);
            projectDate = (TextView) convertView.findViewById(R.id.date_project_dynamic);
            moduleName = (TextView) convertView.findViewById(R.id.left_lay);
            progressName = (TextView) convertView.findViewById(R.id.progress_name_project_dynamic);
            headIv = (CircleImageView) convertView.findViewById(R.id.head_project_dynamic);
            toolsImg = (CircleImageView) convertView.findViewById(R.id.tools_img);
            nameTv = (TextView) convertView.findViewById(R.id.name_project_dynamic);
            nodeNumTv = (TextView) convertView.findViewById(R.id.node_count_proect_dynamic);
            attachmentNumTv = (TextView) convertView.findViewById(R.id.attachment_count_proect_dynamic);
            commentNumTv = (TextView) convertView.findViewById(R.id.comment_count_proect_dynamic);
            moduleName = (TextView) convertView.findViewById(R.id.left_lay);
            logContentTv = (TextView) convertView.findViewById(R.id.log_content);
            statusTv = (RotateTextView) convertView.findViewById(R.id.progress_status_project_dynamic);
            itemProject = convertView.findViewById(R.id.item_project_dynamic);
            contentRl = convertView.findViewById(R.id.content_rl);
            triangleBgView = convertView.findViewById(R.id.triangle_bg_view);
            timeProjectDynamic = (TextView) convertView.findViewById(R.id.time_project_dynamic);
        }
    }
}
