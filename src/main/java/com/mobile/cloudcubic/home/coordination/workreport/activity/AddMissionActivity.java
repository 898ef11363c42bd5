/*
 * Builds and sends a form for a new task: title, content, start and end time, up to 9 images, and
 * two recipient lists. The recipients are picked in SelectPeopleActivity and come back as
 * SelectListInfo events over EventBus. Save or commit first checks the fields. Then postpic
 * uploads local images with request code 20840, and that callback passes the upload result to
 * save. save posts the form with code 20872; on success it broadcasts an AllChange and closes.
 * submitState carries 0 or 1 from the button press through the upload round trip into save.
 */
package com.mobile.cloudcubic.home.coordination.workreport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.attendance.bean.DepartmentInfo;
import com.mobile.cloudcubic.home.coordination.attendance.bean.PersonnelInfo;
import com.mobile.cloudcubic.home.coordination.workreport.adapter.AddInfoRecyclerAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.bean.AllChange;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CopyPeople;
import com.mobile.cloudcubic.home.coordination.workreport.bean.ReportUtils;
import com.mobile.cloudcubic.home.coordination.workreport.bean.SelectListInfo;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.DateTimeDialog;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import io.rong.eventbus.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 新增任务
 */
 
public class AddMissionActivity extends BaseActivity implements View.OnFocusChangeListener,View.OnClickListener {
	/**
	 * While focused, the title is aligned to the start; when it loses focus while empty it goes
	 * back to end alignment, and non-empty text keeps start alignment.
	 */
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			titleEt.setGravity(Gravity.START);
		} else {
			if (titleEt.getText() != null
					&& titleEt.getText().toString().equals(""))
				titleEt.setGravity(Gravity.END);
		}
	}

	private TextView timeTv, saveTv, commitTv, startTimeTv, endTimeTv;
	private EditText titleEt, contentEt;
	private RecyclerView copyRecyv, visibleRecyv;
	private RelativeLayout startTimeRel, eneTimeRel;
	/**
	 * Copy recipients, shown by copyAdapter; isCompany marks departments as opposed to single
	 * people. The adapter holds this same list object, so it is refilled in place and never
	 * reassigned.
	 */
	private ArrayList<CopyPeople> copyList = new ArrayList<CopyPeople>();
	/**
	 * Recipients for the visible list, shown by visibleAdapter and kept under the same in-place
	 * rule as copyList.
	 */
	private ArrayList<CopyPeople> visibleList = new ArrayList<CopyPeople>();
	private AddInfoRecyclerAdapter copyAdapter, visibleAdapter;
	private LinearLayout addCoypLine,addVisibleLine;
	private ImageSelectView mSelectView;
	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_workreport_add_mission);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		// Registration must happen before the picker is opened, or its SelectListInfo result is
		// missed; it is paired with unregister in onDestroy.
		EventBus.getDefault().register(this);
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	private void initView() {
		timeTv = (TextView) findViewById(R.id.tv_time);
		saveTv = (TextView) findViewById(R.id.tv_save);
		commitTv = (TextView) findViewById(R.id.tv_commit);
		titleEt = (EditText) findViewById(R.id.et_title);
		contentEt = (EditText) findViewById(R.id.et_content);
		addCoypLine = (LinearLayout) findViewById(R.id.line_add_copy);
		addVisibleLine = (LinearLayout) findViewById(R.id.line_add_visible);
		startTimeTv = (TextView) findViewById(R.id.tv_start_time);
		endTimeTv = (TextView) findViewById(R.id.tv_end_time);
		startTimeRel = (RelativeLayout) findViewById(R.id.real_start_time);
		eneTimeRel = (RelativeLayout) findViewById(R.id.real_end_time);
		mSelectView= (ImageSelectView) findViewById(R.id.image_selelt);
		// Nine grid cells, matching the picker's maximum of 9 images set below.
		mSelectView.setGridNum(9);
		mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
			@Override
			public void click() {
				// Request code 732 is the one onActivityResult matches to take the picked images.
				Intent intent = new Intent(AddMissionActivity.this, ImagesSelectorActivity.class);
				// max number of images to be selected
				intent.putExtra("selector_max_image_number", 9);
				// min size of image which will be shown; to filter tiny
				// images (mainly icons)
				intent.putExtra("selector_min_image_size", 100000);
				// show camera or not
				intent.putExtra("selector_show_camera", true);
				// pass current selected images as the initial value
				intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
				// start the selector
				startActivityForResult(intent, 732);
			}
		});
		mSelectView.clearMargin();
		mSelectView.clearStyle(R.color.trans);
		timeTv.setText(ReportUtils.getTime());
		startTimeRel.setOnClickListener(this);
		eneTimeRel.setOnClickListener(this);
		titleEt.setOnFocusChangeListener(this);
		addCoypLine.setOnClickListener(this);
		addVisibleLine.setOnClickListener(this);
		saveTv.setOnClickListener(this);
		commitTv.setOnClickListener(this);
		copyRecyv = (RecyclerView) findViewById(R.id.recyv_add_copy);
		visibleRecyv = (RecyclerView) findViewById(R.id.recyv_visible);
		copyRecyv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
		visibleRecyv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
		copyAdapter = new AddInfoRecyclerAdapter(this, copyList);
		visibleAdapter = new AddInfoRecyclerAdapter(this, visibleList);
		copyRecyv.setAdapter(copyAdapter);
		visibleRecyv.setAdapter(visibleAdapter);
	}
    /**
     * Type 2 replaces copyList and type 6 replaces visibleList; other types are ignored.
     * Departments go in first, then people, so 1 department and 2 people give 3 entries with only
     * the first marked isCompany.
     */
    public void onEventMainThread(SelectListInfo info){
		switch (info.type) {
			case 2:
				copyList.clear();
				for (int i = 0; i < info.selectDepartmentList.size(); i++) {
					DepartmentInfo departmentInfo=info.selectDepartmentList.get(i);
					CopyPeople copyPeople=new CopyPeople();
					copyPeople.isCompany=true;
					copyPeople.id=departmentInfo.id;
					copyPeople.name=departmentInfo.name;
					copyList.add(copyPeople);
				}
				for (int i = 0; i < info.selectPersonnelList.size(); i++) {
					PersonnelInfo personnelInfo=info.selectPersonnelList.get(i);
					CopyPeople copyPeople=new CopyPeople();
					copyPeople.isCompany=false;
					copyPeople.id=personnelInfo.id;
					copyPeople.name=personnelInfo.userName;
					copyPeople.headUrl=personnelInfo.headUrl;
					copyList.add(copyPeople);
				}
				copyAdapter.notifyDataSetChanged();
				break;
			case 6:
				visibleList.clear();
				for (int i = 0; i < info.selectDepartmentList.size(); i++) {
					DepartmentInfo departmentInfo=info.selectDepartmentList.get(i);
					CopyPeople copyPeople=new CopyPeople();
					copyPeople.isCompany=true;
					copyPeople.id=departmentInfo.id;
					copyPeople.name=departmentInfo.name;
					visibleList.add(copyPeople);
				}
				for (int i = 0; i < info.selectPersonnelList.size(); i++) {
					PersonnelInfo personnelInfo=info.selectPersonnelList.get(i);
					CopyPeople copyPeople=new CopyPeople();
					copyPeople.isCompany=false;
					copyPeople.id=personnelInfo.id;
					copyPeople.name=personnelInfo.userName;
					copyPeople.headUrl=personnelInfo.headUrl;
					visibleList.add(copyPeople);
				}
				visibleAdapter.notifyDataSetChanged();
				break;
		}
	}

	@Override
	public void onSuccess(String result, int code) {
		setLoadingDiaLog(false);
		// 20840 is the image upload reply, and its raw result is handed to save as the path field;
		// any other code is treated as the reply to the task post.
		if(code==20840) {
			setLoadingDiaLog(false);
			save(result);
		}else {
			JSONObject obj = Utils.jsonIsTrue(result);
			// On a status other than 200 the server message is shown in a dialog and the screen
			// stays open, so the user can retry.
			if (obj.getIntValue("status") != 200) {
				DialogBox.alert(this, obj.getString("msg"));
			} else {
				ToastUtils.showShortToast(this, obj.getString("msg"));
				AllChange allChange = new AllChange();
				allChange.changType = 0;
				allChange.className = "tasklist";
				// Tells EventBus subscribers that the list named "tasklist" changed, before this
				// screen closes.
				EventBus.getDefault().post(allChange);
				finish();
			}
		}
		
	}

	@Override
	public void onFailure(Object error, int code) {
		setLoadingDiaLog(false);
		ToastUtils.showShortToast(this, Config.RequestFailure);
	}

	@Override
	protected String setTitleString() {
		return "新增任务";
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onIntentClick(View v) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.line_add_copy:
				// Posted sticky so the current selection stays available to a subscriber that
				// registers after the picker starts.
				EventBus.getDefault().postSticky(copyList);
				Intent intentCopy = new Intent(this, SelectPeopleActivity.class);
				intentCopy.putExtra("type", 2);
				startActivity(intentCopy);
				break;
			case R.id.tv_save:
				if (isContentFill())
					postpic(0);
				break;
			case R.id.tv_commit:
				if (isContentFill())
					postpic(1);
				break;
			case R.id.real_start_time:
				DateTimeDialog dateTimeDialog = new DateTimeDialog(this);
				dateTimeDialog.setOnDateTimePickerListen(new DateTimeDialog.GetDateTimeListen() {
					@Override
					public void getDateTime(String date) {
						// The current time is formatted and parsed again to drop seconds, so both
						// sides compare at minute precision. With the clock at 10:30:45, picking
						// 10:30 is equal, not earlier, and is accepted.
						SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
						try {
							Date date1 = df.parse(date);
							Date date2 = df.parse(df.format(new Date()));
							if (date1.getTime() < date2.getTime()) {
								ToastUtils.showShortToast(AddMissionActivity.this, "开始时间不能小于当前时间！");
							} else {
								startTimeTv.setText(date);
							}
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}
				});
				dateTimeDialog.show();
				break;
			case R.id.real_end_time:
				// The end time can only be picked once a start time is set, because the check
				// below parses the start label.
				if (startTimeTv.getText() == null || startTimeTv.getText().toString().equals("")) {
					ToastUtils.showShortToast(this, "请先选择开始时间");
				} else {
					DateTimeDialog dateTimeDialog1 = new DateTimeDialog(this);
					dateTimeDialog1.setOnDateTimePickerListen(new DateTimeDialog.GetDateTimeListen() {
						@Override
						public void getDateTime(String date) {
							SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
							try {
								Date date1 = df.parse(date);
								Date date2 = df.parse(startTimeTv.getText().toString());
								// Equal start and end times are allowed; only a strictly earlier
								// end is refused.
								if (date1.getTime() < date2.getTime()) {
									ToastUtils.showShortToast(AddMissionActivity.this, "截止时间不能小于开始时间！");
								} else {
									endTimeTv.setText(date);
								}
							} catch (ParseException e) {
								e.printStackTrace();
							}
						}
					});
					dateTimeDialog1.show();
				}
				break;
			case R.id.line_add_visible:
				EventBus.getDefault().postSticky(visibleList);
				Intent intentPeople = new Intent(this, SelectPeopleActivity.class);
				intentPeople.putExtra("type", 6);
				startActivity(intentPeople);
				break;
		}
	}
	/**
	 * 0 for save and 1 for commit; set in postpic and read in save after the upload reply arrives.
	 */
	int submitState;
	private void postpic(int state) {
		submitState=state;
		ArrayList<String> filePath=new ArrayList<>();
		for (int j=0;j<mSelectView.getResults().size();j++){
			// Only paths for which Utils.mIncluteDomainUrl returns false are uploaded.
			if(!Utils.mIncluteDomainUrl(mSelectView.getResults().get(j))){
				String mImgPath= mSelectView.getResults().get(j);
				filePath.add(mImgPath);
			}
		}
		if(filePath.size()>0)
			setLoadingContent("上传图片中");
		setLoadingDiaLog(true);
		// The upload is sent even with an empty list, so save always runs through the 20840
		// callback.
		_Volley().volleyUpload(filePath, 20840, this);
	}
	private void save(String path) {
		Map<String, String> getMap = new HashMap<String, String>(); // 键值对
		getMap.put("path", path);
		getMap.put("title", titleEt.getText().toString());
		getMap.put("begindate", startTimeTv.getText().toString());
		getMap.put("enddate", endTimeTv.getText().toString());
		// Every & is stripped from the content before sending.
		getMap.put("remark", contentEt.getText().toString().replace("&", ""));
		String shareid="";
		// Entries are "id|type" joined by commas, with type 1 for a department and 2 for a person.
		// Department 5 then person 12 gives "5|1,12|2". The executor string below is built the
		// same way from visibleList.
		for (int i = 0; i <copyList.size() ; i++) {
            CopyPeople copyPeople=copyList.get(i);
			int type=copyPeople.isCompany?1:2;
			if(shareid.equals("")){
				shareid=copyPeople.id+"|"+ type;
			}else{
				shareid=shareid+","+copyPeople.id+"|"+ type;
			}
		}
		String executor="";
		for (int i = 0; i <visibleList.size() ; i++) {
			CopyPeople copyPeople=visibleList.get(i);
			int type=copyPeople.isCompany?1:2;
			if(executor.equals("")){
				executor=copyPeople.id+"|"+ type;
			}else{
				executor=executor+","+copyPeople.id+"|"+ type;
			}
		}
		getMap.put("executor",executor);
		getMap.put("shareid", shareid);
		getMap.put("status", submitState+"");
		// For status 1, both strings must be non-empty; an empty one shows a toast and breaks
		// without a request. When both are set, case 1 falls through into default and sends.
		// Status 0 always sends.
		switch (submitState){
			case 1:
				if(shareid.equals("")) {
					ToastUtils.showShortToast(this, "执行人不能为空！");
					break;
				}else if(executor.equals("")){
					ToastUtils.showShortToast(this, "可见人不能为空！");
					break;
				}
			default:
				setLoadingDiaLog(true);
				_Volley().volleyStringRequest_POST("/newmobilehandle/newcalenderprogramme.ashx?action=addtask", 20872,	getMap, this);
				break;
		}
	}
	private boolean isContentFill() {
		// Checks run in order title, start, end, content; only the first empty field gets a toast,
		// and the result is false.
		if (editIsEmpty(titleEt))
			ToastUtils.showShortToast(this, "标题不能为空！");
		else if (editIsEmpty(startTimeTv))
			ToastUtils.showShortToast(this, "开始时间不能为空！");
		else if (editIsEmpty(endTimeTv))
			ToastUtils.showShortToast(this, "结束时间不能为空！");
		else if (editIsEmpty(contentEt))
			ToastUtils.showShortToast(this, "任务内容不能为空！");
		else
			return true;
		return false;
	}

	/**
	 * Takes a TextView so it serves both the EditTexts and the time labels.
	 */
	private boolean editIsEmpty(TextView editText) {
		return (editText.getText() == null || TextUtils.isEmpty(editText.getText().toString()));
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker or another request code leaves the current image selection unchanged.
		if (requestCode == 732 && resultCode == RESULT_OK) {
			ArrayList<String> mResults = data.getStringArrayListExtra("selector_results");
			assert mResults != null;
			mSelectView.setResults(mResults);
		}
	}
}
