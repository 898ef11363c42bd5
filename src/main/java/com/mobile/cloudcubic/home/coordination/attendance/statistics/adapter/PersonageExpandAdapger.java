/*
 * Drives an expandable list in which each group is a person and each child is one of that person's
 * clock-in records. The group header shows the person's name and time count, and its icon and
 * divider follow the expanded state. Child rows show a clock-in time and explanation, with a
 * divider between records. Group and child rows are each inflated once and their views cached in
 * holder objects stored as the row's tag, so rebinding a recycled row only updates texts, icons
 * and visibility. Ids are plain positions and children are not selectable.
 */
package com.mobile.cloudcubic.home.coordination.attendance.statistics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.beans.PersonInfo;

import java.util.List;

public class PersonageExpandAdapger extends BaseExpandableListAdapter {
    private Context context;
    /**
     * Groups in list order; a null list yields no groups. Each entry's infoLists may be null or
     * empty, which gives that group no children.
     */
    private List<PersonInfo> personInfoList;
    private LayoutInflater layoutInflater;

    public PersonageExpandAdapger(Context context, List<PersonInfo> personInfoList) {
        this.context = context;
        this.personInfoList = personInfoList;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getGroupCount() {
        return personInfoList == null ? 0 : personInfoList.size();
    }

    @Override
    public int getChildrenCount(int i) {
        // Only reached for group indexes below getGroupCount, so personInfoList is non-null here.
        return personInfoList.get(i).infoLists == null ? 0 : personInfoList.get(i).infoLists.size();
    }

    @Override
    public Object getGroup(int i) {
        return null;
    }

    @Override
    public Object getChild(int i, int i1) {
        return null;
    }

    @Override
    public long getGroupId(int i) {
        // Ids are just positions; since hasStableIds returns false, the list does not rely on them
        // across data changes.
        return i;
    }

    @Override
    public long getChildId(int i, int i1) {
        return i1;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup viewGroup) {
        PersonGroupInfoHolder personGroupInfoHolder;
        if (convertView == null) {
            personGroupInfoHolder = new PersonGroupInfoHolder();
            convertView = layoutInflater.inflate(R.layout.home_coordination_attendance_personage_group_item, null);
            personGroupInfoHolder.nameTv = convertView.findViewById(R.id.tv_name);
            personGroupInfoHolder.timeCountTv = convertView.findViewById(R.id.tv_time_count);
            personGroupInfoHolder.expandIv = convertView.findViewById(R.id.iv_expand);
            personGroupInfoHolder.lineView = convertView.findViewById(R.id.line_view);
            convertView.setTag(personGroupInfoHolder);
        } else {
            personGroupInfoHolder = (PersonGroupInfoHolder) convertView.getTag();
        }
        personGroupInfoHolder.nameTv.setText(personInfoList.get(groupPosition).name);
        personGroupInfoHolder.timeCountTv.setText(personInfoList.get(groupPosition).timeCount);
        // An expanded header hides its bottom divider because its children follow directly
        // beneath; a collapsed header shows it. Both branches set visibility and icon, so a
        // recycled header never keeps the previous group's state.
        if (isExpanded) {
            personGroupInfoHolder.lineView.setVisibility(View.INVISIBLE);
            personGroupInfoHolder.expandIv.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_common_packup2_n));
        } else {
            personGroupInfoHolder.lineView.setVisibility(View.VISIBLE);
            personGroupInfoHolder.expandIv.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_common_pulldown2_n));
        }
        // Runs after the expanded check so that a group with no records shows this icon whether it
        // is expanded or collapsed.
        if (personInfoList.get(groupPosition).infoLists == null || personInfoList.get(groupPosition).infoLists.size() == 0) {
            personGroupInfoHolder.expandIv.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_common_pulldown_d));
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup viewGroup) {
        PersonClildInfoHolder personClildInfoHolder;
        if (convertView == null) {
            personClildInfoHolder = new PersonClildInfoHolder();
            convertView = layoutInflater.inflate(R.layout.home_coordination_attendance_personage_child_item, null);
            personClildInfoHolder.clockInTimeTv = convertView.findViewById(R.id.tv_clock_in_time);
            personClildInfoHolder.clockInExplainTv = convertView.findViewById(R.id.tv_clock_in_explain);
            personClildInfoHolder.lineView = convertView.findViewById(R.id.line_view);
            convertView.setTag(personClildInfoHolder);
        } else {
            personClildInfoHolder = (PersonClildInfoHolder) convertView.getTag();
        }
        personClildInfoHolder.clockInTimeTv.setText(personInfoList.get(groupPosition).infoLists.get(childPosition).clockInTime);
        personClildInfoHolder.clockInExplainTv.setText(personInfoList.get(groupPosition).infoLists.get(childPosition).clockInExplain);
        // Example: with 3 records, child 2 hides its divider while children 0 and 1 show it; the
        // else branch restores the divider on a recycled row that was last before.
        if (childPosition == personInfoList.get(groupPosition).infoLists.size() - 1) {
            personClildInfoHolder.lineView.setVisibility(View.GONE);
        } else {
            personClildInfoHolder.lineView.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        // Child rows do not respond to selection.
        return false;
    }

    class PersonGroupInfoHolder {
        TextView nameTv;
        TextView timeCountTv;
        ImageView expandIv;
        View lineView;
    }


    class PersonClildInfoHolder {
        TextView clockInTimeTv;
        TextView clockInExplainTv;
        View lineView;
    }

}
