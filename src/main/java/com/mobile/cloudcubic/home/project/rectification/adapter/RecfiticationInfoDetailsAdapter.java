/*
 * Binds the follow-up entries of a rectification record into list rows, each showing an avatar,
 * name, time, message, an optional image grid and an optional nested reply list. getView reuses
 * one ViewHolder per row and stores the row position as a tag on each clickable view. onClick
 * reads that tag back to find the entry. Tapping the follow view opens
 * AddRectificationFollowOfReviewOfReceiptActivity for that entry, while tapping the reply area or
 * the reply count goes to the optional ReplyCommentListener. The mType given to the constructor is
 * passed on to that activity, to the listener and to every nested reply adapter.
 */
package com.mobile.cloudcubic.home.project.rectification.adapter;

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
import com.mobile.cloudcubic.home.project.rectification.AddRectificationFollowOfReviewOfReceiptActivity;
import com.mobile.cloudcubic.home.project.rectification.entity.FollowUpDeatilsItem;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.MessageTextView;

import java.util.List;

/**
 * The adapter is itself the click listener for the clickable views of every row, so this one
 * instance handles all of their taps.
 */
public class RecfiticationInfoDetailsAdapter extends BaseAdapter implements View.OnClickListener {
    private List<FollowUpDeatilsItem> lists;
    private LayoutInflater mInflater;
    private Context context;
    private int mType;
    private ReplyCommentListener listener;
    /**
     * Receives the adapter's mType and the id of the follow-up entry whose reply area or reply
     * count was tapped.
     */
    public interface ReplyCommentListener{
        void onClickInfo(int type, int reviewid);
    }
    /**
     * Returns this so the call can be chained after the constructor; if it is never called the
     * listener stays null, and onClick checks for that before calling it.
     */
    public RecfiticationInfoDetailsAdapter setReplyCommentListener(ReplyCommentListener lis){
        listener = lis;

        return this;
    }
    public RecfiticationInfoDetailsAdapter(Context context, List<FollowUpDeatilsItem> lists,int type) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.lists = lists;
        mType = type;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are requested.
        return lists == null ? 0 : lists.size();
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

