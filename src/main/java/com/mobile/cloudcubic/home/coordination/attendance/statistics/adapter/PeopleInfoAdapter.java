/*
 * Supplies rows for a people list backed by ClockInPeopleInfo entries, one row per entry. Its row
 * layout is richer than the unscheduled list's: besides avatar, name and department it looks up a
 * times text and a nested RecyclerView. Each new row is inflated once and its views are cached in
 * an InfoViewHolder set as the row's tag; a recycled row gets its holder back from that tag.
 */
package com.mobile.cloudcubic.home.coordination.attendance.statistics.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.beans.ClockInPeopleInfo;
import com.mobile.cloudcubic.widget.view.CircleImageView;

import java.util.List;

public class PeopleInfoAdapter extends BaseAdapter {
    private Context context;

    /**
     * Null is allowed and counts as zero rows.
     */
    private List<ClockInPeopleInfo> peopleInfoList;
    private LayoutInflater layoutInflater;

    public PeopleInfoAdapter(Context context, List<ClockInPeopleInfo> peopleInfoList) {
        this.context = context;
        this.peopleInfoList = peopleInfoList;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return peopleInfoList == null ? 0 : peopleInfoList.size();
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
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // The holder is created only along with a newly inflated row; on reuse it comes from the
        // tag set below, so the tag and the inflated layout must stay in step.
        if (convertView == null) {
            InfoViewHolder infoViewHolder = new InfoViewHolder();
            convertView = layoutInflater.inflate(R.layout.home_coordination_attendance_peopleinfo_item, null);
            infoViewHolder.headIv = convertView.findViewById(R.id.iv_head);
            infoViewHolder.nameTv = convertView.findViewById(R.id.tv_name);
            infoViewHolder.departMentTV = convertView.findViewById(R.id.tv_department);
            infoViewHolder.timesTv = convertView.findViewById(R.id.tv_times);
            // A RecyclerView shows no items until it has both a LayoutManager and an adapter.
            infoViewHolder.workSignRecyv = convertView.findViewById(R.id.recyv_work_sign);
            convertView.setTag(infoViewHolder);
        } else {
            InfoViewHolder infoViewHolder = (InfoViewHolder) convertView.getTag();

        }
        return convertView;
    }

    private class InfoViewHolder {
        private CircleImageView headIv;
        private TextView departMentTV;
        private TextView nameTv;
        private TextView timesTv;
        private RecyclerView workSignRecyv;
    }
}
