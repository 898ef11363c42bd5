/*
 * Reuses FragmentNews for the news tab and overrides only the title and the adapter. createAdapter
 * receives the rows and returns a NewsMationDecorationAdapter already filled with them.
 */
package com.mobile.cloudcubic.fragment;

import android.widget.BaseAdapter;

import com.mobile.cloudcubic.entity.DiaryItem;
import com.mobile.cloudcubic.fragment.decoration.adapter.NewsMationDecorationAdapter;

import java.util.ArrayList;

/**
 * 新闻页签（"isdio" 版本），与资讯页相同的新闻列表；头部只有效果图与新闻（NewsMationDecorationAdapter）
 */
public class NewsFragment extends FragmentNews {

    @Override
    protected String setTitleString() {
        return "新闻";
    }

    @Override
    protected BaseAdapter createAdapter(ArrayList<DiaryItem> rows) {
        NewsMationDecorationAdapter adapter = new NewsMationDecorationAdapter(getActivity());
        adapter.setDataSource(rows);
        return adapter;
    }
}
