/*
 * Creates an add/reduce change record for a project. Tapping the complete button checks the
 * content and amount fields, and also checks that a flow was picked when approval is switched on.
 * PhotoView is then asked to upload any photos. If upLoad returns false, the form is posted at
 * once. Otherwise the upLoading callback either uploads the images (action 20840), whose response
 * becomes imagePath for the form post (action 20872), or posts without images. `status` and
 * `processId` are shared by the click handler, the approval-flow picker result and the request
 * builder.
 */
package com.mobile.cloudcubic.home.project.change;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.UploadPicsUtils;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.PhotoView;

import java.util.HashMap;
import java.util.Map;

/**
 *  增减变更新增界面
 */
public class AddReduceChangeProjectActivity extends BaseActivity implements
		View.OnClickListener, PhotoView.UpLoadListenner {
	private Button complementBt;
	private LinearLayout passLl;
	private LinearLayout noPassLl;
	private View passView;
	private View noPassView;
	private RelativeLayout checkProcessRela;
	private TextView checkProcess;
	private EditText remarkTv;
	private EditText inputChangeName;
	private EditText inputChangeMoney;
	private PhotoView mPhotoView;;
	
	private int projectId;
	private int typeChange;
	
	private Context context = this;
	/**
	 * Passed to mPhotoView.upLoad on each submit and set back to true after a successful post.
	 */
	private boolean sumbittype = true;
	/**
	 * 1 by default: no approval flow and the picker hidden. The option that shows the picker sets
	 * it to 0. The value is sent as isEnableFlow.
	 */
	private int status = 1;
	/**
	 * 0 means no approval flow picked yet. It is filled from the CheckProcessActivity result in
	 * onActivityResult.
	 */
	private int processId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		init();
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_project_change_addreduce_changeproject_activity);
	}

	@Override
	protected String setTitleString() {
		return "";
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
			case R.id.complement_added_follow_up:  // 完成
				if (TextUtils.isEmpty(remarkTv.getText().toString().trim())) {
					ToastUtils.showShortToast(context, "请输入变更内容");
				} else if (TextUtils.isEmpty(inputChangeMoney.getText().toString().trim())) {
					ToastUtils.showShortToast(context, "请输入变更金额");
				} else if (status == 0 && processId == 0) {
					ToastUtils.showShortToast(context, "请选择一项审批流程");
				} else {
					// When upLoad returns false, the form is posted now with an empty image path.
					// Otherwise submission goes on through upLoading and the 20840 response.
					if(!mPhotoView.upLoad(sumbittype, this)){
						uploadData("");
					}
				}
				break;
			case R.id.pass_added_follow_up:
				passView.setBackgroundResource(R.drawable.selected_work);
				noPassView.setBackgroundResource(R.drawable.uncheck_work);
				checkProcessRela.setVisibility(View.VISIBLE);
				status = 0;
				break;
			case R.id.no_pass_added_follow_up:
				passView.setBackgroundResource(R.drawable.uncheck_work);
				noPassView.setBackgroundResource(R.drawable.selected_work);
				checkProcessRela.setVisibility(View.GONE);
				status = 1;
				break;
			case R.id.check_process_rela: // 选择审批流程
				Intent checkProcessIntent = new Intent(AddReduceChangeProjectActivity.this,CheckProcessActivity.class);
				checkProcessIntent.putExtra("projectId", projectId);
				// Request code 291 is matched in onActivityResult together with result code 293.
				startActivityForResult(checkProcessIntent, 291);
				break;
		}
	}
	
	/** 
	 * @Title	:	init 
	 * @Description : 初始化空间以及传递过来的值
	 */
	private void init(){
		complementBt = (Button) findViewById(R.id.complement_added_follow_up);
		passLl = (LinearLayout) findViewById(R.id.pass_added_follow_up);
		noPassLl = (LinearLayout) findViewById(R.id.no_pass_added_follow_up);
		passView = findViewById(R.id.pass_view);
		noPassView = findViewById(R.id.no_pass_view);
		remarkTv = (EditText) findViewById(R.id.remark_added_follow_up);
		inputChangeName = (EditText) findViewById(R.id.input_changeName);
		inputChangeMoney= (EditText) findViewById(R.id.input_changeMoney);
		mPhotoView = (PhotoView)findViewById(R.id.id_photo_view);
		
		checkProcessRela = (RelativeLayout) findViewById(R.id.check_process_rela);
		checkProcess = (TextView) findViewById(R.id.check_process);
		// Allows at most 9 photos.
		mPhotoView.setMaxNum(9);
		mPhotoView.clearMargin();
		mPhotoView.clearStyle(R.color.white);
		remarkTv.setHint("请输入变更内容");
		// 获取值
		projectId = getIntent().getIntExtra("projectId", 0);
		typeChange = getIntent().getIntExtra("typeId", 0);
		setTitleContent(getIntent().getStringExtra("title"));
		// 监听
		complementBt.setOnClickListener(this);
		passLl.setOnClickListener(this);
		noPassLl.setOnClickListener(this);
		checkProcessRela.setOnClickListener(this);
	}
	
	private void uploadData(String photoList){
		setLoadingDiaLog(true);
		setLoadingContent("数据提交中");
		String remark = remarkTv.getText().toString().trim();
		Map<String, String> map = new HashMap<String, String>();
		// Sends "0" when an approval flow was chosen and "1" otherwise.
		map.put("isEnableFlow", ""+status);
		map.put("content", remark);
		map.put("name", inputChangeName.getText().toString());
		map.put("money", inputChangeMoney.getText().toString());
		// Holds the raw image-upload response body, or "" when there are no images. The ""+ turns
		// a null argument into the text "null".
		map.put("imagePath", ""+photoList);
		// flowId is appended only when approval is on and a flow was picked. For example, status 0
		// and processId 12 add "&flowId=12". Otherwise the plain add URL is used.
		if(processId == 0 || status == 1){
			_Volley().volleyStringRequest_POST("/newmobilehandle/projectChange.ashx?action=add&projectId="+projectId+"&typeId="+typeChange, 20872, map,this);
		}else{
			_Volley().volleyStringRequest_POST("/newmobilehandle/projectChange.ashx?action=add&projectId="+projectId+"&typeId="+typeChange+"&flowId="+processId, 20872, map,this);
		}
	}

	@Override
	public void onSuccess(String result, int actionid) {
		setLoadingDiaLog(false);
		// 20840 is the image-upload response. Its body is forwarded as imagePath, and uploadData
		// turns the loading dialog back on.
		if(actionid == 20840){
			uploadData(result);
		}else{
			JSONObject json = Utils.jsonIsTrue(result);
			if(json.getIntValue("status") == 200){
				switch (actionid) {
					case 20872:
						JSONObject json3 = JSON.parseObject(result);
						sumbittype = true;
						BRConstants.sendBroadcastActivity(AddReduceChangeProjectActivity.this, new String[] {"ChangeFragment"});
						// Passes the selected photo results and the server's addUrl and
						// projectName to UploadPicsUtils, after the list screen was told to
						// refresh by broadcast.
						UploadPicsUtils.setImageTerm(AddReduceChangeProjectActivity.this, mPhotoView.getResults(), json3.getString("addUrl"), json3.getString("projectName"), getIntent().getStringExtra("title"));
						DialogBox.alertFins(context, json3.getString("msg"));
						break;
				}
					
			}else{
				DialogBox.alert(context, json.getString("msg"));
			}
		}
		
	}

	@Override
	public void onFailure(Object result, int actionid) {
		setLoadingDiaLog(false);
		ToastUtils.showShortToast(context,Config.RequestFailure);
	}

	/**
	 * On ACTION_DOWN, hides the soft keyboard when the touch falls outside the focused EditText,
	 * then dispatches normally. Every other action goes to the window first and falls back to
	 * onTouchEvent.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean ret = false;
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (shouldHideInput(v, ev)) {
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			ret = super.dispatchTouchEvent(ev);
		} else {
			ret = getWindow().superDispatchTouchEvent(ev) || onTouchEvent(ev);
		}
		return ret;
	}
	
	/**
	* 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时则不能隐藏
	* 
	* @param v
	* @param ev
	* @return
	*/
	private boolean shouldHideInput(View v, MotionEvent ev) {
		// A null focus or a non-EditText focus never hides the keyboard.
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			v.getLocationInWindow(leftTop);
			int left = leftTop[0], top = leftTop[1], bottom = top + v.getHeight(), right = left + v.getWidth();
			// Uses strict comparisons, so a touch exactly on the field's edge counts as outside
			// and hides the keyboard.
			if (ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom) {
				return false;
			} else {
				return true;
		}
		}
		return false;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only 291 with 293 is the flow-picker result. Every other result, such as camera or
		// gallery picks, goes to PhotoView.
		if (requestCode == 291 && resultCode == 293) {
			processId = data.getIntExtra("processId", 0);
			checkProcess.setText(data.getStringExtra("name"));
		}else{
			mPhotoView.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void upLoading() {
		setLoadingDiaLog(true);
		setLoadingContent("图片上传中");
		// A result of 1 uploads the images with action 20840. A result of 2 posts the form without
		// images. Other values send nothing from here.
		int isUploadValue = UploadPicsUtils.getIsWifi(AddReduceChangeProjectActivity.this, mPhotoView.getResults());
		if(isUploadValue == 1){
			_Volley().volleyUpload(mPhotoView.getResults(),20840, AddReduceChangeProjectActivity.this);
		}else if(isUploadValue == 2){
			uploadData("");
		}
	}

}
