/*
 * Loads the competitors of one customer project from the server, lets the user check at most one,
 * and sends that pick to DisposableActivity. onResume and the search box both replace mCompete
 * with an empty list and send the same GET with request code 355. onSuccess then appends the
 * parsed rows, marks the row whose id equals cpId as selected, and installs a new adapter. Item
 * clicks toggle the selection and keep competeId and competeName matched to the checked row. The
 * submit button reads only those two strings.
 */
package com.mobile.cloudcubic.home.customer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.SearchView;

import java.util.ArrayList;
import java.util.List;

/** 
 * @ClassName: CompeteActivity 
 * @Description: 选择竞争对手
 */
@SuppressLint("HandlerLeak")
public class CompeteActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	
	private int id;//客户ID
	/**
	 * Competitor id passed in through the "competeId" bundle entry; onSuccess marks the row with
	 * this id as selected when the list loads.
	 */
	private int cpId;
	
	private SearchView searchView;
	private ListViewScroll gencenter_list;
	/**
	 * The current pick stored as strings. An empty competeId means nothing is chosen, and
	 * onIntentClick then refuses to submit. For example, picking the row with id 12 sets competeId
	 * to "12".
	 */
	private String competeId = "";
	private String competeName = "";
	
	private List<String> comId;
	private List<String> comName;
	/**
	 * Backing list shared with the adapter. onSuccess only appends to it, so it is replaced before
	 * each request.
	 */
	private List<Compete> mCompete;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The caller must supply a "data" bundle, because data is dereferenced right away.
		Bundle data = getIntent().getBundleExtra("data");
		id = data.getInt("id");
		cpId = data.getInt("competeId");
		searchView = (SearchView) findViewById(R.id.search_view);
		searchView.setHintImage(R.drawable.serach3);
		gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
		gencenter_list.setOnItemClickListener(this);
		ScrollConstants.setListViewEmpty(gencenter_list,this);
		setOperationContent("提交");
		
		comId = new ArrayList<String>();
		comName = new ArrayList<String>();
		mCompete = new ArrayList<Compete>();
		
		searchView.setHint("搜索");
		searchView.setOnSearchClick(new SearchView.onSearch() {
			
			@Override
			public void startSearch(String editcon) { 
				// Clearing the list first makes the search results replace the shown rows instead
				// of being added to them.
				mCompete = new ArrayList<Compete>();
				// The search text is URL-encoded and sent as keyword, directly after the action parameter.
				_Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?projectid="+id+"&action=competitorDetail&keyword="+Uri.encode(editcon.replace("&keyword=", ""))
						, 355, CompeteActivity.this);	
			}
		});
	}
	
	protected void onResume() {
		super.onResume(); 
		// reload from scratch so resuming does not append the rows again
		mCompete = new ArrayList<Compete>();
		_Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?projectid="+id+"&action=competitorDetail"
				, 355, CompeteActivity.this);	
	};	

	@Override
	public void onSuccess(String result, int code) {
		setLoadingDiaLog(false);
		// Any other status leaves the list unchanged; only the loading dialog is hidden.
		JSONObject josnobj = JSON.parseObject(result);
		if(josnobj.getIntValue("status")==200){
			JSONObject data = JSON.parseObject(josnobj.getString("data"));
			JSONArray rows = data.getJSONArray("rows");
			if(rows!=null&&rows.size()>0){
				for (int i = 0; i < rows.size(); i++) {
					JSONObject obj = JSON.parseObject(rows.get(i).toString());
					if(obj!=null){
						// This local id hides the customer id field inside the loop body.
						int id = obj.getIntValue("id");
						String CompanyName = obj.getString("CompanyName"); 
						String CompanyAddress = obj.getString("CompanyAddress");
						int isDefault = obj.getIntValue("isDefault");
						String webSite = obj.getString("webSite");
						Compete entity = new Compete(id, CompanyName, CompanyAddress, isDefault, webSite);	
						// The matching row counts as the current pick, so submitting without
						// touching the list still sends it. If no row matches, competeId and
						// competeName keep their earlier values.
						if(id == cpId){
							entity.isSelect = true;
							competeId = id+"";
							competeName = CompanyName;
						}
						mCompete.add(entity);
					}
				}
			}
			// An adapter is set even when rows is missing or empty, so the list then shows zero
			// items.
			gencenter_list.setAdapter(new CompeteAdapter(this, mCompete, R.layout.home_customer_compete_item));
		}
	}

	@Override
	public void onFailure(Object obj, int code) {
		setLoadingDiaLog(false);
		ToastUtils.showShortToast(this, Config.RequestFailure);
	}
	
	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_customer_compete_main);
	}

	@Override
	protected String setTitleString() {
		return "竞争对手";
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onIntentClick(View v) {
		// competeId is empty when nothing is checked. It is also empty when the "无" row with
		// isDefault 0 was picked, so submission stops in both cases.
		if(competeId.equals("")){
			ToastUtils.showShortToast(this,"请选择一个竞争对手");
		}else{
			// Any DisposableActivity registered with SysApplication is removed before a new one is
			// built to receive the pick.
			SysApplication.getInstance().removeActivity(DisposableActivity.class);
			Intent ieCom = new Intent(CompeteActivity.this,DisposableActivity.class);
			Bundle data = new Bundle();
			// num is fixed at 2, and id is the customer id from the incoming bundle.
			data.putInt("num", 2);
			data.putInt("id", id);
			data.putString("competeId", competeId);
			data.putString("competeName", competeName);
			ieCom.putExtra("data", data);
			DialogBox.alertIntent(CompeteActivity.this, "提交成功",ieCom);
		}
	}

	@SuppressWarnings("unused")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes mCompete directly, because the adapter is built over this same list
		// object.
		Compete entity = mCompete.get(position);
		// Clicking a checked row unchecks it, and every branch inside clears both competeId and
		// competeName.
		if(entity.isSelect){
			if(comName != null){
				if(entity.getCompanyName().equals("无")){
					if(entity.getIsDefault() == 0){
						competeId = "";
						competeName = "";
					}else{
						competeId = "";
						competeName = "";
					}
				}else{
					competeId = "";
					competeName = "";
				}
			}
			entity.isSelect = false;
		}else{
			// For the row named "无", isDefault 0 keeps competeId empty but records the name. Any
			// other isDefault records its id like an ordinary row.
			if(entity.getCompanyName().equals("无")){
				if(entity.getIsDefault() == 0){
					competeId = "";
					competeName = entity.getCompanyName();
				}else{
					competeId = entity.getId()+"";
					competeName = entity.getCompanyName();
				}
			}else{
				competeId = entity.getId()+"";
				competeName = entity.getCompanyName();
			}
			// Every row is unchecked before the clicked one is checked, so at most one row is
			// selected.
			for (int i = 0; i < mCompete.size(); i++) {
				Compete cp = mCompete.get(i);
				cp.isSelect = false;
			}
			entity.isSelect = true;
		}
		mCompete.set(position, entity);
		// A new adapter over the same list redraws the check boxes.
		gencenter_list.setAdapter(new CompeteAdapter(this, mCompete, R.layout.home_customer_compete_item));
	}
	
	/**
	 * Holds one server row. The activity reads and writes isSelect directly, and CompeteAdapter
	 * reads it.
	 */
	private class Compete{
		
		private int id;
		private String CompanyName;
		private String CompanyAddress;
		private int isDefault;
		private String webSite;
		private boolean isSelect;
		
		public int getId() {
			return id;
		}
		public String getCompanyName() {
			return CompanyName;
		}
		public String getCompanyAddress() {
			return CompanyAddress;
		}
		public int getIsDefault() {
			return isDefault;
		}
		public String getWebSite() {
			return webSite;
		}

		public Compete(int id,String CompanyName,String CompanyAddress,int isDefault,String webSite){
			super();
			this.id = id;
			this.CompanyName = CompanyName;
			this.CompanyAddress = CompanyAddress;
			this.isDefault = isDefault;
			this.webSite = webSite;
		}
	}
	
	/**
	 * Binds each Compete to the item layout, filling the name, address and website texts and
	 * setting the check box from isSelect.
	 */
	private class CompeteAdapter extends BaseAdapter{

		private LayoutInflater inflater;
		private List<Compete> billof;
		private int resourceId;
		private Context mContext;

		public CompeteAdapter(Context context, List<Compete> billof, int generalpurposeItem) {
			mContext = context;
			this.billof = billof;
			this.resourceId = generalpurposeItem;
			this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return billof.size();
		}

		@Override
		public Object getItem(int position) {
			return billof.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position serves as the item id; the Compete id is not used here.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Compete entity = (Compete) getItem(position);
			TextView company_name_tx,company_address_tx,company_website_tx;
			CheckBox push_check;
			// A new view has its children looked up once and cached in a ViewHolder tag, and a
			// recycled view reuses those references.
			if (convertView == null) {
				convertView = this.inflater.inflate(this.resourceId, null);
				company_name_tx = (TextView) convertView.findViewById(R.id.company_name_tx);
				company_address_tx = (TextView) convertView.findViewById(R.id.company_address_tx);
				company_website_tx = (TextView) convertView.findViewById(R.id.company_website_tx);
				push_check = (CheckBox) convertView.findViewById(R.id.compete_check);
				
				ViewHolder viewHolder = new ViewHolder(company_name_tx, company_address_tx, 
						company_website_tx ,push_check);
				convertView.setTag(viewHolder);
			} else {
				ViewHolder viewHolder = (ViewHolder) convertView.getTag();
				company_name_tx = viewHolder.company_name_tx;
				company_address_tx = viewHolder.company_address_tx;
				company_website_tx = viewHolder.company_website_tx;
				push_check = viewHolder.push_check;
			}

			// All four values are set on every call because a recycled view still shows its
			// previous row.
			push_check.setChecked(entity.isSelect);
			company_name_tx.setText(entity.getCompanyName());
			company_address_tx.setText(entity.getCompanyAddress());
			company_website_tx.setText(entity.getWebSite());
			return convertView;
		}
		
		class ViewHolder {
			TextView company_name_tx,company_address_tx,company_website_tx;
			CheckBox push_check;
			public ViewHolder(TextView company_name_tx, TextView company_address_tx, 
					TextView company_website_tx ,CheckBox push_check) {
				this.company_name_tx = company_name_tx;
				this.company_address_tx = company_address_tx;
				this.company_website_tx = company_website_tx;
				this.push_check = push_check;
			}
		}
	}
}
