/*
 * Lists a group's members page by page and lets a member whose own state is 1 remove other members
 * with a long-press. The full member list arrives as the "img_data" extra. The shown list holds
 * only its first allnum entries, which Bind copies for the adapter; pulling up grows that window
 * by 20, and pulling down resets it. A removal sends a killuser request with code 732, and a 200
 * reply deletes the row from both lists and broadcasts "groupdelete" half a second later.
 */
package com.mobile.cloudcubic.im;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.entity.PeopleModel;
import com.mobile.cloudcubic.im.adapter.FriendAdapter;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;

public class AllMembersActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemLongClickListener {
	/**
	 * The window the adapter shows: after Bind it is a copy of theapp's first allnum entries, so
	 * an index in one refers to the same member in the other.
	 */
	ArrayList<PeopleModel> list = new ArrayList<PeopleModel>();
	private ArrayList<Object> theapp;
	private FriendAdapter mAdapter;
	private ListViewScroll gencenter_list;
	private PullToRefreshScrollView mScrollView;
	/**
	 * Number of members shown, clamped to theapp.size(); with 45 members it goes 20, then 40, then
	 * 45 on successive pull-ups.
	 */
	private int allnum;
	/**
	 * posiItem is the row last long-pressed, which onSuccess removes; groupState is the current
	 * user's own state in this group, and stays 0 if they are not in the list.
	 */
	private int posiItem, groupState;
	private String targetId = "", create_user_id = "";
	/**
	 * Bound to the looper of the thread that constructs the activity, so the delayed broadcast
	 * runs on that thread.
	 */
	private Handler handler = new Handler(Looper.myLooper());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		theapp = (ArrayList<Object>) getIntent().getSerializableExtra("img_data");
		targetId = getIntent().getStringExtra("targetId");
		create_user_id = getIntent().getStringExtra("create_user_id");
		if (TextUtils.isEmpty(create_user_id)) {
			create_user_id = Utils.getUsername(this);
		}
		gencenter_list = (ListViewScroll) findViewById(R.id.friend_list);

		setTitleContent("群成员(" + theapp.size() + ")");

		// Finds the current user's entry to read their state; the loop stops at the first match.
		for (int i = 0; i < theapp.size(); i++) {
			if (((PeopleModel) theapp.get(i)).getusername().equals(Utils.getUsername(this))) {
				groupState = ((PeopleModel) theapp.get(i)).getstate();
				break;
			}
		}
		if (theapp.size() >= 20) {
			allnum = 20;
		} else {
			allnum = theapp.size();
		}
		mAdapter = new FriendAdapter(this, list, R.layout.im_friend_item);
		gencenter_list.setAdapter(mAdapter);
		Bind(theapp);

		mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
		ScrollConstants.setListViewEmpty(gencenter_list,this);
		gencenter_list.setOnItemLongClickListener(this);
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

			@Override 
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				if (theapp.size() >= 20) {
					allnum = 20;
				} else {
					allnum = theapp.size();
				}
				Bind(theapp);
				mScrollView.onRefreshComplete();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				allnum = allnum + 20;
				if (allnum > theapp.size()) {
					allnum = theapp.size();
				}
				Bind(theapp);
				mScrollView.onRefreshComplete();
			}

		});
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.im_friend_activity);
	}

	@Override
	protected String setTitleString() {
		return null;
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onIntentClick(View v) {

	}

	@Override
	public void onSuccess(String result, int requestCode) {
		setLoadingDiaLog(false);
		if (requestCode == 732) {
			JSONObject jsonObj = Utils.jsonIsTrue(result);
			ToastUtils.showShortToast(AllMembersActivity.this, jsonObj.getString("msg"));
			if (jsonObj.getIntValue("status") == 200) {
				// Removes the pressed row from the window and from the full list by the same
				// index, which works because list mirrors theapp's prefix.
				list.remove(posiItem);
				theapp.remove(posiItem);
				mAdapter.notifyDataSetChanged();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						BRConstants.sendBroadcastActivity(AllMembersActivity.this, new String[]{"groupdelete"});
					}
				}, 500);
			}

		}
	}

	@Override
	public void onFailure(Object obj, int requestCode) {
		setLoadingDiaLog(false);
		ToastUtils.showShortToast(AllMembersActivity.this, Config.RequestFailure);
	}

	private void Bind(ArrayList<Object> theapply) {
		list.clear();
		for (int i = 0; i < allnum; i++) {
			PeopleModel sm = (PeopleModel) theapply.get(i);
			list.add(sm);
		}
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mback_btn:
			finish();
			break;
		}

	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		posiItem = position;
		// Offers removal only when the current user's state is 1 and the pressed member's state is
		// not 1, so members with state 1 are never offered for removal here.
		if(groupState == 1 && ((PeopleModel) theapp.get(position)).getstate() != 1) {
			showListDialog(position, "从本群中删除");
		}
		// Returning false leaves the long-press unconsumed.
		return false;
	}
	private void showListDialog(final int position, String str) {
        final String[] items = {str};
        AlertDialog.Builder listDialog = new AlertDialog.Builder(this);
        listDialog.setTitle("群组操作"); 
        listDialog.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            	setLoadingDiaLog(true);
            	// Uses the position captured when the dialog opened; the path is relative, and the
            	// code 732 routes the reply to the removal branch in onSuccess.
            	_Volley().volleyRequest_GET("/mobileHandle/friends/cgroup.ashx?action=killuser&userid="+((PeopleModel) theapp.get(position)).getusername()+"&groupid="+targetId,732, AllMembersActivity.this);
            }
        });
        listDialog.show();
    }

}
