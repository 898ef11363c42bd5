/*
 * Shows the approval-flow detail of one record and picks its endpoint and labels from the integer
 * "type" extra (0 to 8). onCreate sets the labels and url, then binds the adapter to flowList and
 * loads with action 355. Pull-down clears the list and reloads the same url, while pull-up only
 * ends the refresh. On status 200, Bind fills the header fields for the same type, appends one
 * FlowItem per flowRows entry and refreshes the adapter. flowList is shared between Bind, the
 * refresh listener and the adapter.
 */
package com.mobile.cloudcubic.home.project.change;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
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
import com.mobile.cloudcubic.home.coordination.process.entity.FlowItem;
import com.mobile.cloudcubic.home.project.change.adapter.ChangeApprovalAdapter;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @Description : 项目动态变更审批列表
 */
@SuppressLint({ "HandlerLeak", "InflateParams" })
public class ChangeApprovalProcessActivity extends BaseActivity {
	private ListViewScroll gencenter_list;				//列表
	private TextView addreduceTx;						//变更标题
	private TextView moneyTitleTx;						//变金额标题
	private TextView moneyCount;						//变更金额
	private TextView moneyFullTx;						//变更金额单位
	
	private ChangeApprovalAdapter adapter;
	// Backing list of the adapter. Bind only appends to it, so callers clear it before reloading.
	private List<FlowItem> flowList;
	// Set once in onCreate from type. For a type outside 0 to 8 it stays null.
	private String url;
	
	private PullToRefreshScrollView mScrollView;
	private int projectId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		projectId = getIntent().getIntExtra("projectId", 0);
		workId = getIntent().getIntExtra("id", 0);
		type = getIntent().getIntExtra("type", 0);
		addreduceTx = (TextView) findViewById(R.id.addreduce_project_tx);
		moneyTitleTx = (TextView) findViewById(R.id.money_title_tx);
		moneyFullTx = (TextView) findViewById(R.id.money_full_tx);
		moneyCount = (TextView) findViewById(R.id.money_count);
		gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
		
		// Type selects both the endpoint and the amount label. Types 1 to 8 also blank the unit
		// label, while type 0 keeps it. Types 5, 6 and 7 share one endpoint and differ only in the
		// type=1/2/3 parameter.
		if(type == 0){
			moneyTitleTx.setText("产生费用：");
			url = "/newmobilehandle/projectChange.ashx?action=flowdetail&id="+workId+"&projectId=" + projectId;
		}else if(type == 1){
			moneyTitleTx.setText("延期：");
			moneyFullTx.setText("");
			url = "/newmobilehandle/projectdynamic.ashx?action=delayflowdetail&projectId=" + projectId + "&id=" +workId;
		}else if(type == 2){
			moneyTitleTx.setText("整改天数：");
			moneyFullTx.setText("");
			url = "/newmobilehandle/ProjectRemould.ashx?action=flowdetail&id="+workId;
		}else if(type == 3){
			moneyTitleTx.setText("设计进度：");
			moneyFullTx.setText("");
			url = "/mobileHandle/designphase/designSchemeHandle.ashx?action=schemeflowdetail&itemid="+workId+"&projectid="+projectId;
		}else if(type == 4){
			moneyTitleTx.setText("延期：");
			moneyFullTx.setText("");
			url = "/mobileHandle/designphase/designSchemeDelayHandle.ashx?action=delayflowdetail&projectid="+ projectId +"&itemid="+workId;
		}else if(type == 5){
			moneyTitleTx.setText("合同金额：");
			moneyFullTx.setText("");
			url = "/newmobilehandle/ContractManagement.ashx?action=flowdetail&projectId="+ projectId +"&id="+workId+"&type=1";
		}else if(type == 6){
			moneyTitleTx.setText("合同金额：");
			moneyFullTx.setText("");
			url = "/newmobilehandle/ContractManagement.ashx?action=flowdetail&projectId="+ projectId +"&id="+workId+"&type=2";
		}else if(type == 7){
			moneyTitleTx.setText("合同金额：");
			moneyFullTx.setText("");
			url = "/newmobilehandle/ContractManagement.ashx?action=flowdetail&projectId="+ projectId +"&id="+workId+"&type=3";
		}else if(type == 8){
			moneyTitleTx.setText("巡检金额：");
			moneyFullTx.setText("");
			url = "/mobileHandle/myproject/projectaccountsdetail.ashx?action=accountsflowdetail&projectId=" + projectId + "&id=" + workId;
		}
		ScrollConstants.setListViewEmpty(gencenter_list, this);
		
		flowList = new ArrayList<FlowItem>();
		adapter = new ChangeApprovalAdapter(this ,flowList, R.layout.home_coordination_process_approval_details_item);
		gencenter_list.setAdapter(adapter);
		
		mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
		// Mode BOTH enables pull-down and pull-up, so both listener methods must end the refresh.
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Clearing first keeps Bind's appended rows from duplicating the earlier load.
				flowList.clear();
				getData(url);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// No paging here: pull-up only stops the refresh indicator.
				mScrollView.onRefreshComplete();
			}

		});
		getData(url);
	}
	// These two fields are declared after onCreate but are assigned at its start, before the url
	// switch reads them.
	private int workId;
	private int type;
	
	private void getData(String newUrl){
		setLoadingDiaLog(true);
		_Volley().volleyRequest_GET(newUrl, 355, this);
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_project_change_projectchangeprocess_main);
	}

	@Override
	protected String setTitleString() {
		return "审批流程";
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onIntentClick(View v) {
	}

	@Override
	public void onSuccess(String result, int actionid) {
		setLoadingDiaLog(false);
		// Ends the pull refresh on both success and failure so the indicator never stays stuck.
		mScrollView.onRefreshComplete();
		if(actionid == 355){
			JSONObject josnobj = Utils.jsonIsTrue(result);
			if(josnobj.getIntValue("status") == 200){
				Bind(result);
			}else{
				DialogBox.alertFins(ChangeApprovalProcessActivity.this, josnobj.getString("msg"));
			}
		}
	}

	@Override
	public void onFailure(Object result, int actionid) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		ToastUtils.showShortToast(ChangeApprovalProcessActivity.this, Config.RequestFailure);
	}
	
	
	/**
	 * 设置界面数据
	 */
	public void Bind(String json){
		JSONObject timeobj = JSON.parseObject(json);
		// The "data" member is read as a string and parsed again into its own object.
		JSONObject data = JSON.parseObject(timeobj.getString("data"));
		// Picks the header fields by the same type as onCreate. Types 1 and 2 append "天" to day,
		// for example day 3 shows "3天". Types 3 and 4 show day unchanged, and the rest show
		// amount.
		if(type == 0){
			addreduceTx.setText(data.getString("changeName"));
			moneyCount.setText(data.getString("amount"));
		}else if(type == 1){
			addreduceTx.setText(data.getString("typeName"));
			moneyCount.setText(data.getString("day")+"天");
		}else if(type == 2){
			addreduceTx.setText(data.getString("changeName"));
			moneyCount.setText(data.getString("day")+"天");
		}else if(type == 3){
			addreduceTx.setText(data.getString("itemName"));
			moneyCount.setText(data.getString("day"));
		}else if(type == 4){
			addreduceTx.setText(data.getString("itemName"));
			moneyCount.setText(data.getString("day"));
		}else if(type == 5){
			addreduceTx.setText(data.getString("changeName"));
			moneyCount.setText(data.getString("amount"));
		}else if(type == 6){
			addreduceTx.setText(data.getString("changeName"));
			moneyCount.setText(data.getString("amount"));
		}else if(type == 7){
			addreduceTx.setText(data.getString("changeName"));
			moneyCount.setText(data.getString("amount"));
		}else if(type == 8){
			addreduceTx.setText(data.getString("accountsName"));
			moneyCount.setText(data.getString("amount"));
		}
			
		// A missing flowRows parses to null and leaves the list unchanged apart from the refresh.
		JSONArray flowRows = JSON.parseArray(data.getString("flowRows"));
		if(flowRows != null){
			if (flowRows.size() > 0) {
				for (int i = 0; i <flowRows.size(); i++) {
					JSONObject object = JSON.parseObject(flowRows.get(i).toString());

					if (object != null) {
						FlowItem entity = new FlowItem();
						entity.NodeName = object.getString("NodeName");
						entity.isCurrentNode = object.getIntValue("isCurrentNode");
						entity.isAudit = object.getIntValue("isAudit");
						entity.userName = object.getString("userName");
						entity.ApprovalIdea = object.getString("ApprovalIdea");
						entity.addtime = object.getString("auditTime");

						JSONArray attachments = JSON.parseArray(object.getString("attachRows"));
						// Sized to the attachment count. A slot whose entry parses to null stays
						// null.
						String[] paths = new String[attachments != null ? attachments.size() : 0];
						if (attachments != null) {
							if (attachments.size() > 0) {
								for (int k = 0; k < attachments.size(); k++) {
									JSONObject jsobj = JSON.parseObject(attachments.get(k).toString());
									if (jsobj != null) {
										String path = jsobj.getString("path");
										// Each stored path goes through Utils.getImageFileUrl
										// before it is shown.
										paths[k] = Utils.getImageFileUrl(path);
									}
								}
							}
						}

						entity.imagePath = paths;
						// Each node starts with imgSum 0 whatever the number of attachments.
						entity.imgSum = 0;
						flowList.add(entity);
					}
				}
			}
		}
		
		
		// One notify after every row is appended redraws the list a single time.
		adapter.notifyDataSetChanged();
	}
	
}
