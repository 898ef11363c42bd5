/*
 * Backs the person list with a BaseAdapter over a list it shares with the caller, and shows a
 * letter header on each row whose pinyin letter differs from the row above. The constructor
 * inserts a placeholder at index 0 of the list it is given. Tapping a name sends that row's id,
 * name and type to the listener set through setOnCityClickListener. The letter map is only read
 * here, for side-bar lookups.
 */
package com.mobile.cloudcubic.home.project;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.city.PinyinUtils;
import com.mobile.cloudcubic.home.coordination.workplan.old.Plan;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class XzPersonAdapter extends BaseAdapter implements View.OnClickListener {
	private Activity mContext;
	private List<Plan> mCities;
	private LayoutInflater inflater;
	private OnCopyClickListener onCityClickListener;
	private String[] sections;
	private HashMap<String, Integer> letterIndexes;

	/**
	 * Changes the list passed in by inserting the placeholder at index 0, so the caller's later
	 * additions follow it.
	 */
	public XzPersonAdapter(Activity mContext, List<Plan> mCities, HashMap<String, Integer> letterIndexes,
						   String[] sections) {
		super();
		this.mContext = mContext;
		this.mCities = mCities;
		inflater = LayoutInflater.from(mContext);
		if (mCities == null) {
			mCities = new ArrayList<Plan>();
		}
		mCities.add(0, new Plan(0, "", 0, "#", "0"));
		this.letterIndexes = letterIndexes;
		this.sections = sections;
	}

	public int getLetterPosition(String letter) {
		Integer integer = letterIndexes.get(letter);
		if (integer == null) {
			return -1;
		}
		return integer;
	}

	/**
	 * Reads the array given to the constructor.
	 */
	public String getLetterName(int position) {
		return sections[position];
	}

	@Override
	public int getCount() {
		return mCities == null ? 0 : mCities.size();
	}

	@Override
	public Plan getItem(int position) {
		return mCities == null ? null : mCities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled row reuses the holder stored in its tag, so the child views are looked up
		// only when a row is first inflated.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.home_coordination_workplan_item_plan_listview, parent, false);
			holder = new ViewHolder();
			holder.letter = (TextView) convertView.findViewById(R.id.tv_item_city_listview_letter);
			holder.name = (TextView) convertView.findViewById(R.id.tv_item_city_listview_name);
			holder.userplan = (ImageActi) convertView.findViewById(R.id.img_userplan);
			holder.check = (CheckBox) convertView.findViewById(R.id.plan_check);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(mCities.get(position).getName());
		// Row 0 is compared with "" so it always gets a header; with letters A, A, B on rows 1 to
		// 3, rows 1 and 3 show a header unless row 0 already has letter A.
		String currentLetter = PinyinUtils.getCopyLetter(mCities.get(position).getPinyin());
		String previousLetter = position >= 1 ? PinyinUtils.getCopyLetter(mCities.get(position - 1).getPinyin()) : "";
		if (!TextUtils.equals(currentLetter, previousLetter)) {
			holder.letter.setVisibility(View.VISIBLE);
			holder.letter.setText(currentLetter);
		} else {
			holder.letter.setVisibility(View.GONE);
		}

        // Falls back to the default head portrait drawable for the avatar.
        ImagerLoaderUtil.getInstance(mContext).displayMyImage(mCities.get(position).getAvtars(),holder.userplan,R.drawable.userhead_portrait);

		// The checkbox is always hidden, so this list only supports single picks.
		holder.check.setVisibility(View.GONE);
		// The position is stored on the name view each time the row is bound, because recycled
		// views change position; onClick reads it back.
		holder.name.setTag(position);
		holder.name.setOnClickListener(this);
		return convertView;
	}

	public static class ViewHolder {
		TextView letter;
		TextView name;
		ImageActi userplan;
		CheckBox check;
	}
	public void setOnCityClickListener(OnCopyClickListener listener) {
		onCityClickListener = listener;
	}

	public interface OnCopyClickListener {
		public abstract void onCopyClick(String Id, String plan, String type);
	}
	@Override
	public void onClick(View v) {
		// The id is passed as a decimal string; with no listener set, a tap only refreshes the
		// list.
		Integer position = (Integer) v.getTag();
		if (onCityClickListener != null) {
			onCityClickListener.onCopyClick(String.valueOf(mCities.get(position).getId()), mCities.get(position).getName(), mCities.get(position).getType());
		}
		notifyDataSetChanged();
	}
}
