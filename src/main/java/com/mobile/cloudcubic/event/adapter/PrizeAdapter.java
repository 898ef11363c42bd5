/*
 * Shows one row per PrizeModel with the winner's avatar, name, remark and time, and recycles row
 * views through a ViewHolder kept in the view tag. setdata only swaps the list reference, so the
 * list view shows the new rows only after notifyDataSetChanged is called.
 */
package com.mobile.cloudcubic.event.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.event.entity.PrizeModel;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.util.ArrayList;

public class PrizeAdapter extends BaseAdapter {
	private ArrayList<PrizeModel> list;
	private LayoutInflater inflater;
	private int resourceId;

	public PrizeAdapter(Context context, ArrayList<PrizeModel> list,
			int listItem) {
		super();
		this.list = list;
		this.resourceId = listItem;
		inflater = (LayoutInflater) context
				.getSystemService(context.LAYOUT_INFLATER_SERVICE);
	}

	public void setdata(ArrayList<PrizeModel> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		// Calls size() without a null check, so the adapter needs a non-null list before the list
		// view first asks for the count.
		return list.size();
	}

	@Override
	public Object getItem(int postion) {
		// Returns the position, not the PrizeModel at that position.
		return postion;
	}

	@Override
	public long getItemId(int postion) {
		return postion;
	}

	@Override
	public View getView(final int postion, View convertView, ViewGroup parent) {
		PrizeModel prize = list.get(postion);
		// This new holder is filled only when a view is inflated; for a recycled view it is
		// replaced by the one returned from getTag.
		ViewHolder holder = new ViewHolder();
		if (convertView == null) {
			convertView = inflater.inflate(resourceId, null);

			holder.image_friendtou = (ImageActi) convertView
					.findViewById(R.id.image_friendtou);
			holder.text_friendname = (TextView) convertView
					.findViewById(R.id.text_friendname);
			holder.record_text = (TextView) convertView
					.findViewById(R.id.record_text);
			holder.time_text = (TextView) convertView
					.findViewById(R.id.time_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.record_text.setText(prize.getremarks());
		holder.text_friendname.setText(prize.getuserName());
		holder.time_text.setText(prize.gettime());
		// The avatar always goes through the image loader, with the default portrait passed as the
		// fallback drawable, whatever the avatar string holds.
		ImagerLoaderUtil.getInstance(holder.image_friendtou.getContext()).displayMyImage(prize.getAvatars(), holder.image_friendtou, R.drawable.userhead_portrait);
		return convertView;
	}

	class ViewHolder {
		ImageActi image_friendtou;
		TextView text_friendname;
		TextView record_text;
		TextView time_text;

	}
}
