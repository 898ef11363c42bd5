/*
 * Binds a list of worker entries to a RecyclerView, one row per entry showing an avatar and a
 * name. The adapter keeps the list reference it is given, so a caller that changes that list must
 * notify the adapter before the rows change. A null list is treated as empty.
 */
package com.mobile.cloudcubic.home.project.dynamic.manhouractivity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.manhouractivity.entity.WorkerBeans;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.ImageHeadView;

import java.util.List;

/**
 * 工人适配器
 */
public class WorkerAdapter extends RecyclerView.Adapter<WorkerAdapter.WorkerViewHolder> {
    /**
     * Used both to inflate rows and to get the image loader instance.
     */
    private Context context;
    private List<WorkerBeans> workerBeansList;

    public WorkerAdapter(Context context, List<WorkerBeans> workerBeansList) {
        this.context = context;
        this.workerBeansList = workerBeansList;
    }

    @Override
    public WorkerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same worker item layout; viewType is never consulted.
        WorkerViewHolder viewHolder = new WorkerViewHolder(LayoutInflater.from(context).inflate(R.layout.home_project_dynamic_worker_manhour_item, null));
        return viewHolder;
    }

    /**
     * Loads the entry's urlHead into the head view, passing the default portrait drawable to the
     * loader, then sets the entry's name as the nickname text.
     */
    @Override
    public void onBindViewHolder(WorkerViewHolder holder, int position) {
        /*用户头像*/
        ImagerLoaderUtil.getInstance(context).displayMyImage
                (workerBeansList.get(position).urlHead, holder.headIv, R.drawable.userhead_portrait);
        /*昵称*/
        holder.nickNameTv.setText(workerBeansList.get(position).name);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be created before data arrives.
        return null == workerBeansList ? 0 : workerBeansList.size();
    }

    /**
     * Looks up the avatar and name views once per inflated row, so binding does not search the
     * view tree again.
     */
    class WorkerViewHolder extends RecyclerView.ViewHolder {
        public ImageHeadView headIv;
        public TextView nickNameTv;

        public WorkerViewHolder(View convertView) {
            super(convertView);
            headIv = (ImageHeadView) convertView.findViewById(R.id.iv_head);
            nickNameTv = (TextView) convertView.findViewById(R.id.tv_nickName);
        }
    }
}
