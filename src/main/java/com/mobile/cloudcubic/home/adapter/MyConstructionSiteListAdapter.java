/*
 * Fills the construction site list, one row per AllCustomerList entry, with project name, owner,
 * time, a row of business, design and service staff, and a label flow. getView recycles rows
 * through ViewHolder and rewrites each field on every call, so a reused row does not keep the
 * previous entry's text. isTextContent decides for each staff field whether it shows, and the
 * staff row as a whole is hidden when all three are empty.
 */
package com.mobile.cloudcubic.home.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerList;
import com.mobile.cloudcubic.widget.view.FlowLayout;

import java.util.List;

/**
 * 我的工地列表
 */
@SuppressLint("InflateParams")
public class MyConstructionSiteListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context mContext;
	private List<AllCustomerList> mList;

	public MyConstructionSiteListAdapter(Context mContext, List<AllCustomerList> mList) {
		this.mContext = mContext;
		this.mList = mList;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// mList must be non-null. The adapter reads the caller's list directly, so changes to it
		// appear after notifyDataSetChanged.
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
	public View getView(int position, View convertview, ViewGroup parent) {
		ViewHolder holder;
		if (convertview == null) {
			convertview = mInflater.inflate(R.layout.home_project_construction_sitelist_item, null);
			holder = new ViewHolder();
			holder.projectName = (TextView) convertview.findViewById(R.id.projectName_tx);
			holder.custName = (TextView) convertview.findViewById(R.id.custName_tx);
			holder.custTime = (TextView) convertview.findViewById(R.id.custtime_tx);
			holder.business = (TextView) convertview.findViewById(R.id.business_tx);
			holder.design = (TextView) convertview.findViewById(R.id.design_tx);
			holder.service = (TextView) convertview.findViewById(R.id.service_tx);
			holder.positionLinear = (LinearLayout) convertview.findViewById(R.id.position_linear);
			holder.lableLinear = (FlowLayout) convertview.findViewById(R.id.lable_linear);
			convertview.setTag(holder);
		} else {
			holder = (ViewHolder) convertview.getTag();
		}
		holder.projectName.setText(mList.get(position).projectName);
		holder.custName.setText("业主：" + mList.get(position).customerName);
		holder.custTime.setText(mList.get(position).time);

		// All three fields must be non-null, since equals is called on them. Example: business
		// "x", design "" and service "" keep the row visible; business reads "业务：x", design is
		// hidden, and service is cleared but left visible.
		if (mList.get(position).business.equals("") && mList.get(position).design.equals("") && mList.get(position).service.equals("")) {
			holder.positionLinear.setVisibility(View.GONE);
		} else {
			holder.positionLinear.setVisibility(View.VISIBLE);
			isTextContent("业务：", mList.get(position).business, holder.business);
			isTextContent("设计：", mList.get(position).design, holder.design);
			isTextContent("客服：", mList.get(position).service, holder.service);
		}
		holder.lableLinear.setLables(mList.get(position).lables);
		return convertview;
	}

	/**
	 * 判断是否有值显示文本
	 * @param hint 提示前缀
	 * @param text 值
	 * @param tv   显示句柄
	 */
	private void isTextContent(String hint, String text, TextView tv) {
		if (!text.equals("")) {
			tv.setText(hint + text);
			// Only the business and design views are shown or hidden here. The service view keeps
			// its visibility, so an empty service just shows blank text.
			if (!hint.equals("客服：")) {
				tv.setVisibility(View.VISIBLE);
			}
		} else {
			tv.setText("");
			if (!hint.equals("客服：")) {
				tv.setVisibility(View.GONE);
			}

		}
	}

	class ViewHolder {
		public TextView projectName;
		public TextView custName;
		public TextView custTime;
		public TextView business;
		public TextView design;
		public TextView service;
		public LinearLayout positionLinear;
		public FlowLayout lableLinear;
	}
}
