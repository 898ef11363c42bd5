/*
 * Shows the contracts of one project in a pull-to-refresh list and lets the user open or create
 * them. The project id comes from the arguments built by newInstance. executeLoad, a pull-down and
 * a "design_contract" broadcast carrying isRefresh=true all send the same list GET tagged 357, and
 * onSuccess rebuilds the shared datas list that ContractAdapter reads. Tapping a row opens one of
 * two detail screens chosen by contract type, and the submit text opens a sheet offering three
 * creation screens. The broadcast receiver is registered on the host activity in onCreate and
 * removed in onDestroy.
 */
package com.mobile.cloudcubic.home.design.details.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.design.details.adapter.ContractAdapter;
import com.mobile.cloudcubic.home.design.details.contract.CreatedContractActivity;
import com.mobile.cloudcubic.home.design.details.contract.CreatedOtherContractActivity;
import com.mobile.cloudcubic.home.design.details.contract.DesignContractDetailsActivity;
import com.mobile.cloudcubic.home.design.details.contract.DesignOtherContractDetailsActivity;
import com.mobile.cloudcubic.home.design.details.entity.ContractList;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目合同--fragment
 */
@SuppressLint("HandlerLeak")
public class ContractFragment extends SingleBaseFragment implements PullToRefreshBase.OnRefreshListener2, AdapterView.OnItemClickListener, View.OnClickListener {

	private ListViewScroll gencenter_list;
	private ContractAdapter mAdapter;
	private PullToRefreshScrollView mScrollView;

	/**
	 * Kept as a field so onDestroy can unregister the same instance that onCreate registered.
	 */
	private ContractBroadcast ContractBroad;
	/**
	 * Shared by reference with ContractAdapter, so it is refilled in place and the adapter is told
	 * to redraw afterwards.
	 */
	private List<ContractList> datas = new ArrayList<>();
	/**
	 * Project id used in every request and passed to the screens this fragment opens; it stays 0
	 * until read from the arguments.
	 */
	private int id;
	/**
	 * Host activity cached here so the sheet item listeners can build their intents.
	 */
	private Activity mContext;

	private TextView mContractSubmitTx;

