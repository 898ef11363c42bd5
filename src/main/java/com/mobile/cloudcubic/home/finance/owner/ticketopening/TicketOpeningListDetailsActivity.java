package com.mobile.cloudcubic.home.finance.owner.ticketopening;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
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
import com.mobile.cloudcubic.home.finance.entity.ProjectPayment;
import com.mobile.cloudcubic.home.finance.owner.adapter.ProjectDepositListAdapter;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 开票列表详情ACTIVITY
 */
public class TicketOpeningListDetailsActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	/**
	 * Two header TextViews show project and customer text above the list. Both are set in onCreate
	 * and again in Bind.
	 */
	private PullToRefreshScrollView mScrollView;
	private TextView mProjectNameTx;
	private TextView mProjectCustomerNameTx;
	private ListViewScroll gencenter_list;
	private ProjectDepositListAdapter mAdapter;
	private List<ProjectPayment> mList = new ArrayList<ProjectPayment>();
	//自定义
	private int id; //项目ID
	private String url;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		Intent intent=getIntent();
		// A missing "id" extra yields 0. TicketOpeningListActivity opens this screen without
		// extras, so when reached from there id is always 0.
		id=intent.getIntExtra("id", 0);
		mProjectNameTx=(TextView) findViewById(R.id.project_name_tx);
		mProjectCustomerNameTx=(TextView) findViewById(R.id.project_customername_tx);
		gencenter_list=(ListViewScroll) findViewById(R.id.gencenter_list);
		mAdapter=new ProjectDepositListAdapter(this, mList);
		gencenter_list.setAdapter(mAdapter);
		gencenter_list.setOnItemClickListener(this);
		ScrollConstants.setListViewEmpty(gencenter_list, this);
		url="/mobileHandle/projectmanagerrepairInfo/projectRepair.ashx?action=rList&pId="+id;
		// mScrollView is assigned only after this call, so initData must not use it synchronously.
		initData();
		
		mScrollView=(PullToRefreshScrollView) findViewById(R.id.pullScrollview);
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				//下拉刷新
				initData();
			}

			// Pull-up does not load more; it only ends the refresh indicator.
			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				//上提加载完成了
				mScrollView.onRefreshComplete();
			}
		});
		
		// Header text set here is replaced whenever Bind runs.
		mProjectNameTx.setText("示例花园");
		mProjectCustomerNameTx.setText("王小明：4821200.00");
		
		for (int i = 0; i < 10; i++) {
			ProjectPayment entity=new ProjectPayment();
			entity.name="手机壳";
			entity.contentStr="付款项目：";
			entity.content="一起首期宽";
			entity.money1Str="应付：";
			entity.money1="545.00";
			entity.money2Str="已付：";
			entity.money2="65546.00";
			mList.add(entity);
		}
		
		mAdapter.notifyDataSetChanged();
	}
	
	private void initData() {
		setLoadingDiaLog(true);
		_Volley().volleyRequest_GET(url, Config.GETDATA_CODE, this);
	}
	
	
	@Override
	public void onSuccess(String result,int tag) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		JSONObject jsonobj = Utils.jsonIsTrue(result);
		// Any status other than 200 shows the server msg and finishes. A network failure finishes
		// too.
		if (jsonobj.getIntValue("status")==200) {
			Bind(result);
		}else {
			ToastUtils.showShortCenterToast(this,jsonobj.getString("msg"));
			finish();
		}
	}
	@Override
	public void onFailure(Object obj,int tag) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		ToastUtils.showShortToast(this,Config.RequestFailure);
		finish();
	}
	
	
	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_finance_owner_ticketopening_ticketopeninglistdetails_activity);
	}
	@Override
	protected String setTitleString() {
		return "开票列表";
	}
	@Override
	protected void onBackClick(View view) {
		finish();
	}
	@Override
	protected void onIntentClick(View view) {
	}

	/**
	 * Sets both headers from data before parsing items, so the response must carry a data object
	 * before any row can be added. The items replace the rows shown.
	 */
	public void Bind(String json) {
		JSONObject jsonobj=JSON.parseObject(json);
		JSONObject jsondata=JSON.parseObject(jsonobj.getString("data"));
		mProjectNameTx.setText(jsondata.getString("projectName")+"示例花园");
		mProjectCustomerNameTx.setText(jsondata.getString("projectName")+"王小明");
		JSONArray array=JSON.parseArray(jsondata.getString("items"));
		if (array!=null) {
			mList.clear();
			for (int i = 0; i < array.size(); i++) {
				JSONObject obj=JSON.parseObject(array.get(i).toString());
				// Null parse results are skipped. The remaining entries keep server order.
				if (obj!=null) {
					ProjectPayment entity=new ProjectPayment();
					entity.id=obj.getIntValue("id");
					entity.name=obj.getString("projectName");
					entity.contentStr="付款项目：";
					entity.content=obj.getString("repairDate");
					entity.money1Str="应付：";
					entity.money1=obj.getString("repairDate");
					entity.money2Str="已付：";
					entity.money2=obj.getString("repairDate");
					mList.add(entity);
				}
			}
		}
		mAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Opens TicketOpeningDetailsActivity without extras, so that screen's id is 0 and its url
		// ends in "pId=0".
		Intent intent=new Intent(this,TicketOpeningDetailsActivity.class);
		startActivity(intent);
	}
	
	
	
}
