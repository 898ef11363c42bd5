/*
 * Binds a two-level list of progress nodes to a MyExpandListView. Each group is a
 * ProgressNodeBean, and its chilRows hold the ChildNode rows. Group and child rows both show a
 * name, a count and a status badge. The adapter is its own click listener and routes clicks by
 * view id: the group toggle icon expands or collapses the group through the list view given to the
 * constructor, while the group content and each child row open SinglePlanOrNodeDetailsActivity for
 * that node. Positions reach onClick only through view tags set during binding, so every bind must
 * reset those tags on the recycled views.
 */
package com.mobile.cloudcubic.home.project.dynamic.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.activity.SinglePlanOrNodeDetailsActivity;
import com.mobile.cloudcubic.home.project.dynamic.bean.ChildNode;
import com.mobile.cloudcubic.home.project.dynamic.bean.ProgressNodeBean;
import com.mobile.cloudcubic.widget.view.MyExpandListView;

import java.util.List;

/**
 * 项目动态项目进度
 *
 */
public class ProgressExpandAdapter extends BaseExpandableListAdapter implements View.OnClickListener {
	/**
	 * Used both for resources and, when group content is clicked, cast to Activity, so the adapter
	 * must be built with an Activity.
	 */
	private Context context;
	/**
	 * Kept so onClick can ask whether a group is expanded and then toggle it, because the toggle
	 * icon handles its own click.
	 */
	private MyExpandListView mListView;
	private LayoutInflater mInflater;
	/**
	 * Held by reference, so changes made by the caller show up after the list is notified.
	 */
	private List<ProgressNodeBean> lists;//数据源集合
	private int projectId;
	/**
	 * 
	 * @param mContext 上下文
	 * @param mListView 绑定此adapte的ExpandableListView
	 * @param lists 数据源
	 * @param projectId 项目id
	 */
	public ProgressExpandAdapter(Context mContext, MyExpandListView mListView, List<ProgressNodeBean> lists,int projectId){
		this.context = mContext;
		this.mInflater = LayoutInflater.from(mContext);
		this.mListView = mListView;
		this.lists = lists;
		this.projectId = projectId;
	}

