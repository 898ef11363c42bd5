/*
 * Shows one decoration case, fetched by the id passed in the launching intent's "data" bundle, and
 * lets the user collect or uncollect it. onCreate wires the views and pull-to-refresh, then
 * getData sends a GET tagged 355. onSuccess routes that reply to Bind, which fills the header text
 * views, picks the collect icon and the endpoint kept in collect, and builds two adapters from the
 * "rows" and "listRows" arrays. The toolbar action in onIntentClick sends collect plus the id,
 * tagged 357, and a success there reloads the page so the icon and endpoint flip. getData
 * recreates both lists before each request and Bind only appends to them, so each reload starts
 * from empty lists.
 */
package com.mobile.cloudcubic.home.push.decoration;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.GridViewScroll;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 案例详情
 */
@SuppressLint("HandlerLeak")
public class CaseDetailsActivity extends BaseActivity{

	/**
	 * Vertical list of the case's own images, fed from setStrat by CaseDetailsAdapter.
	 */
	private ListViewScroll gencenter_list;									//列表显示
	/**
	 * Grid of similar cases, fed from setSimilar by SimilarAdapter.
	 */
	private GridViewScroll casede_grid;
	private PullToRefreshScrollView mScrollView;							//刷新控件
	private TextView caseprojectname,degcasename,casestyle,casearea,sumprice,housex,typename,salename,
					 saleaddress,inspiration;
	/**
	 * Container of the similar-case section; Bind hides it when listRows yields no entries and
	 * shows it otherwise.
	 */
	private LinearLayout casede_linear;
	/**
	 * Image rows parsed from "rows"; each getData call replaces it with a new empty list, then
	 * Bind fills it.
	 */
	private List<CaseDetails>setStrat;										//获取对象的值
	/**
	 * Similar cases parsed from "listRows"; reset and filled the same way as setStrat.
	 */
	private List<Similar>setSimilar;										//获取对象的值
	/**
	 * url is the detail endpoint without the id; collect is the collect or cancel endpoint chosen
	 * by the latest Bind from isCollect, and both get the id appended when a request is sent.
	 */
	private String url,collect;
	/**
	 * Case id read once from the intent; every request appends it to its endpoint.
	 */
	private int id;									

