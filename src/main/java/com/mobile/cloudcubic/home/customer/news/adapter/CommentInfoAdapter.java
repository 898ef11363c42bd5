/*
 * Fills a ListView with replies (ReplyRows). Each row shows the replier's name, time and avatar, a
 * coloured reply text, a three-column picture grid and a reply button. getView reuses the row's
 * views through an InfoViewHolder stored as the view's tag, then rebuilds every part from
 * commentContents at the given position. The reply text is a SpannableStringBuilder: the
 * replyUserName prefix gets one colour and the first '@userName' mention gets another. The reply
 * button starts AddNewLogActivity with the row's id and replyId.
 */
package com.mobile.cloudcubic.home.customer.news.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.customer.AddNewLogActivity;
import com.mobile.cloudcubic.home.customer.news.entity.ReplyRows;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.CircleImageView;

import java.util.List;

public class CommentInfoAdapter extends BaseAdapter {

    /**
     * Held by reference and read on every getView and every click; a null list means no rows.
     */
    private List<ReplyRows> commentContents;
    private LayoutInflater layoutInflater;
    private Context context;

    public CommentInfoAdapter(Context context, List<ReplyRows> commentContents) {
        this.context = context;
        this.commentContents = commentContents;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return commentContents == null ? 0 : commentContents.size();
    }

    @Override
    public Object getItem(int i) {
        // No item objects or ids are exposed; rows read commentContents directly by position.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        InfoViewHolder infoViewHolder;
        // A null view means there is nothing to recycle. The row is inflated and its views are
        // cached in a holder tag, so later calls skip findViewById.
        if (view == null) {
            infoViewHolder = new InfoViewHolder();
            view = layoutInflater.inflate(R.layout.home_customer_comment_item, null);
            infoViewHolder.line = view.findViewById(R.id.line);

            infoViewHolder.recyvPicture = (RecyclerView) view.findViewById(
                    R.id.recyv_picture);
            infoViewHolder.contentTv = (TextView) view.findViewById(R.id.tv_content);
            infoViewHolder.nameTv = (TextView) view.findViewById(R.id.tv_name);
            infoViewHolder.timeTv = (TextView) view.findViewById(R.id.tv_time);
            infoViewHolder.headIV = (CircleImageView) view.findViewById(R.id.iv_head);
            infoViewHolder.replyIv = (ImageView) view.findViewById(R.id.iv_reply);
            view.setTag(infoViewHolder);
        } else {
            infoViewHolder = (InfoViewHolder) view.getTag();
        }
        // The last row's divider uses GONE so no divider trails the list. Other rows show it again
        // because the view may be recycled from the last position.
        if (position == getCount() - 1) {
            infoViewHolder.line.setVisibility(View.GONE);
        } else {
            infoViewHolder.line.setVisibility(View.VISIBLE);
        }
        infoViewHolder.nameTv.setText(commentContents.get(position).userName);
        // replyUserName must be non-null because equals is called on it. An empty value means no
        // prefix; otherwise it is placed directly before remark with no separator.
        String name = commentContents.get(position).replyUserName;
        String content;
        if (name.equals("")) {
            content = commentContents.get(position).remark;
        } else {
            content = name + commentContents.get(position).remark;
        }
        infoViewHolder.timeTv.setText(commentContents.get(position).replyTime);
        ImagerLoaderUtil.getInstance(context).displayMyImage(
                commentContents.get(position).replyHead,
                infoViewHolder.headIV,
                R.drawable.userhead_portrait);
        SpannableStringBuilder spannable = new SpannableStringBuilder(content);
        infoViewHolder.contentTv.setMovementMethod(LinkMovementMethod.getInstance());
        if (!name.equals("")) {
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.wuse40));
            // Colours exactly the prefix. For example, name 'Ann' and remark ' hello' give 'Ann
            // hello', with characters 0 to 3 in wuse40.
            spannable.setSpan(colorSpan, 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Only the first occurrence of '@' plus this row's own userName is coloured. indexOf gives
        // its start k and the span ends at k plus the mention length, so '@Bob' at index 4 covers
        // 4 to 8.
        String replayUser = "@" + commentContents.get(position).userName;
        if (content.contains(replayUser)) {
            int k = content.indexOf(replayUser);
            ForegroundColorSpan colorSpans = new ForegroundColorSpan(context.getResources().getColor(R.color.wuse42));
            spannable.setSpan(colorSpans, k, replayUser.length() + k, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        infoViewHolder.contentTv.setText(spannable);
        // The picture grid gets a new three-column layout manager and a new PictureAdapter on each
        // bind, so a recycled row shows the current row's picList.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        infoViewHolder.recyvPicture.setLayoutManager(gridLayoutManager);
        infoViewHolder.recyvPicture.addItemDecoration(new PicItemDecoration(0));
        infoViewHolder.recyvPicture.setAdapter(new PictureAdapter(context,
                commentContents.get(position).picList, true));
        // position is final so the listener can read it. Each bind replaces the previous listener,
        // so a recycled row opens the entry it now shows.
        infoViewHolder.replyIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent innt = new Intent();
                Bundle data = new Bundle();
                innt.setClass(context, AddNewLogActivity.class);
                data.putInt("id", commentContents.get(position).id);
                data.putInt("replyId", commentContents.get(position).replyId);
                // num is sent as 2, together with id and replyId, all inside the 'data' Bundle
                // extra that AddNewLogActivity receives.
                data.putInt("num", 2);
                innt.putExtra("data", data);
                context.startActivity(innt);
            }
        });

        return view;
    }

    /**
     * Caches the row's child views; it is stored with setTag and read back with getTag.
     */
    private class InfoViewHolder {
        View line;
        RecyclerView recyvPicture;
        TextView contentTv;
        TextView nameTv;
        TextView timeTv;
        CircleImageView headIV;
        ImageView replyIv;

    }
}
