/*
 * Lists the nodes a workflow can be sent back to and returns the chosen one to the caller.
 * onCreate reads the workflow id and sends GET rejectnodelist with request code 355, and pulling
 * down sends it again. onSuccess refills checkId and checklist from each row's id and nodeName and
 * sets a new adapter. Tapping a row returns nodeId and nodeName with result code 1848 and closes
 * the screen.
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

public class ChoiseNodeNameActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	private ListViewScroll gencenter_list;
	private List<String> checklist;
	private List<Integer> checkId;
	private PullToRefreshScrollView mScrollView;
	/**
	 * The caller's workflow id, 0 when the extra is missing; it is sent as myworkflowid.
	 */
	private int id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		id = getIntent().getIntExtra("id", 0);
		gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
		checkId = new ArrayList<Integer>();
		checklist = new ArrayList<String>();
		mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
		// BOTH also enables pull-up, but pull-up only ends the refresh, so no further pages are
		// requested.
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
		ScrollConstants.setListViewEmpty(gencenter_list, ChoiseNodeNameActivity.this);
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {// 设置事件
					public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
						setLoadingDiaLog(true);
						// Reuses code 355, so a refresh goes through the same branch of onSuccess
						// as the first load.
						_Volley().volleyRequest_GET("/mobileHandle/workflow/workflowhandle.ashx?action=rejectnodelist&myworkflowid="+id,355, ChoiseNodeNameActivity.this);
					}
					public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
						mScrollView.onRefreshComplete();
					}
		});
		gencenter_list.setOnItemClickListener(this);
		setLoadingDiaLog(true);
		_Volley().volleyRequest_GET("/mobileHandle/workflow/workflowhandle.ashx?action=rejectnodelist&myworkflowid="+id,355, this);
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.free_process_checkprocesstype_activity);
	}

	@Override
	protected String setTitleString() {
		return "流程节点";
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
		// Both indicators stop before parsing, so they end even when the reply carries an error
		// status.
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		if(code==355){
			JSONObject jsonobj = Utils.jsonIsTrue(result);
			if(jsonobj.getIntValue("status")==200){
				// Cleared only on status 200, so an error reply leaves the old rows on screen with
				// the message dialog on top.
				checkId.clear();
				checklist.clear();
				JSONArray row = JSON.parseArray(JSON.parseObject(jsonobj.getString("data")).getString("rows"));
				if(row!=null){
					for (int i = 0; i < row.size(); i++){
						JSONObject obj = JSON.parseObject(row.get(i).toString());
						// Null rows are skipped in both lists together, keeping each name at the
						// same index as its id.
						if (obj != null) {
							checkId.add(obj.getIntValue("id"));
							checklist.add(obj.getString("nodeName"));
						}
					}
				}
				// The new adapter wraps checklist directly, so it shows exactly the rows just
				// parsed.
				gencenter_list.setAdapter(new ChangeProcessAdapter(ChoiseNodeNameActivity.this, checklist));
			}else{
				DialogBox.alert(ChoiseNodeNameActivity.this, jsonobj.getString("msg"));
			}
		}
	}
	@Override
	public void onFailure(Object obj, int code) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		// A transport failure keeps whatever rows were already shown and only reports the failure.
		ToastUtils.showShortToast(ChoiseNodeNameActivity.this, Config.RequestFailure);
	}
	/**
	 * Renders each node name as one text row; mContext is stored, but rows are inflated from the
	 * parent's context.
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
			// A holder is made and tagged only for a new row; a recycled row already carries its
			// holder.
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
	 * position indexes both lists, which onSuccess fills in the same order; result code 1848 lets
	 * the caller's onActivityResult tell this reply apart.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		Intent intt=new Intent();
		intt.putExtra("nodeId", checkId.get(position));
		intt.putExtra("nodeName", checklist.get(position));
		setResult(1848, intt);
		finish();
	}
}
