/*
 * Shows the people a work plan was copied to, as a list of avatars and names, and reloads it when
 * the user pulls down. onCreate reads the plan id and share id from the "data" bundle, binds an
 * adapter to an empty list and posts the first request. onSuccess clears the list and hands the
 * JSON to Bind, which fills the list and redraws it. Pull-down resends the same request. Pull-up
 * only ends the refresh, because all rows come back in one page.
 */
package com.mobile.cloudcubic.home.coordination.workplan.old;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageActi;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类描述：抄送人员
 */
@SuppressLint("HandlerLeak")
public class PlanCopyActivity extends BaseActivity {
	private ListViewScroll gencenter_list;
	/**
	 * Backing list shared by reference with the adapter: Bind appends to it and onSuccess clears
	 * it, so the adapter sees each change once notifyDataSetChanged runs.
	 */
	private List<Plan> isPlans;
	private PlanCopyAdapter adapter;
	private PullToRefreshScrollView mScrollView;
	/**
	 * Sent as the "shireId" form field, while the plan id goes in the query string.
	 */
	private String shareid;
	private int id;//计划主键

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);

		// The caller must supply a bundle under "data"; Bundle.getInt yields 0 when "id" is
		// absent.
		Bundle bundle = this.getIntent().getBundleExtra("data");
		id = bundle.getInt("id");
		shareid = bundle.getString("shareid");

		gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
		ScrollConstants.setListViewEmpty(gencenter_list, PlanCopyActivity.this);

		Map<String, String> params = new HashMap<>();
		params.put("shireId", shareid);
		isPlans = new ArrayList<>();
		// Inside this activity the name PlanCopyAdapter means the nested class below, which
		// shadows the top-level adapter of the same name in this package.
		adapter = new PlanCopyAdapter(PlanCopyActivity.this, isPlans, R.layout.home_coordination_workplan_plancopyitem);
		gencenter_list.setAdapter(adapter);

		setLoadingDiaLog(true);
		// pageSize=1000 asks for the whole list in one page; 20872 is the request code that
		// onSuccess checks.
		_Volley().volleyStringRequest_POST("/mobileHandle/myproject/calenderprogramme.ashx?action=getUser&pageSize=1000&type=detail&id=" + id, 20872, params, PlanCopyActivity.this);

		mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
		// Both pull directions are enabled, but only pull-down loads data.
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Repeats the initial request with the same parameters, so a refresh replaces the
				// list rather than paging it.
				Map<String, String> params = new HashMap<>();
				params.put("shireId", shareid);
				setLoadingDiaLog(true);
				_Volley().volleyStringRequest_POST("/mobileHandle/myproject/calenderprogramme.ashx?action=getUser&pageSize=1000&type=detail&id=" + id, 20872, params, PlanCopyActivity.this);
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Nothing more to load, so pull-up just stops the refresh indicator straight away.
				mScrollView.onRefreshComplete();
			}
		});

	}

	/**
	 * 抄送人员列表适配器
	 */
	private class PlanCopyAdapter extends BaseAdapter {
		private List<Plan> material;
		private Activity mContext;
		private LayoutInflater inflater;
		private int resourceId;
		public PlanCopyAdapter(Activity context, List<Plan> material, int generalpurposeItem) {
			this.material = material;
			mContext = context;
			this.resourceId = generalpurposeItem;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		@Override
		public int getCount() {
			return material.size();
		}
		@Override
		public Object getItem(int position) {
			return material.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			final Plan entity = (Plan) getItem(position);
			if (convertView == null){
				convertView = inflater.inflate(resourceId, null);
				holder = new ViewHolder();
				holder.img = (ImageActi) convertView.findViewById(R.id.img_userplan);
				holder.name = (TextView) convertView.findViewById(R.id.plan_name);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			
			ImagerLoaderUtil.getInstance(mContext).displayMyImage(entity.getAvtars(),holder.img, R.drawable.userhead_portrait);
			holder.name.setText(entity.getName());
			return convertView;
		}
		
		class ViewHolder {
			ImageActi img;
			TextView name;
		}
	}
	

	@Override
	public void onSuccess(String result, int method) {
		setLoadingDiaLog(false);
		// Called on every response, including the first load that no pull started, so the pull
		// view never stays stuck refreshing.
		mScrollView.onRefreshComplete();
		if (method == 20872) {
			// A status of 200 means success; any other status shows the server's "msg" and leaves
			// the current rows in place.
			JSONObject josnobj = Utils.jsonIsTrue(result);
			if (josnobj.getIntValue("status") == 200) { //成功了
				// Bind only appends, so the list is emptied here first. Otherwise every pull-down
				// would duplicate the rows.
				isPlans.clear();
				Bind(result);
			} else { //失败
				DialogBox.alert(PlanCopyActivity.this, josnobj.getString("msg"));
			}
		}
	}

	@Override
	public void onFailure(Object error, int method) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		ToastUtils.showShortToast(this, Config.RequestFailure);
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_push_decoration_designteam_main);
	}

	@Override
	protected String setTitleString() {
		return "抄送人员";
	}

	@Override
	protected void onBackClick(View view) {
		finish();
	}

	@Override
	protected void onIntentClick(View view) {
	}
	
	/**
	 * Reads "data" as a string and parses it again, then parses its "rows" array; each row is
	 * re-parsed from its text and becomes a Plan of id, name, isCheked, pinyin and avatars.
	 * fastjson's getIntValue gives 0 for a missing key, so a row {"name":"A"} becomes a Plan with
	 * id 0. If "rows" is missing, nothing is added.
	 */
	public void Bind(String json){
		JSONObject object = JSON.parseObject(json);
		JSONObject data = JSON.parseObject(object.getString("data"));
		JSONArray arrayinfo = JSON.parseArray(data.getString("rows"));

		if(arrayinfo!=null){
			for (int i = 0; i < arrayinfo.size(); i++) {
				JSONObject obj = JSON.parseObject(arrayinfo.get(i).toString());
				if(obj!=null){
					isPlans.add(new Plan(obj.getIntValue("id"), obj.getString("name"),obj.getIntValue("isCheked"),obj.getString("pinyin"),obj.getString("avatars")));
				}
			}
		}
		// Runs even when no rows were added, so a list just cleared by onSuccess is redrawn empty.
		adapter.notifyDataSetChanged();
	}

}
