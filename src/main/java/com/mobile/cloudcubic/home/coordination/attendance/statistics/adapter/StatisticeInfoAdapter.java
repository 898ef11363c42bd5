/*
 * Shows attendance statistic counts in a RecyclerView, one cell per ClickInInfo entry, with the
 * last cell labelled differently from the rest. A tap on a cell is passed by its position to the
 * IStatisticeClick set through addIStatisticeClick.
 */
package com.mobile.cloudcubic.home.coordination.attendance.statistics.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.beans.ClickInInfo;

import java.util.List;

/**
 * 考勤统计详情列表 adapter
 */
public class StatisticeInfoAdapter extends RecyclerView.Adapter<StatisticeInfoAdapter.StaticsticeViewHolder> {
    private Context context;
    private List<ClickInInfo> clickInInfoList;
    /**
     * Set only through addIStatisticeClick; it must be set before any cell is tapped, because the
     * click handler calls it without a null check.
     */
    private IStatisticeClick iStatisticeClick;

    public StatisticeInfoAdapter(Context context, List<ClickInInfo> clickInInfoList) {
        this.context = context;
        this.clickInInfoList = clickInInfoList;
    }

    @Override
    public StaticsticeViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated without a parent, so the root element's layout attributes from the XML are not
        // applied.
        StaticsticeViewHolder staticsticeViewHolder = new StaticsticeViewHolder(LayoutInflater.from(context).inflate(R.layout.home_coordination_attendance_statistice_count_item, null));
        return staticsticeViewHolder;
    }

    @Override
    public void onBindViewHolder(StaticsticeViewHolder holder, int position) {
        // The list must end with the not-scheduled entry; with 5 entries, position 4 gets that
        // label. Other positions get the layout's 打卡 label back, since a recycled holder may have
        // shown the last entry.
        if (position == clickInInfoList.size() - 1) {//末尾一项为未排班
            holder.clockInClassifyTv.setText("未排班");
        } else {
            holder.clockInClassifyTv.setText("打卡");
        }
        // A new listener is attached on every bind, so a recycled holder reports the position it
        // was most recently bound to.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iStatisticeClick.itemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero cells, so onBindViewHolder's last-item check only runs when there
        // is at least one entry.
        return clickInInfoList == null ? 0 : clickInInfoList.size();
    }

    public void addIStatisticeClick(IStatisticeClick iStatisticeClick) {
        this.iStatisticeClick = iStatisticeClick;
    }


    class StaticsticeViewHolder extends RecyclerView.ViewHolder {
        TextView clockInCountTv;
        TextView clockInClassifyTv;

        public StaticsticeViewHolder(View itemView) {
            super(itemView);
            clockInCountTv = itemView.findViewById(R.id.tv_clock_in_count);
            clockInClassifyTv = itemView.findViewById(R.id.tv_clock_in_classify);
        }
    }

    /**
     * Callback receiving the adapter position of a tapped cell.
     */
    public interface IStatisticeClick {
        void itemClick(int position);
    }
}
