/*
 * Binds a caller-supplied list of CustomerDetails to rows of a caller-chosen layout. Each row
 * shows the company name and address, plus an intention line only when the entry has one. Rows are
 * recycled through a ViewHolder stored in the view tag, so the layout must contain the three text
 * views that getView looks up.
 */
package com.mobile.cloudcubic.home.customer.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.customer.entity.CustomerDetails;

import java.util.List;

/**
 * 客户详情：合作单位列表
 */
public class CustomerDetailsAdapter extends BaseAdapter {
	private List<CustomerDetails> list;
	private Activity mContext;
	private LayoutInflater inflater;
	/**
	 * The caller passes this layout in, and getView inflates it for every new row.
	 */
	private int resourceId;

	public CustomerDetailsAdapter(Activity context, List<CustomerDetails> list, int generalpurposeItem) {
		mContext = context;
		this.list = list;
		resourceId = generalpurposeItem;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CustomerDetails entity = (CustomerDetails) getItem(position);
		ViewHolder holder;
		if (convertView == null) {
			// Only freshly inflated rows look up their views. Recycled rows reuse the holder from
			// the tag, so the branch below must set the intention's visibility both ways, or a
			// hidden line could reappear on a reused row.
			convertView = inflater.inflate(resourceId, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.custdetails_name_tx);
			holder.address = (TextView) convertView.findViewById(R.id.custdetails_address_tx);
			holder.intention = (TextView) convertView.findViewById(R.id.custdetails_intention_tx);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(entity.getCompanyName());
		holder.address.setText(entity.getCompanyAddress());
		// 合作意向只在云端客户（带意向、匿名信息）时显示
		if (entity.getJoinintention() != null) {
			holder.intention.setVisibility(View.VISIBLE);
			// A null or any non-"0" isanonymity gets the anonymous prefix. For example,
			// isanonymity "0" with intention "A" reads "实名：A", while isanonymity "1" reads "匿名：A".
			holder.intention.setText(("0".equals(entity.getIsanonymity()) ? "实名：" : "匿名：") + entity.getJoinintention());
		} else {
			holder.intention.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHolder {
		TextView name;
		TextView address;
		TextView intention;
	}
}
