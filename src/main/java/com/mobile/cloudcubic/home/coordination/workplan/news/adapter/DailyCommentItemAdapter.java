/*
 * Lists the replies under one comment, drawing each as a single entry in a CommentListTextView.
 * onBindViewHolder builds one CommentInfo per row from the reply's names, remark and images, and
 * registers this adapter for both the text view's callbacks and the row click. Each callback
 * position is the row index, taken from the row tag or from the ID stored in the CommentInfo, and
 * is used to index mList. A tap on the row, the nickname, the target nickname or the comment text
 * opens AddCommentActivity with the daily id and that reply's replyId. Taps on the image link and
 * elsewhere do nothing here.
 */
package com.mobile.cloudcubic.home.coordination.workplan.news.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.workplan.news.activity.AddCommentActivity;
import com.mobile.cloudcubic.home.project.rectification.entity.FollowUpDeatilsReplyItem;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.widget.view.CommentListTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：评论的回复列表
 */
public class DailyCommentItemAdapter extends RecyclerView.Adapter<DailyCommentItemAdapter.ViewHolder> implements
        View.OnClickListener,
        CommentListTextView.onCommentListener {
    private List<FollowUpDeatilsReplyItem> mList;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Daily id, sent to AddCommentActivity as "id" by every click handler.
     */
    private int id;

    public DailyCommentItemAdapter(Context context, List<FollowUpDeatilsReplyItem> list, int id) {
        this.mList = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.id = id;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup arg0, int arg1) {
        ViewHolder holder = new ViewHolder(inflater.inflate(R.layout.home_project_rectification_noticeofrectificationdetails_followup_comment_item, null));
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position1) {
        // Each row gets a new one-element list, so a recycled holder never shows the text of a
        // previous row.
        List<CommentListTextView.CommentInfo> mCommentInfos = new ArrayList<>();
        // With an empty replyUserName, the talk string and target name are blank and the colon
        // goes after the author; otherwise "回复" is placed with the target name, and the colon goes
        // after the target.
        if (mList.get(position1).replyUserName.equals("")) {
            holder.commentMessage.setTalkStr("");
            // A reply with images gets a trailing space and the "的查看图片" link text, plus a 17dp
            // square icon bound; imageRows must not be null.
            if (mList.get(position1).imageRows.size() == 0) { // 隐藏图片连接查看
                mCommentInfos.add(new CommentListTextView.CommentInfo().
                        setComment(mList.get(position1).remark).
                        setNickname(mList.get(position1).userName + "：").
                        setTonickname("").
                        setID(position1));
            } else {
                mCommentInfos.add(new CommentListTextView.CommentInfo().
                        setComment(mList.get(position1).remark + " ").
                        setFindStr("的查看图片").
                        setNickname(mList.get(position1).userName + "：").
                        setTonickname("").
                        setID(position1));
                holder.commentMessage.setIconSize(new Rect(0, 0, Utils.dip2px(context, 17), Utils.dip2px(context, 17)));
            }
        } else {
            holder.commentMessage.setTalkStr("回复");
            if (mList.get(position1).imageRows.size() == 0) {
                mCommentInfos.add(new CommentListTextView.CommentInfo().
                        setComment(mList.get(position1).remark).
                        setNickname(mList.get(position1).userName).
                        setTonickname(mList.get(position1).replyUserName + "：").
                        setID(position1));
            } else {
                mCommentInfos.add(new CommentListTextView.CommentInfo().
                        setComment(mList.get(position1).remark + " ").
                        setFindStr("的查看图片").
                        setNickname(mList.get(position1).userName).
                        setTonickname(mList.get(position1).replyUserName + "：").
                        setID(position1));
                holder.commentMessage.setIconSize(new Rect(0, 0, Utils.dip2px(context, 17), Utils.dip2px(context, 17)));
            }
        }
        holder.commentMessage.setData(mCommentInfos);
        holder.commentMessage.setonCommentListener(this);
        // The position tag is rewritten on every bind because holders are recycled across rows.
        holder.view.setTag(position1);
        holder.view.setOnClickListener(this);

    }

    @Override
    public int getItemCount() {
        // mList must not be null; the parent adapter only creates this adapter for a non-empty
        // reply list.
        return mList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onClick(View v) {
        int tag = (int) v.getTag();
        context.startActivity(new Intent(context, AddCommentActivity.class)
                .putExtra("id", id)
                .putExtra("replyId", mList.get(tag).replyId));
    }

    @Override
    public void onNickNameClick(int position, CommentListTextView.CommentInfo mInfo) { //点击回复
        context.startActivity(new Intent(context, AddCommentActivity.class)
                .putExtra("id", id)
                .putExtra("replyId", mList.get(position).replyId));
    }

    @Override
    public void onToNickNameClick(int position, CommentListTextView.CommentInfo mInfo) {
        context.startActivity(new Intent(context, AddCommentActivity.class)
                .putExtra("id", id)
                .putExtra("replyId", mList.get(position).replyId));
    }

    /**
     * The image link has no action in this list.
     */
    @Override
    public void onFindImgClick(int position) {
    }

    @Override
    public void onCommentItemClick(int position, CommentListTextView.CommentInfo mInfo) {
        context.startActivity(new Intent(context, AddCommentActivity.class)
                .putExtra("id", id)
                .putExtra("replyId", mList.get(position).replyId));
    }

    @Override
    public void onOtherClick() {

    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public CommentListTextView commentMessage;
        public View view;

        public ViewHolder(View convertView) {
            super(convertView);
            view = convertView;
            commentMessage = (CommentListTextView) convertView.findViewById(R.id.follow_up_comment_message);
        }
    }


}
