/*
 * Shows saved search history as a plain text list. The constructor loads the comma-joined string
 * stored under homesearch_history into mOriginalValues and displays that list directly.
 * performFiltering later replaces the displayed list with a lowercased copy, capped at mMaxMatch
 * entries, and refreshes the view.
 */
package com.mobile.cloudcubic.home.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 查找历史记录
 */
public class HomeSearchAdapter extends BaseAdapter {

	private Context mContext;
	private final Object mLock = new Object();
	private ArrayList<String> mOriginalValues;
	private List<String> mObjects;
	private int mMaxMatch;

	public HomeSearchAdapter(Context context, int maxMatch) {
		mContext = context;
		mMaxMatch = maxMatch;
		// Must run before mObjects is assigned, because it creates the list that mObjects then
		// shares.
		initSearchHistory();
		mObjects = mOriginalValues;
	}

	@Override
	public int getCount() {
		Log.i("cyl", "getCount");
		return mObjects == null ? 0 : mObjects.size();
	}

	@Override
	public Object getItem(int position) {
		return mObjects == null ? 0 : mObjects.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final AutoHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.home_homesearch_searchauto_item, parent, false);
			holder = new AutoHolder();
			holder.content = (TextView) convertView.findViewById(R.id.searchauto_tx);
			convertView.setTag(holder);
		} else {
			holder = (AutoHolder) convertView.getTag();
		}

		String content = mObjects.get(position);
		holder.content.setText(content);
		return convertView;
	}

	private class AutoHolder {
		TextView content;
	}
	
	public void initSearchHistory() {
		SharedPreferences sharedPreferences = mContext.getSharedPreferences("homesearch_history", 0);
		// An empty or missing value splits into one empty string, so the history holds a single
		// blank entry: "" gives [""], "a,b" gives [a, b], and trailing empty parts are dropped, so
		// "a,," gives [a].
		String inhistoryString = sharedPreferences.getString("homesearch_history", "");
		String[] hisArrays = inhistoryString.split(",");
		mOriginalValues = new ArrayList<String>();
		if (hisArrays.length != 0) {
			for (int i = 0; i < hisArrays.length; i++) {
				mOriginalValues.add(hisArrays[i]);
			}
		}
	}

	public void performFiltering() {
		int count = mOriginalValues.size();
		ArrayList<String> newValues = new ArrayList<String>(count);
		for (int i = 0; i < count; i++) {
			String value = mOriginalValues.get(i);
			String valueText = value.toLowerCase();
			newValues.add(valueText);
			// A positive mMaxMatch caps the copy: with mMaxMatch 3 and five entries, the loop
			// stops right after the third is added. Zero or below copies everything.
			if (mMaxMatch > 0) {
				if (newValues.size() > mMaxMatch - 1) {
					break;
				}
			}
		}
		// A new list is assigned rather than edited in place, so mOriginalValues keeps the stored
		// history for the next call.
		mObjects = newValues;
		notifyDataSetChanged();
	}
}
