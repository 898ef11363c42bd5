/*
 * Lets the user pick a property name from a paged, searchable server list and returns it to the
 * caller with result code 293. Requests tagged 355 post a KeyWord parameter together with
 * pageIndex and Config.pageSize. onSuccess clears the parallel lists checkId and checklist on page
 * 1, appends rows on later pages, then rebinds the list. Pull-down resets the page and keyword,
 * pull-up loads the next page with the current keyword, and a search restarts at page 1. When the
 * "isAddProperName" extra is nonzero, an add button opens a dialog whose typed name is returned
 * with id 0.
 */
package com.mobile.cloudcubic.home.customer.news.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.mobile.cloudcubic.widget.view.SearchView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RealEstateAddressActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private ListViewScroll gencenter_list;
	private EditText nameEt;
	private Dialog mDialog;
	private SearchView searchView;
	private Button mAddAddress;
	private PullToRefreshScrollView mScrollView;
	/**
	 * Parallel to checklist: index i holds the id and name of the same row, and onItemClick relies
	 * on this pairing.
	 */
	private List<Integer> checkId = new ArrayList<Integer>();
	private List<String> checklist = new ArrayList<String>();
	/**
	 * Page 1 replaces the lists in onSuccess, and higher pages append to them.
	 */
	private int pageIndex = 1;// 当前页
	private String url;
	/**
	 * Keyword of the current search. Pull-up reuses it so that later pages stay filtered.
	 */
	private String keyWord = "";
	/**
	 * Read from the intent with a default of 0. A value of 0 hides the add button.
	 */
	private int isAddProperName ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		isAddProperName=getIntent().getIntExtra("isAddProperName", 0);
		url ="/mobileHandle/client/myclientadd.ashx?action=propertyname";
		searchView = (SearchView) findViewById(R.id.search_view);
		searchView.setHint("搜索楼盘名称");
		searchView.setHintImage(R.drawable.serach3);
		mAddAddress = (Button) findViewById(R.id.add_address);
		if(isAddProperName == 0)mAddAddress.setVisibility(View.GONE);
		mAddAddress.setOnClickListener(this);
		gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
		mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
		ScrollConstants.setScrollInit(mScrollView,
				PullToRefreshBase.Mode.BOTH, true);
		ScrollConstants.setListViewEmpty(gencenter_list, this);
		mScrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// Pull-down discards the search. It clears the box and resets keyword and
						// page, so onSuccess clears the lists.
						searchView.setClear();
						setLoadingDiaLog(true);
						pageIndex = 1;
						keyWord = "";
						Map<String, String> params = new HashMap<String, String>();
						params.put("KeyWord", "");
						setLoadingDiaLog(true);
						_Volley().volleyStringRequest_POST_PAGE(url,
								pageIndex, Config.pageSize, 355, params,
								RealEstateAddressActivity.this);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						setLoadingDiaLog(true);
						// The page is incremented before the request, and onFailure rolls it back
						// so the same page can be requested again.
						pageIndex++;
						Map<String, String> params = new HashMap<String, String>();
						params.put("KeyWord", keyWord);
						setLoadingDiaLog(true);
						_Volley().volleyStringRequest_POST_PAGE(url,
								pageIndex, Config.pageSize, 355, params,
								RealEstateAddressActivity.this);

					}
				});
		// 搜索监听
		searchView.setOnSearchClick(new SearchView.onSearch() {
			@Override
			public void startSearch(String editcon) {
				pageIndex = 1;
				Map<String, String> params = new HashMap<String, String>();
				// Strips every "&keyword=" occurrence from the text SearchView hands over, keeping
				// the bare term for later pages.
				keyWord = editcon.replace("&keyword=", "");
				params.put("KeyWord", keyWord);
				_Volley().volleyStringRequest_POST_PAGE(url,
						pageIndex, Config.pageSize, 355, params,
						RealEstateAddressActivity.this);
			}
		});
		gencenter_list.setOnItemClickListener(this);
		// Initial load: page 1 with an empty keyword.
		setLoadingDiaLog(true);
		Map<String, String> params = new HashMap<String, String>();
		params.put("KeyWord", "");
		_Volley().volleyStringRequest_POST_PAGE(url, pageIndex,
				Config.pageSize, 355, params, this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 取消
		case R.id.close_added_area_name_dialog:
			mDialog.cancel();
			break;
		// 确定
		case R.id.query_added_area_name_dialog:
			String materialName = nameEt.getText().toString().trim();
			// A name that is empty after trimming shows a toast and keeps the dialog open.
			if (TextUtils.isEmpty(materialName)) {
				ToastUtils.showShortToast(RealEstateAddressActivity.this,
						"楼盘名称不能为空");
				return;
			}
			Intent intt = new Intent();
			// A typed name has no server id, so 0 is returned as projectNameId.
			intt.putExtra("projectNameId", 0);
			intt.putExtra("projectName", materialName);
			// Uses the same result code 293 as a list pick, so the caller handles both cases the
			// same way.
			setResult(293, intt);
			finish();
			mDialog.cancel();
			break;
		case R.id.add_address:
			builder();
			break;
		default:
			break;
		}
	}

	// 添加楼盘名称dialog
	private void builder() {
		// Builds a new dialog on every click of the add button and replaces nameEt and mDialog.
		// The dialog cases in onClick read these fields, so they need builder to have run first.
		// Both dialog buttons route to this activity's onClick.
		View convertview = LayoutInflater
				.from(this)
				.inflate(
						R.layout.home_customer_news_added_realestate_address_dialog,
						null);
		ImageView closeIv = (ImageView) convertview
				.findViewById(R.id.close_added_area_name_dialog);
		nameEt = (EditText) convertview
				.findViewById(R.id.name_added_area_name_dialog);
		Button query = (Button) convertview
				.findViewById(R.id.query_added_area_name_dialog);
		mDialog = new Dialog(this, R.style.AlertDialogStyle);
		mDialog.setContentView(convertview);
		// Back and outside touches are ignored, so only the close icon or a valid confirm
		// dismisses the dialog.
		mDialog.setCancelable(false);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();
		closeIv.setOnClickListener(this);
		query.setOnClickListener(this);
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_customer_realestateaddress_activity);
	}

	@Override
	protected String setTitleString() {
		return "选择楼盘地址";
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
				// Page 1 (first load, pull-down or search) starts fresh. For example, page 1 with
				// 10 rows and then page 2 with 10 rows gives 20 entries.
				if (pageIndex == 1) {
					checkId.clear();
					checklist.clear();
				}
				JSONArray row = JSON.parseArray(JSON.parseObject(
						jsonobj.getString("data")).getString("rows"));
				if (row != null)
					for (int i = 0; i < row.size(); i++) {
						JSONObject obj = JSON.parseObject(row.get(i)
								.toString());
						// Null rows are skipped for both lists together, which keeps checkId and
						// checklist the same length.
						if (obj != null) {
							checkId.add(obj.getIntValue("id"));
							checklist.add(obj.getString("propterName"));
						}
					}
				// Each response sets a new adapter over checklist rather than notifying the old
				// one.
				gencenter_list.setAdapter(new ChangeProcessAdapter(
						RealEstateAddressActivity.this, checklist));
			} else {
				DialogBox.alert(RealEstateAddressActivity.this,
						jsonobj.getString("msg"));
			}
		}
	}

	@Override
	public void onFailure(Object obj, int code) {
		// Undoes the pull-up increment so the next pull-up asks for the same page. Page 1 is never
		// decremented.
		if (code == 355 && pageIndex > 1)
			pageIndex--;
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		ToastUtils.showShortToast(RealEstateAddressActivity.this,
				Config.RequestFailure);
	}

	// 楼盘名称列表
	private class ChangeProcessAdapter extends BaseAdapter {

		private Activity mContext;
		private List<String> general;

		public ChangeProcessAdapter(Activity context, List<String> general) {
			this.mContext = context;
			this.general = general;
		}

		@Override
		public int getCount() {
			return general.size();
		}

		@Override
		public Object getItem(int position) {
			return general.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position serves as the item id, and the server id is looked up in checkId
			// instead.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A row view is inflated only when there is none to recycle, and its holder is cached
			// in the view's tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.home_project_change_projectchange_process_item,
						null);
				ViewHolder holder = new ViewHolder();
				holder.name = (TextView) convertView
						.findViewById(R.id.name_tx);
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

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The list shows checklist in order, so position indexes checkId and checklist directly.
		Intent intt = new Intent();
		intt.putExtra("projectNameId", checkId.get(position));
		intt.putExtra("projectName", checklist.get(position));
		setResult(293, intt);
		finish();
	}
}
