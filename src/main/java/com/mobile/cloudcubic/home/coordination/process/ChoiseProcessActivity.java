/*
 * Loads the flows of one approval form from the workflowlist request and shows their names in a
 * pull-to-refresh list. The first load and each pull down send the same GET under code 355.
 * onSuccess then rebuilds processList from data.rows and refreshes ProcessAdapter, which reads
 * that list directly. A tap sends the row either to the front-approval picker or straight to the
 * start form, with the form, flow and row extras. It then closes this screen, so back does not
 * return to it.
 */
package com.mobile.cloudcubic.home.coordination.process;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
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
 * 一个审批表单有多个流程时，选择其中一个流程发起审批。
 * 有前置审批的流程先进入选择前置审批，否则直接发起审批。
 */
public class ChoiseProcessActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private ListViewScroll gencenter_list;
	private PullToRefreshScrollView mScrollView;
	/**
	 * Backs ProcessAdapter, and list positions index it directly. It is replaced only in
	 * onSuccess, right before notifyDataSetChanged.
	 */
	private List<FlowRow> processList = new ArrayList<FlowRow>();
	private ProcessAdapter mAdapter;
	/**
	 * Built once in onCreate, so every refresh asks for the same form and source.
	 */
	private String url;
	/** 表单 id */
	private int id;
	/** 表单的流程来源 id */
	private String fromId;
	private String title;
	/**
	 * Passed through unchanged, and only to the front-approval picker.
	 */
	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		id = getIntent().getIntExtra("id", 0);
		fromId = getIntent().getStringExtra("fromId");
		title = getIntent().getStringExtra("title");
		type = getIntent().getIntExtra("type", 0);
		url = "/mobilehandle/workflow/workflowhandle.ashx?action=workflowlist&id=" + id + "&fromId=" + fromId;

		gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
		mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
		// Both pull directions are enabled, but only pulling down reloads.
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
		ScrollConstants.setListViewEmpty(gencenter_list, this);
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				setLoadingDiaLog(true);
				_Volley().volleyRequest_GET(url, 355, ChoiseProcessActivity.this);
			}

			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// 流程不分页，上拉只结束刷新
				mScrollView.onRefreshComplete();
			}
		});
		mAdapter = new ProcessAdapter();
		gencenter_list.setAdapter(mAdapter);
		gencenter_list.setOnItemClickListener(this);
		setLoadingDiaLog(true);
		_Volley().volleyRequest_GET(url, 355, this);
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.mine_myhander_main);
	}

	@Override
	protected String setTitleString() {
		return "选择流程";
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
				// The old rows are dropped only on status 200. Any other reply shows msg and
				// leaves the list as it was.
				processList.clear();
				// data arrives as a JSON string, and rows is parsed again from inside it. A null
				// result leaves the list empty.
				JSONArray rows = JSON.parseArray(JSON.parseObject(jsonobj.getString("data")).getString("rows"));
				if (rows != null) {
					for (int i = 0; i < rows.size(); i++) {
						JSONObject obj = JSON.parseObject(rows.get(i).toString());
						if (obj != null) {
							FlowRow process = new FlowRow();
							process.id = obj.getIntValue("id");
							process.name = obj.getString("workName");
							process.isFrontWork = obj.getIntValue("isFrontWork");
							process.workflowType = obj.getIntValue("workflowType");
							processList.add(process);
						}
					}
				}
				mAdapter.notifyDataSetChanged();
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
	public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
		FlowRow process = processList.get(position);
		Intent intent;
		// isFrontWork doubles as the front work's id. Any positive value both routes to
		// ChoiseFrontApprovalActivity and is sent as frontId, e.g. 12 gives frontId 12. A value of
		// 0 goes straight to the start form.
		if (process.isFrontWork > 0) {
			intent = new Intent(this, ChoiseFrontApprovalActivity.class);
			intent.putExtra("fromId", fromId);
			intent.putExtra("id", id);
			intent.putExtra("frontId", process.isFrontWork);
			intent.putExtra("type", type);
		} else {
			// 发起审批页的 id 与 fromId 与本页互换
			intent = new Intent(this, ApprovalProcessActivity.class);
			// The extra types matter here. ApprovalProcessActivity reads "id" with getStringExtra
			// and parses it only when it is all digits, and it reads "fromId" with getIntExtra.
			// fromId must therefore stay a String and id an int, or the form ends up with 0.
			intent.putExtra("id", fromId);
			intent.putExtra("fromId", id);
		}
		intent.putExtra("title", title);
		intent.putExtra("workflowType", process.workflowType);
		intent.putExtra("processId", process.id);
		intent.putExtra("name", process.name);
		startActivity(intent);
		// Finishing here means back from the next screen skips this picker.
		finish();
	}

	/**
	 * One parsed row: id is sent as processId, name as name, and workflowType unchanged.
	 */
	private static class FlowRow {
		int id;
		String name;
		int isFrontWork;
		int workflowType;
	}

	private class ProcessAdapter extends BaseAdapter {
		public int getCount() {
			return processList.size();
		}

		public Object getItem(int position) {
			return processList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_project_change_projectchange_process_item, null);
			}
			((TextView) convertView.findViewById(R.id.name_tx)).setText(processList.get(position).name);
			return convertView;
		}
	}
}
