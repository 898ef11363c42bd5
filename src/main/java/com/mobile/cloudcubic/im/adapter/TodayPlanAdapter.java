/*
 * Binds plan nodes to RecyclerView rows that show the node name, a child count, a status icon, and
 * either the person's avatar or a coloured surname badge. The adapter itself is the click listener
 * for every row. Each row's view carries its position as a tag, and a click reads it back to open
 * that node's detail screen with its project and node ids.
 */
package com.mobile.cloudcubic.im.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.activity.SinglePlanOrNodeDetailsActivity;
import com.mobile.cloudcubic.home.project.dynamic.bean.ProgressNodeBean;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.CircleImageView;

import java.util.List;

public class TodayPlanAdapter extends RecyclerView.Adapter<TodayPlanAdapter.ViewHolder> implements View.OnClickListener {
    private Context context;
    /**
     * May be null, in which case getItemCount reports zero rows.
     */
    private List<ProgressNodeBean> markList;

    public TodayPlanAdapter(Context context, List<ProgressNodeBean> markList) {
        this.context = context;
        this.markList = markList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        ViewHolder holder = new ViewHolder(LayoutInflater.from(context).
                inflate(R.layout.im_todayplan_item, viewGroup, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int i) {
        ProgressNodeBean bean = markList.get(i);
        holder.progressName.setText(bean.name);
        holder.numberTv.setText("" + bean.chilCount);
        // Status 0 and status 1 each get their own icon. Any other value, such as 2, shows the
        // completed icon.
        if (bean.status == 0) {
            holder.progressStatus.setBackgroundResource(R.mipmap.icon_not_started_nor);
        } else if (bean.status == 1) {
            holder.progressStatus.setBackgroundResource(R.mipmap.icon_construction_nor);
        } else {
            holder.progressStatus.setBackgroundResource(R.mipmap.icon_completed_dis);
        }

        // The avatars value must not be null here. An empty string selects the surname badge
        // instead of the image.
        if (bean.avatars.equals("")) {
            holder.progressSurname.setText(bean.surname);
            holder.progressSurname.setVisibility(View.VISIBLE);
            holder.mProgressPersonHead.setVisibility(View.GONE);
            // mutate() gives this row its own copy of the background, so tinting it does not
            // change the badge colour of other rows that share the same drawable.
            GradientDrawable myGrad = (GradientDrawable) holder.progressSurname.getBackground().mutate();
            // The colourvalue field holds hex digits without "#", so "ff8800" becomes "#ff8800". A
            // value that Color.parseColor cannot read throws.
            myGrad.setColor(Color.parseColor("#" + bean.colourvalue));
        } else {
            holder.progressSurname.setVisibility(View.GONE);
            holder.mProgressPersonHead.setVisibility(View.VISIBLE);
            ImagerLoaderUtil.getInstance(context).displayMyImage(
                bean.avatars, holder.mProgressPersonHead, R.drawable.userhead_portrait);
        }
        // The tag records the position at bind time, and onClick reads it back to find the bean.
        holder.mView.setTag(i);
        holder.mView.setOnClickListener(this);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return markList == null ? 0 : markList.size();
    }

    @Override
    public void onClick(View v) {
        Intent i1 = new Intent();
        i1.setClass(context, SinglePlanOrNodeDetailsActivity.class);
        // The tag is read twice, to fetch projectId and id from the same bean.
        i1.putExtra("projectId", markList.get((Integer) v.getTag()).projectId);
        i1.putExtra("cspId", markList.get((Integer) v.getTag()).id);
        context.startActivity(i1);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public View mView;
        public View progressStatus;//状态
        public TextView progressName;//阶段节点名称
        public TextView numberTv;//数量
        public TextView progressSurname;//姓氏
        public CircleImageView mProgressPersonHead;//头像展示

        public ViewHolder(View convertView) {
            super(convertView);
            // The root view is kept so onBindViewHolder can tag it with the row position and
            // attach the click listener.
            mView = convertView;
            // The child views are looked up once per holder, so onBindViewHolder only updates
            // their content.
            progressStatus = convertView.findViewById(R.id.progress_status);
            progressName = convertView.findViewById(R.id.progress_name);
            progressSurname = convertView.findViewById(R.id.progress_surname);
            numberTv = convertView.findViewById(R.id.progress_number);
            mProgressPersonHead = convertView.findViewById(R.id.progress_person_head);
        }
    }
}
