/*
 * Lists a fixed set of cities; a tap stores the chosen name and closes the screen. The choice is
 * written synchronously to the cloudcity preferences under citys before the "city" event is
 * posted, so a subscriber that reads the preference on that event already sees the new value. The
 * network callbacks are empty because this screen sends no requests.
 */
package com.mobile.cloudcubic.home.city;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;

import io.rong.eventbus.EventBus;

/**
 * 选择城市：选中的城市存入 "cloudcity" 的 "citys"，并发出 "city" 事件让首页更新头部
 */
public class CityPickerActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * The tapped position indexes this array directly, which only works because the adapter is
     * built from the same array in the same order.
     */
    private static final String[] CITYS = {"北京", "上海", "天津", "重庆", "广州", "深圳", "杭州", "南京", "苏州", "武汉",
            "成都", "西安", "长沙", "郑州", "济南", "青岛", "沈阳", "大连", "哈尔滨", "长春", "石家庄", "太原", "合肥", "福州",
            "厦门", "南昌", "南宁", "海口", "贵阳", "昆明", "兰州", "西宁", "银川", "乌鲁木齐", "呼和浩特", "拉萨"};

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        SysApplication.getInstance().addActivity(this);
        // 顶部栏下面放城市列表
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // WRAP_CONTENT height keeps the top bar at its natural size while the list below takes the
        // rest.
        root.addView(getLayoutInflater().inflate(R.layout.top_operation_main, root, false), new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        ListView listView = new ListView(this);
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, CITYS));
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // commit writes before it returns, so the new city is saved before the event goes out.
        getSharedPreferences("cloudcity", Context.MODE_PRIVATE).edit().putString("citys", CITYS[position]).commit();
        EventBus.getDefault().post("city");
        finish();
    }

    @Override
    protected String setTitleString() {
        return "选择城市";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
    }

    @Override
    public void onSuccess(String result, int code) {
    }

    @Override
    public void onFailure(Object obj, int code) {
    }
}
