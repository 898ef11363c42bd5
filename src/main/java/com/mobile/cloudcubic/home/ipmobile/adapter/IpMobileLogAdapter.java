/*
 * Shows customer follow-up log entries, one row per IpMobileLog, with the remark on one line and
 * the author name and creation time on another. The list is read on every call, so changes to it
 * appear once the adapter is notified.
 */
package com.mobile.cloudcubic.home.ipmobile.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.ipmobile.entity.IpMobileLog;

import java.util.List;

/** IP网络电话客户日志Adapter
 * */
public class IpMobileLogAdapter extends BaseAdapter {
	private Activity mContext;
	private List<IpMobileLog> general;

	public IpMobileLogAdapter(Activity context, List<IpMobileLog> general) {
		this.mContext = context;
		this.general = general;
	}

	@Override
	public int getCount() {
		return general.size();
	}

	@Override
	public Object getItem(int position) {
		return general.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()
					).inflate(R.layout.home_ipmobile_customerfollowlog_item, null);
			ViewHolder holder = new ViewHolder();
			holder.remark = (TextView) convertView.findViewById(R.id.tv_quick_log);
			holder.nameTime = (TextView) convertView.findViewById(R.id.tv_name_date);
			convertView.setTag(holder);
		}
		// Fetched from the tag on both paths, so a freshly inflated row and a recycled row are
		// filled the same way.
		final ViewHolder holder = (ViewHolder) convertView.getTag();
		holder.remark.setText(general.get(position).remark);
		// Name and time are joined by one space, e.g. name "Ann" and time "10:30" give "Ann
		// 10:30".
		holder.nameTime.setText(general.get(position).name + " " + general.get(position).createtime);
		return convertView;
	}

	class ViewHolder {
		public TextView remark, nameTime;
	}
}
