/*
 * Shows customer categories in a RecyclerView, each with an icon, a name and a count, and turns a
 * tap on a row into navigation. The row position is stored as the view tag during binding, and
 * onClick uses it to find the category. The category named "潜在客户" opens
 * PotentialClientGroupActivity; all others open AllCustomerListActivity. That category and "定金客户"
 * are blocked with an alert when the stored permission_params_companyisfree preference is
 * non-zero.
 */
package com.mobile.cloudcubic.home.ipmobile.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.customer.AllCustomerListActivity;
import com.mobile.cloudcubic.home.ipmobile.PotentialClientGroupActivity;
import com.mobile.cloudcubic.home.ipmobile.entity.ClientEntity;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

import java.util.List;

/**
 * 我的客户Item
 * 
 */
public class MyClientItemAdapter extends RecyclerView.Adapter<MyClientItemAdapter.ViewHolder> implements View.OnClickListener {
	private List<ClientEntity> mList;
	private Activity context;
	private LayoutInflater inflater;

	public MyClientItemAdapter(Activity context, List<ClientEntity> mList) {
		this.mList = mList;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public MyClientItemAdapter.ViewHolder onCreateViewHolder(
			ViewGroup parent, int viewType) {
		// Inflating with no parent means the inflater does not apply the item layout root's
		// layout_ parameters.
		ViewHolder holder = new MyClientItemAdapter.ViewHolder(inflater
				.inflate(R.layout.home_ipmobile_myclient_item, null));
		return holder;
	}

	@Override
	public void onBindViewHolder(final MyClientItemAdapter.ViewHolder holder,
			int position) {
		// The tag is rewritten on every bind, so it tracks the position the row currently shows.
		holder.view.setTag(position);
		holder.view.setOnClickListener(this);
		holder.imageView.setImageResource(mList.get(position).icon);
		holder.name.setText(mList.get(position).name);
		holder.count.setText(mList.get(position).clientCount);
	}

	@Override
	public int getItemCount() {
		return mList.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public void onClick(View v) {
		int position = (Integer) v.getTag();
		ClientEntity clientEntity = null;
		// A position outside the list is logged and leaves clientEntity null, so the tap does
		// nothing.
		try {
			clientEntity = mList.get(position);
		}catch (IndexOutOfBoundsException e){
			Log.e("Client",e.toString());
		}
		if (clientEntity!=null) {
			// Only these two categories are gated; other categories open whatever the preference
			// holds.
			if ((clientEntity.name.equals("潜在客户") || clientEntity.name.equals("定金客户"))
					&& SharePreferencesUtils.getBasePreferencesInteger(context, "permission_params_companyisfree")!=0 ){
				DialogBox.alert(context, "温馨提示：该功能暂不对体验企业开放！");
				return;
			}
			if (clientEntity.name.equals("潜在客户")) {
				Intent potentialCustomer=new Intent(context, PotentialClientGroupActivity.class);
				potentialCustomer.putExtra("isFree",mList.get(position).isFree);
				context.startActivity(potentialCustomer);
			} else {
				// The list screen gets the category name as title, its num value, isNetWorkMobile
				// set to 1, and isFree.
				Intent allCustOmer = new Intent(context, AllCustomerListActivity.class);
				allCustOmer.putExtra("title", clientEntity.name);
				allCustOmer.putExtra("num", clientEntity.num);
				allCustOmer.putExtra("isNetWorkMobile", 1);
				allCustOmer.putExtra("isFree",mList.get(position).isFree);
				context.startActivity(allCustOmer);
			}
		}

	}

	class ViewHolder extends RecyclerView.ViewHolder {
		public View view;
		public ImageView imageView;
		public TextView name, count;

		public ViewHolder(View convertView) {
			super(convertView);
			view=convertView;
			imageView = (ImageView) convertView.findViewById(R.id.client_icon_img);
			name = (TextView) convertView.findViewById(R.id.client_type_name_tx);
			count = (TextView) convertView.findViewById(R.id.client_call_count_tx);
		}
	}

}
