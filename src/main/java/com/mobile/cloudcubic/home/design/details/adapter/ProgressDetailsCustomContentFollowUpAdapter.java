/*
 * Renders comment entries (FollowUpDeatilsItem), each with avatar, name, date, text, an optional
 * three-column image grid, an optional nested reply list, a reply-count link and a status stamp.
 * mType decides which controls show, and mId is passed on to nested adapters and to launched
 * screens. Images are bound through DynamicImgItemAdapter and replies through
 * ProgressFollowUpDetailsItemAdapter. Clicking the reply button opens ProgressAddFollowUpActivity.
 * Clicks on the reply area or on the count go to the ReplyCommentListener, if one was set through
 * the chainable setReplyCommentListener.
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

/**
 * 类描述:自定义二级评论
 */

public class ProgressDetailsCustomContentFollowUpAdapter extends BaseAdapter implements View.OnClickListener {
    private LayoutInflater mInflater;
    private Context context;
    private List<FollowUpDeatilsItem> lists;
    /**
     * Optional: onClick only forwards reply-area and count clicks when this is non-null.
     */
    private ReplyCommentListener listener;
    /**
     * mType 2 and 5 hide the reply button, while 1 and 2 show a status stamp. mId is passed on to
     * the reply screen and the nested reply adapter.
     */
    private int mType,mId;

    /**
     * Returns this, so the call can follow the constructor directly and the result can go straight
     * to setAdapter.
     */
    public ProgressDetailsCustomContentFollowUpAdapter setReplyCommentListener(ReplyCommentListener lis) {
        this.listener = lis;
        return this;
    }

    public interface ReplyCommentListener {
        /**
         * Receives this adapter's mType and the clicked item's id.
         */
        void onClickInfo(int type, int id);
    }

