/*
 * Renders a row of selectable tabs from TabInfo entries and tracks one selected index. A full bind
 * paints the selected tab blue with white text and every other tab gray. Tapping a different tab
 * paints it selected at once and sends the old selection a payload update, which the payload
 * overload of onBindViewHolder turns into a repaint to the unselected colors without a full
 * rebind. Every tap, including one on the current tab, is reported to the ITabClickListener set
 * through addITabClick.
 */
package com.mobile.cloudcubic.home.coordination.attendance.statistics.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.beans.TabInfo;

import java.util.List;

public class TabInfoAdapter extends RecyclerView.Adapter<TabInfoAdapter.TabHolder> implements View.OnClickListener {
    private Context context;
    private List<TabInfo> tabInfos;
    /**
     * Index of the highlighted tab; starts at the first tab and changes only in the tab click
     * handler.
     */
    private int selectPosition = 0;
    /**
     * Must be set through addITabClick before any tap, since the click handler calls it without a
     * null check.
     */
    private ITabClickListener iTabClickListener;

    public TabInfoAdapter(Context context, List<TabInfo> tabInfos) {
        this.context = context;
        this.tabInfos = tabInfos;
    }

    @Override
    public TabHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        TabHolder tabHolder = new TabHolder(LayoutInflater.from(context).inflate(R.layout.home_coordination_attendance_statistice_tabinfo_item, null));
        return tabHolder;
    }

    @Override
    public void onBindViewHolder(TabHolder holder, int position) {
        holder.tabTv.setText(tabInfos.get(position).tabString);
        // Every bind sets both background and text color, so a recycled holder never keeps another
        // tab's selection look.
        if (selectPosition != position) {
            holder.tabTv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.munifamegray_gray_light));
            holder.tabTv.setTextColor(context.getResources().getColor(R.color.wuse44));
        } else {
            holder.tabTv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.munifamegray_blue));
            holder.tabTv.setTextColor(context.getResources().getColor(R.color.white));
        }
        holder.tabTv.setOnClickListener(this);
        holder.tabTv.setTag(position);
        // Replaces the listener set just above, so this one is the listener that runs on a tap.
        holder.tabTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: selectPosition is 0 and the user taps tab 2. Tab 2 is repainted blue at
                // once, notifyItemChanged(0, 0) repaints tab 0 gray through the payload overload,
                // then selectPosition becomes 2 and tabClick(2) runs. Tapping tab 2 again skips
                // the repaint and only calls tabClick(2).
                if (selectPosition != position) {
                    holder.tabTv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.munifamegray_blue));
                    holder.tabTv.setTextColor(context.getResources().getColor(R.color.white));
                    // Must run before selectPosition is updated, because it targets the previous
                    // selection.
                    notifyItemChanged(selectPosition, 0);
                    selectPosition = position;
                }
                iTabClickListener.tabClick(position);
            }
        });
    }

    @Override
    public void onBindViewHolder(TabHolder holder, int position, List<Object> payloads) {
        if (!payloads.isEmpty()) {
            holder.tabTv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.munifamegray_gray_light));
            holder.tabTv.setTextColor(context.getResources().getColor(R.color.wuse44));
        } else {
            onBindViewHolder(holder, position);
        }
        // Spacers are set on both paths: the first tab shows the head and right spacers, the last
        // shows only the end spacer, and middle tabs show only the right spacer. With a single
        // tab, position 0 matches first, so it gets head and right spacers and no end spacer.
        if (position == 0) {
            holder.spaceHeadV.setVisibility(View.VISIBLE);
            holder.spaceRightV.setVisibility(View.VISIBLE);
            holder.spaceEndV.setVisibility(View.GONE);
        } else if (position == tabInfos.size() - 1) {
            holder.spaceHeadV.setVisibility(View.GONE);
            holder.spaceRightV.setVisibility(View.GONE);
            holder.spaceEndV.setVisibility(View.VISIBLE);
        } else {
            holder.spaceRightV.setVisibility(View.VISIBLE);
            holder.spaceHeadV.setVisibility(View.GONE);
            holder.spaceEndV.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives no tabs.
        return tabInfos == null ? 0 : tabInfos.size();
    }


    class TabHolder extends RecyclerView.ViewHolder {
        TextView tabTv;
        View spaceHeadV;
        View spaceRightV;
        View spaceEndV;

        public TabHolder(View itemView) {
            super(itemView);
            tabTv = itemView.findViewById(R.id.tv_tab);
            spaceHeadV = itemView.findViewById(R.id.view_space_head);
            spaceRightV = itemView.findViewById(R.id.view_space_right);
            spaceEndV = itemView.findViewById(R.id.view_space_end);
        }
    }


    @Override
    public void onClick(View view) {
    }

    public void addITabClick(ITabClickListener iTabClickListener) {
        this.iTabClickListener = iTabClickListener;
    }

    public interface ITabClickListener {
        void tabClick(int position);
    }
}
