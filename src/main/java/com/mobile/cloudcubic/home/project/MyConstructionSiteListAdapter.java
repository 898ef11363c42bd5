/*
 * Binds a list of AllCustomerList entries to construction-site rows, inflating each row once and
 * reusing it through a ViewHolder kept in the view's tag. Each row shows the project and customer,
 * optional role names that hide when empty, labels in a FlowLayout, progress text, a status text
 * colored from a hex code, and a position/total counter. The caller's list is held by reference,
 * so the adapter reads whatever the list holds at draw time.
 */
package com.mobile.cloudcubic.home.project;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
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

/***
 * 我的工地列表适配器
 */
@SuppressLint("InflateParams")
public class MyConstructionSiteListAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private List<AllCustomerList> mList;
	
	public MyConstructionSiteListAdapter(Context context, List<AllCustomerList> mlist) {
		this.mContext = context;
		this.mList = mlist;
		this.mInflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return mList.size();
	}
	
	/**
	 * Returns null, so callers have to look up entries in their own list by position.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflating with a null parent means the root layout params from the item XML are not
			// applied.
			convertView = mInflater.inflate(R.layout.home_project_construction_sitelist_item, null);
			holder = new ViewHolder();
			holder.projectName = (TextView) convertView.findViewById(R.id.projectName_tx);
			holder.custName = (TextView) convertView.findViewById(R.id.custName_tx);
			holder.gc = (TextView) convertView.findViewById(R.id.gc_tx);
			holder.jl = (TextView) convertView.findViewById(R.id.jl_tx);
			holder.business = (TextView) convertView.findViewById(R.id.business_tx);
			holder.design = (TextView) convertView.findViewById(R.id.design_tx);
			holder.service = (TextView) convertView.findViewById(R.id.service_tx);
			holder.positionLinear = (LinearLayout) convertView.findViewById(R.id.position_linear);
			holder.lableLinear = (FlowLayout) convertView.findViewById(R.id.lable_linear);
			holder.progressDay = (TextView) convertView.findViewById(R.id.progress_day);
			holder.blanceTimeStatus = (TextView) convertView.findViewById(R.id.blanceTime_status);
			// The status text's original colors are captured once per inflated row, so a recycled
			// row can drop a custom color from an earlier entry.
			holder.blanceTimeDefaultColors = holder.blanceTimeStatus.getTextColors();
			holder.dataRecordTx = (TextView) convertView.findViewById(R.id.dataRecord_tx);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.projectName.setText(mList.get(position).projectName);
		holder.custName.setText("客户:" + mList.get(position).customerName);
		// The role section is hidden only when all three values are empty; otherwise each TextView
		// shows or hides on its own through isTextContent.
		if (TextUtils.isEmpty(mList.get(position).business) && TextUtils.isEmpty(mList.get(position).design) 
				&& TextUtils.isEmpty(mList.get(position).service)){
			holder.positionLinear.setVisibility(View.GONE);
		}else{
			holder.positionLinear.setVisibility(View.VISIBLE);
			isTextContent("", mList.get(position).business, holder.business);
			isTextContent("", mList.get(position).design, holder.design);
			isTextContent("", mList.get(position).service, holder.service);
		}
		isTextContent("", mList.get(position).gcName, holder.gc);
		isTextContent("", mList.get(position).jlName, holder.jl);
		// lables is read without a null check; an empty list hides the label area.
		if (mList.get(position).lables.size() == 0){
			holder.lableLinear.setVisibility(View.GONE);
		}else{
			holder.lableLinear.setVisibility(View.VISIBLE);
			holder.lableLinear.setLables(mList.get(position).lables);
		}
		holder.progressDay.setText(mList.get(position).dayOrTime + "/");
		holder.blanceTimeStatus.setText(mList.get(position).blanceTime);
		if (!TextUtils.isEmpty(mList.get(position).custType)) {
			// custType holds a hex color without '#', so "FF0000" becomes "#FF0000";
			// Color.parseColor throws IllegalArgumentException for text it cannot parse.
			holder.blanceTimeStatus.setTextColor(Color.parseColor("#" + mList.get(position).custType));
		} else {
			holder.blanceTimeStatus.setTextColor(holder.blanceTimeDefaultColors);
		}
		// The counter is 1-based, so the first row of 20 reads "1/20".
		holder.dataRecordTx.setText((position + 1) + "/" + mList.get(position).custSum);
		
		return convertView;
	}
	
	/**
	 * The hint argument is not read. A null text hides the view but keeps its old text, an empty
	 * string clears and hides it, and anything else is shown.
	 */
	private void isTextContent(String hint,String text, TextView tv) {
		if (text == null){
			tv.setVisibility(View.GONE);
		}else if(!text.equals("")) {
			tv.setText(text);
			tv.setVisibility(View.VISIBLE);
		} else {
			tv.setText("");
			tv.setVisibility(View.GONE);
		}
	}
	
	class ViewHolder {
		public TextView projectName, custName, gc, jl, business, design, service, progressDay, blanceTimeStatus, dataRecordTx;
		public LinearLayout positionLinear;
		public FlowLayout lableLinear;
		public ColorStateList blanceTimeDefaultColors;
	}
}
