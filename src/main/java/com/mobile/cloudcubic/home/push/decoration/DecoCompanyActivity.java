/*
 * Lists decoration companies for the city saved in preferences, using the company list endpoint
 * with an empty keyword and up to 100 rows. Pull-down reloads the list and pull-up only stops the
 * spinner. Each response refills companies in place, building a five-icon star array from the
 * average score, and then notifies the adapter that holds the list. A row tap opens
 * CompanyDetailsActivity with the company id and coordinates. The search bar opens
 * SearchProjectActivity with city, area and coordinates in a "data" Bundle.
 */
package com.mobile.cloudcubic.home.push.decoration;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.adapter.DecoComAdapter;
import com.mobile.cloudcubic.home.push.decoration.entity.mDecoCom;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;

/**
 * 装修公司：所在城市的装修公司列表（与搜索同一接口，关键字为空），点行进入公司详情，点搜索栏进入搜索
 */
public class DecoCompanyActivity extends BaseActivity implements View.OnClickListener {

    private ListViewScroll gencenter_list;
    private PullToRefreshScrollView mScrollView;
    /**
     * Held by the adapter and read by the click listener, so it is cleared and refilled rather
     * than replaced; the tapped position indexes it directly.
     */
    private ArrayList<mDecoCom> companies = new ArrayList<mDecoCom>();
    private DecoComAdapter adapter;
    /** 首页选择的城市（CityPickerActivity 存于 "cloudcity" 的 "citys"），未选时为空 */
    private String city;
    /**
     * Sent as the dist parameter and passed to search as "area".
     */
    private String area = "";
    /**
     * latitude is sent as y and longitude as x, and both are passed to search under their own
     * names.
     */
    private double latitude, longitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        SharedPreferences sharepage = getSharedPreferences("cloudcity", MODE_PRIVATE);
        // Read once on create; a city picked later reaches this screen only when it is opened
        // again.
        city = sharepage.getString("citys", "");
        findViewById(R.id.home_search_rela).setOnClickListener(this);
        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        adapter = new DecoComAdapter(this, companies, R.layout.home_push_decorationmpany_item, "");
        gencenter_list.setAdapter(adapter);
        gencenter_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 与搜索结果相同的传参
                mDecoCom met = companies.get(position);
                Intent intt = new Intent(DecoCompanyActivity.this, CompanyDetailsActivity.class);
                Bundle myBundle = new Bundle();
                myBundle.putInt("id", met.getId());
                // The coordinates are passed on as the strings the server sent, without parsing.
                myBundle.putString("x", met.getX());
                myBundle.putString("y", met.getY());
                intt.putExtra("data", myBundle);
                startActivity(intt);
            }
        });
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                mScrollView.onRefreshComplete();
            }
        });
        getData();
    }

    private void getData() {
        setLoadingDiaLog(true);
        // keyword is left empty and the location filter follows it; for example, city "全上海" gives
        // "...keyword=&prov=上海&dist=&x=...". pageSize is fixed at 100 and no later page is
        // requested.
        _Volley().volleyRequest_GET("/mobileHandle/company/company.ashx?action=list&keyword=" + isArea(city) + "&dist=" + area
                + "&x=" + longitude + "&y=" + latitude + "&pageSize=100", 355, this);
    }

    /** 同 SearchProjectActivity：直辖市按省份传 prov，其余传 city */
    private String isArea(String city) {
        // Every 全 in the name is removed first, so "全北京" and "北京" both map to "&prov=北京"; any
        // other name, including "", becomes "&city=" plus that name.
        String name = city.replace("全", "");
        if (name.equals("北京") || name.equals("天津") || name.equals("上海") || name.equals("重庆")) {
            return "&prov=" + name;
        }
        return "&city=" + name;
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_push_decoration_company_main);
    }

    @Override
    protected String setTitleString() {
        return "装修公司";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.home_search_rela) {
            Intent intt = new Intent(this, SearchProjectActivity.class);
            Bundle data = new Bundle();
            data.putString("city", city);
            data.putString("area", area);
            data.putDouble("latitude", latitude);
            data.putDouble("longitude", longitude);
            intt.putExtra("data", data);
            startActivity(intt);
        }
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        JSONObject jsonobj = Utils.jsonIsTrue(result);
        // On a bad status the old list stays on screen, because the return comes before the clear.
        if (jsonobj.getIntValue("status") != 200) {
            DialogBox.alert(this, jsonobj.getString("msg"));
            return;
        }
        companies.clear();
        JSONObject data = JSON.parseObject(jsonobj.getString("data"));
        JSONArray rows = data == null ? null : JSON.parseArray(data.getString("rows"));
        if (rows != null) {
            for (int i = 0; i < rows.size(); i++) {
                JSONObject obj = rows.getJSONObject(i);
                if (obj == null) continue;
                // 评分 0–10，每 2 分一颗星，余数为半颗星（与搜索结果相同）
                float score = obj.getIntValue("avgscore");
                // Example: avgscore 7 gives full 3 and half 3.5 − 3 = 0.5, so the stars are full,
                // full, full, half, empty; a score of 10 gives five full stars and 0 gives five
                // empty ones.
                int full = (int) score / 2;
                float half = score / 2f - full;
                int[] stars = new int[5];
                for (int k = 0; k < 5; k++) {
                    if (k < full) {
                        stars[k] = R.drawable.icon_comment_sel;
                    } else if (half != 0) {
                        // Clearing half after its first use allows at most one half star per
                        // company.
                        half = 0f;
                        stars[k] = R.drawable.icon_comment_sel2;
                    } else {
                        stars[k] = R.drawable.icon_comment_nor;
                    }
                }
                // full is also passed to the constructor alongside the star array.
                companies.add(new mDecoCom(obj.getIntValue("id"), obj.getString("companyName"), obj.getString("logo"),
                        obj.getIntValue("user_level"), obj.getIntValue("isopencloudserver"), obj.getString("x"), obj.getString("y"),
                        obj.getString("distance"), obj.getString("complaintmobile"), obj.getString("tc"), full,
                        obj.getIntValue("commentCount"), stars));
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }
}
