/*
 * Loads the current user's applications from the server and lists them, opening
 * ApplyWhetherActivity for the tapped entry. onCreate shows the loading dialog and sends one
 * acceptmsgalls request, and onSuccess hands the reply to Bind, which turns each row into a
 * SortModel. The tapped SortModel is passed on under SER_KEY. The pull gestures only end the
 * refresh animation and fetch nothing.
 */
package com.mobile.cloudcubic.im;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.mobile.cloudcubic.im.adapter.ApplyAdapter;
import com.mobile.cloudcubic.im.sort.SortModel;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;

public class ApplyActivity extends BaseActivity {

	/**
	 * Bundle key under which the tapped SortModel is passed to ApplyWhetherActivity.
	 */
	public static final String SER_KEY = "cloudcubic";

	private final int LIST_CODE = 291;
	private ApplyAdapter adapter;
	private ListViewScroll apply_list;
	/**
	 * Null until Bind receives at least one row; after that it holds the same list that was given
	 * to the adapter.
	 */
	public ArrayList<SortModel> apply;
	private PullToRefreshScrollView mScrollView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		adapter = new ApplyAdapter(this, apply, R.layout.im_friend_item);
		apply_list = (ListViewScroll) findViewById(R.id.friend_list);

        ScrollConstants.setListViewEmpty(apply_list,this);

		mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

			// Both callbacks only close the refresh indicator; the list is loaded once, in
			// onCreate.
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				mScrollView.onRefreshComplete();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				mScrollView.onRefreshComplete();
			}

		});

		apply_list.setAdapter(adapter);
		this.registerForContextMenu(apply_list);
		setLoadingDiaLog(true);
		// The "isdio" flag in the "cloudiomain" preferences chooses a fixed host or
		// Utils.getHost() for the same path.
		SharedPreferences mSharedPreferences = getSharedPreferences("cloudiomain", Context.MODE_PRIVATE);
		boolean isdio = mSharedPreferences.getBoolean("isdio", false);
		if (isdio) {
			_Volley().volleyStringRequest_GET(
					"http://m.appserver.example" + "/mobileHandle/friends/friendaddconpeop.ashx?action=acceptmsgalls", LIST_CODE, ApplyActivity.this);

		} else {
			_Volley().volleyStringRequest_GET(
					Utils.getHost() + "/mobileHandle/friends/friendaddconpeop.ashx?action=acceptmsgalls", LIST_CODE, ApplyActivity.this);

		}
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.im_friend_activity);
	}

	@Override
	protected String setTitleString() {
		return "申请列表";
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
		Bind(result);
	}

	@Override
	public void onFailure(Object obj, int code) {
		setLoadingDiaLog(false);
		ToastUtils.showShortToast(ApplyActivity.this, Config.RequestFailure);
	}

	// 数据绑定
	public void Bind(String result) {
		// Parses the reply directly and reads "status" itself; any status other than 200 shows the
		// "msg" field in a dialog.
		JSONObject josnobj = JSON.parseObject(result);
		final ArrayList<SortModel> theapply = new ArrayList<SortModel>();
		if (josnobj.getIntValue("status") == 200) {
			JSONArray josnarray = josnobj.getJSONArray("rows");
			if (josnarray != null && josnarray.size() > 0) {
				for (int i = 0; i < josnarray.size(); i++) {
					// Each element is turned back into text and parsed again as an object; null
					// results are skipped.
					JSONObject job = JSON.parseObject(josnarray.get(i).toString());
					if (job != null) {
						SortModel sr = new SortModel();
						sr.settype(job.getString("type"));
						sr.setMessage(job.getString("Message"));
						sr.setrealname(job.getString("realname"));
						sr.setavatars(job.getString("avatars"));
						sr.setusername(job.getString("username"));
						sr.setsecusername(job.getString("secusername"));
						sr.setgroupid(job.getString("groupid"));
						theapply.add(sr);
					}
				}
			}
			// An empty or missing rows array leaves the adapter and the click listener as they
			// were, so any list shown before stays visible.
			if (theapply.size() > 0) {
				this.apply = theapply;
				adapter.setdata(theapply);
				adapter.notifyDataSetChanged();
				// The listener closes over this call's theapply, so tapped positions match the
				// rows just given to the adapter; each Bind that gets rows replaces the listener.
				apply_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						Bundle bl = new Bundle();
						bl.putSerializable(ApplyActivity.SER_KEY, theapply.get(position));
						Intent intent = new Intent();
						intent.putExtras(bl);
						intent.setClass(ApplyActivity.this, ApplyWhetherActivity.class);
						startActivity(intent);
					}
				});
			}
		} else {
			DialogBox.alert(this, josnobj.getString("msg"));
		}
	}
}
