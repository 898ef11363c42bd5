/*
 * Binds each CopyPeople in the list to a horizontal row item of avatar and name, reusing the
 * people-item layout with its delete control hidden. The list is held by reference, so rows
 * reflect whatever it holds at bind time.
 */
package com.mobile.cloudcubic.home.coordination.workreport.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CopyPeople;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

import java.util.List;

/**
 * 汇报、任务中已选的抄送人、可见人（部门或人员），横向显示头像和名称
 */
public class AddInfoRecyclerAdapter extends RecyclerView.Adapter<AddInfoRecyclerAdapter.ViewHolder> {
    private Context context;
    private List<CopyPeople> list;
    private LayoutInflater inflater;

    public AddInfoRecyclerAdapter(Context context, List<CopyPeople> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false keeps the item layout's own size
        // attributes without adding the view to parent twice.
        return new ViewHolder(inflater.inflate(R.layout.home_workplan_coordination_news_daily_details_people_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CopyPeople copyPeople = list.get(position);
        holder.nameTv.setText(copyPeople.name);
        // The image comes from headUrl, with userhead_portrait passed along to ImagerLoaderUtil.
        ImagerLoaderUtil.getInstance(context).displayMyImage(copyPeople.headUrl, holder.headIv, R.drawable.userhead_portrait);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than failing.
        return list == null ? 0 : list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView headIv;
        TextView nameTv;

        public ViewHolder(View itemView) {
            super(itemView);
            // Lookups happen once per holder, so recycled rows keep the delete view hidden.
            headIv = (ImageView) itemView.findViewById(R.id.iv_daily_detail_people_pic);
            nameTv = (TextView) itemView.findViewById(R.id.tv_nickName);
            // 只做展示，不可删除
            itemView.findViewById(R.id.delete_view).setVisibility(View.GONE);
        }
    }
}