        // The entry is read before any inflation, so position must be valid for lists.
        FollowUpDeatilsItem bean = lists.get(position);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.home_project_rectification_noticeofrectificationdetails_followup_item, null);
            holder = new ViewHolder();
            holder.mMsgTv = (MessageTextView) convertView.findViewById(R.id.msg_tv_coment_message);
            holder.mGridView = (RecyclerView) convertView.findViewById(R.id.gridview_comment_message);
            holder.mListView = (RecyclerView) convertView.findViewById(R.id.listview_comment_message);
            holder.nameTv = (TextView) convertView.findViewById(R.id.name_dynamic);
            holder.headIv = (CircleImageView) convertView.findViewById(R.id.head_dynamic);
            holder.dateTv = (TextView) convertView.findViewById(R.id.date_dynamic);
            holder.mReplycount = (TextView) convertView.findViewById(R.id.replycount);
            holder.mReplyLinear = (LinearLayout) convertView.findViewById(R.id.reply_linear);
            holder.mReplyFollowView = convertView.findViewById(R.id.reply_follow_view);
            holder.mStatusView = convertView.findViewById(R.id.status_view);

            // Listeners are attached only once, when the row is first inflated; which entry a tap
            // refers to comes from the position tag that is reset on every bind.
            holder.mReplyFollowView.setOnClickListener(this);

            holder.mReplyLinear.setOnClickListener(this);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Recycled rows must point at the current position
        holder.mReplyFollowView.setTag(position);
        holder.mReplyLinear.setTag(position);

        ImagerLoaderUtil loaderUtil = ImagerLoaderUtil.getInstance(context);
        loaderUtil.displayMyImage(bean.avatar, holder.headIv, R.drawable.userhead_portrait);
        holder.nameTv.setText(bean.userName);
        holder.dateTv.setText(bean.createTime);

        // replyUserName must not be null. An empty name shows the remark as plain text; otherwise
        // the message is prefixed with "reply" and the replied-to user's name.
        if (bean.replyUserName.equals("")) {
            holder.mMsgTv.setText(bean.remark);
        } else {
            holder.mMsgTv.setCommentMessage("回复" + bean.replyUserName, "", bean.remark);
        }

        // The count label shows only for more than two replies: replyCount 5 shows "5 replies in
        // total", while 2 or fewer hides it. Its tag and listener are set only in this branch.
        if(bean.replyCount > 2){
            holder.mReplycount.setVisibility(View.VISIBLE);
            holder.mReplycount.setText("共"+bean.replyCount+"条回复");
            holder.mReplycount.setTag(position);
            holder.mReplycount.setOnClickListener(this);
        } else {
            holder.mReplycount.setVisibility(View.GONE);
            holder.mReplycount.setText("");
        }

        // Each bind creates a new three-column GridLayoutManager and a new DynamicImgItemAdapter.
        // The context is cast to Activity here, so this adapter must be built with an Activity.
        if(bean.imageRows != null && bean.imageRows.size() > 0) {
            holder.mGridView.setVisibility(View.VISIBLE);
            GridLayoutManager manager = new GridLayoutManager(context, 3);
            holder.mGridView.setLayoutManager(manager);

            holder.mGridView.setAdapter(new DynamicImgItemAdapter((Activity) context, bean.imageRows));
            holder.mGridView.setTag(position);
        } else {
            holder.mGridView.setVisibility(View.GONE);
        }

        // The nested reply list gets the entry id and mType, so replies know which follow-up and
        // module they belong to.
        if(bean.replyRows != null && bean.replyRows.size() > 0) {
            holder.mListView.setVisibility(View.VISIBLE);
            LinearLayoutManager linmanager = new LinearLayoutManager(context);
            holder.mListView.setLayoutManager(linmanager);
            holder.mListView.setAdapter(new FollowUpDetailsItemAdapter(context, bean.replyRows, bean.id,mType));

        }else {
            holder.mListView.setVisibility(View.GONE);
        }

        // This adapter always hides the status view.
        holder.mStatusView.setVisibility(View.GONE);
        // Only the first row gets the white background; every other row uses background_all.
        if(position == 0){
            convertView.setBackgroundColor(context.getResources().getColor(R.color.background_white));
        } else {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.background_all));
        }
        return convertView;
    }


    @Override
    public void onClick(View v) {
        // All three handled ids carry an Integer position tag that getView sets on every bind.
        int position = (int) v.getTag();
        switch (v.getId()){
            case R.id.reply_follow_view:
                Intent intent = new Intent(context, AddRectificationFollowOfReviewOfReceiptActivity.class);
                // typeId 4 and moduleid mType tell the opened activity what kind of follow-up to
                // add, and for which module.
                intent.putExtra("typeId", 4);
                intent.putExtra("id", lists.get(position).id);
                intent.putExtra("moduleid", mType);
                context.startActivity(intent);
                break;
            // The reply area and the reply count both report the same thing to the listener: the
            // module type and the entry id.
            case R.id.reply_linear:
                if(listener != null){
                    listener.onClickInfo(mType, lists.get(position).id);
                }
                break;
            case R.id.replycount:
                if(listener != null){
                    listener.onClickInfo(mType, lists.get(position).id);
                }
                break;
        }
    }
    /**
     * Cached in the row view's tag so findViewById runs only once per inflated row.
     */
    class  ViewHolder {
        public CircleImageView headIv;
        public TextView nameTv;
        public TextView dateTv;
        public MessageTextView mMsgTv;
        public RecyclerView mGridView;
        public RecyclerView mListView;

        public TextView mReplycount;
        public LinearLayout mReplyLinear;
        public View mReplyFollowView;
        public View mStatusView;

    }
}
