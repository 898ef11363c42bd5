/*
 * Shows the news tab as one ListView. Its first row is a navigation header and the rest are news
 * items, backed by two lists kept aligned: mList holds only the news models, and mRows holds the
 * header plus the items. onCreateView builds the UI, makes sure the header row exists and requests
 * the first page. onSuccess rebuilds both lists from the reply and refreshes the adapter, and
 * onItemClick maps a row back to its model by subtracting one. createAdapter and setTitleString
 * are protected and can be overridden.
 */
package com.mobile.cloudcubic.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.entity.DiaryItem;
import com.mobile.cloudcubic.entity.InformationModel;
import com.mobile.cloudcubic.fragment.adapter.NewsMationAdapter;
import com.mobile.cloudcubic.information.NewsinfoActivity;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.ArrayList;

/**
 * 资讯：头部导航（NewsMationAdapter）加新闻列表，点击新闻打开 NewsinfoActivity（InformationModel 以 SER_KEY 传递）
 */
public class FragmentNews extends Fragment implements HttpManagerIn, AdapterView.OnItemClickListener {

    /** 传给 NewsinfoActivity 的 InformationModel 的键 */
    public static final String SER_KEY = "com.mobile.cloudcubic.information";

    /**
     * Tags the news list request.
     */
    private final int LIST_CODE = 355;
    /**
     * Holds the same news as mRows without the header and in the same order, so row position p
     * maps to mList index p-1.
     */
    private ArrayList<InformationModel> mList = new ArrayList<InformationModel>();
    /** 第 0 行为头部导航，其后每条新闻一行 */
    private ArrayList<DiaryItem> mRows = new ArrayList<DiaryItem>();
    private BaseAdapter mAdapter;

    /** 资讯页：头部（日记、效果图、新闻、问答、红包、抽奖、签到、奖品）加新闻条目 */
    protected BaseAdapter createAdapter(ArrayList<DiaryItem> rows) {
        NewsMationAdapter adapter = new NewsMationAdapter(getActivity());
        adapter.setDataSource(rows);
        return adapter;
    }

    protected String setTitleString() {
        return "资讯";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        TextView title = new TextView(getActivity());
        title.setText(setTitleString());
        title.setTextSize(18);
        title.setTextColor(Color.WHITE);
        title.setGravity(Gravity.CENTER);
        title.setBackgroundColor(getResources().getColor(R.color.colorTitleBar));
        Utils.initAfterSetContentView(getActivity(), title);
        root.addView(title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                Utils.dip2px(getActivity(), 48) + title.getPaddingTop()));

        ListView listView = new ListView(getActivity());
        // The header is added only once, so a recreated view does not gain a second header row.
        if (mRows.isEmpty()) {
            mRows.add(new DiaryItem(0, null));
        }
        mAdapter = createAdapter(mRows);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        // Always requests page 1 with Config.pageSize items; each reply replaces the list instead
        // of appending to it.
        HttpCilentManager.getInstance().volleyRequest_GET("/mobileHandle/news/news.ashx?action=newList&channelid=1&page_index=1&page_size="
                + Config.pageSize, LIST_CODE, this);
        return root;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the header. For example, with 3 news items, rows 1 to 3 open items 0 to 2
        // and anything outside that range does nothing.
        if (position < 1 || position > mList.size()) {
            return; // 头部导航
        }
        Intent intent = new Intent(getActivity(), NewsinfoActivity.class);
        intent.putExtra(SER_KEY, mList.get(position - 1));
        startActivity(intent);
    }

    @Override
    public void onSuccess(String result, int code) {
        JSONObject josnobj = Utils.jsonIsTrue(result);
        if (josnobj.getIntValue("status") == 200) {
            // Both lists are cleared together while the header stays at row 0, which keeps them
            // aligned.
            mList.clear();
            mRows.subList(1, mRows.size()).clear();
            JSONObject data = JSON.parseObject(josnobj.getString("data"));
            // A missing data or items field leaves only the header row after the refresh.
            JSONArray items = data == null ? null : data.getJSONArray("items");
            if (items != null) {
                for (int i = 0; i < items.size(); i++) {
                    // Each item is turned back into a string and parsed again into a JSONObject.
                    JSONObject obj = JSON.parseObject(items.get(i).toString());
                    InformationModel info = new InformationModel();
                    info.id = obj.getIntValue("id");
                    info.title = obj.getString("title");
                    info.content = obj.getString("zhaiyao");
                    info.ImagePath = obj.getString("img_url");
                    info.timeStr = obj.getString("add_time");
                    // 有图为图文行，无图则标题与摘要合为一行
                    info.type = TextUtils.isEmpty(info.ImagePath) ? 2 : 1;
                    mList.add(info);
                    mRows.add(new DiaryItem(1, info));
                }
            }
            // The refresh runs even when no items arrived, so old news rows disappear.
            mAdapter.notifyDataSetChanged();
        } else {
            DialogBox.alert(getActivity(), josnobj.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        // On failure both lists keep whatever was last loaded.
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }
}
