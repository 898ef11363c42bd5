/*
 * Supplies rows for a ranking list of ClockInPeopleInfo entries, one row per entry. A new row is
 * inflated from the rank layout and its avatar, name, department and count views are cached in a
 * RankViewHolder set as the row's tag; a recycled row gets the holder back from that tag instead
 * of searching its layout again.
 */
package com.mobile.cloudcubic.home.coordination.attendance.statistics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.beans.ClockInPeopleInfo;
import com.mobile.cloudcubic.widget.view.CircleImageView;

import java.util.List;

public class RankAdapter extends BaseAdapter {
    private Context context;

    /**
     * May be null, which gives zero rows.
     */
    private List<ClockInPeopleInfo> peopleInfoList;
    private LayoutInflater layoutInflater;

    public RankAdapter(Context context, List<ClockInPeopleInfo> peopleInfoList) {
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
        // Lookups run only when a row is first inflated; a recycled convertView already has its
        // holder in its tag.
        if (convertView == null) {
            RankViewHolder infoViewHolder = new RankViewHolder();
            convertView = layoutInflater.inflate(R.layout.home_coordination_attendance_rankinfo_item, null);
            infoViewHolder.headIv = convertView.findViewById(R.id.iv_head);
            infoViewHolder.nameTv = convertView.findViewById(R.id.tv_name);
            infoViewHolder.departMentTV = convertView.findViewById(R.id.tv_department);
            // The holder's timesTv comes from the layout's tv_count view.
            infoViewHolder.timesTv = convertView.findViewById(R.id.tv_count);
            convertView.setTag(infoViewHolder);
        } else {
            RankViewHolder infoViewHolder = (RankViewHolder) convertView.getTag();
        }
        return convertView;
    }

    private class RankViewHolder {
        private CircleImageView headIv;
        private TextView departMentTV;
        private TextView nameTv;
        private TextView rankTv;
        private TextView timesTv;
    }
}
