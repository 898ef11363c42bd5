/*
 * Builds a pickable list of every person the getUser request returns, with a letter bar that jumps
 * the list to an initial and a header row of the chosen people's avatars. The adapter reports
 * ticks and unticks through OnCopyClickListener, which add to or remove from the selected map and
 * redraw the header; the confirm button reads that same map. Ids passed in can only be matched
 * once the response arrives, so pre-ticking happens in onSuccess rather than in onCreate.
 */
package com.mobile.cloudcubic.home.coordination.workplan.old;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.city.PinyinUtils;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 选择人员（抄送人、执行人）。The "data" bundle holds num; num 3 also holds the current selection
 * as comma-joined addId, which is ticked when the list arrives. 确定 returns result code 10001
 * with the chosen people as comma-joined addId, addName and addAvtar, in the order they were
 * ticked.
 */
public class AddCopyActivity extends BaseActivity {
    private ListView mListView;
    private PlanListAdapter adapter;
    private List<Plan> plans = new ArrayList<>();
    private HashMap<String, Integer> letterIndexes = new HashMap<>();
    // Keyed by list position; position 0 is the adapter's header row.
    private HashMap<Integer, Boolean> isSelected = new HashMap<>();
    /**
     * Chosen people keyed by id as a string; insertion order is kept, and ticking an id already
     * present replaces its Plan without moving it.
     */
    private LinkedHashMap<String, Plan> selected = new LinkedHashMap<>();
    /**
     * Ids to pre-tick; stays empty unless num is 3 with a non-empty addId, in which case every box
     * starts unticked.
     */
    private List<String> initialIds = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle data = getIntent().getBundleExtra("data");
        if (data != null && data.getInt("num") == 3 && !TextUtils.isEmpty(data.getString("addId"))) {
            // For example "12,7" gives the list ["12", "7"], later compared against String.valueOf
            // of each person's id.
            initialIds = Arrays.asList(data.getString("addId").split(","));
        }
        mListView = (ListView) findViewById(R.id.listview_all_city);
        // The adapter puts its header entry at index 0 of plans.
        adapter = new PlanListAdapter(this, plans, letterIndexes, new String[0], isSelected);
        // Marks the header position as unticked before any person rows exist.
        isSelected.put(0, false);
        adapter.setOnCityClickListener(new PlanListAdapter.OnCopyClickListener() {
            @Override
            public void onRemoveClick(String id) {
                selected.remove(id);
                updateHeader();
            }

            @Override
            public void onCopyClick(String id, Plan plan) {
                selected.put(id, plan);
                updateHeader();
            }
        });
        mListView.setAdapter(adapter);
        TextView overlay = (TextView) findViewById(R.id.tv_letter_overlay);
        CopyLetterBar letterBar = (CopyLetterBar) findViewById(R.id.side_letter_bar);
        letterBar.setOverlay(overlay);
        letterBar.setOnLetterChangedListener(new CopyLetterBar.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {
                mListView.setSelection(adapter.getLetterPosition(letter));
            }
        });
        setOperationContent("确定");
        setLoadingDiaLog(true);
        // pageSize=10000 asks for all people in one page; the loading dialog stays up until
        // onSuccess or onFailure clears it.
        _Volley().volleyRequest_GET("/mobileHandle/myproject/calenderprogramme.ashx?action=getUser&pageSize=10000", 355, this);
    }

    // Shows the avatars of the chosen people in the header row.
    private void updateHeader() {
        // The array is sized and filled in the map's order, so avatars appear in the order people
        // were chosen; an empty selection passes an empty array.
        String[] paths = new String[selected.size()];
        int i = 0;
        for (Plan plan : selected.values()) {
            paths[i++] = plan.getAvtars();
        }
        adapter.updateLocateState(paths);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_xzpersonnel_addcopy_list);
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
        // The three strings are built in step, so the nth entry of each belongs to the same
        // person; with nothing chosen all three are empty strings.
        StringBuilder ids = new StringBuilder();
        StringBuilder names = new StringBuilder();
        StringBuilder avatars = new StringBuilder();
        for (Plan plan : selected.values()) {
            if (ids.length() > 0) {
                ids.append(",");
                names.append(",");
                avatars.append(",");
            }
            ids.append(plan.getId());
            names.append(plan.getName());
            avatars.append(plan.getAvtars());
        }
        Intent intent = new Intent();
        intent.putExtra("addId", ids.toString());
        intent.putExtra("addName", names.toString());
        intent.putExtra("addAvtar", avatars.toString());
        // 10001 is the result code AddPlanActivity checks alongside its request code.
        setResult(10001, intent);
        finish();
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        // A non-200 status shows the server message and leaves the list empty.
        if (jsonObject.getIntValue("status") != 200) {
            DialogBox.alert(this, jsonObject.getString("msg"));
            return;
        }
        // The data field is itself parsed as JSON before its rows array is taken.
        JSONArray rows = JSON.parseArray(JSON.parseObject(jsonObject.getString("data")).getString("rows"));
        if (rows != null) {
            for (int i = 0; i < rows.size(); i++) {
                JSONObject obj = JSON.parseObject(rows.get(i).toString());
                if (obj == null) continue;
                Plan plan = new Plan(obj.getIntValue("id"), obj.getString("name"), 0, obj.getString("pinyin"), obj.getString("avatars"));
                plans.add(plan);
                // A person is pre-ticked and added to selected when its id is among initialIds;
                // isSelected is keyed by the row's index in plans, which is its list position.
                boolean chosen = initialIds.contains(String.valueOf(plan.getId()));
                isSelected.put(plans.size() - 1, chosen);
                if (chosen) selected.put(String.valueOf(plan.getId()), plan);
            }
        }
        // First position of each initial; rows are expected grouped by initial.
        for (int i = 1; i < plans.size(); i++) {
            String letter = PinyinUtils.getCopyLetter(plans.get(i).getPinyin());
            String previous = i > 1 ? PinyinUtils.getCopyLetter(plans.get(i - 1).getPinyin()) : "";
            if (!TextUtils.equals(letter, previous)) {
                letterIndexes.put(letter, i);
            }
        }
        // Redraws the header so people pre-ticked from initialIds show at once.
        updateHeader();
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }
}
