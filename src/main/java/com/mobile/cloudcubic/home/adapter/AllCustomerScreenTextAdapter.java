/*
 * Shows each ChangeScreen entry as a bordered text button whose stroke and text color depend on
 * whether the entry's state is 1. Each row is inflated once and reused, with its TextView cached
 * in a ViewHolder stored as the row's tag.
 */
package com.mobile.cloudcubic.home.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.customer.entity.ChangeScreen;

import java.util.List;

@SuppressLint("InflateParams")
public class AllCustomerScreenTextAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context mContext;
	private List<ChangeScreen> mList;

	public AllCustomerScreenTextAdapter(Context context, List<ChangeScreen> list) {
		mContext = context;
		mList = list;
		mInflater = LayoutInflater.from(mContext);
	}

	/**
	 * Caches the button TextView so a recycled row skips the findViewById lookup.
	 */
	class ViewHolder {
		public TextView sty_btn;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// Inflated without a parent, so the holder is created only on this path; recycled rows
			// read it back from the tag.
			convertView = mInflater.inflate(
					R.layout.free_roles_assignrolepermissions_child_item, null);
			holder = new ViewHolder();
			holder.sty_btn = (TextView) convertView.findViewById(R.id.btn_btn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A state of 1 gets the blue stroke and the wuse37 text color, and any other value gets
		// wuse34 and wuse41. Both branches set both properties, so a recycled row never keeps the
		// previous entry's look.
		if (mList.get(position).state == 1) {
			// The cast needs btn_btn's background to be a GradientDrawable. mutate() gives this
			// view its own copy, so changing the stroke does not recolor other buttons that share
			// the drawable.
			GradientDrawable myGrad = (GradientDrawable) holder.sty_btn
					.getBackground().mutate();
			myGrad.setStroke(2, Color.rgb(20, 164, 244));
			holder.sty_btn.setTextColor(mContext.getResources().getColor(
					R.color.wuse37));
		} else {
			GradientDrawable myGrad = (GradientDrawable) holder.sty_btn
					.getBackground().mutate();
			myGrad.setStroke(2, mContext.getResources().getColor(R.color.wuse34));
			holder.sty_btn.setTextColor(mContext.getResources().getColor(
					R.color.wuse41));
		}
		holder.sty_btn.setText(mList.get(position).name);

		return convertView;
	}
}
