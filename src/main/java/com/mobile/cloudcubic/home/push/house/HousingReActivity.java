/*
 * Shows the 房圈 listing feed and lets the user filter by subway station, reply to a listing,
 * collect it, or open a poster's history. onCreateView wires up the station picker and the
 * adapter, then getData loads page 1 of 20; every reload goes through getData with the current
 * subway value. onSuccess tells collect responses (tag COLLECT) apart from list responses and
 * reloads the list after a collect. For list data it fills in missing keys before mapping each row
 * to a Housing. Adapter callbacks arrive through OnIsCollectListener.
 */
package com.mobile.cloudcubic.home.push.house;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.workplan.old.PostReplyActivity;
import com.mobile.cloudcubic.home.push.house.adapter.HousingReAdapter;
import com.mobile.cloudcubic.home.push.house.entity.Housing;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 房圈：房源列表（HousingReAdapter），可按地铁站筛选（从地铁线路页 MetroActivity，传入城市，选出站点）；
 * 点头像看会话记录，回复打开 PostReplyActivity，收藏/取消收藏后重新加载
 */
public class HousingReActivity extends BaseActivity implements HousingReAdapter.OnIsCollectListener {

    /** MetroActivity 以此结果码带回 "subway" */
    private static final int METRO_RESULT = 10012;
    /**
     * Request tag for collect and cancel-collect calls; onSuccess treats any other tag as a list
     * response.
     */
    private static final int COLLECT = 732;
    private static final String PATH = "/mobileHandle/houseresource/houseresuorce.ashx";
    private TextView subwayTx;
    /**
     * Current station filter; an empty string is sent when no station has been chosen.
     */
    private String subway = "";
    private List<Housing> housings = new ArrayList<Housing>();
    private HousingReAdapter adapter;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_push_house_housingre_main);
        subwayTx = (TextView) findViewById(R.id.housingre_subway_tx);
        findViewById(R.id.housingre_subway).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HousingReActivity.this, MetroActivity.class);
                Bundle data = new Bundle();
                // 首页选择的城市（CityPickerActivity 存于 "cloudcity" 的 "citys"）
                data.putString("city", getSharedPreferences("cloudcity", MODE_PRIVATE).getString("citys", ""));
                intent.putExtra("data", data);
                startActivityForResult(intent, METRO_RESULT);
            }
        });
        ListView list = (ListView) findViewById(R.id.housingre_list);
        adapter = new HousingReAdapter(this, housings, R.layout.home_push_house_housingre_item, list, false);
        adapter.setOnCollectListener(this);
        list.setAdapter(adapter);
        setLoadingDiaLog(true);
        getData();
    }

    private void getData() {
        // The station name is URL-encoded because it can hold non-ASCII text; only the first 20
        // rows are ever requested.
        _Volley().volleyRequest_GET(PATH + "?action=list&subway=" + android.net.Uri.encode(subway) + "&pageIndex=1&pageSize=20", Config.LIST_CODE, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // METRO_RESULT serves as both the request code and the result code, so both must match and
        // the Intent must be present before the filter changes.
        if (requestCode == METRO_RESULT && resultCode == METRO_RESULT && data != null) {
            subwayTx.setText(data.getStringExtra("subway"));
            // A missing extra becomes "", so the URL never carries the text "null".
            subway = data.getStringExtra("subway") == null ? "" : data.getStringExtra("subway");
            getData();
        }
    }

    @Override
    public void onClick(int number) {
        // 回复这条房源（PostReplyActivity 的 num 3 为房源回复）
        Intent intent = new Intent(this, PostReplyActivity.class);
        Bundle data = new Bundle();
        data.putInt("id", number);
        data.putInt("num", 3);
        intent.putExtra("data", data);
        startActivity(intent);
    }

    @Override
    public void onCollectClick(int number, int state) {
        // A state of 0 means not yet collected and sends "collect"; any other value sends
        // "cancelcollect".
        _Volley().volleyRequest_GET(PATH + "?action=" + (state == 0 ? "collect" : "cancelcollect") + "&id=" + number, COLLECT, this);
    }

    @Override
    public void onExtendClick(int number) {
        // Only redraws the list; this activity changes no data here.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onHisoryClick(int id, String nickName) {
        Intent intent = new Intent(this, HistoryRecordActivity.class);
        Bundle data = new Bundle();
        data.putInt("id", id);
        data.putString("title", nickName);
        intent.putExtra("data", data);
        startActivity(intent);
    }

    @Override
    public void onCopyClick(int id) {
        // 只在收藏列表中出现
    }

    @Override
    protected String setTitleString() {
        return "房圈";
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
        setLoadingDiaLog(false);
        JSONObject json = Utils.jsonIsTrue(result);
        // A non-200 status stops here for both tags, so a failed collect neither toasts its
        // message nor reloads.
        if (json.getIntValue("status") != 200) {
            DialogBox.alert(this, json.getString("msg"));
            return;
        }
        if (code == COLLECT) {
            ToastUtils.showShortToast(this, json.getString("msg"));
            // Reloads so that the collect state shown comes from the server.
            getData();
            return;
        }
        housings.clear();
        JSONObject data = JSON.parseObject(json.getString("data"));
        JSONArray rows = data == null ? null : JSON.parseArray(data.getString("rows"));
        for (int i = 0; rows != null && i < rows.size(); i++) {
            // Missing text keys become "" and missing arrays become empty arrays, so the mapped
            // Housing carries no null text or arrays into the list.
            JSONObject row = rows.getJSONObject(i);
            // 列表要用到的文字和数组不能为空
            for (String key : new String[]{"price", "content", "title", "houseType", "area", "other", "typeStr", "nickName", "realName"}) {
                if (row.getString(key) == null) {
                    row.put(key, "");
                }
            }
            // Rows without a fold state start collapsed.
            if (row.getString("extend") == null) {
                row.put("extend", "全文");
            }
            for (String key : new String[]{"lableRow", "imageRow"}) {
                if (row.getJSONArray(key) == null) {
                    row.put(key, new JSONArray());
                }
            }
            // SupportNonPublicField lets fastjson write Housing's private fields directly, since
            // most of them have no setters.
            Housing housing = JSON.parseObject(row.toJSONString(), Housing.class, Feature.SupportNonPublicField);
            // imageRow is never null here because of the defaults above. Any images, for example
            // two, set isImage to 1; with none, the parsed value stays.
            if (housing.getImageRow().length > 0) {
                housing.setIsImage(1);
            }
            housings.add(housing);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }
}
