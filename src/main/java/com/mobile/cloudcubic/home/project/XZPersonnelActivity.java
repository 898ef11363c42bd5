/*
 * Shows a searchable, letter-indexed list of people loaded from the server and returns the one the
 * user taps to the calling screen. The "num" extra picks the endpoint, the row parser and whether
 * a pick needs confirmation. Parsed rows are appended to isPlans, a list the adapter shares, and
 * letterIndexes gets each letter's first row for the side-bar jumps. initView must run before
 * initData, which sets the adapter on mListView. initData must run before the request, because
 * onSuccess writes into its list and map. A pick sets result code 256 with id, name and type
 * extras, then finishes.
 */
package com.mobile.cloudcubic.home.project;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.city.PinyinUtils;
import com.mobile.cloudcubic.home.coordination.workplan.old.CopyLetterBar;
import com.mobile.cloudcubic.home.coordination.workplan.old.Plan;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint({ "HandlerLeak", "UseSparseArrays" })
public class XZPersonnelActivity extends BaseActivity implements View.OnClickListener {
	private ListView mListView;
	private CopyLetterBar mLetterBar;
	private XzPersonAdapter mCopyAdapter;
	// Maps a letter to the row where a run of that letter starts; this same map object is held by
	// the adapter, so it is cleared and refilled, never replaced.
	private HashMap<String, Integer> letterIndexes;
	// Holds a letter at the first row of each run and null at every other row.
	private String[] sections;
	private EditText searchBox;
	private ViewGroup emptyView;
	private ListView mResultListView;
	private ImageView clearBtn;
	// Shared with the adapter, whose constructor puts a placeholder at index 0, so server rows
	// start at position 1.
	private List<Plan> isPlans;// 联系人信息
	private String url;
	// Selects the endpoint, which parser reads the reply and whether a pick needs confirmation.
	private int num;
	private int id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		// The caller must pass a "data" bundle; a missing "num" or "id" reads as 0, and num 0
		// falls through to the last branch below.
		Bundle data = getIntent().getBundleExtra("data");
		num = data.getInt("num");
		id = data.getInt("id");

