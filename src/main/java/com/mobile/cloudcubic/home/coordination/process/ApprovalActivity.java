/*
 * Queries the workflow newmyworklist action with the keyword and date range held in three fields,
 * and rebuilds the whole list from each answer. The fields start empty and change only when the
 * search screen returns a result. Pull-down, the refresh broadcast and the search result all rerun
 * the same query, so a broadcast after a search keeps the filter. There is no paging: pull-up only
 * ends the refresh animation. The receiver is registered in onCreate and unregistered in
 * onDestroy, and each row keeps the id that opens the details screen.
 */
package com.mobile.cloudcubic.home.coordination.process;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 申请审批：我的审批列表。行打开审批详情（id）；顶栏“搜索”打开 ApprovalSearchActivity，
 * 它以结果码 338 带回 searchStr、starttime、endtime，列表按它们重新查询。
 * 详情页处理后发出的刷新广播也让列表重新查询。
 */
public class ApprovalActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private ListViewScroll gencenter_list;
	private PullToRefreshScrollView mScrollView;
	private List<WorkRow> workList = new ArrayList<WorkRow>();
	private WorkAdapter mAdapter;
	/**
	 * Empty strings mean no filter; they are replaced only by a 338 result from the search screen.
	 */
	private String searchStr = "", startTime = "", endTime = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		setOperationContent("搜索");
		gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
		mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
		ScrollConstants.setListViewEmpty(gencenter_list, this);
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				getData();
			}

			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// The list is loaded whole, so pull-up has no next page to fetch and only closes
				// the animation.
				mScrollView.onRefreshComplete();
			}
		});
		mAdapter = new WorkAdapter();
		gencenter_list.setAdapter(mAdapter);
		gencenter_list.setOnItemClickListener(this);
		// mReceiver is a field initialized when the object is built, so it already exists here
		// even though it is declared further down.
		registerReceiver(mReceiver, new IntentFilter("com.mobile.cloudcubic.refresh.all"));
		getData();
	}

	private void getData() {
		setLoadingDiaLog(true);
		// Each value is URL-encoded, so a keyword of "a b" is sent as a+b.
		_Volley().volleyRequest_GET("/mobilehandle/workflow/workflowhandle.ashx?action=newmyworklist&keyword=" + encode(searchStr)
				+ "&starttime=" + encode(startTime) + "&endtime=" + encode(endTime), 355, this);
	}

	/**
	 * If the search screen leaves out an extra, getStringExtra gives null. URLEncoder then throws,
	 * and the catch turns the value into an empty parameter.
	 */
	private static String encode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.mine_myhander_main);
	}

	@Override
	protected String setTitleString() {
		return "申请审批";
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onIntentClick(View v) {
		startActivityForResult(new Intent(this, ApprovalSearchActivity.class), 338);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both the request code and the result code must be 338; any other result, such as a
		// cancel, keeps the current filter and list.
		if (requestCode == 338 && resultCode == 338 && data != null) {
			searchStr = data.getStringExtra("searchStr");
			startTime = data.getStringExtra("starttime");
			endTime = data.getStringExtra("endtime");
			getData();
		}
	}

	@Override
	protected void onDestroy() {
		// Must mirror registerReceiver in onCreate; an unregistered receiver would stay tied to a
		// destroyed activity.
		unregisterReceiver(mReceiver);
		super.onDestroy();
	}

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			getData();
		}
	};

	@Override
	public void onSuccess(String result, int code) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		// Only answers for code 355, the number passed by getData, are handled.
		if (code == 355) {
			JSONObject jsonobj = Utils.jsonIsTrue(result);
			if (jsonobj.getIntValue("status") == 200) {
				// The list is cleared only on status 200, so a failed query keeps the rows already
				// shown.
				workList.clear();
				JSONArray rows = JSON.parseArray(JSON.parseObject(jsonobj.getString("data")).getString("rows"));
				// A missing rows array leaves the list empty after the clear, which shows the
				// empty view set up in onCreate.
				if (rows != null) {
					for (int i = 0; i < rows.size(); i++) {
						JSONObject obj = JSON.parseObject(rows.get(i).toString());
						if (obj != null) {
							WorkRow row = new WorkRow();
							row.id = obj.getIntValue("id");
							row.workName = obj.getString("workName");
							row.createTime = obj.getString("createTime");
							row.statusStr = obj.getString("statusStr");
							workList.add(row);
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
		Intent intent = new Intent(this, ApprovalDetailsActivity.class);
		// The row's id is the only extra the details screen receives.
		intent.putExtra("id", workList.get(position).id);
		startActivity(intent);
	}

	private static class WorkRow {
		int id;
		String workName, createTime, statusStr;
	}

	private class WorkAdapter extends BaseAdapter {
		public int getCount() {
			return workList.size();
		}

		public Object getItem(int position) {
			return workList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_coordination_attendance_statistics_fragment_fragmentpunchtheclock_approval_item, null);
			}
			WorkRow row = workList.get(position);
			((TextView) convertView.findViewById(R.id.approval_typedetails_tx)).setText(row.workName);
			((TextView) convertView.findViewById(R.id.approval_timedetails_tx)).setText(row.createTime + "  " + (row.statusStr == null ? "" : row.statusStr));
			return convertView;
		}
	}
}
