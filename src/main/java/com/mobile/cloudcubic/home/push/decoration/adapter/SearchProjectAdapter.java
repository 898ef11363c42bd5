/*
 * Shows the newest search-history entries as a plain list of single-line TextViews. The
 * constructor reads the comma-separated history string from SharedPreferences into mHistoryList.
 * performFiltering then copies at most maxMatch leading entries into mShowList, which is the only
 * list the adapter methods read. After the stored string changes, call initSearchHistory and then
 * performFiltering to refresh the view.
 */
package com.mobile.cloudcubic.home.push.decoration.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.home.push.decoration.SearchProjectActivity;
import com.mobile.cloudcubic.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索装饰公司--历史纪录
 * 历史纪录保存在 SearchProjectActivity.SEARCH_HISTORY 中，以逗号分隔，最新的在前
 */
public class SearchProjectAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Cap on how many entries are shown; zero or a negative value shows none.
     */
    private int maxMatch;//最多显示条数
    private List<String> mHistoryList = new ArrayList<String>();//全部历史纪录
    private List<String> mShowList = new ArrayList<String>();//显示的历史纪录

    public SearchProjectAdapter(Context context, int maxMatch) {
        this.mContext = context;
        this.maxMatch = maxMatch;
        // Loading has to come first, or the first filter copies from an empty list and the view
        // starts blank.
        initSearchHistory();
        performFiltering();
    }

    /**
     * 从本地读取历史纪录
     */
    public void initSearchHistory() {
        SharedPreferences sp = mContext.getSharedPreferences(SearchProjectActivity.SEARCH_HISTORY, 0);
        String longhistory = sp.getString(SearchProjectActivity.SEARCH_HISTORY, "");
        mHistoryList.clear();
        // Splits on commas and skips empty segments, so "a,,b," gives [a, b] and an empty stored
        // string gives an empty list; duplicates are kept.
        String[] hisArrays = longhistory.split(",");
        for (int i = 0; i < hisArrays.length; i++) {
            if (!hisArrays[i].equals("")) {
                mHistoryList.add(hisArrays[i]);
            }
        }
    }

    /**
     * 刷新显示的历史纪录，最多 maxMatch 条
     */
    public void performFiltering() {
        mShowList.clear();
        // Copies leading entries in stored order, so with 5 entries and maxMatch 3 the first three
        // appear.
        for (int i = 0; i < mHistoryList.size() && i < maxMatch; i++) {
            mShowList.add(mHistoryList.get(i));
        }
        // Needed so an attached list view redraws from the new mShowList.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mShowList.size();
    }

    @Override
    public Object getItem(int position) {
        return mShowList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        // Recycled views are always TextViews built here, so the cast in the else branch holds,
        // and padding and text size are set only once per new view.
        if (convertView == null) {
            textView = new TextView(mContext);
            int padding = Utils.dip2px(mContext, 12);
            textView.setPadding(padding, padding, padding, padding);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setSingleLine(true);
            convertView = textView;
        } else {
            textView = (TextView) convertView;
        }
        textView.setText(mShowList.get(position));
        return convertView;
    }
}
