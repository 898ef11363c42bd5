/*
 * Shows a company's designers in a pull-to-refresh list and opens DesignerInformationActivity for
 * the tapped one. onCreate reads companyCode from the intent's "data" bundle, builds the request
 * path, attaches the item listener and loads once. Pull-down reloads through the same getData,
 * while pull-up only ends the refresh. Replies arrive in onSuccess or onFailure; on status 200,
 * Bind turns data.rows into DesignTeam objects in setStrat and sets a fresh DesignTeamAdapter.
 * Unlike the case list, nothing reloads when the screen is resumed.
 */
package com.mobile.cloudcubic.home.push.decoration;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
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
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/** 设计团队*/
@SuppressLint("HandlerLeak")
public class DesignTeamActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private ListViewScroll gencenter_list;
	private PullToRefreshScrollView mScrollView;
	/**
	 * url is built once in onCreate from companyCode and reused by every reload.
	 */
	private String url, companyCode;
	/**
	 * Rows of the latest response; getData replaces it with a new list before each request, while
	 * the current adapter keeps the previous list until Bind swaps it.
	 */
	private List<DesignTeam> setStrat;

	/**
	 * The launching intent must carry a "data" bundle holding "companyCode".
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		// 设置LIstview
		companyCode = getIntent().getBundleExtra("data").getString("companyCode");
		gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
		ScrollConstants.setListViewEmpty(gencenter_list, this);
		// Set once before any adapter exists; the listener stays on the list across the later
		// setAdapter calls, so Bind need not attach it again.
		gencenter_list.setOnItemClickListener(this);
		// For example, companyCode "X" gives
		// "/mobileHandle/company/company.ashx?action=designerList&companyCode=X".
		url = "/mobileHandle/company/company.ashx?action=designerList&companyCode=" + companyCode;

		mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
		// Both pull directions are enabled, but only pull-down fetches; pull-up just completes the
		// gesture.
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				getData(url);
			}

			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				mScrollView.onRefreshComplete();
			}
		});
		// The first load happens here, so the list is fetched once per creation plus once per
		// pull-down.
		getData(url);
	}

	/**
	 * 获取设计团队列表
	 * 
	 * @param url
	 */
	private void getData(String url) {
		// Starting from an empty list keeps rows from an earlier reply from being appended twice.
		// Tag 355 with this as the callback routes the reply to onSuccess or onFailure.
		setStrat = new ArrayList<DesignTeam>();
		setLoadingDiaLog(true);
		_Volley().volleyRequest_GET(url, 355, this);
	}

	/**
	 * The dialog and spinner are cleared first, so they go away whether or not the server reports
	 * status 200; otherwise its msg is shown in a dialog.
	 */
	@Override
	public void onSuccess(String result, int tag) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		JSONObject josnobj = Utils.jsonIsTrue(result);
		if (josnobj.getIntValue("status") == 200) {
			Bind(result);
		} else {
			DialogBox.alert(DesignTeamActivity.this, josnobj.getString("msg"));
		}
	}

	/**
	 * The current adapter stays in place, so the last loaded designers remain visible under the
	 * toast.
	 */
	@Override
	public void onFailure(Object result, int tag) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		ToastUtils.showShortToast(this, Config.RequestFailure);
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_push_decoration_designteam_main);
	}

	/**
	 * Unlike the case screen, the title here is fixed and does not depend on intent data.
	 */
	@Override
	protected String setTitleString() {
		return "设计团队";
	}

	@Override
	protected void onBackClick(View view) {
		this.finish();
	}

	@Override
	protected void onIntentClick(View view) {
	}
	
	/**
	 * Parses the reply, then its "data" string, then data's "rows" string. A missing or empty rows
	 * array still leads to an adapter over the empty setStrat, which clears earlier rows.
	 */
	public void Bind(String json)
	{
		JSONObject jsonobj = JSON.parseObject(json);
		JSONObject data = JSON.parseObject(jsonobj.getString("data"));
		JSONArray designCaseRows = JSON.parseArray(data.getString("rows"));
		if(designCaseRows != null && designCaseRows.size() > 0)
		{
			for(int i=0;i<designCaseRows.size();i++)
			{
				// Each element is parsed again from its text; elements that parse to null are
				// skipped.
				JSONObject obj = JSON.parseObject(designCaseRows.get(i).toString());
				if(obj!=null)
				{
					int id = obj.getIntValue("id");
					String name = obj.getString("name");
					String nickName = obj.getString("nickName");
					String avatars = obj.getString("avatars");
					String position = obj.getString("position");
					String signature = obj.getString("signature");
					// getIntValue gives 0 when "caseCount" is missing.
					int caseCount = obj.getIntValue("caseCount");
					String region = obj.getString("region");
					
					DesignTeam entity =new DesignTeam(id, name, nickName, avatars, position, signature, caseCount, region);
					setStrat.add(entity);
				}
			}
		}
		// A new adapter on every bind is what puts the fresh setStrat on screen.
		gencenter_list.setAdapter(new DesignTeamAdapter(DesignTeamActivity.this,setStrat,R.layout.home_push_decoration_designteam_item));
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The designer id comes from the DesignTeam object, because the adapter's item id is only
		// the position; it is passed to the detail screen under "id" in a "data" bundle.
		DesignTeam entity = (DesignTeam) parent.getItemAtPosition(position);
		Intent innt = new Intent();
		Bundle data = new Bundle();
		innt.setClass(this, DesignerInformationActivity.class);
		data.putInt("id", entity.getId());
		innt.putExtra("data", data);
		startActivity(innt);
	}
	
	/**设计团队*/
	private class DesignTeam
	{
		/**
		 * One row of data.rows, set only by the constructor; name, position, region, caseCount,
		 * avatars and signature feed the row views, and id keys the detail screen.
		 */
		private int id;
		private String name;
		private String nickName;
		private String avatars;
		private String position;
		private String signature;
		private int caseCount;
		private String region;

		public int getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getNickName() {
			return nickName;
		}

		public String getAvatars() {
			return avatars;
		}
		
		public String getPosition() {
			return position;
		}

		public String getSignature() {
			return signature;
		}

		public int getCaseCount() {
			return caseCount;
		}

		public String getRegion() {
			return region;
		}

		public DesignTeam(int id, String name, String nickName, String avatars, String position, String signature, int caseCount, String region) {
			super();
			this.id = id;
			this.name = name;
			this.nickName = nickName;
			this.avatars = avatars;
			this.position = position;
			this.signature = signature;
			this.caseCount = caseCount;
			this.region = region;
		}
	}
	
	private class DesignTeamAdapter extends BaseAdapter
	{
		private Activity mContext;
		private LayoutInflater inflater;
		private List<DesignTeam> material;
		private int resourceId;
		
		/**
		 * The adapter keeps the given list itself, so its count and items follow that list.
		 */
		public DesignTeamAdapter(Activity context, List<DesignTeam> material,int generalpurposeItem)
		{
			this.material = material;
			mContext = context;
			resourceId = generalpurposeItem;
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

		/**
		 * Inflates a row and fills a ViewHolder only when there is no view to reuse, then loads
		 * the avatar, sets the texts, renders the signature as HTML and shows or hides the remarks
		 * view.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final DesignTeam entity = (DesignTeam)getItem(position);
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(resourceId, null);
				holder=new ViewHolder();
				holder.handler_img = (CircleImageView) convertView.findViewById(R.id.designname_img);
				holder.designname = (TextView) convertView.findViewById(R.id.designname);
				holder.designposition = (TextView) convertView.findViewById(R.id.designposition);
				holder.designaddress = (TextView) convertView.findViewById(R.id.designaddress);
				holder.casenum = (TextView) convertView.findViewById(R.id.casenum);
				holder.designremaks = (TextView) convertView.findViewById(R.id.designremaks);
				convertView.setTag(holder);
			}else{
				// Recycled rows bring their holder in the tag, so no view lookups are repeated.
				holder = (ViewHolder) convertView.getTag();
			}
			//加载图片
			ImagerLoaderUtil.getInstance(mContext).displayMyImage(entity.getAvatars(), holder.handler_img, R.drawable.ic_launcher);
			//设置标题
			holder.designname.setText(entity.getName());
			// Labels are prefixed to the values: position "P" shows "职位：P", region "R" shows
			// "地区：R".
			holder.designposition.setText("职位："+entity.getPosition());
			holder.designaddress.setText("地区："+entity.getRegion());
			// Concatenating with "" turns the int into text, so 5 shows "5"; passing the int alone
			// would be taken as a resource id by setText.
			holder.casenum.setText(""+entity.getCaseCount());
			// Escaped tags are restored before Html.fromHtml renders them, so
			// "&lt;b&gt;hi&lt;/b&gt;" shows a bold "hi". Every "amp;" is dropped, which turns
			// "&amp;lt;" into "&lt;", and that displays a literal "<".
			Spanned textintro = Html.fromHtml(
					Utils.isContentNull(entity.getSignature()).replace("&lt;", "<")
							.replace("&gt;", ">").replace("amp;", ""));
			holder.designremaks.setText(textintro);
			// Both branches are needed because rows are recycled: without the VISIBLE branch, a
			// row hidden for an empty signature would stay hidden when reused for a designer who
			// has one.
			if(entity.getSignature() == null || entity.getSignature().equals(""))
			{
				holder.designremaks.setVisibility(View.GONE);
			}else{
				holder.designremaks.setVisibility(View.VISIBLE);
			}
			return convertView;
		}
		
		/**
		 * Unlike the case adapter's holder, this one is filled field by field right after
		 * inflation.
		 */
		class ViewHolder{
			CircleImageView handler_img;
			TextView designname,designposition,designaddress,casenum,designremaks;
		}
	}
	
}
