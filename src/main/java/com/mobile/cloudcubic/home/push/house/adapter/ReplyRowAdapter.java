/*
 * Shows a list of ReplyRows, each with an avatar, nickname, content, time and a nested list of
 * child replies built through ChildRowAdapter. getView stores the row position in each reply
 * area's tag. onClick reads that tag back, then opens PostReplyActivity with the id given to the
 * constructor, the tapped reply's own id and the fixed num 4.
 */
package com.mobile.cloudcubic.home.push.house.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.workplan.old.PostReplyActivity;
import com.mobile.cloudcubic.home.push.house.entity.ReplyRows;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.List;

public class ReplyRowAdapter extends BaseAdapter implements View.OnClickListener {
    private Activity mContext;
    private List<ReplyRows> material;
    /**
     * id comes from the constructor and is sent unchanged as "id" in every reply intent, whichever
     * row is tapped.
     */
    private int resourceId, id;

    private LayoutInflater inflater;

    public ReplyRowAdapter(Activity mContext, List<ReplyRows> material, int resourceId, int id) {
        this.material = material;
        this.mContext = mContext;
        this.resourceId = resourceId;
        this.id = id;
        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return material.size();
    }

    @Override
    public Object getItem(int position) {
        return material.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ReplyRows entity = (ReplyRows) getItem(position);
        // Rows are inflated once and their views cached in a ViewHolder stored as the row's tag.
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(resourceId, null);
            holder = new ViewHolder();
            holder.img_circle = (CircleImageView) convertView
                    .findViewById(R.id.img_circle);
            holder.text_mname = (TextView) convertView
                    .findViewById(R.id.text_mname);
            holder.text_time = (TextView) convertView
                    .findViewById(R.id.text_time);
            holder.text_conten = (TextView) convertView
                    .findViewById(R.id.text_conten);
            holder.job_list = (ListViewScroll) convertView
                    .findViewById(R.id.job_list);
            holder.reply_rela = (RelativeLayout) convertView
                    .findViewById(R.id.reply_rela);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Loads the avatar into the circle view, showing the default portrait drawable as the
        // placeholder.
        ImagerLoaderUtil.getInstance(holder.img_circle.getContext()).displayMyImage(entity.getAvatar(), holder.img_circle, R.drawable.userhead_portrait);

        holder.text_mname.setText(entity.getNickname());
        holder.text_conten.setText(entity.getReplycontent());
        holder.text_time.setText(entity.getCreatetime());
        // A new ChildRowAdapter is built on every bind. A recycled row is hidden when the entry
        // has no child replies, so it shows no earlier entry's list.
        if (entity.getChildRow().size() > 0) {
            holder.job_list.setVisibility(View.VISIBLE);
            holder.job_list.setAdapter(new ChildRowAdapter(mContext,
                    entity.getChildRow(), R.layout.home_push_house_jobdetailsitemlist));
        } else {
            holder.job_list.setVisibility(View.GONE);
        }
        // onClick reads this position back to find which reply was tapped.
        holder.reply_rela.setTag(position);
        holder.reply_rela.setOnClickListener(ReplyRowAdapter.this);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        Intent innt = new Intent();
        Bundle data = new Bundle();
        innt.setClass(mContext, PostReplyActivity.class);
        data.putInt("id", id);
        // The tag is the row position set in getView; the entry at that position supplies replyId.
        data.putInt("replyId", material.get((Integer) v.getTag()).getId());
        data.putInt("num", 4); //房圈回复
        innt.putExtra("data", data);
        mContext.startActivity(innt);
    }

    /**
     * Cached per inflated row view through setTag and getTag.
     */
    class ViewHolder {
        CircleImageView img_circle;
        TextView text_mname, text_time, text_conten;
        ListViewScroll job_list;
        RelativeLayout reply_rela;
    }
}
