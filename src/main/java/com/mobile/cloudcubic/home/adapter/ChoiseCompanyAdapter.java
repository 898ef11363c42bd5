/*
 * Lists top-level companies, each with a clickable name and, when it has child companies, an
 * expand icon and a nested tree list of those children. A tap on a name or on a tree node reports
 * id, name and company code to the single registered ChoiseCompanyListener. A tap on the icon
 * flips the entity's ischeck flag and calls notifyDataSetChanged, and getView then rebuilds the
 * row with the tree shown or hidden. Rows are never recycled; every getView inflates a fresh view
 * and, for an expanded row, builds a new tree adapter.
 */
package com.mobile.cloudcubic.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.entity.GroupEdition;
import com.mobile.cloudcubic.free.framework.tree.bean.Node;
import com.mobile.cloudcubic.free.framework.tree.bean.TreeListViewAdapter;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.io.Serializable;
import java.util.List;

public class ChoiseCompanyAdapter extends BaseAdapter implements View.OnClickListener{
	private Context mContext;
	private List<GroupEdition> modulars = null;
	private LayoutInflater inflater = null;
	/**
	 * The layout must contain id_treenode_icon, id_treenode_label and framework_view, which
	 * getView looks up by id.
	 */
	private int resourceId = 0;
	private ChoiseCompanyListener listener;

	public ChoiseCompanyAdapter(Context context, int resource,List<GroupEdition> modulars) {
		super();
		this.resourceId = resource;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.modulars = modulars;
		mContext = context;
	}

	@Override
	public int getCount() {
		return modulars.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so each call inflates a new row. The tag set below is not read
		// back in this class.
		View view = inflater.inflate(this.resourceId,null);
		ViewHolder holder = new ViewHolder();
		holder.icon = (ImageView) view.findViewById(R.id.id_treenode_icon);
		holder.label = (TextView) view.findViewById(R.id.id_treenode_label);
		holder.mTree = (ListViewScroll) view.findViewById(R.id.framework_view);
		view.setTag(holder);
		GroupEdition entity = modulars.get(position);
		holder.label.setText(entity.company);
		// The position is kept in the view tag so onClick can find the matching GroupEdition.
		holder.label.setTag(position);
		holder.label.setOnClickListener(this);
		// With no children, the icon is hidden and gets no click listener, and the tree's
		// visibility is left as the layout defines it.
		if(entity.chilCompanyList.size()==0){
			holder.icon.setVisibility(View.INVISIBLE);
		}else{
			holder.icon.setVisibility(View.VISIBLE);
			holder.icon.setTag(position);
			holder.icon.setOnClickListener(this);
			// ischeck set to true means collapsed: the tree is GONE and the put-away icon is
			// shown. False shows the tree.
			if(entity.ischeck){
				holder.mTree.setVisibility(View.GONE);
				holder.icon.setImageResource(R.mipmap.bth_put_away_nor);
			}else{
				holder.mTree.setVisibility(View.VISIBLE);
				holder.icon.setImageResource(R.mipmap.bth_expand_nor);
				TreeListViewAdapter mAdapter = null;
				// If building the tree adapter throws, the exception is printed and mAdapter stays
				// null, so setAdapter receives null.
				try {
					mAdapter = new ChoiseCompanyTreeAdapter<>(holder.mTree, mContext, entity.chilCompanyList, 10);
					mAdapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
						@Override
						public void onClick(Node node, int position) {
							if (listener != null) {
								// Tree nodes carry the company data in getName(), which supplies
								// both the name and the code passed on.
								listener.onChoise(node.getId(), node.getName().name,node.getName().companyCode);
						    }
						}
					});
                }catch (Exception e){
					e.printStackTrace();
				}
				holder.mTree.setAdapter(mAdapter);
			}
		}
		return view;
	}

	class ViewHolder implements Serializable {
		public ImageView icon;
		public TextView label;
		public ListViewScroll mTree;
	}


	@Override
	public void onClick(View v) {
		// Both clickable views store an Integer position as their tag in getView, so the cast
		// holds for every view this listener is set on.
		Integer position = (Integer) v.getTag();
		final GroupEdition entity = modulars.get(position);
		switch (v.getId()) {
			case R.id.id_treenode_icon:
				if(entity.ischeck){
					entity.ischeck = false;
				}else{
					entity.ischeck = true;
				}
				// The same object is written back. notifyDataSetChanged triggers the redraw that
				// applies the new ischeck value.
				modulars.set(position, entity);
				notifyDataSetChanged();
				break;
			case R.id.id_treenode_label:
				if (listener != null) {
					listener.onChoise(entity.id, entity.company,entity.companyCode);
				}
				break;
		}

	}

	public interface ChoiseCompanyListener{
		void onChoise(int id,String company,String companyCode);
	}

	/**
	 * Only one listener is held, and a new call replaces it. While it is null, name and node taps
	 * do nothing.
	 */
	public void setChoiseCompanyListener(ChoiseCompanyListener mlis){
		listener = mlis;
	}
}
