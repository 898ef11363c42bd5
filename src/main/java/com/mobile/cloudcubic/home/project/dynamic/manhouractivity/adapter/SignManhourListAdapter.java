/*
 * Backs an ExpandableListView of sign-ins grouped by time interval. Each SignManhourList is a
 * group whose header shows its timeInterval. Each entry in its signchildList is a child row with
 * an avatar, a name, a stay time, a sign-in time and a sign-out time. Group and child counts come
 * straight from these lists, and both view methods inflate a row only when no recycled view is
 * given, keeping its holder in the tag.
 */
package com.mobile.cloudcubic.home.project.dynamic.manhouractivity.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.manhouractivity.entity.SignManhourList;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.util.List;

/**
 * 签到管理列表
 */
public class SignManhourListAdapter extends BaseExpandableListAdapter implements View.OnClickListener {
    private Activity mContext;
    private List<SignManhourList> general;

    public SignManhourListAdapter(Activity context, List<SignManhourList> general) {
        mContext = context;
        this.general = general;
    }

    @Override
    public int getGroupCount() {
        // Requires a non-null general list; getChildrenCount likewise needs every group's
        // signchildList to be non-null.
        return general.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return general.get(groupPosition).signchildList.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Combines the two positions through BaseExpandableListAdapter.getCombinedChildId, so one
        // long encodes both group and child. With hasStableIds false, the list does not rely on
        // these ids staying the same across data changes.
        return getCombinedChildId(groupPosition, childPosition);
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Only a newly inflated view gets a holder; the getTag below then works for both new and
        // recycled views.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_project_dynamic_manhouractivity_signmanhourlist_item, null);
            GroupViewHolder holder = new GroupViewHolder();
            holder.time = (TextView) convertView.findViewById(R.id.time);
            convertView.setTag(holder);
        }

        GroupViewHolder holder = (GroupViewHolder) convertView.getTag();
        holder.time.setText(general.get(groupPosition).timeInterval);

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_project_dynamic_manhouractivity_signmanhourlist_child_item, null);
            ViewHolder holder = new ViewHolder();
            holder.img = (ImageActi) convertView.findViewById(R.id.member_head);
            holder.name = (TextView) convertView.findViewById(R.id.name_tx);
            holder.staytime = (TextView) convertView.findViewById(R.id.staytime_tx);
            holder.signtime = (TextView) convertView.findViewById(R.id.signtime_tx);
            holder.signouttime = (TextView) convertView.findViewById(R.id.signout_tx);
            convertView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // Loads the child entry's img value into the ImageActi, passing
        // R.drawable.userhead_portrait as the drawable argument.
        ImagerLoaderUtil.getInstance(mContext).displayMyImage(general.get(groupPosition).signchildList.get(childPosition).img, holder.img, R.drawable.userhead_portrait);
        holder.name.setText(general.get(groupPosition).signchildList.get(childPosition).name);
        holder.staytime.setText(general.get(groupPosition).signchildList.get(childPosition).staytime);
        // Only the sign-in time gets a label prefix; the stay time and sign-out time are shown as
        // the entry holds them.
        holder.signtime.setText("签到：" + general.get(groupPosition).signchildList.get(childPosition).signtime);
        holder.signouttime.setText(general.get(groupPosition).signchildList.get(childPosition).signouttime);

        return convertView;
    }

    @Override
    public void onClick(View v) {
    }


    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child rows be selected, so the ExpandableListView delivers child
        // clicks.
        return true;
    }

    class GroupViewHolder {

        public TextView time;
    }

    class ViewHolder {
        public ImageActi img;
        public TextView name;
        public TextView staytime;
        public TextView signtime;
        public TextView signouttime;
    }

}
