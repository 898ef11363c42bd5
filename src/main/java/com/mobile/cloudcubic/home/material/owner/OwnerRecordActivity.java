/*
 * Shows a paged list of materials for one project in one of two modes, chosen by the "status"
 * extra: 0 lists the owner's scan records with swipe-to-delete, and any other value lists
 * searchable materials. onCreate reads the extras and builds the list and pull-to-refresh views,
 * then calls getData, which sends a request tagged 355. onSuccess passes successful 355 replies to
 * Bind, which appends rows to the shared mList and refreshes OwnerRecordAdapter. pageIndex is the
 * shared paging cursor: pull-down and search reset it to 1, pull-up raises it, and a failed page
 * load rolls it back. A delete succeeds under tag 357 and then reloads from page 1.
 */
package com.mobile.cloudcubic.home.material.owner;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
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
import com.mobile.cloudcubic.home.material.owner.entity.Material;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenu;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuCreator;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuItem;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuListView;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.SearchView;
import com.mobile.cloudcubic.widget.view.SideslipListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 
 * 描述：业主扫码记录
 */
@SuppressLint("HandlerLeak")
public class OwnerRecordActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private SideslipListView gencenter_list;
	private OwnerRecordAdapter recordAdapter;
	private String url;
	/**
	 * pageIndex is one-based; each request asks for pageSize rows of that page, and Bind appends
	 * them, so later pages add to the list instead of replacing it.
	 */
	private int pageIndex=1,pageSize=20;
	private List<Material.MaterialSearch> mList;
	/**
	 * status decides the request URLs, which id each row keeps, and whether the swipe delete menu
	 * is installed.
	 */
	private int projectId,chonseRegionId,status;
    private SearchView searchView;
	private PullToRefreshScrollView mScrollView;
	/**
	 * keyWord is null when no search is active; getData then uses a GET request instead of a POST.
	 */
	private String keyWord;
	
	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_material_owner_record_main);
	}
	
	@Override
	protected String setTitleString() {
		return null;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    	SysApplication.getInstance().addActivity(this);
    	// Missing extras default to 0, so an intent without "status" opens record mode.
    	chonseRegionId=getIntent().getIntExtra("chonseRegionId", 0);
    	status=getIntent().getIntExtra("status", 0);
    	projectId=getIntent().getIntExtra("projectId", 0);
    	
		//初始化组件
		gencenter_list=(SideslipListView)findViewById(R.id.gencenter_list);
		ScrollConstants.setListViewEmpty(gencenter_list, OwnerRecordActivity.this);
		searchView=(SearchView) findViewById(R.id.search_view);
		searchView.setHintImage(R.drawable.serach3);
		searchView.setHint("请输入要搜索的关键字");
		
		if (status==0) {
			setTitleContent("扫码记录");
		}else {
			setTitleContent("搜索材料");
			searchView.setVisibility(View.VISIBLE);
			searchView.setOnSearchClick(new SearchView.onSearch() {
				@Override
				public void startSearch(String editcon) {
					// Removes a "&keyword=" prefix from the text SearchView hands over, leaving
					// only the typed term for the POST body.
					keyWord=editcon.replace("&keyword=","");
					pageIndex=1;
					// The list is cleared so that the first page of new results replaces the old
					// rows instead of being appended to them.
					mList.clear();
					getData(url);
				}
			});
		}
		// Only the record-mode branch of getData reads this URL; search mode builds its own
		// materialList URL from projectId.
		url="/mobileHandle/materialcategory/clientchosematerial.ashx?action=ercoderecord&projectId="+projectId;
		
		// The adapter holds this same list object, so Bind's additions and every clear show up
		// after notifyDataSetChanged.
		mList=new ArrayList<Material.MaterialSearch>();
		recordAdapter=new OwnerRecordAdapter(this,mList);
		gencenter_list.setAdapter(recordAdapter);
		gencenter_list.setOnItemClickListener(this);
    	
    	mScrollView=(PullToRefreshScrollView)findViewById(R.id.pullScrollview);
    	ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
    	mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
    		@Override
    		public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
    			pageIndex=1;
    			mList.clear();
    			// Pull-down also drops the search term, so a refresh returns the unfiltered list.
    			searchView.setClear();
    			keyWord=null;
    			getData(url);
    		}
    		@Override
    		public void onPullUpToRefresh(PullToRefreshBase<ScrollView>refreshView) {
    			// For example, page 2 becomes page 3 here, and the failure paths set it back to 2
    			// so that the next pull retries that page.
    			pageIndex=pageIndex+1;
    			getData(url);
    		}
    	});
    	getData(url);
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
		// Both branches stop the pull-to-refresh spinner before the reply is handled.
		mScrollView.onRefreshComplete();
		switch (code) {
		case 355:
			JSONObject josnobj = Utils.jsonIsTrue(result);
			if (josnobj.getIntValue("status")==200) {
				Bind(result);
			}else {
				// Undoes the pull-up increment; page 1 is never lowered.
				if (pageIndex>1) pageIndex--;
				DialogBox.alert(OwnerRecordActivity.this, josnobj.getString("msg"));
			}
			break;
		case 357:
			JSONObject josnobj2 = Utils.jsonIsTrue(result);
			if (josnobj2.getIntValue("status")==200) {
				// After a delete, row positions shift, so the whole list is reloaded from page 1.
				pageIndex=1;
				mList.clear();
    			getData(url);
				DialogBox.alert(OwnerRecordActivity.this, josnobj2.getString("msg"));
			}else {
				DialogBox.alert(OwnerRecordActivity.this, josnobj2.getString("msg"));
			}
			break;
		}
	}
	@Override
	public void onFailure(Object obj, int code) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		// Only list loads (355) roll back paging; a failed delete (357) leaves pageIndex
		// unchanged.
		if (code==355 && pageIndex>1) pageIndex--;
		ToastUtils.showShortToast(OwnerRecordActivity.this, Config.RequestFailure);
	}
	
	private void getData(String url) {
		setLoadingDiaLog(true);
		if (status==0) {
			// With pageIndex 2, the query ends "&pageIndex=2&pageSize=20".
			_Volley().volleyRequest_GET(url+"&pageIndex="+pageIndex+"&pageSize="+pageSize, 355, this);
		}else {
			if (keyWord!=null) {
				// The search term travels as a form parameter named keyWord, while paging stays in
				// the query string.
				Map<String, String> params=new HashMap<String, String>();
				params.put("keyWord", keyWord);
				_Volley().volleyStringRequest_POST("/mobileHandle/materialcategory/clientchosematerial.ashx?action=materialList&projectId="+projectId+"&pageIndex="+pageIndex+"&pageSize="+pageSize, 
						355, params, this);
			}else {
				_Volley().volleyRequest_GET("/mobileHandle/materialcategory/clientchosematerial.ashx?action=materialList&projectId="+projectId+"&pageIndex="+pageIndex+"&pageSize="+pageSize, 
						355, this);
			}
		}
	}
	
	/**
	 * 获取到数据库绑定数据
	 */
	@SuppressWarnings("rawtypes")
	public void Bind(String json) {
		JSONObject jsonObject=JSON.parseObject(json);
		// Rows are read from data.rows; an absent or empty array adds nothing, but the adapter is
		// still notified.
		jsonObject=JSON.parseObject(jsonObject.getString("data"));
		JSONArray jsonArray = JSON.parseArray(jsonObject.getString("rows"));
		if (jsonArray!=null && jsonArray.size()>0) {
			JSONObject obj;
			Material.MaterialSearch entity;
			for (int i = 0; i < jsonArray.size(); i++) {
				obj = JSON.parseObject(jsonArray.get(i).toString());
				if(obj!=null){
					entity=new Material.MaterialSearch();
					entity.id=obj.getIntValue("id");
					// Only scan records carry goodsId; search rows leave it at 0, and onItemClick
					// uses their id instead.
					if (status==0) {
						entity.goodsId=obj.getIntValue("goodsId");
					}
					entity.name=obj.getString("name");
					entity.j_Number=obj.getString("j_number");
					// The barCode value is stored in Specifications, which the adapter shows as
					// the spec line.
					entity.Specifications=obj.getString("barCode");
					entity.brand=obj.getString("brandName");
					entity.HeadImage=obj.getString("imgPath");
					mList.add(entity);
				}
			}
		}
		recordAdapter.notifyDataSetChanged();
		
		// Record mode reinstalls the same delete menu and listener each time a page is bound.
		if (status==0) {
			//设置滑动菜单
			SwipeMenuCreator creator = new SwipeMenuCreator() {
				 @Override
				 public void create(SwipeMenu menu) {
					 createMenu(menu);
				 }
				 private void createMenu(SwipeMenu menu) {
					 SwipeMenuItem item2 = new SwipeMenuItem( getApplicationContext());
					 item2.setBackground(new ColorDrawable(Color.rgb(249, 63,
					 37)));
					 // The 100dp width becomes pixels through dp2px, so the button keeps the same
					 // physical size on any screen density.
					 item2.setWidth(dp2px(100));
					 item2.setTitle("删除");
					 item2.setTitleSize(18);
					 item2.setTitleColor(Color.WHITE);
					 menu.addMenuItem(item2);
				 }
			 };
			 gencenter_list.setMenuCreator(creator);
			 gencenter_list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
				@Override
				public boolean onMenuItemClick(int position, SwipeMenu menu,int index) {
					setLoadingDiaLog(true);
					// The id comes from the row at the swiped position, and the reply returns to
					// onSuccess under tag 357.
					_Volley().volleyRequest_GET("/mobileHandle/materialcategory/clientchosematerial.ashx?action=deleteercode&id="+mList.get(position).id+"&projectId="+projectId,
							357, OwnerRecordActivity.this);
					return false;
				}
			});
		}
	}
	
	/**
	 * applyDimension multiplies by the screen density; 100dp at density 2.0 gives 200, and the
	 * cast drops any fraction.
	 */
	private int dp2px(int dp) {
	        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
	                dp, getResources().getDisplayMetrics());
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		Intent mIntent=new Intent(OwnerRecordActivity.this, MaterialDetailsActivity.class);
		// CLEAR_TOP removes activities above an existing MaterialDetailsActivity in the task
		// instead of stacking a second one.
		mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mIntent.putExtra("status",0);
		mIntent.putExtra("projectId",projectId);
		// Record rows pass goodsId and search rows pass their own id, both sent as strings.
		if (status==0) {
			mIntent.putExtra("goodsId",""+mList.get(position).goodsId);
		}else {
			mIntent.putExtra("goodsId",""+mList.get(position).id);
		}
		mIntent.putExtra("chonseRegionId",chonseRegionId);
		mIntent.putExtra("isAdd", true);
		startActivity(mIntent);
	}
}