	/**
	 * 初始页方法
	 * @param savedInstanceState the last data set
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		// The caller must put an int "id" inside a Bundle stored under "data"; SimilarAdapter
		// launches this same activity that way.
		Bundle data = this.getIntent().getBundleExtra("data");
		id = data.getInt("id");
		gencenter_list = (ListViewScroll)findViewById(R.id.gencenter_list);
		casede_grid = (GridViewScroll)findViewById(R.id.casede_grid);
		casede_linear = (LinearLayout)findViewById(R.id.casede_linear);
		init();
		
		url = "/mobileHandle/company/company.ashx?action=caseDetail&id=";
		
		mScrollView = (PullToRefreshScrollView)findViewById(R.id.pullScrollview);
		ScrollConstants.setListViewEmpty(gencenter_list, CaseDetailsActivity.this);
		
		mScrollView.setMode(PullToRefreshBase.Mode.BOTH);
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH,false);
		// Pulling down refetches the whole case; pulling up has nothing more to load, so it only
		// ends the refresh animation.
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>(){

			/**
			 * 下拉刷新
			 */
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				getData(url);
			}

			/**
			 * 上拉刷新
			 */
			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ScrollView> refreshView) { 
				mScrollView.onRefreshComplete();
			}
			
		});
		// Initial load; the reply comes back in onSuccess with code 355.
		getData(url);
	}
	 
	void init(){
		
		caseprojectname = (TextView)findViewById(R.id.caseprojectname);
		degcasename = (TextView)findViewById(R.id.degcasename);
		casestyle = (TextView)findViewById(R.id.casestyle);
		casearea = (TextView)findViewById(R.id.casearea);
		sumprice = (TextView)findViewById(R.id.sumprice);
		housex = (TextView)findViewById(R.id.housex);
		typename = (TextView)findViewById(R.id.typename);
		salename = (TextView)findViewById(R.id.salename);
		saleaddress = (TextView)findViewById(R.id.saleaddress);
		inspiration = (TextView)findViewById(R.id.inspiration);
	}
	
	/**
	 * Starts a fresh load: new empty lists are made first so that Bind, which only appends, does
	 * not duplicate rows on refresh; the loading dialog shown here is closed in onSuccess or
	 * onFailure.
	 */
	private void getData(String url)
	{
		
		setStrat = new ArrayList<CaseDetails>();
		setSimilar = new ArrayList<Similar>();
		setLoadingDiaLog(true);
		_Volley().volleyRequest_GET(url+id, 355 ,this);
	}

	/**
	 * 请求成功回调：355 为案例详情，357 为收藏或取消收藏
	 */ 
	@Override
	public void onSuccess(String result, int requestCode) {
		setLoadingDiaLog(false);
		// Both reply kinds end any pull-to-refresh in progress, including the reply to the collect
		// action.
		mScrollView.onRefreshComplete();
		if(requestCode==355){
			// A status of 200 in the parsed reply means success; any other status shows the
			// server's msg in a dialog.
			JSONObject josnobj = Utils.jsonIsTrue(result);
			if(josnobj.getIntValue("status")==200){ 
				Bind(result);
			}else{
				DialogBox.alert(this, josnobj.getString("msg"));
			}
		}else if (requestCode==357) {
			JSONObject josnobj = Utils.jsonIsTrue(result);
			if(josnobj.getIntValue("status") == 200){
				DialogBox.alert(this, josnobj.getString("msg"));
				// After collecting or cancelling, the details are reloaded so Bind reads the new
				// isCollect and swaps both the icon and the collect endpoint.
				getData(url);
			}else{
				DialogBox.alert(this, josnobj.getString("msg"));
			}
		}
	}

	/**
	 * 请求失败回调
	 */ 
	@Override
	public void onFailure(Object value, int requestCode) {
		// Clears the same dialog and refresh state as onSuccess, whichever request code failed.
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		ToastUtils.showShortToast(this, Config.RequestFailure);
	}

	/**
	 * 布局
	 * @param savedInstanceState 上一次执行完的bundle信息
	 */
	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_push_decoration_casedetails_main);
	}

	/**
	 * 设置标题
	 */
	@Override
	protected String setTitleString() {
		return "案例详情";
	}
 
	/**
	 * 返回点击事件
	 */
	@Override
	protected void onBackClick(View v) {
		finish();
	}

	/**
	 * 点击事件
	 */ 
	@Override
	protected void onIntentClick(View v) {
		// Sends whichever endpoint the last Bind stored in collect, so a tap collects when
		// isCollect was 0 and cancels otherwise.
		_Volley().volleyRequest_GET(collect+id, 357 ,this);
	}

	/**
	 * 显示页面值，自定义类创建时就行了赋值，这时，只需要赋值给页面所显示TextView就行了。
	 * Bind
	 */
	public void Bind(String json) {
		// Bind parses the raw reply itself; the "data" member is turned into a string and parsed
		// again, which accepts it whether it is sent as an object or as JSON text.
		JSONObject jsonobj = JSON.parseObject(json);
		
		JSONObject data =JSON.parseObject(jsonobj.getString("data"));
		
		String title = data.getString("title"),designerName = data.getString("designerName"),styleName = data.getString("styleName"),
			   area = data.getString("area"),content = data.getString("content"),price = data.getString("price"),
			   hoursetype = data.getString("hoursetype"),projectname = data.getString("projectname"),
			   projectaddress = data.getString("projectaddress"),typeName = data.getString("typeName");
		// getIntValue yields 0 when isCollect is absent, and 0 is treated below as not collected.
		int isCollect  = data.getIntValue("isCollect");
		
		// Each label gets its prefix here; because this is string concatenation, a missing value
		// shows as the text null after the prefix.
		caseprojectname.setText(title);
		degcasename.setText("设计师：" + designerName);
		casestyle.setText("风格：" + styleName);
		casearea.setText("面积：" + area);
		sumprice.setText("总价：" + price);
		housex.setText("户型：" + hoursetype);
		typename.setText("方案类型：" + typeName); 
		salename.setText("楼盘名称：" + projectname);
		saleaddress.setText("楼盘地址：" + projectaddress);
		// The text arrives escaped. First "&lt;" and "&gt;" become real tags, then "amp;" is
		// dropped so that "&amp;nbsp;" turns into "&nbsp;". For example, "&lt;b&gt;x&lt;/b&gt;"
		// ends up as bold x.
		Spanned textc2 = Html.fromHtml(content.replace("&lt;", "<").replace("&gt;",
				">").replace("amp;", ""));
		inspiration.setText(textc2);
		
		// 0 means not yet collected: show the empty icon and point collect at the collect action;
		// any other value shows the selected icon and points it at collectCancel.
		if(isCollect==0){
			setOperationImage(R.mipmap.icon_all_collection_nor);
			collect = "/mobileHandle/company/company.ashx?action=collect&id=";
		}else{
			setOperationImage(R.mipmap.icon_all_collection_sel);
			collect = "/mobileHandle/company/company.ashx?action=collectCancel&id=";
		}
		 
		// Each element of "rows" becomes one CaseDetails; it is re-serialized and parsed again,
		// and null elements are skipped. A missing or empty array leaves setStrat empty.
		JSONArray designCaseRows = JSON.parseArray(data.getString("rows"));
		if (designCaseRows!=null && designCaseRows.size()>0) {
			for (int i = 0; i < designCaseRows.size(); i++) {
				JSONObject obj = JSON.parseObject(designCaseRows.get(i).toString());
				if (obj!=null) {
					// This local id shadows the field, so the page's case id stays unchanged while
					// the rows are read.
					int	id = obj.getIntValue("id");
					
					String	path = obj.getString("path"),
							remarks = obj.getString("remarks");
					CaseDetails entity = new CaseDetails(id,path,remarks);
					setStrat.add(entity);
				}
			}
		}
		
		// listRows follows the same pattern and fills setSimilar, each entry carrying the
		// designerId used later to open the designer page.
		JSONArray listRows = JSON.parseArray(data.getString("listRows"));
		
		if (listRows!=null && listRows.size()>0) {
			for (int i = 0; i < listRows.size(); i++) {
				JSONObject obj = JSON.parseObject(listRows.get(i).toString());
				
				if (obj!=null) {
					int	id = obj.getIntValue("id");
					
					String	ltitle = obj.getString("title"),
							path = obj.getString("path");
					
					int		designerId = obj.getIntValue("designerId");
					
					String	ldesignerName = obj.getString("designerName"),
							avatars = obj.getString("avatars"),
							lhoursetype = obj.getString("hoursetype"),
							styleNamee = obj.getString("styleName");
					
					Similar entity = new Similar(id,ltitle,path,designerId,ldesignerName,avatars,lhoursetype,styleNamee);
					setSimilar.add(entity);
				}
			}
		}
		
		if (setSimilar.size()==0) {
			casede_linear.setVisibility(View.GONE);
		}else{
			casede_linear.setVisibility(View.VISIBLE);
		}
		 
		// New adapters are created on every Bind, over the lists just filled.
		casede_grid.setAdapter(new SimilarAdapter(this, setSimilar, R.layout.home_push_decoration_similar_item));
		
		gencenter_list.setAdapter(new CaseDetailsAdapter(this, setStrat, R.layout.home_push_decoration_casedetails_item));
		
	}
	
	/**
	 * Holder for one similar case from listRows, set only through the constructor and read by
	 * SimilarAdapter.
	 */
	private class Similar{
		
		private int id,designerId;
		private String title,path,designerName,avatars,hoursetype,styleName; 
		
		public int getId() {
			return id;
		}

		public String getTitle() {
			return title;
		}

		public String getPath() {
			return path;
		}

		public int getDesignerId() {
			return designerId;
		}

		public String getDesignerName() {
			return designerName;
		}

		public String getAvatars() {
			return avatars;
		}

		public String getHoursetype() {
			return hoursetype;
		}

		public String getStyleName() {
			return styleName;
		}

		public Similar(int id, String title, String path, int designerId,
				String designerName, String avatars, String hoursetype,
				String styleName) { 
			this.id = id;
			this.title = title;
			this.path = path;
			this.designerId = designerId;
			this.designerName = designerName;
			this.avatars = avatars;
			this.hoursetype = hoursetype;
			this.styleName = styleName;
		} 
	}
	
	/**
	 * Holder for one image row of the case: its picture path and the HTML remarks shown under it.
	 */
	private class CaseDetails{
		
		private String path,remarks;
		private int id;
		
		public int getId() {
			return id;
		}

		public String getPath() {
			return path;
		}
		
		public String getRemarks() {
			return remarks;
		}

		public CaseDetails(int id,String path,String remarks){
			this.id = id;
			this.path =path;
			this.remarks = remarks;
		}
	}
	
	/**
	 * Adapter for the case's image list; each item shows an image, its 1-based position and its
	 * remarks.
	 */
	private class CaseDetailsAdapter extends BaseAdapter{

		private LayoutInflater inflater = null;							// 读取XML布局
		private List<CaseDetails>material = null;
		private int resourceId;
		private Activity mContext;
		
		/**
		 * 初始化布局资源
		 * 设置读取的XML布局文件，设置数据源
		 * @param context 活动对象
		 * @param material 数据信息
		 * @param generalpurposeItem xml布局
		 */
		public CaseDetailsAdapter(Activity context,List<CaseDetails>material,int generalpurposeItem){
			this.material = material;
			this.mContext = context;
			this.resourceId = generalpurposeItem;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
		}
		
		/**
		 * 返回查询数据条数
		 */
		@Override
		public int getCount() {
			return this.material.size();
		}

		/**
		 * 返回当前点击对象
		 */
		@Override
		public Object getItem(int position) {
			return this.material.get(position);
		}

		/**
		 * 获取点击索引
		 */
		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * 加载视图，获取当前选中值
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Holder pattern: views are looked up once when an item view is inflated, then reused
			// through the view's tag when Android recycles it.
			ViewHolder holder = null;
			final CaseDetails entity = (CaseDetails) getItem(position);
			if(convertView == null){
				convertView = inflater.inflate(resourceId, null);
				ImageView handler_img = (ImageView) convertView.findViewById(R.id.caseprofile_img);
				TextView 	  title_name = (TextView) convertView.findViewById(R.id.casedeitemcontent),
					itemcollection = (TextView) convertView.findViewById(R.id.caseitemcollection);
				
				holder = new ViewHolder(handler_img, title_name, itemcollection);
				
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			
			// Images show the launcher icon while loading or on failure, are cached in memory and
			// on disk, and are decoded as RGB_565, which uses two bytes per pixel.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.ic_launcher)
			.showImageOnFail(R.drawable.ic_launcher)
			.cacheInMemory(true).cacheOnDisk(true).delayBeforeLoading(10)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();
			
			ImageLoader.getInstance().displayImage(entity.getPath(), holder.handler_img,options);
			
			// Items are numbered from 1, so position 0 shows 1.
			holder.title_name.setText(""+(position+1));
			
			// Remarks go through the same unescaping as the case content in Bind before being
			// rendered as HTML.
			Spanned textc2 = Html.fromHtml(entity.getRemarks().replace("&lt;", "<").replace("&gt;", ">").replace("amp;", ""));
			holder.itemcollection.setText(textc2);
			
			return convertView;
		}

		class ViewHolder{
			ImageView handler_img;
			TextView 	  title_name,itemcollection;
			 
			public ViewHolder(ImageView handler_img, TextView title_name, TextView itemcollection) {
				this.handler_img=handler_img;
				this.title_name=title_name;
				this.itemcollection=itemcollection;
			}
		}
	}
	
	/**
	 * Adapter for the similar-case grid; besides showing each case, it opens another case or the
	 * designer page on click.
	 */
	private class SimilarAdapter extends BaseAdapter{

		private LayoutInflater inflater = null;							// 读取XML布局
		private List<Similar>material = null;
		private int resourceId;
		private Activity mContext;
		
		/**
		 * 初始化布局资源
		 * 设置读取的XML布局文件，设置数据源
		 * @param context 活动对象
		 * @param material 数据信息
		 * @param generalpurposeItem xml布局
		 */
		public SimilarAdapter(Activity context,List<Similar>material,int generalpurposeItem){
			this.mContext = context;
			this.material = material;
			this.resourceId = generalpurposeItem;
			this.inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
		}
		
		/**
		 * 返回查询数据条数
		 */
		@Override
		public int getCount() {
			return this.material.size();
		}

		/**
		 * 返回当前点击对象
		 */
		@Override
		public Object getItem(int position) {
			return this.material.get(position);
		}

		/**
		 * 获取点击索引
		 */
		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * 加载视图，获取当前选中值
		 */
		@SuppressWarnings("unused")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			final Similar entity = (Similar) getItem(position);
			if(convertView == null){
				convertView = inflater.inflate(resourceId, null);
				
				holder = new ViewHolder();
				
				holder.handler_img = (ImageView)convertView.findViewById(R.id.profilee_img);
				holder.simname_img = (CircleImageView)convertView.findViewById(R.id.simname_img);
				holder.title_name = (TextView)convertView.findViewById(R.id.simitemcontent);
				holder.content_sum = (TextView)convertView.findViewById(R.id.simitemtitlename);
				holder.intde_linear = (LinearLayout)convertView.findViewById(R.id.intde_linear);
				
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			
			/**
			 * 动态设置图片大小
			 */
			DynamicView.dynamicSizeLinear((int)(DynamicView.dynamicWidth(mContext)/1.8),(int)(DynamicView.dynamicWidth(mContext)/3.5), holder.handler_img);
			 
			 DisplayImageOptions AvatarsImg = new DisplayImageOptions.Builder()
			 .showImageOnLoading(R.drawable.loadin)//加载中显示的等待图片
			 .showImageOnFail(R.drawable.loadin)//加载失败显示的图片
			 .cacheInMemory(false)//内存中是否缓存
			 .cacheOnDisk(true)//SD卡中是否缓存 
			 .bitmapConfig(Bitmap.Config.RGB_565)
			 .build();
			// Both the case image and the designer avatar go through ImagerLoaderUtil with the
			// loadin placeholder.
			ImagerLoaderUtil.getInstance(mContext).displayMyImage(entity.getPath(), holder.handler_img,R.drawable.loadin);
			ImagerLoaderUtil.getInstance(mContext).displayMyImage(entity.getAvatars(), holder.simname_img,R.drawable.loadin);

			holder.title_name.setText(entity.getTitle());
			
			// The slash appears only when both house type and style are non-empty; for example,
			// name A, type 3室 and style 现代 give "A   3室/现代", while an empty style gives "A   3室".
			if (!entity.getHoursetype().equals("") && !entity.getStyleName().equals("")) {
				holder.content_sum.setText(entity.getDesignerName() + "   " + entity.getHoursetype() + "/" + entity.getStyleName());
			}else{
				holder.content_sum.setText(entity.getDesignerName() + "   " + entity.getHoursetype() + entity.getStyleName());
			}
			
			// Tapping the image opens another instance of this activity for the similar case,
			// passing its id under the same "data"/"id" keys that onCreate reads.
			holder.handler_img.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent innt = new Intent();
					Bundle data = new Bundle();
		    		   innt.setClass(mContext, CaseDetailsActivity.class);
		    		   data.putInt("id", entity.getId());
		    		   innt.putExtra("data", data);
		    		   startActivity(innt); 
				}
			});
			
			// Tapping the designer area opens DesignerInformationActivity with the designerId,
			// using the same bundle key layout.
			holder.intde_linear.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent innt = new Intent();
					Bundle data = new Bundle();
		    		   innt.setClass(mContext, DesignerInformationActivity.class);
		    		   data.putInt("id", entity.getDesignerId());
		    		   innt.putExtra("data", data);
		    		   startActivity(innt); 
				}
			});
			
			return convertView;
		}
		
		/**
		 * getView fills these fields directly, right after inflating the item view.
		 */
		class ViewHolder{
			ImageView handler_img;
			CircleImageView simname_img;
			TextView 	  title_name,
						  content_sum;
			LinearLayout intde_linear;
		}
	}
}
