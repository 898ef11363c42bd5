/*
 * Shows a paged news list. Each reply is parsed into NewsResult and appended to newlist, the list
 * the adapter displays. When newlist is empty at reply time, the reply's top story is inserted
 * first as item type 1, followed by the page items as type 0. Pull-down resets the page to 1 and
 * clears the list, pull-up asks for the next page, and a failed request steps the page back.
 * Tapping a row opens NewsinfoActivity for that row's model.
 */
package com.mobile.cloudcubic.information;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.information.adapter.NewsAdapter;
import com.mobile.cloudcubic.information.entity.NewsModel;
import com.mobile.cloudcubic.information.entity.NewsResult;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;

public class NewsActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {


	/**
	 * 1-based page number sent as page_index. The step-backs keep it at 1 or above.
	 */
	private int index = 1;
	private ListViewScroll prlistview;
	private NewsAdapter listAdapter;
	private PullToRefreshScrollView mScrollView;
	private ArrayList<NewsModel> newlist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SysApplication.getInstance().addActivity(this);

		prlistview = (ListViewScroll) findViewById(R.id.could_news_mainlist);
		mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
		newlist = new ArrayList<NewsModel>();
		listAdapter = new NewsAdapter(this, newlist);
		prlistview.setAdapter(listAdapter);
		ScrollConstants.setListViewEmpty(prlistview, this);
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);

		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				index = 1;
				newlist.clear();
				// The adapter shows this same list, so it is told at once, before a tap or a
				// relayout can reach the emptied rows.
				listAdapter.notifyDataSetChanged();
				initData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Advanced before the request; onSuccess or onFailure steps it back if the page
				// cannot be loaded.
				++index;
				initData();
			}
		});

		prlistview.setOnItemClickListener(this);

		registerForContextMenu(prlistview);
		initData();
	}

	// 点击item
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
		NewsModel nm = new NewsModel();
		nm = newlist.get(position);
		Bundle mBundle = new Bundle();
		Bundle bundle = new Bundle();
		// The whole model travels serialized under its own key, while its id and iscollect also go
		// in the "data" bundle.
		mBundle.putSerializable("com.tutor.objecttran.ser", nm);
		bundle.putInt("id", nm.getId());
		bundle.putInt("iscollect", nm.getIscollect());
		Intent intent = new Intent();
		intent.putExtras(mBundle);
		intent.putExtra("data", bundle);
		intent.setClass(this, NewsinfoActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.mation_could_news_main);
	}

	@Override
	protected String setTitleString() {
		return "新闻";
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
		// The status is checked before parsing into NewsResult. A non-200 reply shows the
		// server message, steps back the page index and ends the pull refresh.
		JSONObject josnobj = Utils.jsonIsTrue(result);
		int status = josnobj.getIntValue("status");
		if (status == 200) {
			NewsResult newsjson = JSON.parseObject(result, NewsResult.class);
			setlist(newsjson);
		} else {
			if (index > 1) {
				--index;
			}
			DialogBox.alert(this, josnobj.getString("msg"));
			mScrollView.onRefreshComplete();
		}
	}

	@Override
	public void onFailure(Object obj, int code) {
		setLoadingDiaLog(false);
		// For example, a pull-up from page 2 to 3 that fails returns index to 2, so the next
		// pull-up asks for page 3 again; at page 1 it stays.
		if (index > 1) {
			--index;
		}
		ToastUtils.showShortToast(NewsActivity.this, Config.RequestFailure);
		mScrollView.onRefreshComplete();
	}

	public void setlist(NewsResult newsdate) {

		// True only for the first reply after start or after a pull-down, so the top story is
		// added once, at position 0.
		if (newlist.size() == 0) {
			newlist.clear();
			NewsModel newmodel = new NewsModel();
			newmodel.setItemType(1);

			newmodel.setId(newsdate.top.id);
			newmodel.settoptitle(newsdate.top.title);
			newmodel.setIscollect(newsdate.top.iscollect);
			newmodel.settopimg(newsdate.top.img_url);
			newmodel.settoptitme(newsdate.top.add_time);
			newlist.add(newmodel);
		}
		// A reply without items adds only the top story, if any.
		if (newsdate.data.items != null) {
			for (int i = 0; i < newsdate.data.items.size(); i++) {
				NewsModel newmodeldata = new NewsModel();
				newmodeldata.setDate(newsdate.data.items.get(i).add_time);
				newmodeldata.setImgurl(newsdate.data.items.get(i).img_url);
				newmodeldata.setItemType(0);
				newmodeldata.setText(newsdate.data.items.get(i).zhaiyao);
				newmodeldata.setIscollect(newsdate.data.items.get(i).iscollect);
				newmodeldata.setTitle(newsdate.data.items.get(i).title);
				newmodeldata.setId(newsdate.data.items.get(i).id);

				newlist.add(newmodeldata);
			}
		}
		// The adapter refresh and the end of the pull indicator happen only when newlist holds
		// rows.
		if (newlist.size() > 0) {
			listAdapter.setDataSource(newlist);
			listAdapter.notifyDataSetChanged();
			mScrollView.onRefreshComplete();
		}

	}

	private void initData() {
		// Shown for every request, pulls included; onSuccess and onFailure hide it.
		setLoadingDiaLog(true);
		_Volley()
				.volleyRequest_GET(
						"/mobileHandle/news/news.ashx?action=newList&channelid=1&page_index="
				+ index+"&page_size="+ Config.pageSize,
						355, this);
	}
}
