/*
 * Read-only list of ReportHistory entries showing createTime, treasureDate and reachDate per row,
 * with no click handling. Holders are cached on recycled rows, and every text is rewritten on each
 * bind.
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
import com.mobile.cloudcubic.home.customer.entity.ReportHistory;

import java.util.List;

public class ReportNumberOfStoresAdapter extends BaseAdapter{

	/**
	 * Held by reference, so getCount and getItem see the caller's later changes to the list.
	 */
	private List<ReportHistory> mList;//数据源
	private LayoutInflater inflater;   //填充器
	private Activity mContext;         //上下文

	public ReportNumberOfStoresAdapter(Activity context, List<ReportHistory> reportStores) {
		mContext = context;
		this.mList = reportStores;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.home_customer_news_reportnumberofstores_item, null);
			holder = new ViewHolder();
			// Holder names don't match the ids: treasureDate goes into service_name_tx and
			// reachDate into design_name_tx, so a layout change must follow the ids, not the
			// holder names.
			holder.mReportTimeTx = (TextView) convertView.findViewById(R.id.store_time_tx);
			holder.mActualTimeTx = (TextView) convertView.findViewById(R.id.service_name_tx);
			holder.mReachTimeTx = (TextView) convertView.findViewById(R.id.design_name_tx);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.mReportTimeTx.setText(mList.get(position).createTime);
		holder.mActualTimeTx.setText(mList.get(position).treasureDate);
		holder.mReachTimeTx.setText(mList.get(position).reachDate);
		return convertView;
	}

	class ViewHolder {
		public TextView mReportTimeTx;
		public TextView mActualTimeTx;
		public TextView mReachTimeTx;
	}
}
