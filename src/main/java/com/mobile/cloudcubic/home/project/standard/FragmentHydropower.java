/*
 * Shows a paged list of entries for one category id, which newInstance puts into the fragment
 * arguments, and opens HyDropowerActivity for a tapped entry. Every load sends the same GET
 * request with code 355, built from id, pageIndex and pageSize. The reply comes back through
 * onSuccess or onFailure. Pull-down and the refresh broadcast both clear setEntity and reload page
 * 1, while pull-up asks for the next page. setContent appends parsed rows to setEntity, the list
 * the adapter draws. onResume registers the broadcast receiver and onDestroy unregisters it.
 */
package com.mobile.cloudcubic.home.project.standard;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.LoadingDialog;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak") 
public class FragmentHydropower extends Fragment implements AdapterView.OnItemClickListener,PullToRefreshBase.OnRefreshListener2,HttpManagerIn{
	private LoadingDialog mDialog;
	private PullToRefreshScrollView mScrollView;
	private ListViewScroll gencenter_list; 
	/**
	 * Backing list that the adapter shares: setContent appends to it, the refresh paths clear it,
	 * and onItemClick indexes into it by row position.
	 */
	private List<EntityDecoration> setEntity;
	private DecorationAdapter adapter;
	/**
	 * Page to request next. Pull-up raises it, pull-down and the broadcast reset it to 1, and
	 * failure steps it back.
	 */
	private int pageIndex = 1;
	private int pageSize = 20;
	/**
	 * Category id sent with every request. It stays 0 when no arguments were set.
	 */
	private int id;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.home_project_hydropower_all_fragment,container, false);
		mDialog = new LoadingDialog(getActivity(), R.style.LodingDialogStyle);
		Bundle bundle = getArguments();
		if(bundle != null){ 
			id = bundle.getInt("id");
		}
		setEntity = new ArrayList<EntityDecoration>();
		initView(view);
		// Initial load of page 1. Both callbacks dismiss this dialog.
		mDialog.show();
		HttpCilentManager.getInstance().volleyRequest_GET( "/mobileHandle/news/technology.ashx?action=listtoapp&category_id="+id+"&pageindex="+pageIndex+"&pageSize="+pageSize, 355, this);
		return view;
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		if(!isRegrise){
			regFilter();
		}
	}


	private boolean isRegrise;
	/**
	 * Called from onResume while not yet registered. isRegrise records that a registration
	 * happened, and onDestroy checks it before unregistering.
	 */
	public void regFilter(){
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.mobile.cloudcubic.refresh.all");
		getActivity().registerReceiver(mReceiver,filter);
		isRegrise = true;
	}
	/**
	 * Reloads from page 1 when the refresh broadcast arrives, doing the same steps as
	 * onPullDownToRefresh.
	 */
	BroadcastReceiver mReceiver = new BroadcastReceiver(){
		public void onReceive(Context content, Intent intent) {
			if(intent.getAction().equals("com.mobile.cloudcubic.refresh.all")){
				pageIndex = 1;
				// Old rows are cleared first so the fresh page 1 is not appended after them.
				setEntity.clear();
				mDialog.show();
				HttpCilentManager.getInstance().volleyRequest_GET( "/mobileHandle/news/technology.ashx?action=listtoapp&category_id="+id+"&pageindex="+pageIndex+"&pageSize="+pageSize, 355, FragmentHydropower.this);
			}
		}
	};
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering a receiver that was never registered throws IllegalArgumentException, so
		// the flag set in regFilter guards the call.
		if(isRegrise){
			getActivity().unregisterReceiver(mReceiver);
		}
	}


	private void initView(View v){
		gencenter_list =(ListViewScroll)v.findViewById(R.id.gencenter_list); 
		ScrollConstants.setListViewEmpty(gencenter_list, getActivity());
		mScrollView = (PullToRefreshScrollView) v.findViewById(R.id.pullScrollview);
		// Mode.BOTH lets the scroll view fire both onPullDownToRefresh and onPullUpToRefresh.
		ScrollConstants.setScrollInit(mScrollView,PullToRefreshBase.Mode.BOTH, true);
		mScrollView.setOnRefreshListener(this);
		
		// The adapter holds the same setEntity instance, so notifyDataSetChanged after editing
		// that list redraws the rows.
		adapter = new DecorationAdapter(getActivity(), setEntity, R.layout.home_project_decoration_item);
		gencenter_list.setAdapter(adapter);
		gencenter_list.setOnItemClickListener(this);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		Intent intent = new Intent(getActivity(),HyDropowerActivity.class);
		// The position indexes setEntity directly because the adapter shows that list in order.
		intent.putExtra("id", setEntity.get(position).id);
		getActivity().startActivity(intent);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		pageIndex = 1;
		setEntity.clear();
		mDialog.show();
		HttpCilentManager.getInstance().volleyRequest_GET( "/mobileHandle/news/technology.ashx?action=listtoapp&category_id="+id+"&pageindex="+pageIndex+"&pageSize="+pageSize, 355, this);
		
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// With pageSize 20, the first pull-up after page 1 asks for page 2, which holds rows 21 to
		// 40.
		pageIndex+=1;
		mDialog.show();
		HttpCilentManager.getInstance().volleyRequest_GET( "/mobileHandle/news/technology.ashx?action=listtoapp&category_id="+id+"&pageindex="+pageIndex+"&pageSize="+pageSize, 355, this);
	}
	@Override
	public void onSuccess(String result, int code) {
		 // The dialog is dismissed and the pull spinner ended before parsing, so a status error
		 // also leaves the screen idle.
		 mDialog.dismiss();
		 mScrollView.onRefreshComplete();
		if(code == 355){
			setContent(result);
		} 
	}
	@Override
	public void onFailure(Object obj, int code) {
		// Undoes the pull-up step. If page 3 fails, pageIndex goes back to 2 and the next pull-up
		// asks for 3 again. Page 1 is never lowered to 0.
		if(pageIndex > 1){
			pageIndex -= 1;
		}
		mDialog.dismiss();
		mScrollView.onRefreshComplete();
		ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
	}
	/**
	 * A status other than 200 shows msg and rolls the page back. Otherwise each element of
	 * data.row becomes an EntityDecoration appended to setEntity.
	 */
	private void setContent(String result){
		JSONObject jsonObject = Utils.jsonIsTrue(result); 
		if(jsonObject.getIntValue("status")!= 200){
			if(pageIndex > 1){
				pageIndex -= 1;
			}
			DialogBox.alert(getActivity(), jsonObject.getString("msg"));
		}else{
			// data arrives as a JSON string, so it is parsed again to reach row. A missing row
			// array appends nothing, but the adapter is still notified.
			JSONArray rows = JSON.parseArray(JSON.parseObject(jsonObject.getString("data")).getString("row"));
			if(rows!=null){
				for(int i=0;i<rows.size();i++){
					JSONObject obj = JSON.parseObject(rows.get(i).toString());
					EntityDecoration entity = new EntityDecoration();
					entity.id = obj.getIntValue("id");
					entity.urlHead = obj.getString("img_url");
					entity.dTitle = obj.getString("title");
					entity.dContent = obj.getString("zhaiyao");
					setEntity.add(entity);
				}
			}
			adapter.notifyDataSetChanged();
			
		}
	}
	/**
	 * Creates the fragment with its category id. Without these arguments, onCreateView leaves id
	 * at 0.
	 */
	public static FragmentHydropower newInstance(int id) {
		Bundle bundle = new Bundle();
		bundle.putInt("id",id);
		FragmentHydropower fragment = new FragmentHydropower();
		fragment.setArguments(bundle);
		return fragment;
	}

}
