/*
 * Shows MachineInfo records in a ListView, one inflated row per machine with its name, category,
 * model, number, price, reference price and count. Rows are recycled through a MachineHolder kept
 * in the view's tag, so findViewById runs only when a row is first inflated. After that, each
 * getView call rewrites every field from the record at that position, so no text carries over from
 * the row the recycled view showed before.
 */
package com.mobile.cloudcubic.home.finance.contractor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.material.servicepurchase.beans.MachineInfo;

import java.util.List;

/**
 * 工时明细适配器(List)
 */
public class LaborPaymentDetailsAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater layoutInflater;
	/**
	 * Kept by reference, not copied; a null list gives zero rows.
	 */
	private List<MachineInfo> machineInfos;

	public LaborPaymentDetailsAdapter(Context context, List<MachineInfo> list) {
		this.context = context;
		this.machineInfos = list;
		layoutInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return machineInfos == null ? 0 : machineInfos.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
        MachineHolder holder = null;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.home_finance_contractor_labor_laborpaymentdetails_item, null);
            holder = new MachineHolder();
			holder.machineNameTv = (TextView) convertView.findViewById(R.id.project_payment_name);
			holder.machineClassifyTv = (TextView) convertView.findViewById(R.id.tv_machine_classify);
			// The model text goes to the view with id tv_people_classify, so a layout change must
			// keep that id on the model field.
			holder.machineModelTv = (TextView) convertView.findViewById(R.id.tv_people_classify);
			holder.machineNumberTv = (TextView) convertView.findViewById(R.id.tv_machine_number);
            holder.machinePriceTv = (TextView) convertView.findViewById(R.id.tv_machine_price);
			holder.machineReferencePriceTv = (TextView) convertView.findViewById(R.id.tv_machine_reference_price);
            holder.machineCountTv = (TextView) convertView.findViewById(R.id.tv_machine_count);
			convertView.setTag(holder);
		} else {
            holder = (MachineHolder) convertView.getTag();
		}
        // Name and price are shown bare. Category, model, number and reference price get a fixed
        // Chinese caption in front, and the count is prefixed with X, so a machineCount of 3 reads
        // X3.
        holder.machineNameTv.setText(machineInfos.get(position).machineName);
        holder.machineClassifyTv.setText("类别：" + machineInfos.get(position).machineClassify);
        holder.machineModelTv.setText("类型：" + machineInfos.get(position).machineModel);
        holder.machineNumberTv.setText("编号：" + machineInfos.get(position).machineNumber);
		holder.machinePriceTv.setText(machineInfos.get(position).machinePrice);
        holder.machineReferencePriceTv.setText("参考价:" + machineInfos.get(position).machineReferencePrice);
        holder.machineCountTv.setText("X" + machineInfos.get(position).machineCount);
		return convertView;
	}

	/**
	 * Caches the seven TextViews of one inflated row so a recycled row skips the lookups.
	 */
	private class MachineHolder {
        TextView machineNameTv;
        TextView machineClassifyTv;
        TextView machineModelTv;
        TextView machineNumberTv;
        TextView machinePriceTv;
		TextView machineReferencePriceTv;
        TextView machineCountTv;
	}
}
