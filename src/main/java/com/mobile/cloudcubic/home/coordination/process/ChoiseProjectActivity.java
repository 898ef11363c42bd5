/*
 * Loads the project list for a workflow with one GET, shows the names in a pull-to-refresh list,
 * and returns the tapped row to the caller. checklist and checkId are filled side by side from
 * data.rows, so one list position picks both the name and the id. The ArrayAdapter wraps checklist
 * itself, which is why onSuccess edits that list in place and then calls notifyDataSetChanged.
 * Pull down repeats the request, and pull up only ends the refresh.
 */
package com.mobile.cloudcubic.home.coordination.process;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the projects that workflow fromId can be raised for. The picked project's id and name are
 * returned under result code 5414 as projectId and projectName.
 */
public class ChoiseProjectActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private ListViewScroll gencenter_list;
	private PullToRefreshScrollView mScrollView;
	/**
	 * A name and an id at the same index belong to one project; each row is added to both lists or
	 * to neither.
	 */
	private List<String> checklist = new ArrayList<>();
	private List<Integer> checkId = new ArrayList<>();
	private ArrayAdapter<String> adapter;
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// fromId is read as a String extra. The URL is built once, so each refresh asks for the
		// same flow.
		url = "/mobilehandle/workflow/workflowhandle.ashx?action=projectlist&flowid=" + getIntent().getStringExtra("fromId");
		gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
		// The adapter holds checklist itself, not a copy, so changes to that list show after
		// notifyDataSetChanged.
		adapter = new ArrayAdapter<>(this, R.layout.home_project_change_projectchange_process_item, R.id.name_tx, checklist);
		gencenter_list.setAdapter(adapter);
		gencenter_list.setOnItemClickListener(this);
		mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
		ScrollConstants.setListViewEmpty(gencenter_list, this);
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				setLoadingDiaLog(true);
				_Volley().volleyRequest_GET(url, 355, ChoiseProjectActivity.this);
			}

			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				mScrollView.onRefreshComplete();
			}
		});
		setLoadingDiaLog(true);
		_Volley().volleyRequest_GET(url, 355, this);
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.free_process_checkprocesstype_activity);
	}

	@Override
	protected String setTitleString() {
		return "选择项目";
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
		mScrollView.onRefreshComplete();
		if (code == 355) {
			JSONObject jsonobj = Utils.jsonIsTrue(result);
			if (jsonobj.getIntValue("status") == 200) {
				// Cleared only on success, so a failed refresh keeps the shown rows.
				checkId.clear();
				checklist.clear();
				// rows is parsed again from data's own JSON string. If there are no rows, the list
				// stays empty.
				JSONArray rows = JSON.parseArray(JSON.parseObject(jsonobj.getString("data")).getString("rows"));
				if (rows != null) {
					for (int i = 0; i < rows.size(); i++) {
						JSONObject obj = JSON.parseObject(rows.get(i).toString());
						if (obj != null) {
							checkId.add(obj.getIntValue("id"));
							checklist.add(obj.getString("name"));
						}
					}
				}
				adapter.notifyDataSetChanged();
			} else {
				DialogBox.alert(this, jsonobj.getString("msg"));
			}
		}
	}

	@Override
	public void onFailure(Object obj, int code) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		ToastUtils.showShortToast(this, Config.RequestFailure);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		// position indexes both parallel lists, e.g. the third row returns checkId[2] together
		// with checklist[2].
		intent.putExtra("projectId", checkId.get(position));
		intent.putExtra("projectName", checklist.get(position));
		// The result code is 5414 rather than RESULT_OK. Leaving through onBackClick sets no
		// result at all.
		setResult(5414, intent);
		finish();
	}
}
