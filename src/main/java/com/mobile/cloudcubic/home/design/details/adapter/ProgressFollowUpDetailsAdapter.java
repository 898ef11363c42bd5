/*
 * Renders each follow-up record as a ListView row with avatar, name, time, remark, an image grid,
 * a nested reply list and a status stamp chosen by mType. Rows are reused through a ViewHolder
 * kept in the row's tag. The clickable child views carry the row position as their tag, and the
 * one onClick handler reads it back to find the record in lists. Taps on the reply count or the
 * reply area go to the registered ReplyCommentListener with mType and the record id. The reply
 * button opens ProgressAddFollowUpActivity instead. Nested replies are drawn by
 * ProgressFollowUpDetailsItemAdapter, which receives the same mId and mType.
 */
package com.mobile.cloudcubic.home.design.details.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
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
import com.mobile.cloudcubic.home.design.details.ProgressAddFollowUpActivity;
import com.mobile.cloudcubic.home.project.rectification.adapter.DynamicImgItemAdapter;
import com.mobile.cloudcubic.home.project.rectification.entity.FollowUpDeatilsItem;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.MessageTextView;

import java.util.List;

public class ProgressFollowUpDetailsAdapter extends BaseAdapter implements View.OnClickListener{

    /**
     * Kept by reference, so the caller's changes show after the next layout pass.
     */
    private List<FollowUpDeatilsItem> lists;
    private Context context;
    private LayoutInflater mInflater;
    private ReplyCommentListener listener;
    /**
     * mId is passed to the add screen and to every nested reply adapter, so both act on the same
     * parent record.
     */
    private int mId;
    /**
     * mType decides whether the reply button is shown and which stamp is drawn.
     */
    private int mType;

