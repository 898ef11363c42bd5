/*
 * Shows a daily's comments as list rows, each with the author's avatar, name and time, the
 * HTML-rendered remark, a three-column image grid, and a nested list of replies drawn by
 * DailyCommentItemAdapter. getView binds each row and stores the row position as a tag on every
 * clickable view, and the adapter itself is the click listener that reads that tag back. The reply
 * button opens AddCommentActivity for the daily id given to the constructor and the comment's id.
 * A tap on the row body or the reply count goes to an optional ReplyCommentListener, which is set
 * through a chainable setter and may be null.
 */
package com.mobile.cloudcubic.home.coordination.workplan.news.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.workplan.news.activity.AddCommentActivity;
import com.mobile.cloudcubic.home.project.rectification.adapter.DynamicImgItemAdapter;
import com.mobile.cloudcubic.home.project.rectification.entity.FollowUpDeatilsItem;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.MessageTextView;

import java.util.List;

/***************************************
 * 功    能：回复列表
 ****************************************/
public class DailyCommentAdapter extends BaseAdapter implements View.OnClickListener {
    private List<FollowUpDeatilsItem> lists;
    /**
     * Daily id passed on to AddCommentActivity as "id" and to each nested reply adapter, so every
     * reply started from this list targets the same daily.
     */
    private int mDailyId;
    private Context context;
    private LayoutInflater mInflater;

