/*
 * Draws each reply of a follow-up as one CommentListTextView line in a RecyclerView.
 * onBindViewHolder builds a single CommentInfo per reply. It adds a talk string and a target
 * nickname when replyUserName is non-empty, and an image link text when the reply has images. The
 * adapter is also the comment listener of every line. Taps on either nickname, on the comment or
 * elsewhere open ProgressTranslateFollowUpActivity with mType and id. The image link opens
 * PhotoViewActivity with that reply's images.
 */
package com.mobile.cloudcubic.home.design.details.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.design.details.ProgressTranslateFollowUpActivity;
import com.mobile.cloudcubic.home.project.rectification.entity.FollowUpDeatilsReplyItem;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.widget.view.CommentListTextView;

import java.util.ArrayList;
import java.util.List;

public class ProgressFollowUpDetailsItemAdapter extends RecyclerView.Adapter<ProgressFollowUpDetailsItemAdapter.ViewHolder> implements CommentListTextView.onCommentListener {
    private Context context;
    /**
     * Both values come from the parent adapter and are used only as extras for the screens opened
     * on tap.
     */
    private int id,mType;
    private List<FollowUpDeatilsReplyItem> mList;
    private LayoutInflater inflater;

    public ProgressFollowUpDetailsItemAdapter(Context context, List<FollowUpDeatilsReplyItem> mList,int id,int type) {
        this.mList = mList;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.id=id;
        this.mType=type;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(inflater.inflate(R.layout.home_project_rectification_noticeofrectificationdetails_followup_comment_item, null));
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        List<CommentListTextView.CommentInfo> mCommentInfos = new ArrayList<CommentListTextView.CommentInfo>();
        // An empty replyUserName means a plain comment with no target. The field must be non-null,
        // since equals is called on it.
        if(mList.get(position).replyUserName.equals("")){
            // The talk string is reset on every bind because holders are reused between replies.
            holder.commentMessage.setTalkStr("");
            // imageRows must be non-null, because size is called on it. Zero images gives a line
            // without the image link.
            if(mList.get(position).imageRows.size()==0) {
                mCommentInfos.add(new CommentListTextView.CommentInfo().setComment(mList.get(position).remark).setNickname(mList.get(position).userName+"：").setTonickname("").setID(position));
            }else{
                // A space is appended to the remark so the image link text does not run into it.
                mCommentInfos.add(new CommentListTextView.CommentInfo().setComment(mList.get(position).remark +" ").setFindStr("的查看图片").setNickname(mList.get(position).userName+"：").setTonickname("").setID(position));
                // The link icon is set to 17dp square, converted to pixels by Utils.dip2px. It is
                // set only in the image branches.
                holder.commentMessage.setIconSize(new Rect(0, 0, Utils.dip2px(context, 17), Utils.dip2px(context, 17)));
            }
        }else {
            holder.commentMessage.setTalkStr("回复");
            if(mList.get(position).imageRows.size()==0) {
                mCommentInfos.add(new CommentListTextView.CommentInfo().setComment(mList.get(position).remark).setNickname(mList.get(position).userName).setTonickname(mList.get(position).replyUserName+"：").setID(position));
            }else{
                mCommentInfos.add(new CommentListTextView.CommentInfo().setComment(mList.get(position).remark +" ").setFindStr("的查看图片").setNickname(mList.get(position).userName).setTonickname(mList.get(position).replyUserName+"：").setID(position));
                holder.commentMessage.setIconSize(new Rect(0, 0, Utils.dip2px(context, 17), Utils.dip2px(context, 17)));
            }
        }
        // Each line receives a list holding exactly one CommentInfo.
        holder.commentMessage.setData(mCommentInfos);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The nickname, target nickname, comment and other-click handlers all open the same screen
     * with the same extras, and the clicked info is not read.
     */
    @Override
    public void onNickNameClick(int paramInt, CommentListTextView.CommentInfo paramCommentInfo) {
        Intent intentInfo = new Intent(context, ProgressTranslateFollowUpActivity.class);
        intentInfo.putExtra("type",mType);
        intentInfo.putExtra("id",id);
        context.startActivity(intentInfo);
    }

    @Override
    public void onToNickNameClick(int paramInt, CommentListTextView.CommentInfo paramCommentInfo) {
        Intent intentInfo = new Intent(context, ProgressTranslateFollowUpActivity.class);
        intentInfo.putExtra("type",mType);
        intentInfo.putExtra("id",id);
        context.startActivity(intentInfo);
    }

    @Override
    public void onCommentItemClick(int paramInt, CommentListTextView.CommentInfo paramCommentInfo) {
        Intent intentInfo = new Intent(context, ProgressTranslateFollowUpActivity.class);
        intentInfo.putExtra("type",mType);
        intentInfo.putExtra("id",id);
        context.startActivity(intentInfo);
    }

    @Override
    public void onFindImgClick(int position) {
        ArrayList<PicsItems> picsData = new ArrayList<PicsItems>();
        for(int k=0;k<mList.get(position).imageRows.size();k++){
            PicsItems entity=new PicsItems();
            entity.setImg_url(Utils.getImageFileUrl(mList.get(position).imageRows.get(k).url));
            picsData.add(entity);
        }
        Intent intent = new Intent();
        Bundle data = new Bundle();
        data.putInt("position", 0);
        data.putString("title", "文件预览");
        intent.putExtra("data", data);
        intent.putExtra("img_data", picsData);
        intent.setClass(context, PhotoViewActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onOtherClick() {
        Intent intentInfo = new Intent(context, ProgressTranslateFollowUpActivity.class);
        intentInfo.putExtra("type",mType);
        intentInfo.putExtra("id",id);
        context.startActivity(intentInfo);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public CommentListTextView commentMessage;

        public ViewHolder(View convertView) {
            super(convertView);
            commentMessage = (CommentListTextView) convertView.findViewById(R.id.follow_up_comment_message);
            // The listener is attached once per holder at creation, so rebinding never adds
            // listeners.
            commentMessage.setonCommentListener(ProgressFollowUpDetailsItemAdapter.this);
        }
    }
}
