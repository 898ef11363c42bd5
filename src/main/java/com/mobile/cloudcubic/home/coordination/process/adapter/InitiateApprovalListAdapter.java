/*
 * Backs an expandable list of approval categories. Each InitiateApproval is a group, and the
 * entries in its applist are its children. Group rows show the category name with an up or down
 * arrow depending on whether the group is expanded. Child rows show the entry name and an icon
 * found by drawable name in the package from ProjectDisUtils.getPackName(), falling back to
 * ic_launcher when the lookup throws. Ids are derived from positions, so hasStableIds reports
 * false.
 */
package com.mobile.cloudcubic.home.coordination.process.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.process.entity.InitiateApproval;
import com.mobile.cloudcubic.utils.ProjectDisUtils;

import java.util.List;

/**
 * Description:流程发起分类列表适配器
 */
public class InitiateApprovalListAdapter extends BaseExpandableListAdapter
		implements View.OnClickListener {

	private Activity mContext;
	private List<InitiateApproval> general;

	public InitiateApprovalListAdapter(Activity context,
			List<InitiateApproval> general) {
		this.mContext = context;
		this.general = general;
	}

	@Override
	public int getGroupCount() {
		return general.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// The child count is the size of the group's applist.
		return general.get(groupPosition).applist.size();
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
		// getCombinedChildId packs the group and child positions into one long id.
		return getCombinedChildId(groupPosition, childPosition);
	}

	@Override
	public boolean hasStableIds() {
		// False because every id is derived from positions, which change when the data changes.
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder mViewHolder;
		if (convertView == null) {
			convertView = (LayoutInflater.from(parent.getContext())).inflate(
					R.layout.home_coordination_process_initiateapprovallist_item,
					null);
			mViewHolder = new GroupViewHolder();
			mViewHolder.mGroupNameTx = (TextView) convertView
					.findViewById(R.id.group_name_tx);
			mViewHolder.mView = convertView.findViewById(R.id.id_approval_icon);
			convertView.setTag(mViewHolder);
		}
		// The holder is read from the tag in both paths, whether the view is new or recycled.
		mViewHolder = (GroupViewHolder) convertView.getTag();
		mViewHolder.mGroupNameTx.setText(general.get(groupPosition).name);
		// The arrow shows up when the group is expanded and down when it is collapsed.
		if (isExpanded) {
			mViewHolder.mView.setBackgroundResource(R.drawable.up);
		} else {
			mViewHolder.mView.setBackgroundResource(R.drawable.down);
		}
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = (LayoutInflater.from(parent.getContext())).inflate(
					R.layout.home_coordination_process_initiateapprovallist_child_item,
					null);
			ViewHolder mViewHolder = new ViewHolder();
			mViewHolder.img = (ImageView) convertView
					.findViewById(R.id.approval_grid_item);
			mViewHolder.tv = (TextView) convertView.findViewById(R.id.textview);
			convertView.setTag(mViewHolder);
		}
		ViewHolder mViewHolder = (ViewHolder) convertView.getTag();
		int resId;
		Drawable drawable;
		try {
			// getIdentifier returns 0 when no drawable has that name, and getDrawable(0) then
			// throws Resources.NotFoundException. For example, an icon named "leave" with no
			// matching drawable ends up showing ic_launcher through the catch.
			resId = mContext.getResources().getIdentifier(
					general.get(groupPosition).applist.get(childPosition).icon,
					"drawable", ProjectDisUtils.getPackName());
			drawable = mContext.getResources().getDrawable(resId);
		} catch (Exception e) {
			resId = mContext.getResources().getIdentifier("ic_launcher",
					"drawable", ProjectDisUtils.getPackName());
			drawable = mContext.getResources().getDrawable(resId);
		}
		mViewHolder.img.setImageDrawable(drawable);
		mViewHolder.tv.setText(general.get(groupPosition).applist
				.get(childPosition).name);
		return convertView;
	}

	@Override
	public void onClick(View view) {

	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every child can be selected, so child clicks reach the list's click listener.
		return true;
	}

	class GroupViewHolder {

		public TextView mGroupNameTx;
		/**
		 * View whose background shows the expand or collapse arrow.
		 */
		public View mView;
	}

	class ViewHolder {

		public ImageView img;
		public TextView tv;
	}
}