    public ProgressDetailsCustomContentFollowUpAdapter(Context context,List<FollowUpDeatilsItem> lists,int type,int mId) {
        this.context=context;
        mInflater = LayoutInflater.from(context);
        this.lists=lists;
        this.mType=type;
        this.mId=mId;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows.
        return lists != null ? lists.size() : 0;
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
    public View getView(int position, View view, ViewGroup viewGroup) {
        // The bean is fetched before the view check, because every branch below binds from it.
        FollowUpDeatilsItem bean = lists.get(position);
        ViewHolder mHolder = null;
        if (view == null) {
            view = mInflater.inflate(R.layout.home_design_details_progress_customcontent_followup_item, null);
            mHolder = new ViewHolder();
            //评论内容
            mHolder.mMsgTv = (MessageTextView) view.findViewById(R.id.msg_tv_coment_message);
            //图片
            mHolder.mGridView = (RecyclerView) view.findViewById(R.id.gridview_comment_message);
            //回复列表
            mHolder.mListView = (RecyclerView) view.findViewById(R.id.listview_comment_message);
            //昵称
            mHolder.nameTv = (TextView) view.findViewById(R.id.name_dynamic);
            //头像
            mHolder.headIv = (CircleImageView) view.findViewById(R.id.head_dynamic);
            //日期
            mHolder.dateTv = (TextView) view.findViewById(R.id.date_dynamic);
            //回复总条数
            mHolder.mReplycount = (TextView) view.findViewById(R.id.replycount);
            mHolder.mReplyLinear = (LinearLayout) view.findViewById(R.id.reply_linear);
            mHolder.mReplyFollowView=view.findViewById(R.id.reply_follow_view);
            mHolder.mStatusView=view.findViewById(R.id.status_view);//审核状态

            // Both views route into this adapter's onClick, which reads the tag back as an Integer
            // position.
            mHolder.mReplyFollowView.setTag(position);
            mHolder.mReplyFollowView.setOnClickListener(this);
            mHolder.mReplyLinear.setTag(position);
            mHolder.mReplyLinear.setOnClickListener(this);
            view.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) view.getTag();
        }

        // Only types other than 2 and 5 show the reply button; for example,
        // ProgressCustomContentAdapter creates this adapter with 5, so its rows have none.
        if(mType!=2 && mType!=5){
            mHolder.mReplyFollowView.setVisibility(View.VISIBLE);
        }else {
            mHolder.mReplyFollowView.setVisibility(View.GONE);
        }
        // The avatar is loaded through the shared image loader, with R.drawable.userhead_portrait
        // passed alongside the URL.
        ImagerLoaderUtil loaderUtil= ImagerLoaderUtil.getInstance(context);
        loaderUtil.displayMyImage(bean.avatar,mHolder.headIv,R.drawable.userhead_portrait);
        mHolder.nameTv.setText(bean.userName);
        mHolder.dateTv.setText(bean.createTime);
        mHolder.mMsgTv.setText(bean.remark);

        // The count link appears only above two replies: replyCount 3 shows "共3条回复", while 2 or
        // fewer hide the link and clear its text. Its tag and listener are refreshed only in this
        // branch.
        if (bean.replyCount > 2 ) {
            mHolder.mReplycount.setVisibility(View.VISIBLE);
            mHolder.mReplycount.setText("共" + bean.replyCount + "条" + "回复");
            mHolder.mReplycount.setTag(position);
            mHolder.mReplycount.setOnClickListener(this);
        } else {
            mHolder.mReplycount.setVisibility(View.GONE);
            mHolder.mReplycount.setText("");
        }
        // A null or empty imageRows hides the grid. Otherwise the cast below requires the adapter
        // to be created with an Activity as its context.
        if(bean.imageRows!=null && bean.imageRows.size()>0){
            mHolder.mGridView.setVisibility(View.VISIBLE);
            // A new three-column layout manager and image adapter are attached on every bind,
            // replacing whatever the recycled row held.
            GridLayoutManager manager = new GridLayoutManager(context, 3);
            mHolder.mGridView.setLayoutManager(manager);
            mHolder.mGridView.setAdapter(new DynamicImgItemAdapter((Activity) context,bean.imageRows));
            mHolder.mGridView.setTag(position);
        }else {
            mHolder.mGridView.setVisibility(View.GONE);
        }
        // A null or empty replyRows hides the nested reply list.
        if(bean.replyRows!=null && bean.replyRows.size()>0){
            mHolder.mListView.setVisibility(View.VISIBLE);
            LinearLayoutManager linmanager = new LinearLayoutManager(context);
            mHolder.mListView.setLayoutManager(linmanager);
            // The nested adapter takes mId before mType, the reverse of this constructor's
            // argument order.
            mHolder.mListView.setAdapter(new ProgressFollowUpDetailsItemAdapter(context,bean.replyRows,mId,mType));
        }else {
            mHolder.mListView.setVisibility(View.GONE);
        }
        // Type 1 always shows the receipt stamp. Type 2 shows one stamp when stateStr equals "通过"
        // and another otherwise, including when stateStr is null. All other types hide the stamp.
        if(mType==1){
            mHolder.mStatusView.setVisibility(View.VISIBLE);
            mHolder.mStatusView.setBackgroundDrawable(new BitmapDrawable(Utils.readBitMap(context,R.mipmap.icon_receipt_stamp_nor)));
        }else if(mType==2){
            mHolder.mStatusView.setVisibility(View.VISIBLE);
            if (null!=bean.stateStr &&  bean.stateStr.equals("通过")){
                mHolder.mStatusView.setBackgroundDrawable(new BitmapDrawable(Utils.readBitMap(context,R.mipmap.icon_by_seal_nor)));
            }else {
                mHolder.mStatusView.setBackgroundDrawable(new BitmapDrawable(Utils.readBitMap(context,R.mipmap.icon_pass_stamp_nor)));
            }
        }else {
            mHolder.mStatusView.setVisibility(View.GONE);
        }
        return view;
    }
    class ViewHolder {
        public TextView dateTv, nameTv,mReplycount;
        public MessageTextView mMsgTv;
        public CircleImageView headIv;
        public RecyclerView mGridView,mListView;
        public LinearLayout mReplyLinear;
        public View mReplyFollowView,mStatusView;
    }

    @Override
    public void onClick(View view) {
        // Every view registered with this listener carries an Integer position tag, so the cast
        // holds for each case below.
        int position=(int)view.getTag();
        switch (view.getId()) {
            // Opens the add screen with a fixed typeId of 2, mId as "id" and the tapped item's id
            // as "moduleid".
            case R.id.reply_follow_view://回复
                Intent intent = new Intent(context, ProgressAddFollowUpActivity.class);
                intent.putExtra("typeId", 2);
                intent.putExtra("id", mId);
                intent.putExtra("moduleid", lists.get(position).id);
                context.startActivity(intent);
                break;
            // Both the reply area and the count link fall through to the same callback, which
            // receives mType and the tapped item's id.
            case R.id.reply_linear:
            case R.id.replycount:
                if (null != listener)
                    listener.onClickInfo(mType, lists.get(position).id);
                break;
            default:
                break;
        }
    }
}
