/*
 * Lets the user set a keyword and a start/end date range for approval searches, then hands them
 * back to the calling screen as result 338 with the extras searchStr, starttime and endtime.
 * Keywords are kept as one comma-joined string in private SharedPreferences. initSearchHistory
 * reads that string into mOriginalValues and draws one clickable chip per entry, and
 * saveSearchHistory moves the keyword to the front before each return. onCreate calls assignViews,
 * which wires the views and only then loads the history, so flowLayoutLog and layoutInflater are
 * set before initSearchHistory uses them. Picked dates are held both as label text and as
 * millisecond values that the submit button compares.
 */
package com.mobile.cloudcubic.home.coordination.process;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.LableFlowLayout;
import com.mobile.cloudcubic.widget.view.SearchView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

public class ApprovalSearchActivity extends BaseActivity implements SearchView.onSearch,View.OnClickListener{
	private SearchView searchView;
	
	/**
	 * Serves as both the preferences file name and the key inside it, so cleanHistory can clear
	 * the whole file to drop the history.
	 */
	private final String SEARCH_HISTORY="approvalsearch_history";
	
	private TextView mStartTimeTx;
	private TextView mEndTimeTx;
	private LinearLayout mDeleteSearchLinear;
	private LableFlowLayout flowLayoutLog;
	private LayoutInflater layoutInflater;//视图容器
	private Button mSubmitSearchContentBtn;
	/**
	 * Set by onClick just before the date dialog opens; the dialog callback reads it to decide
	 * which label and millisecond field to fill.
	 */
	private int mSelectType;//0为startTime 1为endTime
	/**
	 * 0 means no start date has been picked yet, and the end-date callback checks for this to ask
	 * for a start first.
	 */
	private long mStartTimeLong=0;
	/**
	 * Stays 0 until an end date is picked, so submitting with a start date but no end date fails
	 * the start-after-end check.
	 */
	private long mEndTimeLong;
	/**
	 * Every lookup here goes through findViewById on the layout given in onCreateView; the search
	 * view reports searches to startSearch through setOnSearchClick.
	 */
	void assignViews(){
		searchView = (SearchView) findViewById(R.id.search_view);
		searchView.setHint("搜索工作名称");
		searchView.setHintImage(R.drawable.serach3);
		searchView.initInput();
		searchView.setOnSearchClick(this);
		searchView.getEditText().setImeOptions(EditorInfo.IME_ACTION_DONE);
		
		mStartTimeTx = (TextView) findViewById(R.id.start_time_tx);
		mEndTimeTx = (TextView) findViewById(R.id.end_time_tx);
		mDeleteSearchLinear = (LinearLayout) findViewById(R.id.delete_search_linear);
		mSubmitSearchContentBtn = (Button) findViewById(R.id.submit_searchcontent_btn);
		mStartTimeTx.setOnClickListener(this);
		mEndTimeTx.setOnClickListener(this);
		mDeleteSearchLinear.setOnClickListener(this);
		mSubmitSearchContentBtn.setOnClickListener(this);
		flowLayoutLog=(LableFlowLayout) findViewById(R.id.flowLayout_log);
		layoutInflater =LayoutInflater.from(this);
		
		initSearchHistory();
	}
	/**
	 * Rebuilds the chips from scratch, and clearing mOriginalValues and the layout first keeps a
	 * second call, as after deletion, from doubling the entries. Each chip's tag is its index i,
	 * which onClick uses to read the same entry back. Example: stored "a,b," splits to [a, b]
	 * because trailing empties are dropped, giving two chips tagged 0 and 1.
	 */
	public void initSearchHistory(){
		mOriginalValues.clear();
		flowLayoutLog.removeAllViews();
		SharedPreferences sp = getSharedPreferences(SEARCH_HISTORY, Context.MODE_PRIVATE);
		if (sp != null) {
			String longhistory = sp.getString(SEARCH_HISTORY, "");
			if(!TextUtils.isEmpty(longhistory)){
				String hisArrays[] = longhistory.split(",");
				if (hisArrays != null && hisArrays.length != 0) {
					for (int i = 0; i < hisArrays.length; i++) {
						mOriginalValues.add(hisArrays[i]);
						View v=layoutInflater.inflate(R.layout.home_coordination_process_approvalsearch_item, null);
						TextView mLogcb=(TextView) v.findViewById(R.id.cb_content);
						mLogcb.setTag(i);
						mLogcb.setOnClickListener(this);
						mLogcb.setText(hisArrays[i]);
						flowLayoutLog.addView(v);
					}
				}
			}
			
		}
	}

