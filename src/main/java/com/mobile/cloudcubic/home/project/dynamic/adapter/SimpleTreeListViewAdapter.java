/*
 * Renders each visible row of a tree list of people. The TreeListViewAdapter superclass builds the
 * nodes from the data, opening them to the default expand level, and also owns mInflater and
 * context. This subclass only inflates and fills one row per Node. Every node's content must be a
 * PersonBean.
 */
package com.mobile.cloudcubic.home.project.dynamic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.bean.PersonBean;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.tree.Node;
import com.mobile.cloudcubic.utils.tree.TreeListViewAdapter;
import com.mobile.cloudcubic.widget.view.CircleImageView;

import java.util.List;

public class SimpleTreeListViewAdapter<T> extends TreeListViewAdapter<T> {
	public SimpleTreeListViewAdapter(ListView tree, Context context, List<T> datas, int defaultExpandLevel) throws IllegalArgumentException, IllegalAccessException
	{
		// The superclass may throw the two declared exceptions while building nodes, so callers
		// must handle them.
		super(tree, context, datas, defaultExpandLevel);
	}

	@Override
	public View getConvertView(Node node, int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.home_project_dynamic_project_multistage_item, parent, false);
			vh = new ViewHolder();
			vh.nameTv = (TextView) convertView.findViewById(R.id.name_project_people);
			vh.postTv = (TextView) convertView.findViewById(R.id.post_project_people);
			vh.numberTv = (TextView) convertView.findViewById(R.id.number_project_people);
			vh.mHeadIv = (CircleImageView) convertView.findViewById(R.id.head_icon);
			vh.expandIcon = convertView.findViewById(R.id.expand_icon);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		// An icon of -1 means there is no expand icon. INVISIBLE keeps the slot so names line up
		// across rows.
		if (node.getIcon() == -1) {
			vh.expandIcon.setVisibility(View.INVISIBLE);
		} else {
			vh.expandIcon.setVisibility(View.VISIBLE);
			vh.expandIcon.setBackgroundResource(node.getIcon());
		}
		// The cast fails with ClassCastException if the data passed in holds anything other than
		// PersonBean.
		PersonBean bean = (PersonBean) node.getContent();
		vh.nameTv.setText(bean.realName);
		
		vh.numberTv.setText(bean.chilCount+"");
		vh.postTv.setText(bean.shenfen);
		// The avatar is a path joined onto Utils.host, and the default portrait shows until the
		// image loads.
		ImagerLoaderUtil.getInstance(context).displayMyImage(Utils.host+bean.avatar, vh.mHeadIv,R.drawable.userhead_portrait);
		return convertView;
	}
	
	/**
	 * Caches the row's views so findViewById runs only when a row is first inflated.
	 */
	class ViewHolder{
		private View expandIcon;
		private CircleImageView mHeadIv;
		private TextView nameTv,postTv,numberTv;
	}
}
