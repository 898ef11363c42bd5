/*
 * Shows a pull-to-refresh list of design cases, read either from one company's case list or from
 * the user's collected cases, depending on "num" in the launching intent's "data" bundle. onCreate
 * builds the request path and the title once. onResume and pull-down both call getData, which
 * resets setStrat and sends a GET whose reply lands in onSuccess or onFailure. On status 200, Bind
 * turns data.rows into DesignCase objects in setStrat and sets a fresh DesignCaseAdapter over
 * them. Tapping a row opens CaseDetailsActivity with that case's id, and pull-up only ends the
 * refresh animation, so there is no paging.
 */
package com.mobile.cloudcubic.home.push.decoration;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**设计案例*/
@SuppressLint("HandlerLeak")
public class DesignCaseActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	private ListViewScroll gencenter_list;
	private PullToRefreshScrollView mScrollView;
	/**
	 * url is built once in onCreate and reused unchanged by every reload; companyCode is only
	 * filled when num is 1.
	 */
	private String url,companyCode;
	/**
	 * Rows of the latest response. getData swaps in a new list before each request, so the adapter
	 * from the previous Bind keeps its own old list on screen until Bind sets a new adapter.
	 */
	private List<DesignCase> setStrat;
	private int id,num;//num等于1表示公司的设计案例列表,其它表示收藏的设计案例列表
	
	/**
	 * The launching intent must carry a "data" bundle; when num is 1 the bundle also supplies
	 * companyCode and id for the company list.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		Bundle data = getIntent().getBundleExtra("data");
		num = data.getInt("num");
		if(num==1)
		{
			companyCode = data.getString("companyCode");
			id = data.getInt("id");
			// For example, companyCode "X" and id 7 give
			// "/mobileHandle/company/company.ashx?action=caseList&companyCode=X&id=7".
			url = "/mobileHandle/company/company.ashx?action=caseList&companyCode="+companyCode+"&id="+id;
			setTitleContent("设计案例");
		}else{
			url = "/mobileHandle/users/collect.ashx?action=designCaseList";
			setTitleContent("设计案例收藏");
		}
		gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
		ScrollConstants.setListViewEmpty(gencenter_list, this);
		mScrollView=(PullToRefreshScrollView) findViewById(R.id.pullScrollview);
		// Mode.BOTH enables both pull directions, but only pull-down fetches data; pull-up just
		// completes the gesture.
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView){
				getData(url);
			}

			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				mScrollView.onRefreshComplete();
			}
		});
	}
	
	/**
	 * This is the only automatic load, because onCreate sends no request itself; it covers the
	 * first display and also fetches the list again each time the screen returns to the front, for
	 * example after CaseDetailsActivity closes.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		getData(url);
	}
	
	/**
	 * 获取设计案例列表
	 * @param url
	 */
	private void getData(String url) {
		// A new list here means Bind appends only this response's rows. Tag 355 and this as the
		// callback route the reply to onSuccess or onFailure, which ignore the tag.
		setStrat = new ArrayList<DesignCase>();
		setLoadingDiaLog(true);
		_Volley().volleyRequest_GET(url, 355, this);
	}
	
	/**
	 * The loading dialog and the refresh spinner are cleared before the status check, so both go
	 * away whether the reply is accepted or rejected.
	 */
	@Override
	public void onSuccess(String result, int tag) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		JSONObject josnobj = Utils.jsonIsTrue(result);
		if(josnobj.getIntValue("status")==200)
		{
			Bind(result);
		}else{
			DialogBox.alert(DesignCaseActivity.this, josnobj.getString("msg"));
		}
	}

	/**
	 * The adapter is not replaced here, so rows from the last successful load stay visible under
	 * the toast.
	 */
	@Override
	public void onFailure(Object result, int tag) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		ToastUtils.showShortToast(this,Config.RequestFailure);
	}
	
	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_push_decoration_designteam_main);
	}

	/**
	 * The title is set instead by setTitleContent in onCreate, which picks it by num.
	 */
	@Override
	protected String setTitleString() {
		return null;
	}

	@Override
	protected void onBackClick(View view) {
		this.finish();
	}
	@Override
	protected void onIntentClick(View view) {
	}
	
	/**
	 * The raw reply is parsed three times: the whole text, then its "data" string, then data's
	 * "rows" string. When rows is missing or empty, an adapter over the empty setStrat is still
	 * set, which clears any earlier rows. The click listener is attached again on every bind.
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
				// Each element is turned back into text and parsed on its own; elements that parse
				// to null are skipped.
				JSONObject obj = JSON.parseObject(designCaseRows.get(i).toString());
				if(obj!=null)
				{
					int id = obj.getIntValue("id");
					String title = obj.getString("title");
					// "itemClick" is stored as click and shown as the view count; getIntValue
					// yields 0 when a key is missing.
					int click = obj.getIntValue("itemClick");
					int collect = obj.getIntValue("collect");
					String hoursetype = obj.getString("hoursetype");
					String designerName = obj.getString("designerName");
					String styleName = obj.getString("styleName");
					String typeName = obj.getString("typeName");
					String path = obj.getString("path");
					
					DesignCase entity = new DesignCase(id, title, click, collect, hoursetype, designerName, styleName, typeName, path);
					setStrat.add(entity);
				}
			}
		}
		// A new adapter per bind is what makes the screen show the fresh setStrat rather than the
		// list the previous adapter holds.
		gencenter_list.setAdapter(new DesignCaseAdapter(DesignCaseActivity.this,setStrat,R.layout.home_push_decoration_designcase_item));
		gencenter_list.setOnItemClickListener(this);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
		// The row is read through the adapter, which holds the list currently shown on screen.
		DesignCase entity = (DesignCase) parent.getItemAtPosition(position);
		Intent innt = new Intent();
		Bundle data = new Bundle();
		innt.setClass(this, CaseDetailsActivity.class);
		data.putInt("id", entity.getId());
		innt.putExtra("data", data);
		startActivity(innt);	
	}
	
	/**设计案例*/
	private class DesignCase
	{
		/**
		 * One row of data.rows, set only by the constructor: id keys the detail screen, click and
		 * collect feed the counts line, and path is the image address.
		 */
		private int id;
		private String title;
		private int click;
		private int collect;
		private String hoursetype;
		private String designerName;
		private String styleName;
		private String typeName;
		private String path;

		public int getId() {
			return id;
		}

		public String getTitle() {
			return title;
		}

		public int getClick() {
			return click;
		}

		public int getCollect() {
			return collect;
		}

		public String getHoursetype() {
			return hoursetype;
		}

		public String getDesignerName() {
			return designerName;
		}

		public String getStyleName() {
			return styleName;
		}

		public String getTypeName() {
			return typeName;
		}
		
		public String getPath() {
			return path;
		}

		public DesignCase(int id, String title, int click, int collect, String hoursetype, String designerName, String styleName, String typeName, String path) {
			super();
			this.id = id;
			this.title = title;
			this.click = click;
			this.collect = collect;
			this.hoursetype = hoursetype;
			this.designerName = designerName;
			this.styleName = styleName;
			this.typeName = typeName;
			this.path = path;
		}
	}
	
	/**列表*/
	private class DesignCaseAdapter extends BaseAdapter
	{
		private Activity mContext;
		private LayoutInflater inflater;
		private List<DesignCase> material;
		private int resourceId;
		
		/**
		 * The adapter keeps the given list itself, so getCount and getItem follow whatever that
		 * list holds.
		 */
		public DesignCaseAdapter(Activity context, List<DesignCase> material,int generalpurposeItem)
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
			// The item id is just the position, so the real case id must be read from the
			// DesignCase, as onItemClick does.
			return position;
		}

		/**
		 * Reuses or inflates the row, sizes the image to full width with a height of 0.63 times
		 * DynamicView.dynamicWidth (a width of 1080 gives (int)680.4 = 680), starts the image
		 * load, then fills the texts.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final DesignCase entity = (DesignCase)getItem(position);
			ImageView handler_img;
			TextView title_name;
			TextView itemcollection,content_sum;
			if (convertView == null) {
				convertView = inflater.inflate(resourceId, null);
				handler_img = (ImageView) convertView.findViewById(R.id.deprofile_img);
				title_name = (TextView) convertView.findViewById(R.id.deitemcontent);
				itemcollection = (TextView) convertView.findViewById(R.id.itemcollection);
				content_sum = (TextView) convertView.findViewById(R.id.deitemtitlename);
				convertView.setTag(new ViewHolder(handler_img,title_name,itemcollection,content_sum));
			}else{
				// A recycled row carries its ViewHolder in the tag, so the child views are taken
				// from it instead of being looked up again.
				ViewHolder holder = (ViewHolder) convertView.getTag();
				handler_img = holder.handler_img;
				title_name = holder.title_name;
				itemcollection = holder.itemcollection;
				content_sum = holder.content_sum;
			}
			//计算高度
			DynamicView.dynamicSizeLinear(ViewGroup.LayoutParams.MATCH_PARENT, (int)(DynamicView.dynamicWidth(mContext)*0.63f), handler_img);
			//加载图片
			DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.loadin)
			.showImageOnFail(R.drawable.loadin)
			.cacheInMemory(false)
			.cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();
			// The options are rebuilt on every call: the loadin drawable shows while loading and
			// on failure, images are cached on disk but not in memory, and RGB_565 is used.
			ImageLoader.getInstance().displayImage(entity.getPath(), handler_img, options);
			//设置内容
			title_name.setText(entity.getTitle());
			// For example, click 12 and collect 3 show "12浏览 · 3收藏".
			itemcollection.setText(entity.getClick()+"浏览"+" · "+entity.getCollect()+"收藏");
			// A slash is put between house type and style only when both are non-empty: "A" and
			// "B" give "A/B", while "A" and "" give just "A".
			if(!entity.getHoursetype().equals("") && !entity.getStyleName().equals(""))
			{
				content_sum.setText(entity.getDesignerName()+"设计"+"   "+entity.getHoursetype()+"/"+entity.getStyleName());
			}else{
				content_sum.setText(entity.getDesignerName()+"设计"+"   "+entity.getHoursetype()+entity.getStyleName());
			}
			return convertView;
		}
		
		/**
		 * Holds the four child views found when a row is first inflated, so getView can refill
		 * recycled rows.
		 */
		class ViewHolder{
			ImageView handler_img;
			TextView title_name;
			TextView itemcollection,content_sum;
			
			public ViewHolder(ImageView handler_img,TextView title_name,TextView itemcollection,TextView content_sum){
				this.handler_img = handler_img;
				this.title_name = title_name;
				this.itemcollection = itemcollection;
				this.content_sum = content_sum;
			}
		}
	}
}
