/*
 * Lists follow-up entries (FollowBenas) in a ListView. Each row has an avatar, name, date,
 * content, an optional next-follow date, a three-column picture grid and a nested list of replies.
 * getView binds all of these from followBenases by position, passing the pictures to
 * PictureAdapter and the replies to CommentTextAdapter, which shows at most three lines. The
 * adapter is also the click listener for every row's upfollow button: getView stores the row
 * position as the button's tag, and onClick reads it back to start AddNewLogActivity for that
 * entry.
 */
package com.mobile.cloudcubic.home.customer.news.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.customer.AddNewLogActivity;
import com.mobile.cloudcubic.home.customer.news.entity.FollowBenas;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.List;

public class FollowInfoAdapter extends BaseAdapter implements View.OnClickListener {

    private LayoutInflater layoutInflater;
    /**
     * Held by reference and read on every getView and every click; a null list gives zero rows.
     */
    private List<FollowBenas> followBenases;
    private Context context;

    public FollowInfoAdapter(Context context, List<FollowBenas> followBenases) {
        this.context = context;
        this.followBenases = followBenases;
        layoutInflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        return followBenases == null ? 0 : followBenases.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        FollowInfoHolder followInfoHolder;
        // A null view means nothing to recycle. The row is inflated and its views are cached in a
        // FollowInfoHolder tag; otherwise the tag is reused.
        if (view == null) {

            view = layoutInflater.inflate(R.layout.home_customer_followinfo_item, null);
            followInfoHolder = new FollowInfoHolder();
            followInfoHolder.recyvPicture = (RecyclerView) view.findViewById(
                    R.id.recyv_picture);
            followInfoHolder.listViewScroll = (ListViewScroll) view.findViewById(
                    R.id.lv_commtent);
            followInfoHolder.headIv = (CircleImageView) view.findViewById(R.id.iv_head);
            followInfoHolder.upfollowImg = (ImageView) view.findViewById(R.id.upfollow_img);
            followInfoHolder.nameTv = (TextView) view.findViewById(R.id.tv_name);
            followInfoHolder.timeTv = (TextView) view.findViewById(R.id.tv_time);
            followInfoHolder.contentTv = (TextView) view.findViewById(R.id.tv_content);
            followInfoHolder.nextTrackTv = (TextView) view.findViewById(R.id.tv_next_date);
            view.setTag(followInfoHolder);
        } else {
            followInfoHolder = (FollowInfoHolder) view.getTag();
        }
        ImagerLoaderUtil.getInstance(context).displayMyImage(
                followBenases.get(position).headUrl,
                followInfoHolder.headIv,
                R.drawable.userhead_portrait);
        followInfoHolder.nameTv.setText(followBenases.get(position).name);
        followInfoHolder.timeTv.setText(followBenases.get(position).date);
        followInfoHolder.contentTv.setText(Utils.isContentHtml(followBenases.get(position).content));
        // nextFollow must be non-null. An empty value hides the line with GONE; otherwise it is
        // shown. Both branches are needed because views are recycled.
        if (!followBenases.get(position).nextFollow.equals("")) {
            followInfoHolder.nextTrackTv.setVisibility(View.VISIBLE);
            followInfoHolder.nextTrackTv.setText(followBenases.get(position).nextFollow);
        } else {
            followInfoHolder.nextTrackTv.setVisibility(View.GONE);
        }
        // A new layout manager and a new PictureAdapter are set on each bind, so a recycled row
        // shows this entry's commentPics.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        followInfoHolder.recyvPicture.setLayoutManager(gridLayoutManager);
        followInfoHolder.recyvPicture.addItemDecoration(new PicItemDecoration(0));
        followInfoHolder.recyvPicture.setAdapter(new PictureAdapter(context,
                followBenases.get(position).commentPics, true));
        // commentContents must be non-null. An empty list hides the nested list; otherwise a new
        // CommentTextAdapter is built for this row's replies.
        if (followBenases.get(position).commentContents.size() == 0) {
            followInfoHolder.listViewScroll.setVisibility(View.GONE);
        } else {
            followInfoHolder.listViewScroll.setVisibility(View.VISIBLE);

            followInfoHolder.listViewScroll.setAdapter(new CommentTextAdapter(context,
                    followBenases.get(position).commentContents));
        }
        // The row position is kept on the button for onClick
        followInfoHolder.upfollowImg.setTag(position);
        // One listener, the adapter itself, serves every row; only the tag tells the rows apart.
        followInfoHolder.upfollowImg.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View view) {
        Intent innt = new Intent();
        Bundle data = new Bundle();
        innt.setClass(context, AddNewLogActivity.class);
        // The tag is the Integer position set in getView, unboxed here. id carries the entry's
        // projectId and replyId carries the entry's own id, sent with num 2 inside the 'data'
        // Bundle.
        data.putInt("id", followBenases.get((int) view.getTag()).projectId);
        data.putInt("replyId", followBenases.get((int) view.getTag()).id);
        data.putInt("num", 2);
        innt.putExtra("data", data);
        context.startActivity(innt);
    }

    /**
     * Cached child views of one follow-up row, stored as the view's tag.
     */
    private class FollowInfoHolder {
        RecyclerView recyvPicture;
        TextView contentTv;
        ListViewScroll listViewScroll;
        CircleImageView headIv;
        ImageView upfollowImg;
        TextView nameTv;
        TextView timeTv;
        TextView nextTrackTv;
    }
}