	@Override
	public int getGroupCount() {
		// A null list yields zero groups, so the view draws nothing.
		return lists == null ? 0 : lists.size() ;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// The number of child rows comes from the size of chilRows, while the group header
		// displays the separate chilCount field.
		return lists.get(groupPosition).chilRows.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	/**
	 * Ids are plain positions, which matches hasStableIds returning false.
	 */
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		ProgressNodeBean p = null;
		// If the list is empty, p stays null and the recycled view is returned without being
		// rebound.
		if(lists.size() > 0){
			p = lists.get(groupPosition);
		}
		GroupViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.home_project_dynamic_project_progress_parent_item, null);
			holder = new GroupViewHolder();
			holder.nodeItem =  convertView.findViewById(R.id.node_item);
			holder.contentClick = convertView.findViewById(R.id.content_click_ll);
			holder.progressName =  (TextView) convertView.findViewById(R.id.progress_name);
			holder.numberTv =  (TextView) convertView.findViewById(R.id.progress_number);
			holder.progressStatus = convertView.findViewById(R.id.progress_status);
			holder.progressTx = (TextView) convertView.findViewById(R.id.progress_status_tx);
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}
		
		if(p != null) {
			// INVISIBLE rather than GONE hides the toggle for a node with no children but keeps
			// its space, so names stay aligned with rows that have a toggle.
			if(p.chilCount == 0){
				holder.nodeItem.setVisibility(View.INVISIBLE);
			}else{
				holder.nodeItem.setVisibility(View.VISIBLE);
			}
			// Both branches set the icon because recycled views would otherwise keep the icon of
			// their previous group.
			if(isExpanded) {
				holder.nodeItem.setBackgroundResource(R.mipmap.bth_expand_nor);
			}else {
				holder.nodeItem.setBackgroundResource(R.mipmap.bth_put_away_nor);
			}
			
			holder.progressName.setText(p.name == null ? "" : p.name);
			holder.numberTv.setText(p.chilCount+"");
			// Status 1 shows the completed badge and text, status 2 shows under construction, and
			// every other value, including 0, falls through to not started.
			if(p.status == 1){
				holder.progressStatus.setBackgroundResource(R.mipmap.icon_completed_dis);
				holder.progressTx.setText("已完工");
				holder.progressTx.setTextColor(context.getResources().getColor(R.color.wuse40));
			}else if(p.status == 2){
				holder.progressStatus.setBackgroundResource(R.mipmap.icon_construction_nor);
				holder.progressTx.setText("施工中");
				holder.progressTx.setTextColor(context.getResources().getColor(R.color.wuse37));
			}else{
				holder.progressStatus.setBackgroundResource(R.mipmap.icon_not_started_nor);
				holder.progressTx.setText("未开工");
				holder.progressTx.setTextColor(context.getResources().getColor(R.color.wuse48));
			}
			// onClick reads this Integer tag back as the group index to toggle.
			holder.nodeItem.setTag(groupPosition);
			holder.nodeItem.setOnClickListener(this);
			
			holder.contentClick.setTag(groupPosition);
			holder.contentClick.setOnClickListener(this);
		}
		return convertView;
	}
	
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		// Fetched by position with no bounds check, so chilRows must hold at least childPosition +
		// 1 entries.
		ChildNode child = lists.get(groupPosition).chilRows.get(childPosition);
		ChildViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.home_project_dynamic_project_progress_child_item, null);
			holder = new ChildViewHolder();
			holder.itemView =  convertView.findViewById(R.id.item_progress_child);
			holder.progressName =  (TextView) convertView.findViewById(R.id.progress_name);
			holder.numberTv =  (TextView) convertView.findViewById(R.id.progress_number);
			holder.progressStatus = convertView.findViewById(R.id.progress_status);
			holder.progressTx = (TextView) convertView.findViewById(R.id.progress_status_tx);
			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}
		
		holder.progressName.setText(child.name == null ? "" : child.name);
		holder.numberTv.setText(child.chilCount+"");
		if(child.status == 1){
			holder.progressStatus.setBackgroundResource(R.mipmap.icon_completed_dis);
			holder.progressTx.setText("已完工");
			holder.progressTx.setTextColor(context.getResources().getColor(R.color.wuse40));
		}else if(child.status == 2){
			holder.progressStatus.setBackgroundResource(R.mipmap.icon_construction_nor);
			holder.progressTx.setText("施工中");
			holder.progressTx.setTextColor(context.getResources().getColor(R.color.wuse37));
		}else{
			holder.progressStatus.setBackgroundResource(R.mipmap.icon_not_started_nor);
			holder.progressTx.setText("未开工");
			holder.progressTx.setTextColor(context.getResources().getColor(R.color.wuse48));
		}
		
		// The dimension is read in pixels and truncated to int, and the same value is used for all
		// four sides of the delegate rectangle.
		int delta = (int)context.getResources().getDimension(R.dimen.expand_menu_size);
		holder.itemView.setTouchDelegate(new TouchDelegate(new Rect(delta,delta,delta,delta), holder.itemView));
		// Both indexes are encoded into one string for onClick to split. For example, group 2 and
		// child 5 give "2:5".
		holder.itemView.setTag(groupPosition+":"+childPosition);
		holder.itemView.setOnClickListener(this);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.node_item:
			// Unboxes the Integer tag set in getGroupView.
			int p = (int) v.getTag();
			boolean isChecked = false;
			isChecked = mListView.isGroupExpanded(p);
			// Toggling on the current state means one icon both opens and closes the group.
			if(isChecked){
				mListView.collapseGroup(p);
			}else {
				mListView.expandGroup(p);
			}
			break;
		case R.id.content_click_ll:
			int pp = (int) v.getTag();
			Intent intent = new Intent();
			intent.setClass(context, SinglePlanOrNodeDetailsActivity.class);
			intent.putExtra("projectId", projectId);
			// The group's id is sent as cspId, and type 1 marks the target as a node for the
			// details screen.
			intent.putExtra("cspId", lists.get(pp).id);
			intent.putExtra("type", 1);//1-节点
			((Activity) context).overridePendingTransition(R.anim.window_enter, R.anim.window_exit);
			context.startActivity(intent);
			break;
		case R.id.item_progress_child:
			String positions = (String) v.getTag();
			String[] positionS = positions.split(":");
			int groupPos = 0;
			int childPos = 0;
			// If parsing fails, both indexes stay 0, so the first child of the first group is
			// opened.
			try {
				groupPos = Integer.parseInt(positionS[0]);
				childPos = Integer.parseInt(positionS[1]);
			} catch (Exception e) {
			}
			Intent inten = new Intent();
			inten.setClass(context, SinglePlanOrNodeDetailsActivity.class);
			inten.putExtra("projectId", projectId);
			// The child's own id is sent as cspId with the same projectId and type as a group
			// click.
			inten.putExtra("cspId", lists.get(groupPos).chilRows.get(childPos).id);
			inten.putExtra("type", 1);//1-节点
			context.startActivity(inten);
			break;
		}
	}

	/**
	 * Cached group row views, so findViewById runs only when a row is first inflated.
	 */
	class GroupViewHolder{
		private View nodeItem,contentClick,progressStatus;
		private TextView progressTx,progressName,numberTv;
	}
	
	/**
	 * Cached child row views, including the clickable row container that carries the position tag.
	 */
	class ChildViewHolder{
		private View itemView,progressStatus;
		private TextView progressTx,progressName,numberTv;
	}
}
