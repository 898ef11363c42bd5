/*
 * Loads the approval flows available for a project from the flowlist endpoint and shows their
 * names in a list. Tapping a flow returns its id and name to the calling activity. onCreate builds
 * the request URL from the projectId and type extras and sends it. onSuccess refills two parallel
 * lists, checkId and checklist, whose indexes match the list rows, so onItemClick can read both by
 * position. Pull-down repeats the same request, and pull-up only ends the refresh.
 */
package com.mobile.cloudcubic.home.project.change;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

public class CheckProcessActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	/**
	 * Flow ids from the last successful reply, each at the same index as its name in checklist;
	 * onItemClick depends on the two lists staying the same length.
	 */
	private List<Integer> checkId;
	/**
	 * Flow names shown in the list; the adapter holds this same list object.
	 */
	private List<String> checklist;
	private ListViewScroll gencenter_list;
	/**
	 * Relative request path, chosen once in onCreate and reused for every refresh.
	 */
	private String url;
	private int projectId;
	private PullToRefreshScrollView mScrollView;
	/**
	 * Value of the "type" extra, 0 when absent, which picks the type query parameter.
	 */
	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		projectId = getIntent().getIntExtra("projectId", 0);
		type = getIntent().getIntExtra("type", 0);
		// Types 1 to 7 send their own value as the type parameter, type 8 sends type=7, and type 9
		// sends type=8. Any other value, including the 0 default, sends no type parameter at all.
		// For example, projectId 12 with type 9 gives ...projectId=12&type=8.
		if (type == 1) {
			url = "/newmobilehandle/projectChange.ashx?action=flowlist&projectId="
					+ projectId + "&type=1";
		} else if (type == 2) {
			url = "/newmobilehandle/projectChange.ashx?action=flowlist&projectId="
					+ projectId + "&type=2";
		} else if (type == 3) {
			url = "/newmobilehandle/projectChange.ashx?action=flowlist&projectId="
					+ projectId + "&type=3";
		} else if (type == 4) {
			url = "/newmobilehandle/projectChange.ashx?action=flowlist&projectId="
					+ projectId + "&type=4";
		} else if (type == 5) {
			url = "/newmobilehandle/projectChange.ashx?action=flowlist&projectId="
					+ projectId + "&type=5";
		} else if (type == 6) {
			url = "/newmobilehandle/projectChange.ashx?action=flowlist&projectId="
					+ projectId + "&type=6";
		} else if (type == 7) {
			url = "/newmobilehandle/projectChange.ashx?action=flowlist&projectId="
					+ projectId + "&type=7";
		} else if (type == 8) {
			url = "/newmobilehandle/projectChange.ashx?action=flowlist&projectId="
					+ projectId + "&type=7";
		} else if (type == 9) {
			url = "/newmobilehandle/projectChange.ashx?action=flowlist&projectId="
					+ projectId + "&type=8";
		}else{
			url = "/newmobilehandle/projectChange.ashx?action=flowlist&projectId="
					+ projectId ;
		}
		gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
		checkId = new ArrayList<Integer>();

		checklist = new ArrayList<String>();
		mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
		// Mode.BOTH enables both pull gestures, but pull-up has no paging here, so its handler
		// only stops the spinner.
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
		ScrollConstants.setListViewEmpty(gencenter_list, this);
		mScrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						setLoadingDiaLog(true);
						// Request code 355 is what onSuccess checks to recognise this reply.
						_Volley().volleyRequest_GET(url, 355,
								CheckProcessActivity.this);

					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// No further pages exist here; completing at once keeps the pull-up
						// indicator from staying visible.
						mScrollView.onRefreshComplete();
					}
				});
		gencenter_list.setOnItemClickListener(this);
		setLoadingDiaLog(true);
		_Volley().volleyRequest_GET(url, 355, this);
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {

		setContentView(R.layout.mine_myhander_main);
	}

	@Override
	protected String setTitleString() {

		return "选择审批流程";
	}

	@Override
	protected void onBackClick(View v) {

		finish();
	}

	@Override
	protected void onIntentClick(View v) {

	}

	/**
	 * On status 200 this reads data.row, adds each non-null row's id and name, and sets a fresh
	 * adapter. Any other status shows the server's msg in a dialog.
	 */
	@Override
	public void onSuccess(String result, int code) {
		setLoadingDiaLog(false);
		// The spinner is stopped for every reply, including codes this screen does not handle.
		mScrollView.onRefreshComplete();
		if (code == 355) {
			JSONObject jsonobj = Utils.jsonIsTrue(result);

			if (jsonobj.getIntValue("status") == 200) {
				JSONObject object = JSON.parseObject(jsonobj.getString("data"));
				JSONArray row = JSON.parseArray(object.getString("row"));
				// Both lists are emptied only on a 200 answer, just before appending, so a failed
				// reload keeps the old rows and no reload duplicates them.
				checkId.clear();
				checklist.clear();

				// An empty or absent row array leaves both lists empty, so the list shows nothing
				// and the empty view set in onCreate applies.
				if (row != null && row.size() > 0) {
					for (int i = 0; i < row.size(); i++) {
						JSONObject obj = JSON.parseObject(row.get(i)
								.toString());
						// Rows that don't parse to an object are skipped in both lists together,
						// keeping their indexes aligned.
						if (obj != null) {
							checkId.add(obj.getIntValue("id"));
							checklist.add(obj.getString("name"));
						}
					}
				}
				// A new adapter is set on each success rather than notifying the old one.
				gencenter_list.setAdapter(new ChangeProcessAdapter(this,
						checklist));
			} else {
				DialogBox.alert(this, jsonobj.getString("msg"));
			}
		}

	}

	/**
	 * A failed request keeps the previously shown flows and only reports the error.
	 */
	@Override
	public void onFailure(Object obj, int code) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		ToastUtils.showShortToast(this, Config.RequestFailure);
	}

	/**
	 * Shows each flow name from the list it is given as one text row, reusing row views through
	 * ViewHolder.
	 */
	private class ChangeProcessAdapter extends BaseAdapter {

		private Activity mContext;
		private List<String> general;

		public ChangeProcessAdapter(Activity context, List<String> general) {
			mContext = context;
			this.general = general;
		}

		@Override
		public int getCount() {
			return general.size();
		}

		@Override
		public Object getItem(int position) {
			return general.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.home_project_change_projectchange_process_item,
						null);

				ViewHolder holder = new ViewHolder();

				holder.name = (TextView) convertView
						.findViewById(R.id.name_tx);

				convertView.setTag(holder);
			}

			// The holder is read back from the tag for both new and recycled views, so every row's
			// text is set from the current position.
			ViewHolder holder = (ViewHolder) convertView.getTag();
			holder.name.setText(general.get(position));

			return convertView;
		}

		class ViewHolder {

			public TextView name;
		}

	}

	/**
	 * Position indexes checkId and checklist directly, which holds because the adapter was built
	 * from checklist. The caller receives result code 293 with the extras processId and name, then
	 * this screen closes.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intt = new Intent();
		intt.putExtra("processId", checkId.get(position));
		intt.putExtra("name", checklist.get(position));
		setResult(293, intt);
		finish();
	}
}
