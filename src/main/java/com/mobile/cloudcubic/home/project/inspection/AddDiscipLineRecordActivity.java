/*
 * Collects an amount, remarks, optional photos, an optional approval flow and optional notify
 * recipients for a project, then posts them as a new record. On submit, the upload helper's return
 * value picks the path: 1 uploads the selected images first (request 20840) and hands the returned
 * string to setloadpath, while 2 calls setloadpath directly with an empty path. setloadpath posts
 * the add request (20872). On status 200, onSuccess records the images, posts a push request (291)
 * if recipients were chosen, shows the message and broadcasts to InspectionFragment. The flow id
 * and recipients come back through onActivityResult, and typetrue stops a second submit while one
 * is running.
 */
package com.mobile.cloudcubic.home.project.inspection;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.UploadPicsUtils;
import com.mobile.cloudcubic.home.project.change.CheckProcessActivity;
import com.mobile.cloudcubic.home.project.rectification.NotifyPartyActivity;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.WaterMarkImagesSelectorActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class AddDiscipLineRecordActivity extends BaseActivity implements View.OnClickListener {
	private EditText adddisciprice_edit, adddepobeizhu_ed;// 金额 备注
	private Button submit_btn;// 提交按钮

	private int id;// 项目id
	/**
	 * Submit gate: it is cleared when a submission starts and set back only by onFailure or a
	 * non-200 add response, so repeated taps don't send duplicate requests.
	 */
	private boolean typetrue = true;

	/**
	 * Taken from the launching bundle: 1 picks the bonus title and type=2 in the add URL, and any
	 * other value picks the fine title and type=1.
	 */
	private int num;

	private LinearLayout passLl;
	private LinearLayout noPassLl;
	private View passView;
	private View noPassView;
	private RelativeLayout checkProcessRela;
	private TextView checkProcess;

	//推送的人员
	private LinearLayout mDiscipPersonnelLinear;
	private TextView mDiscipPersonnelTx;
	/**
	 * Recipient ids returned by NotifyPartyActivity; while this stays empty, no push request is
	 * sent after a save.
	 */
	private String mobileStr = "";

	private ImageSelectView mSelectView;       //选择照片
	/**
	 * Starts at 1, so no flow is needed by default; tapping pass_added_follow_up sets it to 0, and
	 * submit then requires a nonzero mFlowId.
	 */
	private int status = 1;//审批状态
	/**
	 * Stays 0 until CheckProcessActivity returns a flow, and it is always sent as flowid, so 0
	 * goes out when no flow was picked.
	 */
	private int mFlowId;//流程Id

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		// The launcher must supply a "data" bundle holding both id and num.
		Bundle bundle = getIntent().getBundleExtra("data");
		id = bundle.getInt("id");
		num = bundle.getInt("num");
		if (num == 1) {
			setTitleContent("添加奖金");
		} else {
			setTitleContent("添加罚款");
		}

		passLl = (LinearLayout) findViewById(R.id.pass_added_follow_up);
		noPassLl = (LinearLayout) findViewById(R.id.no_pass_added_follow_up);
		passView = findViewById(R.id.pass_view);
		noPassView = findViewById(R.id.no_pass_view);

		passLl.setOnClickListener(this);
		noPassLl.setOnClickListener(this);

		checkProcessRela = findViewById(R.id.check_process_rela);
		checkProcessRela.setOnClickListener(this);
		checkProcess = findViewById(R.id.check_process);

		adddisciprice_edit = (EditText) findViewById(R.id.adddiscipmoney_edit);
		adddepobeizhu_ed = (EditText) findViewById(R.id.adddepobeizhu_ed);

		mDiscipPersonnelLinear = (LinearLayout) findViewById(R.id.discip_personnel_linear);
		mDiscipPersonnelLinear.setOnClickListener(this);
		mDiscipPersonnelTx = findViewById(R.id.discip_personnel);

		submit_btn = (Button) findViewById(R.id.discipsubmit_btn);
		submit_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Example: after tapping pass (status 0) without picking a flow, mFlowId is still
				// 0, so the toast appears instead of a submission.
				if (status == 0 && mFlowId == 0) {
					ToastUtils.showShortToast(AddDiscipLineRecordActivity.this, "请选择一项审批流程");
				} else {
					if (typetrue) {
						typetrue = false;
						if (mSelectView.getResults().size() > 0) {
							setLoadingContent("上传图片中");
						}
						setLoadingDiaLog(true);

						// A return of 1 uploads the images and continues in onSuccess, and 2 skips
						// the upload and submits with an empty image path.
						int isUploadValue = UploadPicsUtils.getIsWifi(AddDiscipLineRecordActivity.this, mSelectView.getResults());
						if (isUploadValue == 1) {
							_Volley().volleyUpload(mSelectView.getResults(), 20840, AddDiscipLineRecordActivity.this);
						} else if (isUploadValue == 2) {
							setloadpath("");
						}
					}
				}
			}
		});

		// mSelectView is assigned after the submit listener is set, which works because the
		// listener reads it only when clicked.
		mSelectView = (ImageSelectView) findViewById(R.id.imgage_select_view);
		mSelectView.clearMargin();
		mSelectView.clearStyle(R.color.white);
		mSelectView.setGridNum(9);
		mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
			@Override
			public void click() {
				Intent intent = new Intent(AddDiscipLineRecordActivity.this, WaterMarkImagesSelectorActivity.class);
				// 最多可选图片数
				intent.putExtra("selector_max_image_number", 9);
				// 图片最小尺寸
				intent.putExtra("selector_min_image_size", 100000);
				// 是否显示拍照
				intent.putExtra("selector_show_camera", true);
				// 默认选中的图片列表
				intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
				// Request 732 is matched in onActivityResult to put the returned paths back into
				// the grid; passing the current results keeps earlier picks selected.
				startActivityForResult(intent, 732);
			}
		});

		adddepobeizhu_ed.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// 隐藏软键盘
				if (actionId == EditorInfo.IME_NULL) {
					((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0,
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
				// Consuming Enter stops it from acting further on the remarks field, and other
				// actions fall through.
				if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					return true;
				}
				return false;
			}
		});
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_project_inspection_adddiscip_main);
	}

	@Override
	protected String setTitleString() {
		// Returns null because onCreate sets the title from num.
		return null;
	}

	@Override
	protected void onBackClick(View view) {
		finish();
	}

	@Override
	protected void onIntentClick(View view) {
	}

	@Override
	public void onSuccess(String result, int method) {
		// 20840 is the image upload, and its result string becomes imagePathStr in the add
		// request.
		if (method == 20840) {
			setloadpath(result);
		} else if (method == 20872) {
			setLoadingDiaLog(false);
			JSONObject josnobj = Utils.jsonIsTrue(result);
			if (josnobj.getIntValue("status") == 200) {
				// Marks in a shared static flag that a record was saved.
				Utils.ISDISCIP = 1;
				if (num == 1) {
					UploadPicsUtils.setImageTerm(AddDiscipLineRecordActivity.this, mSelectView.getResults(), josnobj.getString("addUrl"), josnobj.getString("projectName"), "添加奖金");
				} else {
					UploadPicsUtils.setImageTerm(AddDiscipLineRecordActivity.this, mSelectView.getResults(), josnobj.getString("addUrl"), josnobj.getString("projectName"), "添加罚款");
				}
				// Pushes only when recipients were chosen, using the new record's id from the
				// response; onSuccess has no branch for the 291 reply.
				if (!mobileStr.equals("")) {
					Map<String, String> params = new HashMap<String, String>();
					params.put("id", "" + josnobj.getIntValue("id"));
					params.put("mobileStr", mobileStr);
					_Volley().volleyStringRequest_POST("/mobileHandle/myproject/projectaccountsdetail.ashx?action=pushmessage", 291, params, this);
				}
				//保存成功
				DialogBox.alertFins(this, josnobj.getString("msg"));
				// Sends the InspectionFragment broadcast so listeners learn a record was added.
				BRConstants.sendBroadcastActivity(this, new String[]{"InspectionFragment"}, true);
			} else {
				typetrue = true;
				DialogBox.alert(AddDiscipLineRecordActivity.this, josnobj.getString("msg"));
			}
		}

	}

	@Override
	public void onFailure(Object result, int method) {
		// Re-enables submit so the user can retry after any failed request, whether the upload or
		// the add.
		typetrue = true;
		setLoadingDiaLog(false);
		ToastUtils.showShortToast(AddDiscipLineRecordActivity.this, Config.RequestFailure);

	}

	/**
	 * Builds the add request from the form, where avatars is the upload result or "" when no
	 * upload ran; the amount is sent exactly as typed.
	 */
	public void setloadpath(String avatars) {
		if (mSelectView.getResults().size() > 0) {
			setLoadingContent("数据提交中");
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("flowid", mFlowId + "");
		params.put("amount", adddisciprice_edit.getText().toString());
		params.put("remarks", adddepobeizhu_ed.getText().toString());
		params.put("imagePathStr", avatars);
		// Example: num 1 with project id 15 posts to action=add&type=2&pId=15.
		if (num == 1) {
			_Volley().volleyStringRequest_POST("/mobileHandle/myproject/projectaccountsdetail.ashx?action=add&type=2&pId=" + id, 20872, params, this);
		} else {
			_Volley().volleyStringRequest_POST("/mobileHandle/myproject/projectaccountsdetail.ashx?action=add&type=1&pId=" + id, 20872, params, this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.pass_added_follow_up:
				passView.setBackgroundResource(R.drawable.selected_work);
				noPassView.setBackgroundResource(R.drawable.uncheck_work);
				checkProcessRela.setVisibility(View.VISIBLE);
				// 0 means an approval flow is required, and the row for picking it becomes
				// visible.
				status = 0;
				break;
			case R.id.no_pass_added_follow_up:
				passView.setBackgroundResource(R.drawable.uncheck_work);
				noPassView.setBackgroundResource(R.drawable.selected_work);
				checkProcessRela.setVisibility(View.GONE);
				// 1 hides the flow row, but a flow picked earlier stays in mFlowId and is still
				// sent.
				status = 1;
				break;
			case R.id.check_process_rela:
				Intent intent = new Intent(AddDiscipLineRecordActivity.this, CheckProcessActivity.class);
				intent.putExtra("projectId", id);
				intent.putExtra("type", 9);
				// Request code 291 pairs with result code 293 in onActivityResult.
				startActivityForResult(intent, 291);
				break;
			case R.id.discip_personnel_linear:
				// 选择推送人员
				Intent inten = new Intent(AddDiscipLineRecordActivity.this, NotifyPartyActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("num", 5);
				bundle.putInt("projectId", id);
				inten.putExtra("data", bundle);
				// Result code 256 brings partyId and partyName back.
				startActivityForResult(inten, 10003);
				break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 732 is the image selector; the other requests are matched by request and result code
		// below.
		if (requestCode == 732) {
			if (resultCode == RESULT_OK) {
				// Great, user take some pictures for us.
				ArrayList<String> mResults = data.getStringArrayListExtra("selector_results");
				assert mResults != null;
				mSelectView.setResults(mResults);
			}
		} else {
			switch (requestCode) {
				case 291:
					// Any result code other than 293 leaves the earlier flow choice unchanged.
					if (resultCode == 293) {
						mFlowId = data.getIntExtra("processId", 0);
						checkProcess.setText(data.getStringExtra("name"));
					}
					break;
				case 10003:
					if (resultCode == 256) {
						mobileStr = data.getStringExtra("partyId");
						mDiscipPersonnelTx.setText(data.getStringExtra("partyName"));
					}
					break;
			}
		}
	}

}
