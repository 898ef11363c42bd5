/*
 * Shows SortModel groups as rows built in code: a section header TextView above a
 * portrait-and-name row. The list must already be sorted by PinyinComparator so that entries
 * sharing a section letter are contiguous. getPositionForSection decides which row is first in its
 * section, and only that row shows the header. The list must not be null, since getCount reads its
 * size directly.
 */
package com.mobile.cloudcubic.im.sort;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

import java.util.List;

/**
 * 群组列表（已按拼音首字母排序）。每组第一行上方显示分组字母，行内为群头像和群名称
 */
public class SortAdapter extends BaseAdapter {
	private List<SortModel> list;
	private Context mContext;

	public SortAdapter(Context mContext, List<SortModel> list) {
		this.mContext = mContext;
		this.list = list;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = createItemView(holder);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SortModel model = list.get(position);
		// Example: letters A, A, B give headers on positions 0 and 2. In an unsorted list, a later
		// run of A rows would show no header.
		String letter = PinyinComparator.getSortLetter(model);
		// 本组第一条才显示分组字母
		if (position == getPositionForSection(letter.charAt(0))) {
			holder.tvLetter.setVisibility(View.VISIBLE);
			holder.tvLetter.setText(letter);
		} else {
			holder.tvLetter.setVisibility(View.GONE);
		}
		holder.tvTitle.setText(model.getgroupname());
		ImagerLoaderUtil.getInstance(mContext).displayMyImage(model.getportrait(), holder.ivPortrait, R.drawable.defaultportrait);
		return convertView;
	}

	/**
	 * 分组字母第一次出现的位置，没有该分组时返回 -1
	 */
	public int getPositionForSection(int section) {
		// Scans from the start and recomputes each entry's pinyin letter, so each call costs time
		// in proportion to the list size.
		for (int i = 0; i < getCount(); i++) {
			char firstChar = PinyinComparator.getSortLetter(list.get(i)).charAt(0);
			// section is compared as a character code, so callers pass a letter such as 'B' or
			// '#', not an index.
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Builds a vertical item: a full-width grey header on top, then a padded horizontal row
	 * holding a fixed square portrait and the title.
	 */
	private View createItemView(ViewHolder holder) {
		LinearLayout item = new LinearLayout(mContext);
		item.setOrientation(LinearLayout.VERTICAL);
		holder.tvLetter = new TextView(mContext);
		holder.tvLetter.setBackgroundColor(Color.parseColor("#F0F0F0"));
		holder.tvLetter.setTextColor(Color.parseColor("#999999"));
		holder.tvLetter.setPadding(Utils.dip2px(mContext, 12), Utils.dip2px(mContext, 3), 0, Utils.dip2px(mContext, 3));
		item.addView(holder.tvLetter, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		LinearLayout row = new LinearLayout(mContext);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER_VERTICAL);
		int padding = Utils.dip2px(mContext, 10);
		row.setPadding(padding, padding, padding, padding);
		holder.ivPortrait = new ImageView(mContext);
		holder.ivPortrait.setScaleType(ImageView.ScaleType.CENTER_CROP);
		int size = Utils.dip2px(mContext, 40);
		row.addView(holder.ivPortrait, new LinearLayout.LayoutParams(size, size));
		holder.tvTitle = new TextView(mContext);
		holder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.wuse2));
		holder.tvTitle.setTextSize(15);
		holder.tvTitle.setPadding(padding, 0, 0, 0);
		// Width 0 with weight 1 lets the title take all the width left after the portrait.
		row.addView(holder.tvTitle, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		item.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		return item;
	}

	final static class ViewHolder {
		TextView tvLetter;
		ImageView ivPortrait;
		TextView tvTitle;
	}
}