    public ProgressFollowUpDetailsAdapter(Context context, List<FollowUpDeatilsItem> lists,int type,int id) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.lists = lists;
        this.mType = type;
        this.mId = id;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getView, which indexes lists directly, is never reached
        // for it.
        return (lists == null) ? 0 : lists.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int positon) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        final FollowUpDeatilsItem bean = lists.get(position);
        // The adapter is registered as the click listener only once per inflated row, because the
        // position it needs is read from the tag and not captured here.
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
            holder.mReplyFollowView.setOnClickListener(this);
            holder.mReplyLinear.setOnClickListener(this);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Recycled rows must point to the current position
        holder.mReplyFollowView.setTag(position);
        holder.mReplyLinear.setTag(position);
        // Types 2 and 5 hide the reply button. VISIBLE must be set explicitly in the other branch,
        // because a reused row may have been hidden by an earlier bind.
        if(mType==2||mType==5){
            holder.mReplyFollowView.setVisibility(View.GONE);
        }else{
            holder.mReplyFollowView.setVisibility(View.VISIBLE);
        }
        ImagerLoaderUtil loaderUtil = ImagerLoaderUtil.getInstance(context);
        loaderUtil.displayMyImage(bean.avatar, holder.headIv, R.drawable.userhead_portrait);
        holder.nameTv.setText(bean.userName);
        holder.dateTv.setText(bean.createTime);
        holder.mMsgTv.setText(bean.remark);
        // The count label appears only for more than two replies. For example, replyCount 3 shows
        // the label with 3, while 2 hides it and clears the text, so a reused row shows no stale
        // count.
        if(bean.replyCount>2){
            holder.mReplycount.setVisibility(View.VISIBLE);
            holder.mReplycount.setText("共"+bean.replyCount+"条回复");
            holder.mReplycount.setTag(position);
            holder.mReplycount.setOnClickListener(this);
        }else{
            holder.mReplycount.setVisibility(View.GONE);
            holder.mReplycount.setText("");
        }
        // A new three-column layout manager and image adapter are built on every bind. The cast
        // requires the adapter to be constructed with an Activity as context.
        if(bean.imageRows!=null&&bean.imageRows.size()>0){
            holder.mGridView.setVisibility(View.VISIBLE);
            GridLayoutManager manager=new GridLayoutManager(context,3);
            holder.mGridView.setLayoutManager(manager);
            holder.mGridView.setAdapter(new DynamicImgItemAdapter((Activity) context,bean.imageRows));
            holder.mGridView.setTag(position);
        }else{
            holder.mGridView.setVisibility(View.GONE);
        }
        // Replies are shown in a vertical nested list, and the section is hidden when replyRows is
        // null or empty.
        if(bean.replyRows!=null&&bean.replyRows.size()>0){
            holder.mListView.setVisibility(View.VISIBLE);
            LinearLayoutManager linmanager=new LinearLayoutManager(context);
            holder.mListView.setLayoutManager(linmanager);
            holder.mListView.setAdapter(new ProgressFollowUpDetailsItemAdapter(context,bean.replyRows,mId,mType));
        }else{
            holder.mListView.setVisibility(View.GONE);
        }
        // Type 1 always shows the receipt stamp. Type 2 shows the seal image only when stateStr
        // equals the literal checked below, and the other image when it differs or is null. Every
        // other type hides the stamp view.
        if(mType==1){
            holder.mStatusView.setVisibility(View.VISIBLE);
            holder.mStatusView.setBackgroundDrawable(new BitmapDrawable(Utils.readBitMap(context, R.mipmap.icon_receipt_stamp_nor)));
        }else if(mType==2){
            holder.mStatusView.setVisibility(View.VISIBLE);
            if(bean.stateStr !=null){
                if(bean.stateStr.equals("通过")){
                    holder.mStatusView.setBackgroundDrawable(new BitmapDrawable(Utils.readBitMap(context, R.mipmap.icon_by_seal_nor)));
                }else{
                    holder.mStatusView.setBackgroundDrawable(new BitmapDrawable(Utils.readBitMap(context, R.mipmap.icon_pass_stamp_nor)));
                }
            }else {
                holder.mStatusView.setBackgroundDrawable(new BitmapDrawable(Utils.readBitMap(context, R.mipmap.icon_pass_stamp_nor)));
            }
        }else{
            holder.mStatusView.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public void onClick(View view) {
        // Each of the three clickable views gets an Integer position tag in getView, which is
        // unboxed here to index lists.
        int position=(int)view.getTag();
        switch(view.getId()){
            // The reply count and the reply area report the same values to the listener. With no
            // listener set, both taps do nothing.
            case R.id.replycount:
                if(listener!=null){
                    listener.onClickInfo(mType,lists.get(position).id);
                }
                break;
            case R.id.reply_linear:
                if(listener!=null){
                    listener.onClickInfo(mType,lists.get(position).id);
                }
                break;
            // Opens the add screen with typeId 2, the parent mId and the tapped record's id as
            // moduleid.
            case R.id.reply_follow_view://回复
                Intent intent=new Intent(context, ProgressAddFollowUpActivity.class);
                intent.putExtra("typeId",2);
                intent.putExtra("id",mId);
                intent.putExtra("moduleid",lists.get(position).id);
                context.startActivity(intent);
                break;

        }
    }

    /**
     * 回复多评论
     */
    public interface ReplyCommentListener{
        /**
         * Receives the adapter's mType and the id of the record whose reply count or reply area
         * was tapped.
         */
        public void onClickInfo(int Type,int id);
    }

    /**
     * Returns this so the call can be chained onto the constructor.
     */
    public ProgressFollowUpDetailsAdapter setReplyCommentListener(ReplyCommentListener lis){
        listener=lis;
        return this;
    }

    /**
     * Holds the row's views so a reused row skips the findViewById lookups.
     */
    class ViewHolder {
        public TextView nameTv, dateTv,mReplycount;
        public MessageTextView mMsgTv;
        public CircleImageView headIv;
        public RecyclerView mListView,mGridView;
        public LinearLayout mReplyLinear;
        public View mReplyFollowView,mStatusView;
    }
}