		initView();
		initData();
		// Initial loads and keyword searches both use request code 355 and this url, so onSuccess
		// handles them the same way.
		if (num == 1) {// 工作计划
			url = "/mobileHandle/myproject/calenderprogramme.ashx?action=getUser&pageSize=10000";
		} else if (num == 3) {// 项目动态
			url = "/newmobilehandle/projectdynamic.ashx?action=personliable&projectId=" + id;
		} else if (num == 4) {// 新建日历
			url = "/mobileHandle/myproject/calenderprogramme.ashx?action=getUser&pageSize=10000";
		} else if (num == 5) {// 专业--施工专业
			url = "/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=exList&projectId=" + id;
		} else if (num == 12) {// 项目管理-部门管理-添加人员
			url = "/newmobilehandle/department.ashx?action=departmentperson&pageIndex=1&pageSize=10000";
		} else if (num == 20) {// 改造-进度
			url = "/newmobilehandle/ProjectRemould.ashx?action=projectusers&projectId=" + id;
		} else if (num == 21) {// 改造-细项
			url = "/newmobilehandle/ProjectRemould.ashx?action=projectusers&projectId=" + id + "&cspId="
					+ data.getInt("cspId");
		} else if (num == 22) {// 审批-转交人
			url = "/mobileHandle/workflow/workflowhandle.ashx?action=transferuser&myworkflowid=" + data.getInt("formid");
		} else if (23 == num) {// 获取项目经理
			url = "/mobileHandle/myproject/myProjectCall.ashx?action=getexusers";
		} else {
			url = "/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=gcList&projectId=" + id;
		}
		setLoadingDiaLog(true);
		// 参数“isshowmyself”--是否显示当前登录人，1表示显示，0表示不显示
		if (num == 22) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("isshowmyself", "1");
			_Volley().volleyStringRequest_POST(url, 355, params, this);
		} else {
			_Volley().volleyRequest_GET(url, 355, this);
		}
	}

	@Override
	public void onSuccess(String result, int requestCode) {
		setLoadingDiaLog(false);
		// Bodies whose status is not 200 are shown to the user in a dialog and leave the list
		// unchanged.
		JSONObject josnobj = Utils.jsonIsTrue(result);
		if (josnobj.getIntValue("status") == 200) {
			// Lists 12 and 23 send "personnelName" and "mobile"; the mobile number goes into the
			// slot that Bind fills from "type", so it comes back as the "type" extra.
			if (num == 12 || 23 == num) {
				MemberBind(result);
			} else {
				Bind(result);
			}
		} else {
			DialogBox.alert(XZPersonnelActivity.this, josnobj.getString("msg"));
		}
	}

	@Override
	public void onFailure(Object error, int requestCode) {
		setLoadingDiaLog(false);
		ToastUtils.showShortToast(this, Config.RequestFailure);
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_project_xzpersonnel_addcopy_list);
	}

	@Override
	protected String setTitleString() {
		return "选择人员";
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onIntentClick(View v) {

	}

	/**
	 * 部门成员绑定
	 * @param json
	 */
	public void MemberBind(String json) {
		// Reads data.rows and appends each row to the shared list; with no rows the list keeps
		// only its existing entries, but the letter index is still rebuilt.
		JSONObject jsObj = JSON.parseObject(json);
		JSONObject jsObjDt = JSON.parseObject(jsObj.getString("data"));
		JSONArray JsonArr = JSON.parseArray(jsObjDt.getString("rows"));
		if (JsonArr != null) {
			for (int i = 0; i < JsonArr.size(); i++) {
				JSONObject js = JSON.parseObject(JsonArr.get(i).toString());
				if (js != null) {
					isPlans.add(new Plan(js.getIntValue("id"), js.getString("personnelName"), js.getString("pinyin"),
							js.getString("avatars"), js.getString("mobile")));
				}
			}

		}
		// For example, if rows 1 to 3 have letters A, A, B, then letterIndexes gets A→1 and B→3
		// and sections gets [_, A, _, B]. A letter that shows up again later in a separate run
		// overwrites its earlier position.
		sections = new String[isPlans.size()];
		for (int i = 0; i < isPlans.size(); i++) {
			String currentLetter = PinyinUtils.getCopyLetter(isPlans.get(i).getPinyin());
			String previousLetter = i >= 1 ? PinyinUtils.getCopyLetter(isPlans.get(i - 1).getPinyin()) : "";
			if (!TextUtils.equals(currentLetter, previousLetter)) {
				letterIndexes.put(currentLetter, i);
				sections[i] = currentLetter;
			}
		}
		mCopyAdapter.notifyDataSetChanged();
	}

	// Works the same way as MemberBind, but reads the name from "name" and the type from "type".
	public void Bind(String json) {
		JSONObject jsObj = JSON.parseObject(json);
		JSONObject jsObjDt = JSON.parseObject(jsObj.getString("data"));
		JSONArray JsonArr = JSON.parseArray(jsObjDt.getString("rows"));
		if (JsonArr != null) {
			for (int i = 0; i < JsonArr.size(); i++) {
				JSONObject js = JSON.parseObject(JsonArr.get(i).toString());
				if (js != null) {
					isPlans.add(new Plan(js.getIntValue("id"), js.getString("name"), js.getString("pinyin"),
							js.getString("avatars"), js.getString("type")));
				}
			}

		}
		sections = new String[isPlans.size()];
		for (int i = 0; i < isPlans.size(); i++) {
			String currentLetter = PinyinUtils.getCopyLetter(isPlans.get(i).getPinyin());
			String previousLetter = i >= 1 ? PinyinUtils.getCopyLetter(isPlans.get(i - 1).getPinyin()) : "";
			if (!TextUtils.equals(currentLetter, previousLetter)) {
				letterIndexes.put(currentLetter, i);
				sections[i] = currentLetter;
			}
		}
		mCopyAdapter.notifyDataSetChanged();
	}

	private void initData() {
		isPlans = new ArrayList<Plan>();
		letterIndexes = new HashMap<String, Integer>();
		// The array has length 0 here; Bind and MemberBind size it to the list after each load.
		sections = new String[isPlans.size()];
		mCopyAdapter = new XzPersonAdapter(this, isPlans, letterIndexes, sections);
		mListView.setAdapter(mCopyAdapter);
		mCopyAdapter.setOnCityClickListener(new XzPersonAdapter.OnCopyClickListener() {
			@Override
			public void onCopyClick(final String Id, final String plan, final String type) {
				// A transfer-user pick (num 22) needs confirmation; "取消" only closes the dialog
				// and keeps the screen open.
				if (num == 22) {
					new AlertDialog(XZPersonnelActivity.this).builder()
							.setTitle("[" + getResources().getString(R.string.activity_name) + "]").setMsg("确定选择该人员为转交人吗？")
							.setCancelable(false).setNegativeButton("取消", new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
								}
							}).setPositiveButton("确定", new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
									Intent intent = new Intent();
									intent.putExtra("addId", Id);
									intent.putExtra("addName", plan);
									intent.putExtra("type", type);
									// The caller tells this result apart by code 256 and reads the
									// "addId", "addName" and "type" extras.
									XZPersonnelActivity.this.setResult(256, intent);
									XZPersonnelActivity.this.finish();
								}
							}).show();
				} else {
					Intent intent = new Intent();
					intent.putExtra("addId", Id);
					intent.putExtra("addName", plan);
					intent.putExtra("type", type);
					XZPersonnelActivity.this.setResult(256, intent);
					XZPersonnelActivity.this.finish();
				}
			}
		});
	}

	private void initView() {
		mListView = (ListView) findViewById(R.id.listview_all_city);
		TextView overlay = (TextView) findViewById(R.id.tv_letter_overlay);
		mLetterBar = (CopyLetterBar) findViewById(R.id.side_letter_bar);
		mLetterBar.setOverlay(overlay);
		mLetterBar.setOnLetterChangedListener(new CopyLetterBar.OnLetterChangedListener() {
			@Override
			public void onLetterChanged(String letter) {
				// getLetterPosition gives -1 when no row starts with that letter.
				int position = mCopyAdapter.getLetterPosition(letter);
				mListView.setSelection(position);
			}
		});
		searchBox = (EditText) findViewById(R.id.et_search);
		SpannableString spanString = new SpannableString("请输入姓名和手机号码");
		// The second argument true makes the size 14 dip, not 14 pixels.
		AbsoluteSizeSpan abs = new AbsoluteSizeSpan(14, true);
		spanString.setSpan(abs, 0, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		SpannedString ss = new SpannedString(spanString);
		searchBox.setHint(ss);
		searchBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the search action is handled; returning false leaves the event unconsumed
				// for other actions too.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {// 修改回车键功能
					if (searchBox.getText().toString() != null) {
						String editcon = "&keyword=" + searchBox.getText().toString();
						// Focus is switched off while the list is reset and the request is queued,
						// then switched back on below.
						searchBox.setFocusable(false);
						searchBox.setFocusableInTouchMode(false);

						// Keeps the placeholder at index 0 and removes all server rows; Math.min
						// keeps an empty list safe, since size 0 gives subList(0, 0).
						isPlans.subList(Math.min(1, isPlans.size()), isPlans.size()).clear();
						letterIndexes.clear();
						sections = new String[isPlans.size()];
						mCopyAdapter.notifyDataSetChanged();
						// List 12 posts the text as the "keyWord" parameter to the unchanged url;
						// the others append it as a URL-encoded "keyword" query value.
						if (num == 12) {
							// 项目管理-部门管理-添加人员
							setLoadingDiaLog(true);
							Map<String, String> params = new HashMap<String, String>();
							params.put("keyWord", searchBox.getText().toString());
							_Volley().volleyStringRequest_POST(url, 355, params, XZPersonnelActivity.this);
						} else {
							setLoadingDiaLog(true);
							try {
								_Volley().volleyRequest_GET(
										url + "&keyword="
												+ URLEncoder.encode(editcon.replace("&keyword=", ""), "utf-8"),
										355, XZPersonnelActivity.this);
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
						}
						searchBox.setFocusable(true);
						searchBox.setFocusableInTouchMode(true);
					}
				}
				return false;
			}
		});

		// Hides the soft keyboard once during setup.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);// 强制隐藏键盘

		emptyView = (ViewGroup) findViewById(R.id.empty_view);
		mResultListView = (ListView) findViewById(R.id.listview_search_result);
		clearBtn = (ImageView) findViewById(R.id.iv_search_clear);
		clearBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_search_clear:
			searchBox.setText("");
			clearBtn.setVisibility(View.GONE);
			emptyView.setVisibility(View.GONE);
			mResultListView.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
}