	@Override
	protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.home_design_details_fragment_contract_fragment, container,false);
		Bundle bundle = getArguments();
		// With no arguments id stays 0, and executeLoad tries the arguments again before
		// requesting.
		if (bundle != null) {
			id = bundle.getInt("id");
		}
		mContext = getActivity();
		ContractBroad = new ContractBroadcast();
		IntentFilter filter = new IntentFilter("design_contract");
		// Registered on the host activity rather than the fragment, so it must be unregistered
		// there in onDestroy.
		getActivity().registerReceiver(ContractBroad, filter);
		initView(view);
		return view;
	}

	@Override
	protected void executeLoad() {
		// A 0 id means the arguments were not read yet or carried 0, so they are read again before
		// the request is built.
		if (id == 0) {
			Bundle bundle = getArguments();
			if (bundle != null) {
				id = bundle.getInt("id");
			}
		}
		setLoadingDiaLog(true);
		// Request code 357 is what onSuccess switches on to reach the list-parsing branch.
		_Volley().volleyRequest_GET("/newmobilehandle/ContractManagement.ashx?action=list&projectId="+id, 357, this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		datas.clear();
		datas = null;
		// Unregisters the receiver added in onCreate; the receiver stops triggering reloads after
		// this point.
		getActivity().unregisterReceiver(ContractBroad);
		gencenter_list.destroyDrawingCache();
		gencenter_list = null;
	}

	private void initView(View v) {
		mContractSubmitTx = (TextView) v.findViewById(R.id.contract_submit_tx);
		mContractSubmitTx.setOnClickListener(this);
		gencenter_list = (ListViewScroll) v.findViewById(R.id.gencenter_list);
		ScrollConstants.setListViewTextEmpty(gencenter_list,getActivity(),"暂无项目合同\n请创建");
		mScrollView = (PullToRefreshScrollView) v.findViewById(R.id.pullScrollview);
		// Both pull directions are enabled, but only pull-down reloads; pull-up just ends the
		// gesture.
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
		mScrollView.setOnRefreshListener(this);
		// The adapter holds the same list object as datas, so changes to datas show after
		// notifyDataSetChanged.
		mAdapter = new ContractAdapter(getActivity(), datas);
		gencenter_list.setAdapter(mAdapter);
		gencenter_list.setOnItemClickListener(this);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		setLoadingDiaLog(true);
		_Volley().volleyRequest_GET("/newmobilehandle/ContractManagement.ashx?action=list&projectId="+id, 357, this);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// There is no paging, so a pull-up only dismisses the refresh indicator.
		mScrollView.onRefreshComplete();
	}

	@Override
	public void onSuccess(String result, int code) {
		// The spinner and refresh indicator are stopped before parsing, so they also stop when the
		// server reports an error.
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();

		switch (code) {
			case 357:
				JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
				// Any status other than 200 shows the server's msg in a dialog and leaves the
				// current list unchanged.
				if (jsonIsTrue.getIntValue("status") != 200){
					DialogBox.alert(getActivity(),jsonIsTrue.getString("msg"));
				} else {
					// onDestroy sets datas to null; a response arriving later gets a fresh list so
					// the loop below has somewhere to add.
					if (datas == null) {
						datas = new ArrayList<>();
					}
					// The data field is read as a string and parsed again; if it is absent the
					// list is left as it was and no redraw happens.
					JSONObject jsonData = JSON.parseObject(JSON.parseObject(result).getString("data"));
					if (jsonData != null) {
						JSONArray jsonArray = JSON.parseArray(jsonData.getString("rows"));
						// Cleared before adding so a refresh replaces the rows instead of
						// appending; a null rows array leaves the list empty.
						datas.clear();
						if (jsonArray != null ) {
							for(int i = 0 ; i < jsonArray.size() ; i++){
								JSONObject jsonObj = jsonArray.getJSONObject(i);
								ContractList bean = new ContractList();
								// getIntValue yields 0 for a missing key, so absent id, type,
								// status or flag fields become 0 in the bean.
								bean.id = jsonObj.getIntValue("id");
								bean.name = jsonObj.getString("name");
								bean.type = jsonObj.getIntValue("type");
								bean.status = jsonObj.getIntValue("status");
								bean.statusStr = jsonObj.getString("statusStr");
								bean.clientContractCode = jsonObj.getString("clientContractCode");
								bean.price = jsonObj.getString("price");
								bean.createTime = jsonObj.getString("createTime");
								bean.isDel = jsonObj.getIntValue("isDel");
								bean.isEdit = jsonObj.getIntValue("isEdit");
								bean.isAudit = jsonObj.getIntValue("isAudit");
								datas.add(bean);
							}
						}
						// The adapter redraws even when rows was empty, so the empty-list text
						// appears.
						mAdapter.notifyDataSetChanged();
					}
				}
			default:break;
		}

	}

	@Override
	public void onFailure(Object obj, int code) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.contract_submit_tx:
				// A new sheet is built on each click; canceling it or tapping outside closes it
				// without starting anything.
				ActionSheetDialog action = new ActionSheetDialog(getActivity());
				action.builder();
				action.setTitle("请选择创建项目合同的类型");
				action.setCancelable(true);
				action.setCanceledOnTouchOutside(true);
				action.addSheetItem("创建施工合同", ActionSheetDialog.SheetItemColor.Blue,
						new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								// Construction contracts use type 1 and send projectAreaStr "0" to
								// CreatedContractActivity.
								Intent intent = new Intent(mContext,CreatedContractActivity.class);
								intent.putExtra("projectId",id);
								intent.putExtra("projectAreaStr","0");
								intent.putExtra("type",1);
								ContractFragment.this.startActivity(intent);
							}
						});
				action.addSheetItem("创建设计合同", ActionSheetDialog.SheetItemColor.Blue,
						new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								// Design contracts use the same creation screen with type 2 and no
								// area string.
								Intent intent = new Intent(mContext, CreatedContractActivity.class);
								intent.putExtra("projectId",id);
								intent.putExtra("type",2);
								ContractFragment.this.startActivity(intent);
							}
						});
				action.addSheetItem("创建其它合同", ActionSheetDialog.SheetItemColor.Blue,
						new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								// Other contracts use a separate creation screen that receives
								// only the project id.
								Intent intent = new Intent(mContext, CreatedOtherContractActivity.class);
								intent.putExtra("projectId",id);
								ContractFragment.this.startActivity(intent);
							}
						});
				action.show();
				break;
			default:break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Rows with type 3 open the other-contract details; any other type opens the design
		// contract details, which also get the price as totalAmount.
		if (datas.get(position).type == 3){
			Intent intent = new Intent(getActivity(), DesignOtherContractDetailsActivity.class);
			// The parameter id shadows the field, so this.id is used for the project id while the
			// row's own id comes from datas.
			intent.putExtra("projectId",this.id);
			intent.putExtra("id",datas.get(position).id);
			intent.putExtra("type",datas.get(position).type);
			startActivity(intent);
		} else {
			Intent intent = new Intent(getActivity(), DesignContractDetailsActivity.class);
			intent.putExtra("projectId",this.id);
			intent.putExtra("id",datas.get(position).id);
			intent.putExtra("type",datas.get(position).type);
			intent.putExtra("totalAmount",datas.get(position).price);
			startActivity(intent);
		}
	}

	/**
	 * 获取一个ContractFragment实例
	 */
	public static ContractFragment newInstance(int id){
		// The project id is stored under "id", the same key onCreate and executeLoad read back.
		Bundle bundle = new Bundle();
		bundle.putInt("id", id);
		ContractFragment fragment = new ContractFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	class ContractBroadcast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A reload happens only when isRefresh is true; a missing extra defaults to false and
			// does nothing.
			if (intent.getAction().equals("design_contract")) {
				boolean isRefresh = intent.getBooleanExtra("isRefresh", false);
				if (isRefresh) {
					setLoadingDiaLog(true);
					_Volley().volleyRequest_GET("/newmobilehandle/ContractManagement.ashx?action=list&projectId="+id, 357, ContractFragment.this);
				}
			}
		}

	}

}
