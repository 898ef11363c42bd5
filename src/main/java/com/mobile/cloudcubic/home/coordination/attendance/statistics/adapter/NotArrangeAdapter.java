/*
 * Supplies the rows of a people list backed by ClockInPeopleInfo entries, one row per entry.
 * getView inflates the row layout only for a fresh view and keeps the avatar, name and department
 * lookups in an InfoViewHolder stored as the view's tag, so a later call with the same convertView
 * reuses that row instead of searching its layout again.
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

/**
 * 未排班人员列表
 */
public class NotArrangeAdapter extends BaseAdapter {
    private Context context;

    /**
     * May be null; getCount then reports zero rows and the list shows nothing.
     */
    private List<ClockInPeopleInfo> peopleInfoList;
    private LayoutInflater layoutInflater;

    public NotArrangeAdapter(Context context, List<ClockInPeopleInfo> peopleInfoList) {
        this.context = context;
        this.peopleInfoList = peopleInfoList;
        // Built once here and reused for every row inflated in getView.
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
        // Only a fresh row needs inflating and child lookups; a recycled row already carries its
        // holder in its tag.
        if (convertView == null) {
            InfoViewHolder infoViewHolder = new InfoViewHolder();
            // With a null parent the inflater does not apply the root element's layout attributes
            // from the XML.
            convertView = layoutInflater.inflate(R.layout.home_coordination_attendance_not_arrange_item, null);
            infoViewHolder.headIv = convertView.findViewById(R.id.iv_head);
            infoViewHolder.nameTv = convertView.findViewById(R.id.tv_name);
            infoViewHolder.departMentTV = convertView.findViewById(R.id.tv_department);
            convertView.setTag(infoViewHolder);
        } else {
            InfoViewHolder infoViewHolder = (InfoViewHolder) convertView.getTag();

        }
        return convertView;
    }

    private class InfoViewHolder {
        private CircleImageView headIv;
        private TextView nameTv;
        private TextView departMentTV;
    }
}
