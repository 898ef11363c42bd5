/*
 * Shows the replies under one follow-up entry as comment lines in a RecyclerView, each rendered by
 * a CommentListTextView whose click callbacks come back to this adapter. Binding turns a reply
 * into one CommentInfo, formatted either as a plain remark or as a reply to another user, with
 * extra image-link text when the reply has images. Taps on names, on the comment or elsewhere all
 * open the same details screen for the parent entry, while tapping the image link opens that
 * reply's images in the photo viewer.
 */
package com.mobile.cloudcubic.home.project.rectification.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.rectification.RectificationInfoDetailsActivity;
import com.mobile.cloudcubic.home.project.rectification.entity.FollowUpDeatilsReplyItem;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.widget.view.CommentListTextView;

import java.util.ArrayList;
import java.util.List;

public class FollowUpDetailsItemAdapter extends RecyclerView.Adapter<FollowUpDetailsItemAdapter.ViewHolder> implements CommentListTextView.onCommentListener {
    private Context context;
    private LayoutInflater inflater;
    private List<FollowUpDeatilsReplyItem> mList;
    /**
     * Id of the parent follow-up entry, sent as the trackId extra by every details-opening click.
     */
    private int id;
    /**
     * Group type of the parent entry, sent as the type extra.
     */
    private int mType;

    public FollowUpDetailsItemAdapter(Context context,List<FollowUpDeatilsReplyItem> mList,int id,int mType) {
        this.mList = mList;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.id=id;
        this.mType=mType;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(inflater.inflate(R.layout.home_project_rectification_noticeofrectificationdetails_followup_comment_item, null));
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Each bind builds a one-element list for this reply and passes it to setData at the end.
        List<CommentListTextView.CommentInfo> mCommentInfos = new ArrayList<>();
        // An empty replyUserName means a direct comment: no talk string, the colon "：" after
        // userName and an empty target name; otherwise the talk string is "回复" and the colon goes
        // after replyUserName instead of userName.
        if (mList.get(position).replyUserName.equals("")) {
            holder.commentMessage.setTalkStr("");
            // imageRows must be non-null in both branches; with images, a space and the find
            // string "的查看图片" are added and the icon bounds are set to 17dp square.
            if (mList.get(position).imageRows.size()==0){
                mCommentInfos.add(new CommentListTextView.CommentInfo().setComment(mList.get(position).remark)
                        .setNickname(mList.get(position).userName+"：").setTonickname("").setID(position));
            }else{
                mCommentInfos.add(new CommentListTextView.CommentInfo().setComment(mList.get(position).remark+" ").
                        setFindStr("的查看图片").setNickname(mList.get(position).userName+"：").setTonickname("").setID(position));
                //回复内容中插入图片的动态尺寸
                holder.commentMessage.setIconSize(new Rect(0, 0, Utils.dip2px(context, 17), Utils.dip2px(context, 17)));
            }
        } else {
            holder.commentMessage.setTalkStr("回复");
            if (mList.get(position).imageRows.size()==0){
                mCommentInfos.add(new CommentListTextView.CommentInfo().setComment(mList.get(position).remark)
                        .setNickname(mList.get(position).userName).setTonickname(mList.get(position).replyUserName+"：").setID(position));
            }else{
                mCommentInfos.add(new CommentListTextView.CommentInfo().setComment(mList.get(position).remark+" ").
                        setFindStr("的查看图片").setNickname(mList.get(position).userName).setTonickname(mList.get(position).replyUserName+"：").setID(position));
                //回复内容中插入图片的动态尺寸
                holder.commentMessage.setIconSize(new Rect(0, 0, Utils.dip2px(context, 17), Utils.dip2px(context, 17)));
            }
        }
        holder.commentMessage.setData(mCommentInfos);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onNickNameClick(int position, CommentListTextView.CommentInfo mInfo) {
        // The clicked position and CommentInfo are ignored; this and the other name, comment and
        // other-area handlers all open the parent entry's details with id 0 and trackId set to the
        // entry id.
        Intent intentInfo=new Intent(context,RectificationInfoDetailsActivity.class);
        intentInfo.putExtra("type", mType);
        intentInfo.putExtra("id", 0);
        intentInfo.putExtra("trackId", id);
        context.startActivity(intentInfo);
    }

    @Override
    public void onToNickNameClick(int position, CommentListTextView.CommentInfo mInfo) {
        Intent intentInfo=new Intent(context,RectificationInfoDetailsActivity.class);
        intentInfo.putExtra("type", mType);
        intentInfo.putExtra("id", 0);
        intentInfo.putExtra("trackId", id);
        context.startActivity(intentInfo);
    }

    @Override
    public void onCommentItemClick(int position, CommentListTextView.CommentInfo mInfo) {
        Intent intentInfo=new Intent(context,RectificationInfoDetailsActivity.class);
        intentInfo.putExtra("type", mType);
        intentInfo.putExtra("id", 0);
        intentInfo.putExtra("trackId", id);
        context.startActivity(intentInfo);
    }

    @Override
    public void onFindImgClick(int position) {
        // Collects only the urls of this reply's images, without titles, and opens the viewer at
        // the first one.
        ArrayList<PicsItems> picsData = new ArrayList<>();
        for (int k=0;k<mList.get(position).imageRows.size();k++){
            PicsItems entity = new PicsItems();
            entity.setImg_url(Utils.getImageFileUrl(mList.get(position).imageRows.get(k).url));
            picsData.add(entity);
        }
        Intent intent = new Intent();
        Bundle data = new Bundle();
        data.putInt("position", 0);
        data.putString("title", "整改预览");
        intent.putExtra("data", data);
        intent.putExtra("img_data", picsData);
        intent.setClass(context, PhotoViewActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onOtherClick() {
        Intent intentInfo=new Intent(context,RectificationInfoDetailsActivity.class);
        intentInfo.putExtra("type", mType);
        intentInfo.putExtra("id", 0);
        intentInfo.putExtra("trackId", id);
        context.startActivity(intentInfo);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private CommentListTextView commentMessage;

        public ViewHolder(View convertView) {
            super(convertView);
            //评论内容
            commentMessage = (CommentListTextView) convertView.findViewById(R.id.follow_up_comment_message);
            // The listener is set once per holder; every click callback then runs on this adapter,
            // using the mType and id given at construction.
            commentMessage.setonCommentListener(FollowUpDetailsItemAdapter.this);
        }
    }
}
