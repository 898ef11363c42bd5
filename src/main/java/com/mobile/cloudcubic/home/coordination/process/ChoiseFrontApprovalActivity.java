/*
 * Fetches the candidate prior-approval steps of one workflow, lets the user pick one, then opens
 * ApprovalProcessActivity with that step's id as frontId and closes itself. onCreate reads the
 * caller's extras, builds the request url once, and issues the first GET with request code 355.
 * Pulling down reissues the same request, and onSuccess rebuilds checkId and checklist side by
 * side and sets a fresh adapter. onItemClick uses the clicked position to index checkId, so the
 * two lists must keep the same length and order.
 */
package com.mobile.cloudcubic.home.coordination.process;

import android.app.Activity;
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

public class ChoiseFrontApprovalActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	private ListViewScroll gencenter_list;
	private List<String> checklist;
	private List<Integer> checkId;
	private PullToRefreshScrollView mScrollView;
	/**
	 * Built once in onCreate from id and frontId; the first load and each pull-down reuse it.
	 */
	private String url;
	private int id;
	/**
	 * Sent to the server as frontworkid; the next screen gets the clicked row's id as frontId
	 * instead.
	 */
	private int frontId;
	/**
	 * Only type 1 forwards workflowType, processId and name to the next screen.
	 */
	private int type;
	private String title;
	private int processId;
	private String name;
	
	private int workflowType;
	/**
	 * Kept as the string extra it arrives as and sent on under the key id.
	 */
	private String fromId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		workflowType = getIntent().getIntExtra("workflowType", 0);
		processId = getIntent().getIntExtra("processId", 0);
		name = getIntent().getStringExtra("name");
		id = getIntent().getIntExtra("id", 0);
		frontId = getIntent().getIntExtra("frontId", 0);
		fromId = getIntent().getStringExtra("fromId");

		type=getIntent().getIntExtra("type", 0);
		title=getIntent().getStringExtra("title");
		
		url="/mobilehandle/workflow/workflowhandle.ashx?action=frontworklist&flowid="+id+"&frontworkid="+frontId;
		
		gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
		checkId = new ArrayList<>();
		checklist = new ArrayList<>();
		mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
		// BOTH also enables pull-up, but pull-up only ends the refresh, so the list is never
		// paged.
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
		ScrollConstants.setListViewEmpty(gencenter_list, ChoiseFrontApprovalActivity.this);
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {// 设置事件
					public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
						setLoadingDiaLog(true);
						// Same code 355 as the initial load, so onSuccess treats a refresh exactly
						// like the first fetch.
						_Volley().volleyRequest_GET(url,355, ChoiseFrontApprovalActivity.this);
					}
					public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
						mScrollView.onRefreshComplete();
					}
		});
		gencenter_list.setOnItemClickListener(this);
		setLoadingDiaLog(true);
		_Volley().volleyRequest_GET(url,355, this);
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.mine_myhander_main);
	}

	@Override
	protected String setTitleString() {
		return "选择前置审批";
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
		// The spinner and the pull indicator are stopped before any parsing, so they end on every
		// reply, including error statuses.
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		if(code==355){
			JSONObject jsonobj = Utils.jsonIsTrue(result);
			if(jsonobj.getIntValue("status")==200){
				JSONArray row = JSON.parseArray(JSON.parseObject(jsonobj.getString("data")).getString("rows"));
				// Both lists are emptied only once a 200 answer arrives, just before the rows are
				// appended, so a failed refetch keeps the old rows and each pull duplicates nothing.
				checkId.clear();
				checklist.clear();
				if(row!=null){
					for (int i = 0; i < row.size(); i++){
						JSONObject obj = JSON.parseObject(row.get(i).toString());
						// A row that parses to null is skipped in both lists at once, which keeps
						// positions aligned.
						if (obj != null) {
							checkId.add(obj.getIntValue("id"));
							checklist.add(obj.getString("workName"));
						}
					}
				}
				// The adapter holds checklist itself rather than a copy, and a new adapter
				// replaces the old one on each successful load.
				gencenter_list.setAdapter(new ChangeProcessAdapter(ChoiseFrontApprovalActivity.this, checklist));
			}else{
				DialogBox.alert(ChoiseFrontApprovalActivity.this, jsonobj.getString("msg"));
			}
		}
	}
	@Override
	public void onFailure(Object obj, int code) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		ToastUtils.showShortToast(ChoiseFrontApprovalActivity.this, Config.RequestFailure);
	}
	/**
	 * Shows one text row per name; mContext is stored, but rows are inflated from the parent's
	 * context.
	 */
	private class ChangeProcessAdapter extends BaseAdapter {
		private List<String> general;
		private Activity mContext;
		public ChangeProcessAdapter(Activity context, List<String> general) {
			mContext = context;
			this.general = general;
		}
		public int getCount() {
			return general.size();
		}
		public Object getItem(int position) {
			return general.get(position);
		}
		public long getItemId(int position) {
			return position;
		}
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates and tags a holder only for new rows; a recycled row reuses the holder
			// already set as its tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.home_project_change_projectchange_process_item,null);
				ViewHolder holder = new ViewHolder();
				holder.name = (TextView) convertView.findViewById(R.id.name_tx);
				convertView.setTag(holder);
			}
			ViewHolder holder = (ViewHolder) convertView.getTag();
			holder.name.setText(general.get(position));
			return convertView;
		}
		class ViewHolder {
			public TextView name;
		}
	}
	/**
	 * The method's id parameter hides the field, so this.id is used for the flow id. The received
	 * fromId string goes out as id and this screen's flow id goes out as fromId. finish() removes
	 * the chooser, so going back from the next screen skips it.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		if (type==1) {
			Intent intent=new Intent(ChoiseFrontApprovalActivity.this,ApprovalProcessActivity.class);
			intent.putExtra("id",fromId);
			intent.putExtra("fromId", this.id);
			intent.putExtra("title", title);
			intent.putExtra("workflowType", workflowType);
			intent.putExtra("frontId",checkId.get(position));
			intent.putExtra("processId", processId);
			intent.putExtra("name", name);
			startActivity(intent);
			finish();
		} else {
			Intent intent=new Intent(ChoiseFrontApprovalActivity.this,ApprovalProcessActivity.class);
			intent.putExtra("id",fromId);
			intent.putExtra("fromId", this.id);
			intent.putExtra("title", title);
			intent.putExtra("frontId",checkId.get(position));
			startActivity(intent);
			finish();
		}
	}
}
