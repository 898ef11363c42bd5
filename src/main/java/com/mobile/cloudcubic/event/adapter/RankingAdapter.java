/*
 * ListView adapter that draws one row per SignModel from the caller's list. It reuses recycled
 * rows through a ViewHolder stored as the view tag. The row layout id comes from the caller and
 * must contain the four view ids looked up in getView.
 */
package com.mobile.cloudcubic.event.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.event.entity.SignModel;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.util.List;

/**
 * 签到排行：头像、用户名、积分、签到次数。持有调用方的列表，不复制。
 */
public class RankingAdapter extends BaseAdapter {
	private List<SignModel> list;
	private LayoutInflater inflater;
	private int resourceId;

	public RankingAdapter(Context context, List<SignModel> list, int listItem) {
		super();
		this.list = list;
		this.resourceId = listItem;
		inflater = (LayoutInflater) context
				.getSystemService(context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// Reads the shared list directly, so the caller must call notifyDataSetChanged after
		// changing it.
		return list.size();
	}

	@Override
	public Object getItem(int postion) {
		return list.get(postion);
	}

	@Override
	public long getItemId(int postion) {
		// The position doubles as the id, so ids do not stay stable when the list changes.
		return postion;
	}

	@Override
	public View getView(int postion, View convertView, ViewGroup parent) {
		SignModel sm = list.get(postion);
		ViewHolder holder;
		if (convertView == null) {
			// The row is inflated without a parent, so the layout params on the row's root are not
			// applied.
			convertView = inflater.inflate(resourceId, null);
			holder = new ViewHolder();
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
			// A recycled row reuses its holder instead of repeating the findViewById lookups.
			holder = (ViewHolder) convertView.getTag();
		}
		holder.text_friendname.setText(sm.getusername());
		// Grade and count are concatenated as they are; for example, grade 120 and count 7 give
		// "积分：120" and "签到7次".
		holder.record_text.setText("积分：" + sm.getgrade());
		holder.time_text.setText("签到" + sm.getcount() + "次");
		// The image is set on every bind, whether the row is new or recycled, with
		// userhead_portrait as the fallback drawable.
		ImagerLoaderUtil.getInstance(holder.image_friendtou.getContext()).displayMyImage(sm.getAvatars(), holder.image_friendtou, R.drawable.userhead_portrait);
		return convertView;
	}

	class ViewHolder {
		ImageActi image_friendtou;
		TextView text_friendname;
		TextView record_text;
		TextView time_text;
	}
}
