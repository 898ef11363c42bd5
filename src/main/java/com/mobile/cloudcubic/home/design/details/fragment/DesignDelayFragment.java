/*
 * Lists the delay records of one project's design phase in a pull-to-refresh list and opens a
 * record's declaration screen on tap. The project id arrives through newInstance arguments.
 * executeLoad, a pull-down and any "project_delay" broadcast all send the same GET tagged 357, and
 * getDateList refills the datas list that ProgressDelayAdapter shows. The isFree flag from the
 * last response with data is kept and passed along with each opened record, and the receiver lives
 * between onCreate and onDestroy on the host activity.
 */
package com.mobile.cloudcubic.home.design.details.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.design.details.ProgressDelayDeclarationActivity;
import com.mobile.cloudcubic.home.design.details.adapter.ProgressDelayAdapter;
import com.mobile.cloudcubic.home.project.dynamic.entity.DelayEntity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目延期记录--fragment
 */
@SuppressLint("HandlerLeak")
public class DesignDelayFragment extends SingleBaseFragment implements PullToRefreshBase.OnRefreshListener2, AdapterView.OnItemClickListener {
	
	private int id;
	
	private ListViewScroll gencenter_list;
	private List<DelayEntity> datas;
	private ProgressDelayAdapter mAdapter;
	private PullToRefreshScrollView mScrollView;
	private BroadCast broad;
	/**
	 * Set from the last response that carried data; it stays 0 before the first load and keeps its
	 * old value when data is missing.
	 */
	private int isFree;

	
	@Override
	protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Reuses the project acceptance layout, which supplies the list and scroll view ids looked
		// up in initView.
		View view=inflater.inflate(R.layout.home_project_dynamic_project_acceptance_fragment, container,false);
		Bundle bundle = getArguments();
		if(bundle!=null){
			id = bundle.getInt("id");
		}
		broad = new BroadCast();
		IntentFilter filter = new IntentFilter("project_delay");
		getActivity().registerReceiver(broad, filter);
		// Created before initView because the adapter is given this list object and reads it
		// directly.
		datas=new ArrayList<>();
		initView(view);
		return view;
	}
	
	@Override
	protected void executeLoad() {
		// A 0 id means the arguments were not read yet or carried 0, so they are read once more
		// before requesting.
		if (id == 0) {
			Bundle bundle = getArguments();
			if (bundle != null) {
				id = bundle.getInt("id");
			}
		}
		setLoadingDiaLog(true);
		// Request code 357 makes onSuccess hand the response to getDateList.
		_Volley().volleyRequest_GET("/mobileHandle/designphase/designSchemeDelayHandle.ashx?action=list&projectid="+id, 357, this);
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		// Removes the receiver registered on the host activity in onCreate.
		getActivity().unregisterReceiver(broad);
	}

	private void initView(View v) {
		gencenter_list = (ListViewScroll) v.findViewById(R.id.gencenter_list);
		ScrollConstants.setListViewEmpty(gencenter_list, getActivity());
		mScrollView = (PullToRefreshScrollView) v.findViewById(R.id.pullScrollview);
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH,false);
		mScrollView.setOnRefreshListener(this);
		mAdapter=new ProgressDelayAdapter(getActivity(), datas);
		gencenter_list.setAdapter(mAdapter);
		gencenter_list.setOnItemClickListener(this);
	}
	
	/**
	 * 下拉
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		setLoadingDiaLog(true);
		_Volley().volleyRequest_GET("/mobileHandle/designphase/designSchemeDelayHandle.ashx?action=list&projectid="+id, 357, this);
	}
	
	/**
	 * 上拉
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// There is no paging, so a pull-up only ends the refresh indicator.
		mScrollView.onRefreshComplete();
	}

	@Override
	public void onSuccess(String result, int code) {
		setLoadingDiaLog(false);
		// Indicators are stopped before parsing so they also end on a non-200 status.
		mScrollView.onRefreshComplete();
		switch (code) {
			case 357:
				getDateList(result);
				break;
			default:break;
		}
	}
	
	/**
	 * 得到延期列表数据后执行的方法
	 */
	private void getDateList(String result) {
		JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
		// Any status other than 200 shows msg in a dialog and keeps the current rows.
		if(jsonIsTrue.getIntValue("status") != 200){
			DialogBox.alert(getActivity(), jsonIsTrue.getString("msg"));
		}else{
			// Cleared before data is checked, so a 200 response without data or rows empties the
			// list and still redraws.
			datas.clear();
			JSONObject jsonData = JSON.parseObject(JSON.parseObject(result).getString("data"));
			if(jsonData != null){
				isFree = jsonData.getIntValue("isFree");
				JSONArray jsonArray = JSON.parseArray(jsonData.getString("rows"));
				if(jsonArray != null && jsonArray.size() >0){
					for (int i = 0; i < jsonArray.size(); i++) {
						JSONObject jsonObj = jsonArray.getJSONObject(i);
						// Null entries in rows are skipped rather than added as blank records.
						if(jsonObj != null){
							DelayEntity bean = new DelayEntity();
							bean.id = jsonObj.getIntValue("id");
							// The server's name, type, createTime and delayDateTypeStr fields are
							// stored as progressName, typeName, beginDate and dayType.
							bean.progressName = jsonObj.getString("name");
							bean.typeName = jsonObj.getString("type");
							bean.beginDate = jsonObj.getString("createTime");
							bean.day = jsonObj.getIntValue("day");
							bean.dayType = jsonObj.getString("delayDateTypeStr");
							bean.status = jsonObj.getIntValue("status");
							bean.statusStr = jsonObj.getString("statusStr");
							datas.add(bean);
						}
					}
				}
			}
			mAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onFailure(Object obj, int code) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
	}

	/**
	 * 选中item事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getActivity(), ProgressDelayDeclarationActivity.class);
		intent.putExtra("isFree", isFree);
		intent.putExtra("projectId", this.id);
		intent.putExtra("id", datas.get(position).id);
		// With FLAG_ACTIVITY_CLEAR_TOP, if a declaration screen is already in the task, the
		// activities above it are finished instead of stacking another copy on top.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
	
	/**
	 * 获取DesignDelayFragment的实例
	 */
	public static DesignDelayFragment newInstance(int id){
		Bundle bundle = new Bundle();
		bundle.putInt("id", id);
		DesignDelayFragment fragment = new DesignDelayFragment();
		fragment.setArguments(bundle);
		return fragment;
	}
	
	class BroadCast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Unlike the contract receiver, any "project_delay" broadcast reloads, with no extra
			// required.
			if(intent.getAction().equals("project_delay")){
				setLoadingDiaLog(true);
				_Volley().volleyRequest_GET("/mobileHandle/designphase/designSchemeDelayHandle.ashx?action=list&projectid="+id, 357, DesignDelayFragment.this);
			}
		}
	}

}