    public DailyCommentAdapter(Context context, List<FollowUpDeatilsItem> lists, int mDailyId) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.lists = lists;
        this.mDailyId = mDailyId;
    }

    @Override
    public int getCount() {
        // A null list is shown as empty rather than failing, but getView still reads the list
        // directly for any position it is asked for.
        return lists == null ? 0 : lists.size();
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        ViewHolder viewHolder = null;
        final FollowUpDeatilsItem bean = lists.get(position);
        if (convertView == null) {
            // Rows are inflated without a parent, and the holder is kept as the row's tag so
            // reused rows skip the findViewById lookups.
            convertView = mInflater.inflate(R.layout.home_design_details_progress_customcontent_followup_item, null);
            viewHolder = new ViewHolder();
            viewHolder.mMsgTv = (MessageTextView) convertView.findViewById(R.id.msg_tv_coment_message);//评论显示
            viewHolder.mGridView = (RecyclerView) convertView.findViewById(R.id.gridview_comment_message);      //图片显示
            viewHolder.mListView = (RecyclerView) convertView.findViewById(R.id.listview_comment_message);       //回复评论
            viewHolder.nameTv = (TextView) convertView.findViewById(R.id.name_dynamic);                                   //姓名
            viewHolder.headIv = (CircleImageView) convertView.findViewById(R.id.head_dynamic);  //头像
            viewHolder.dateTv = (TextView) convertView.findViewById(R.id.date_dynamic);                                   //时间
            viewHolder.mReplycount = (TextView) convertView.findViewById(R.id.replycount);
            viewHolder.mReplyLinear = (LinearLayout) convertView.findViewById(R.id.reply_linear);
            viewHolder.mReplyFollowView = convertView.findViewById(R.id.reply_follow_view);
            viewHolder.mStatusView = convertView.findViewById(R.id.status_view);
            // Listeners are attached once, when the row is created; which comment a click means
            // comes from the position tag refreshed on every bind.
            viewHolder.mReplyFollowView.setOnClickListener(this);
            viewHolder.mReplyLinear.setOnClickListener(this);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // 复用的行也要更新为当前位置
        viewHolder.mReplyFollowView.setTag(position);
        viewHolder.mReplyLinear.setTag(position);
        // A comment with isReply of 1 hides its reply button, and INVISIBLE rather than GONE keeps
        // its space so the row layout does not shift.
        if (bean.isReply == 1) {
            viewHolder.mReplyFollowView.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.mReplyFollowView.setVisibility(View.VISIBLE);
        }
        ImagerLoaderUtil util = ImagerLoaderUtil.getInstance(context);
        util.displayMyImage(bean.avatar, viewHolder.headIv, R.drawable.userhead_portrait);//显示头像
        viewHolder.nameTv.setText(bean.userName);
        viewHolder.dateTv.setText(bean.createTime);
        viewHolder.mMsgTv.setText(Utils.isContentHtml(bean.remark));
        // The total is shown only above two replies: a replyCount of 5 gives "共5条回复", while 2 or
        // fewer hides the view and clears its text.
        if(bean.replyCount > 2){
            viewHolder.mReplycount.setVisibility(View.VISIBLE);
            viewHolder.mReplycount.setText("共"+bean.replyCount+"条回复");
            viewHolder.mReplycount.setTag(position);
            viewHolder.mReplycount.setOnClickListener(this);
        }else{
            viewHolder.mReplycount.setVisibility(View.GONE);
            viewHolder.mReplycount.setText("");
        }
        // A new layout manager and image adapter are built on every bind; the context is cast to
        // Activity here, so the adapter must be created with an Activity.
        if (bean.imageRows != null && bean.imageRows.size() > 0) {
            viewHolder.mGridView.setVisibility(View.VISIBLE);
            GridLayoutManager manager = new GridLayoutManager(context, 3);//显示方式
            viewHolder.mGridView.setLayoutManager(manager);
            DynamicImgItemAdapter adapter = new DynamicImgItemAdapter((Activity) context, bean.imageRows);
            viewHolder.mGridView.setAdapter(adapter);
            viewHolder.mGridView.setTag(position);
        } else {
            viewHolder.mGridView.setVisibility(View.GONE);
        }

        // Replies get a fresh vertical list adapter on each bind and carry mDailyId down; an empty
        // or null reply list hides the nested list.
        if (bean.replyRows != null && bean.replyRows.size() > 0) {
            viewHolder.mListView.setVisibility(View.VISIBLE);
            LinearLayoutManager linmanager = new LinearLayoutManager(context);
            viewHolder.mListView.setLayoutManager(linmanager);
            DailyCommentItemAdapter itemAdapter = new DailyCommentItemAdapter(context, bean.replyRows, mDailyId);
            viewHolder.mListView.setAdapter(itemAdapter);
        } else {

            viewHolder.mListView.setVisibility(View.GONE);
        }
        // The status view is hidden on every row, whatever the item holds.
        viewHolder.mStatusView.setVisibility(View.GONE);

        return convertView;
    }

    @Override
    public void onClick(View v) {
        // The cast unboxes the Integer position tag that getView set on each of the three
        // clickable views.
        int tag = (int) v.getTag();
        switch (v.getId()) {
            case R.id.reply_follow_view://回复
                // Opens the comment editor with the daily id as "id" and this comment's id as
                // "replyId".
                context.startActivity(new Intent(context, AddCommentActivity.class)
                        .putExtra("id", mDailyId)
                        .putExtra("replyId", lists.get(tag).id));
                break;
            case R.id.reply_linear:
                // Both the row body and the reply count report type 0 with the comment id; without
                // a listener these taps do nothing.
                if (listener != null) {
                    listener.onClickInfo(0, lists.get(tag).id);
                }
                break;
            case R.id.replycount:
                if (listener != null) {
                    listener.onClickInfo(0, lists.get(tag).id);
                }
                break;
        }
    }

    /**
     * Per-row view cache, held in the row's tag.
     */
    class ViewHolder {
        public MessageTextView mMsgTv;//评论内容
        public RecyclerView mGridView;//回复图片
        public RecyclerView mListView;//回复评论列表
        public CircleImageView headIv;//头像
        public TextView nameTv;//姓名
        public TextView dateTv;//回复时间
        public View mReplyFollowView, mStatusView;//右侧回复按钮、状态视图
        public LinearLayout mReplyLinear;
        public TextView mReplycount;//查看回复的数量
    }

    /**
     * Returns this so the call can be chained onto the constructor.
     */
    public DailyCommentAdapter setReplyCommentListener(ReplyCommentListener lis) {
        this.listener = lis;
        return this;
    }

    private ReplyCommentListener listener;

    /**
     * Callback for row and reply-count taps; type is always 0 from this adapter, and id is the
     * tapped comment's id.
     */
    public interface ReplyCommentListener {
        void onClickInfo(int type, int id);
    }
}
