/*
 * Lets the user pick people from a server-provided list and hands the combined choice back through
 * EventBus. initData requests up to 1000 users. onSuccess turns each row into a MeasurePeopleInfo
 * with a pinyin key and initial letter, then MyAsync sorts them by pinyin and refreshes the
 * adapter. The adapter reports checked row positions through select(). Confirming merges those
 * rows into selectList, which was seeded from a sticky SelectMeasureInfo event, posts the result
 * as a sticky event and closes the screen.
 */
package com.mobile.cloudcubic.home.design.details.newmeasure.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.city.PinyinUtils;
import com.mobile.cloudcubic.home.coordination.workplan.old.CopyLetterBar;
import com.mobile.cloudcubic.home.design.details.newmeasure.adapter.MeasurePeopleInfoAdapter;
import com.mobile.cloudcubic.home.design.details.newmeasure.bean.MeasurePeopleInfo;
import com.mobile.cloudcubic.home.design.details.newmeasure.bean.SelectMeasureInfo;
import com.mobile.cloudcubic.im.sort.CharacterParser;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.SearchView;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * @Description 选择人员页面
 */
public class SelectMeasurePeopleActivity extends BaseActivity implements CopyLetterBar.OnLetterChangedListener,
        MeasurePeopleInfoAdapter.IselectPosition, View.OnClickListener {

    private SearchView searchView;// 搜索框
    private ListView linkLv;// 列表
    private TextView classNameTv;// 排序字母
    private TextView resultTv, checkTv;// 已选择总数和 确定
    private ArrayList<MeasurePeopleInfo> list = new ArrayList<>();// 联系人列表
    /**
     * People already chosen before this screen opened, set by the sticky SelectMeasureInfo event;
     * confirmed picks are appended to it.
     */
    private ArrayList<MeasurePeopleInfo> selectList = new ArrayList<>();
    private CopyLetterBar mLetterBar;// 字母排序控件
    private MeasurePeopleInfoAdapter adapter;
    /**
     * Row positions into list as reported by the adapter; stays null until the first row is
     * tapped.
     */
    private ArrayList<Integer> selects;// 已选择成员列表

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.im_new_chat_select_group_member);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Sticky registration delivers the last posted SelectMeasureInfo straight away, so
        // selectList holds earlier choices before the user confirms; the matching unregister is in
        // onDestroy.
        EventBus.getDefault().registerSticky(this);
        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    // 初始化视图
    private void initView() {
        searchView = findViewById(R.id.search_view);
        searchView.setHint("搜索");
        searchView.setHintImage(R.drawable.serach3);
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String editcon) {

            }
        });
        linkLv = findViewById(R.id.lv_link_man);
        classNameTv = findViewById(R.id.tv_class_name);
        resultTv = findViewById(R.id.tv_result);
        checkTv = findViewById(R.id.tv_check);
        mLetterBar = findViewById(R.id.side_letter_bar);
        mLetterBar.setOverlay(classNameTv);
        mLetterBar.setOnLetterChangedListener(this);
        // The adapter keeps this same list instance, so filling or reordering list and then
        // calling notifyDataSetChanged is what updates the rows on screen.
        adapter = new MeasurePeopleInfoAdapter(this, list);
        adapter.setIselectPosition(this);
        checkTv.setOnClickListener(this);
        linkLv.setAdapter(adapter);
    }

    // 初始化数据
    private void initData() {
        setLoadingDiaLog(true);
        // pageSize=1000 asks for all users in one page; there is no paging, so anyone beyond that
        // count never appears. The tag is handed back to onSuccess and onFailure but is not
        // checked there.
        String url = "/mobileHandle/myproject/calenderprogramme.ashx?action=getUser&pageSize=1000";
        _Volley().volleyRequest_GET(url, 0x2dc, this);

    }

    /**
     * EventBus传值用法
     *
     * @param event 已选择的人员列表
     */
    public void onEventMainThread(SelectMeasureInfo event) {
        // Replaces the list reference instead of merging, so only the most recent event's people
        // are kept.
        selectList = event.peopleList;
    }

    @Override
    public void select(ArrayList<Integer> selects) {
        this.selects = selects;
        // With three rows checked, the labels read "已选择3" and "确定(3)"; the button gets the lighter
        // colour only when nothing is checked.
        resultTv.setText("已选择" + selects.size());
        checkTv.setText("确定(" + selects.size() + ")");
        checkTv.setBackgroundDrawable(getResources().getDrawable(selects.size() == 0 ? R.color.buleSkyLight : R.color.buleSky));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_check:// 确定
                // When no row was ever tapped, selects is null and selectList is posted unchanged.
                if (selects != null) {
                    for (int i = 0; i < selects.size(); i++) {
                        // Positions refer to the current order of list, which is the sorted order
                        // once MyAsync has run.
                        MeasurePeopleInfo picked = list.get(selects.get(i));
                        // Skips people already in selectList by id, so someone chosen earlier is
                        // not added twice.
                        if (!isSelected(picked)) {
                            selectList.add(picked);
                        }
                    }
                }
                // The ArrayList itself is posted as a sticky event, so a subscriber for ArrayList
                // still receives it after this activity has finished.
                EventBus.getDefault().postSticky(selectList);
                finish();
                break;
        }
    }

    /**
     * Linear scan over selectList comparing ids; stored items with a null id never match.
     */
    private boolean isSelected(MeasurePeopleInfo info) {
        for (MeasurePeopleInfo item : selectList) {
            if (item.id != null && item.id.equals(info.id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取输入字符串的拼音
     *
     * @param inputString 输入的字符串
     * @return 返回拼音字符串
     */
    private String getPingYin(String inputString) {
        // The pinyin string serves both as the sort key in PinyinComparator and as the source of
        // the initial letter in onSuccess.
        CharacterParser characterParser = CharacterParser.getInstance();
        String pinyinResult = characterParser.getSelling(inputString);
        return pinyinResult;
    }

    @Override
    public void onSuccess(String result, int tag) {
        setLoadingDiaLog(false);
        // Status 200 means success; any other status shows the server's msg in an alert and leaves
        // the list empty.
        JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
        if (jsonIsTrue.getIntValue("status") == 200) {
            // rows is read as a string under data and parsed separately; if it is missing, the
            // loop is skipped but the sort task still runs and the loading dialog is closed.
            JSONArray rows = JSON.parseArray(jsonIsTrue.getJSONObject("data").getString("rows"));
            if (rows != null) {
                for (int i = 0; i < rows.size(); i++) {
                    JSONObject object = rows.getJSONObject(i);
                    MeasurePeopleInfo info = new MeasurePeopleInfo();
                    info.id = object.getString("id");
                    info.name = object.getString("name");
                    info.headUrl = object.getString("avatars");
                    info.pinyin = getPingYin(info.name);
                    // eCode is the letter used for the section headers and for jumping from the
                    // sidebar.
                    info.eCode = PinyinUtils.getCopyLetter(info.pinyin);
                    list.add(info);
                }
            }
            new MyAsync().execute();
        } else {
            DialogBox.alert(this, jsonIsTrue.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object obj, int tag) {
        setLoadingDiaLog(false);
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }

    @Override
    protected String setTitleString() {
        return "选择人员";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void onLetterChanged(String letter) {
        // The up-arrow entry on the letter bar scrolls to the first row instead of to a letter
        // group.
        if (letter.equals("\u2191")) {
            linkLv.smoothScrollToPosition(0);
        } else {
            // 该字母首次出现的位置
            if (adapter.contain(letter)) {
                linkLv.smoothScrollToPositionFromTop(adapter.getScrollPosition(), 0);
            }
        }
    }

    private class PinyinComparator implements Comparator<MeasurePeopleInfo> {
        @Override
        public int compare(MeasurePeopleInfo o1, MeasurePeopleInfo o2) {
            String str1 = o1.pinyin;
            String str2 = o2.pinyin;
            // Plain String ordering by code point, for example "li" sorts before "wang" because
            // 'l' < 'w'.
            int flag = str1.compareTo(str2);
            return flag;
        }
    }

    class MyAsync extends AsyncTask<Integer, Void, Object> {
        @Override
        protected Object doInBackground(Integer... params) {
            PinyinComparator pinyinComparator = new PinyinComparator();
            // The sort runs off the main thread on a copy; the list and adapter are updated in onPostExecute.
            ArrayList<MeasurePeopleInfo> sorted = new ArrayList<>(list);
            Collections.sort(sorted, pinyinComparator);
            return sorted;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            setLoadingDiaLog(false);
            // Clearing and refilling keeps the same list instance the adapter holds; assigning a
            // new list to the field would leave the adapter showing the old one.
            list.clear();
            list.addAll((ArrayList<MeasurePeopleInfo>) o);
            adapter.notifyDataSetChanged();
        }
    }
}
