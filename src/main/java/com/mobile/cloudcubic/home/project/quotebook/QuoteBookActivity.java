/*
 * Shows the quote drawings of one project as a pull-to-refresh list. onCreate reads the project id
 * from the launching intent and builds the list request path. It then wires QuoteBookAdapter to
 * the shared setStrat list and starts the first load. getData sends a GET tagged 355, and
 * onSuccess checks the status and passes the raw response to Bind, which refills setStrat in place
 * and notifies the adapter. Pulling down reloads, and pulling up only ends the refresh animation.
 */
package com.mobile.cloudcubic.home.project.quotebook;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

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

import java.util.ArrayList;
import java.util.List;

@SuppressLint({ "HandlerLeak", "InflateParams" })
public class QuoteBookActivity extends BaseActivity {

	private PullToRefreshScrollView mScrollView;
	private RecyclerView gencenter_list;
	private QuoteBookAdapter qutAdapter;
	private ImageView nocontentImg;//暂无数据的图片
	
	private int ProjectId;
	private String url;
    // The adapter is built on this same list object, so Bind clears and refills it instead of
    // assigning a new list; otherwise the adapter would keep the old entries.
    private List<QuoteBook> setStrat = new ArrayList<QuoteBook>();//报价图列表
    private List<Attach> setatt = new ArrayList<Attach>();//单个附件
    private List<Attach> setpdf = new ArrayList<Attach>();//单个附件
    
	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_project_quotebook_activity);
	}

	@Override
	protected String setTitleString() {
		return "报价图";
	}

	@Override
	protected void onIntentClick(View v) {
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		
		// The caller must put an int "id" inside a Bundle extra named "data"; without that bundle
		// getBundleExtra returns null and this line throws.
		ProjectId = getIntent().getBundleExtra("data").getInt("id");
		url = "/mobileHandle/myproject/proposedbookinfoitem.ashx?action=list&projectId="+ProjectId;
		
		gencenter_list = (RecyclerView) findViewById(R.id.gencenter_list);
		
		nocontentImg = (ImageView) findViewById(R.id.nocontent_img);
		RelativeLayout.LayoutParams nocontent = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Utils.getUISize(this, 0.54));
		nocontentImg.setLayoutParams(nocontent);
		
    	//上拉刷新控件
 		mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
 		// Both pull directions are enabled, but only pull-down fetches data, because the list is
 		// loaded in one request with no paging.
 		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
 		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
 			@Override
 			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
 				getData(url);
 			}
 			@Override
 			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
 				// Pull-up loads nothing; ending the refresh here stops the footer spinner from
 				// staying on screen.
 				mScrollView.onRefreshComplete();
 			}
 		});
 		
 		qutAdapter = new QuoteBookAdapter(this, setStrat);
		qutAdapter.setIsLayoutType(false);
		LinearLayoutManager manager = new LinearLayoutManager(this);
		gencenter_list.setLayoutManager(manager);
		gencenter_list.setAdapter(qutAdapter);
 		getData(url);
	}

	private void getData(String url){
 		setLoadingDiaLog(true);
 		// The id 355 comes back as functionId in onSuccess and onFailure, and only responses
 		// carrying it are parsed.
 		_Volley().volleyRequest_GET(url, 355, this);
 	}
 	
 	@Override
 	public void onSuccess(String result,int functionId) {
 		setLoadingDiaLog(false);
 		// The refresh is ended on success as well as on failure, so the pull header is released
 		// whatever the outcome.
 		mScrollView.onRefreshComplete();
 		if(functionId == 355){
 			JSONObject josnobj= Utils.jsonIsTrue(result);
 			// Only status 200 rebuilds the list; any other status shows the server's msg in a
 			// dialog and leaves the current list as it was.
 			if(josnobj.getIntValue("status")==200){
 				Bind(result);
 			}else{
 				DialogBox.alert(this, josnobj.getString("msg"));
 			}
 		}
 	}

 	@Override
 	public void onFailure(Object obj, int functionId) {
 		setLoadingDiaLog(false);
 		mScrollView.onRefreshComplete();
 		ToastUtils.showShortToast(this, Config.RequestFailure);
 	}
 	
 	
	public void Bind(String json) {
		setStrat.clear();
	    setatt.clear();
	    setpdf.clear();
	    
		JSONObject jsonobj=JSON.parseObject(json);
    	// "data" is read as a string and parsed again to reach "rows"; if rows is absent
    	// parseArray gives null, the loop is skipped, and the empty placeholder is shown.
    	JSONArray designCaseRows=JSON.parseArray(JSON.parseObject(jsonobj.getString("data")).getString("rows"));
		if(designCaseRows!=null&&designCaseRows.size()>0){
			for(int i=0;i<designCaseRows.size();i++){
				JSONObject obj=JSON.parseObject(designCaseRows.get(i).toString());
				if(obj!=null){
					int id = obj.getIntValue("id");
					String name = obj.getString("name");
					int count = obj.getIntValue("count");
					int status = obj.getIntValue("status");
					String statusStr = obj.getString("statusStr");
					String createTime = obj.getString("createTime");
					
					//每个报价图使用自己的附件列表
					setatt = new ArrayList<Attach>();
					// Each row gets new attachment lists, so entries built in this loop never
					// share a list object.
					setpdf = new ArrayList<Attach>();
					
					// Image and PDF entries have the same shape (imagePath plus houzhui); a
					// missing array just leaves that row's list empty.
					JSONArray attachmentRows = JSON.parseArray(obj.getString("imagesRows"));
					if (attachmentRows != null && attachmentRows.size() > 0) {
						for (int j = 0; j < attachmentRows.size(); j++) {
							JSONObject objone = JSON.parseObject(attachmentRows.get(j).toString());
							String imagePath = objone.getString("imagePath");
							String houzhui = objone.getString("houzhui");
							Attach att = new Attach(imagePath, houzhui);
							setatt.add(att);
						}
					}
					
					JSONArray pdfList = JSON.parseArray(obj.getString("pdfList"));
					if (pdfList != null && pdfList.size() > 0) {
						for (int j = 0; j < pdfList.size(); j++) {
							JSONObject objone = JSON.parseObject(pdfList.get(j).toString());
							String imagePath = objone.getString("imagePath");
							String houzhui = objone.getString("houzhui");
							Attach att = new Attach(imagePath, houzhui);
							setpdf.add(att);
						}
					}
					
					QuoteBook entity = new QuoteBook(id, name, count, status, statusStr, createTime, setatt, setpdf);
					setStrat.add(entity);
				}
			}
		}
		
		// For example, rows [] leaves setStrat at size 0, so the placeholder image replaces the
		// list.
		if(setStrat.size()==0){
			nocontentImg.setVisibility(View.VISIBLE);
			gencenter_list.setVisibility(View.GONE);
		}else{
			nocontentImg.setVisibility(View.GONE);
			gencenter_list.setVisibility(View.VISIBLE);
		}
		// Called after every rebuild, including the empty case, so the adapter never keeps showing
		// rows that were cleared.
		qutAdapter.notifyDataSetChanged();
	}
}