	@Override
	public void startSearch(String editcon) {
		// The keyword may arrive with an &keyword= prefix, which is stripped before saving and
		// before it is returned.
		saveSearchHistory(editcon.replace("&keyword=", "").trim());
		Intent intent = new Intent();
		intent.putExtra("searchStr", editcon.replace("&keyword=", "").trim());
		// When a label still holds only its placeholder words the extra is an empty string; after
		// a pick it is the formatted date.
		intent.putExtra("starttime", mStartTimeTx.getText().toString().replace("开始时间", ""));
		intent.putExtra("endtime", mEndTimeTx.getText().toString().replace("结束时间", ""));
		setResult(338, intent);
		finish();
		overridePendingTransition(0, 0);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.start_time_tx:
			mSelectType=0;
			showDataTimeDialog();
			break;
		case R.id.end_time_tx:
			mSelectType=1;
			showDataTimeDialog();
			break;
		// Deletion asks first, and only the positive button wipes the stored file and redraws the
		// now-empty chip area.
		case R.id.delete_search_linear:
			new AlertDialog(this).builder()
			  .setTitle("["+getResources().getString(R.string.activity_name)+"]") 
			  .setMsg("确定要删除历史搜索吗？")
			  .setCancelable(false)
			  .setNegativeButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {}
				})
			  .setPositiveButton("确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						cleanHistory();
						initSearchHistory();
					}
				}).show();
			break;
		case R.id.submit_searchcontent_btn:
			// Compares the millisecond values, not the labels; with both unset they are 0 and the
			// check passes.
			if(mStartTimeLong>mEndTimeLong){
				ToastUtils.showShortCenterToast(ApprovalSearchActivity.this, "结束时间不能小于开始时间");
				break;
			}
			// Same return path as startSearch, but the keyword is read from the edit box and the
			// keyboard is hidden first.
			saveSearchHistory(searchView.getEditText().getText().toString().replace("&keyword=", "").trim());
			searchView.closeInputMethod();
			Intent intent = new Intent();
			intent.putExtra("searchStr", searchView.getEditText().getText().toString().replace("&keyword=", "").trim());
			intent.putExtra("starttime", mStartTimeTx.getText().toString().replace("开始时间", ""));
			intent.putExtra("endtime", mEndTimeTx.getText().toString().replace("结束时间", ""));
			setResult(338, intent);
			finish();
			overridePendingTransition(0, 0);
			break;
		case R.id.cb_content:
			// The tag holds the chip's index into mOriginalValues; filling the box only prepares a
			// search and does not start one.
			searchView.getEditText().setText(mOriginalValues.get((Integer)v.getTag()));
			searchView.initInput();
			Utils.setEditCursorLast(searchView.getEditText());
			break;
		default:
			break;
		}
	}
	/**
	 * 显示时间选择器dialog
	 */
	private void showDataTimeDialog() {
		// Makes the resource locale the process default before the calendar is created, so
		// Calendar.getInstance uses it.
		Locale locale = this.getResources().getConfiguration().locale;
		Locale.setDefault(locale);
		// The dialog opens on today's date; the callback reuses c, so set() replaces only year,
		// month and day and keeps the current time of day.
		final Calendar c = Calendar.getInstance();
		DatePickerDialog dialog = new DatePickerDialog(this,android.R.style.Theme_Holo_Light_Dialog, new DatePickerDialog.OnDateSetListener() {
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				c.set(year, monthOfYear, dayOfMonth);
				if(mSelectType==0){
					mStartTimeLong=c.getTimeInMillis();
					mStartTimeTx.setText(DateFormat.format("yyy-MM-dd", c));
				}else {
					mEndTimeLong=c.getTimeInMillis();
					// An end date is refused until a start exists and must not fall before it; in
					// both refusals the end label keeps its old text.
					if(mStartTimeLong==0){
						ToastUtils.showShortCenterToast(ApprovalSearchActivity.this, "请先选择开始时间");
					}else if(mStartTimeLong>c.getTimeInMillis()){
						ToastUtils.showShortCenterToast(ApprovalSearchActivity.this, "结束时间不能小于开始时间");
					}else {
						mEndTimeTx.setText(DateFormat.format("yyy-MM-dd", c));
					}
				}
			}
		}, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
				c.get(Calendar.DAY_OF_MONTH));
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		dialog.setTitle("选择时间");
		dialog.show();
	}
	/**
	 * Moves text to the front of the comma list and drops its earlier copy, so each keyword
	 * appears once. Example: stored "b,a," with text a splits to [b, a], removes a, inserts it at
	 * 0 and writes "a,b,". With nothing stored, split returns one empty string, so [""] becomes
	 * [text, ""] and "text,," is written, which the next split reads back as [text]. A keyword
	 * containing a comma is read back as several entries.
	 */
	private void saveSearchHistory(String text) {
		if(text.length() >= 1 && !text.equals("")) {
			SharedPreferences sp = getSharedPreferences(SEARCH_HISTORY, Context.MODE_PRIVATE);

			String[] tmpHistory = sp.getString(SEARCH_HISTORY, "").split(",");

			ArrayList<String> history = new ArrayList<String>(Arrays.asList(tmpHistory));
			if(null != history && history.size() > 0) {
				for(int i=0; i<history.size(); i++) {
					if(text.equals(history.get(i))) {
						history.remove(i);
						break;
					}
				}
				history.add(0, text);
			}

			if(null != history && history.size()>0){
				StringBuilder sb = new StringBuilder();
				for(int i=0; i<history.size(); i++) {
					sb.append(history.get(i)+",");
				}

				sp.edit().putString(SEARCH_HISTORY, sb.toString()).commit();
			}else{
				sp.edit().putString(SEARCH_HISTORY, text+",").commit();
			}
		}
	}

	/**
	 * Clears every key in the history file, not only SEARCH_HISTORY; the delete dialog redraws
	 * with initSearchHistory right after.
	 */
	public void cleanHistory(){
		SharedPreferences sp = getSharedPreferences(SEARCH_HISTORY, Context.MODE_PRIVATE);
		if(null != sp){
			SharedPreferences.Editor editor = sp.edit();
			if(null != editor){
				editor.clear();
				editor.commit();
			}
		}
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		assignViews();
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_coordination_process_approvalsearch_activity);
	}

	@Override
	protected String setTitleString() {
		return "搜索";
	}

	@Override
	protected void onBackClick(View v) {
		finish();
		overridePendingTransition(0, 0);
	}

	@Override
	protected void onIntentClick(View v) {}

	/**
	 * This class issues no network requests, so the request callbacks are empty.
	 */
	@Override
	public void onSuccess(String result, int code) {}

	@Override
	public void onFailure(Object obj, int code) {}
	/**
	 * Initialized at declaration, so it exists before onCreate reaches initSearchHistory; entry i
	 * matches the tag on the i-th chip.
	 */
	private ArrayList<String> mOriginalValues=new ArrayList<String>();//搜索历史记录
}
