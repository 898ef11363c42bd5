package com.mobile.cloudcubic.home.finance.owner.ticketopening;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.finance.contractor.projectpayment.MaterialPaymentSheetListActivity;
import com.mobile.cloudcubic.home.finance.contractor.projectpayment.PaidListActivity;
import com.mobile.cloudcubic.home.finance.entity.PaymentDetails;
import com.mobile.cloudcubic.home.finance.owner.adapter.DepositDetailsAdapter;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 开票详情ACTIVITY
 */
public class TicketOpeningDetailsActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	/**
	 * Rows shown by the adapter. Bind refills this list and onItemClick indexes into it by
	 * position, so list order must match row order.
	 */
	private PullToRefreshScrollView mScrollView;
	private ListViewScroll gencenter_list;
	private DepositDetailsAdapter mAdapter;
	private List<PaymentDetails> mList = new ArrayList<PaymentDetails>();
	//自定义
	private int id; //项目ID
	
	private String url;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		Intent intent=getIntent();
		// A missing "id" extra yields 0, which then goes into the pId query value below.
		id=intent.getIntExtra("id", 0);
		gencenter_list=(ListViewScroll) findViewById(R.id.gencenter_list);
		mAdapter=new DepositDetailsAdapter(this, mList);
		gencenter_list.setAdapter(mAdapter);
		gencenter_list.setOnItemClickListener(this);
		ScrollConstants.setListViewEmpty(gencenter_list, this);
		url="/mobileHandle/projectmanagerrepairInfo/projectRepair.ashx?action=rList&pId="+id;
		// mScrollView is assigned only after this call, so nothing initData does synchronously may
		// use it.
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

			// Pull-up loads nothing more. It only ends the refresh indicator so the view does not
			// stay in the loading state.
			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				//上提加载完成了
				mScrollView.onRefreshComplete();
			}
		});
		
		
		
		// Of these 15 rows, index 3 gets isIntent 1 and status 1, and index 5 gets isIntent 2. All
		// others keep 0 and do nothing on tap.
		for (int i = 0; i < 15; i++) {
			PaymentDetails entity=new PaymentDetails();
			entity.id=0;
			entity.name="付款项目：";
			entity.content="12000.05";
			entity.isIntent=0;
			entity.status=0;
			entity.statusStr="已审核";
			if (i==3) {
				entity.isIntent=1;
				entity.status=1;
			}else if (i==5) {
				entity.isIntent=2;
			}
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
		// Any status other than 200, including a missing one that reads as 0, shows the server msg
		// and closes the screen.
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
		// A failed request also closes the screen instead of leaving the list as it is.
		finish();
	}
	
	
	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_finance_owner_ticketopening_ticketopeningdetails_activity);
	}
	@Override
	protected String setTitleString() {
		return "开票详情";
	}
	@Override
	protected void onBackClick(View view) {
		finish();
	}
	@Override
	protected void onIntentClick(View view) {
	}

	/**
	 * Parsed items replace the rows of mList (the sample rows at first). The response must carry
	 * a data object; only items and each entry are
	 * null-checked.
	 */
	public void Bind(String json) {
		JSONObject jsonobj=JSON.parseObject(json);
		JSONObject jsondata=JSON.parseObject(jsonobj.getString("data"));
		JSONArray array=JSON.parseArray(jsondata.getString("items"));
		if (array!=null) {
			mList.clear();
			for (int i = 0; i < array.size(); i++) {
				JSONObject obj=JSON.parseObject(array.get(i).toString());
				if (obj!=null) {
					PaymentDetails entity=new PaymentDetails();
					entity.id=obj.getIntValue("id");
					entity.name=obj.getString("repairDate");
					entity.content=obj.getString("repairDate");
					// isIntent takes the item's id, so only items with id 1 or 2 open another
					// screen on tap.
					entity.isIntent=obj.getIntValue("id");
					entity.status=obj.getIntValue("id");
					entity.statusStr=obj.getString("repairDate");
					mList.add(entity);
				}
			}
		}
		mAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 1 opens PaidListActivity and 2 opens MaterialPaymentSheetListActivity. Any other value
		// is ignored, and no extras are passed.
		if (mList.get(position).isIntent==1) {
			Intent intent=new Intent(this,PaidListActivity.class);
			startActivity(intent);
		}else if (mList.get(position).isIntent==2) {
			Intent intent=new Intent(this,MaterialPaymentSheetListActivity.class);
			startActivity(intent);
		} 
	}
	
}
