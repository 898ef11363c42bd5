/*
 * Renders the nested sub-groups under one permission group. It reuses the parent row layout with a
 * smaller grey title, the divider line hidden and no further nesting. Each row's grid shows the
 * sub-group's child permissions. Tapping a cell toggles that child's isCheck between 0 and 1 and
 * adds or removes its id string in the selectId list passed down from
 * AssignRolePermissionsAdapter, so selections from both levels collect in one list.
 */
package com.mobile.cloudcubic.free.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.free.entity.AssignRoleChild;
import com.mobile.cloudcubic.free.entity.AssignRolePermissions;
import com.mobile.cloudcubic.widget.view.GridViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限角色类别适配器
 */
@SuppressLint("InflateParams")
public class AssignRolePermissionsChildAdapter extends BaseAdapter implements
		AdapterView.OnItemClickListener {
	private Context mContext = null;
	private List<AssignRolePermissions> mList = null;
	private LayoutInflater mInflater;
	private ArrayList<String> selectId;

	public AssignRolePermissionsChildAdapter(Context context,
			List<AssignRolePermissions> list, ArrayList<String> selectId) {
		this.mContext = context;
		this.mList = list;
		this.selectId = selectId;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertview, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertview == null) {
			convertview = mInflater.inflate(
					R.layout.free_roles_assignrolepermissions_item, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertview
					.findViewById(R.id.position_name_tx);
			holder.grid = (GridViewScroll) convertview
					.findViewById(R.id.grid_view);
			// The layout's assign_line_view is hidden in every row. The nested list view in the
			// same layout is not looked up here, so nesting stops at this level.
			holder.lineView = convertview.findViewById(R.id.assign_line_view);
			convertview.setTag(holder);
		} else {
			holder = (ViewHolder) convertview.getTag();
		}
		// setTextSize(13) is read in sp units. The size and colour are reapplied on every bind,
		// not only when the row is inflated.
		holder.name.setTextSize(13);
		holder.name.setTextColor(mContext.getResources()
				.getColor(R.color.wuse40));
		holder.name.setText(mList.get(position).name);
		holder.grid.setAdapter(new AssignRoleTextAdapter(mContext, mList
				.get(position).children));
		// The position tag lets the shared click handler find which sub-group's grid was tapped.
		holder.grid.setTag(position);
		holder.grid.setOnItemClickListener(this);
		holder.lineView.setVisibility(View.GONE);
		return convertview;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		AssignRoleChild entity = mList.get((Integer) parent.getTag()).children
				.get(position);
		if (entity.isCheck == 1) {
			entity.isCheck = 0;
			selectId.remove("" + entity.id);
		} else {
			entity.isCheck = 1;
			selectId.add("" + entity.id);
		}
		mList.get((Integer) parent.getTag()).children.set(position, entity);
		// Only this nested list is redrawn, which rebuilds its grid adapters; the outer list is
		// not notified.
		AssignRolePermissionsChildAdapter.this.notifyDataSetChanged();
	}

	class ViewHolder {
		public TextView name;
		public GridViewScroll grid;
		public View lineView;
	}
}
