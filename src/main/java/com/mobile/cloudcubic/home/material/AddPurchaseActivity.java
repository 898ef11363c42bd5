/*
 * Screen that creates a material purchase request for one project. On start it fetches a new
 * document number (request 357). On submit it first uploads the chosen images (request 20840);
 * when that succeeds, it posts the remarks, two dates, document number and the upload result
 * (request 20872). The sumbittype flag blocks repeat submits and is set back whenever a submit
 * ends, whether by failure, a failed date check or the add response. One date picker serves both
 * date fields, and inrs records which field it fills.
 */
package com.mobile.cloudcubic.home.material;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/***
 * 新增采购申请
 */
public class AddPurchaseActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Read from the launching intent's "data" bundle, which must be present or onCreate throws;
	 * pid is sent as pId and passed on to the next screen.
	 */
	private int pid,djid;//项目id,单据id
	private DatePickerDialog startDialog;
	private Button update_tijiao ;//提交
	private TextView startBtn,stopDate_bt,djnumber_tx,matebeizhu_ed;//日期，单据号，备注
	private String djNum;//单据号
	/**
	 * Cleared in onClick when a submit starts and set back once that submit ends.
	 */
	private Boolean sumbittype = true;//防止重复提交
	/**
	 * Holds 1 or 2 depending on which date button opened the shared picker, so onDateSet knows
	 * which field to fill.
	 */
	private int inrs;
	private ImageSelectView mSelectView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		Bundle data = getIntent().getBundleExtra("data");
		pid = data.getInt("id");
		djid = data.getInt("djid");
		update_tijiao=(Button) findViewById(R.id.update_tijiao);
		matebeizhu_ed=(TextView) findViewById(R.id.matebeizhu_ed);
		startBtn=(TextView) findViewById(R.id.startDate_bt);
		stopDate_bt=(TextView) findViewById(R.id.stopDate_bt);
		djnumber_tx=(TextView) findViewById(R.id.djnumber_tx);
		mSelectView = (ImageSelectView) findViewById(R.id.imgage_select_view);
		mSelectView.setGridNum(3);
		mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
			@Override
			public void click() {
				Intent intent = new Intent(AddPurchaseActivity.this,ImagesSelectorActivity.class);
				// Allows at most three images; the chosen list comes back to onActivityResult
				// under request code 732.
				intent.putExtra("selector_max_image_number", 3);
				intent.putExtra("selector_min_image_size", 100*1000);
				intent.putExtra("selector_show_camera", true);
				// the last state of selected images
				intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
				startActivityForResult(intent, 732);
			}
		});
		startBtn.setOnClickListener (this);
		stopDate_bt.setOnClickListener(this);
		update_tijiao.setOnClickListener(this);//申请提交
		// The document number arrives in onSuccess with code 357; inItFind runs in the same
		// onCreate, so startDialog exists before any date button can be tapped.
		_Volley().volleyRequest_GET("/mobileHandle/materialapply/AddApply.ashx?action=load", 357, this);
		inItFind();
	}



	@Override
	public void onSuccess(String result, int code) {
		if(code ==357){
			setLoadingDiaLog(false);
			// Kept because setloadpath sends it back as djNum; it stays null if this load fails.
			djNum = Utils.jsonIsTrue(result).getString("num");
			djnumber_tx.setText(""+djNum);
		}else if(code == 20872){
			setLoadingDiaLog(false);
			// Reset before the status check, so a rejected add still allows another submit.
			sumbittype = true;
			JSONObject jsonobj = JSON.parseObject(result);
			if(jsonobj.getIntValue("status") == 200){
				// The new record's id is nested as a JSON string under data and is passed on as
				// ID.
				int ID = JSON.parseObject(jsonobj.getString("data")).getIntValue("id");
				Intent intt = new Intent (this,BillOfMaterialActivity.class);
				Bundle data = new Bundle();
				data.putString("title", "材料申购");
				data.putInt("ID",ID);
				data.putInt("id",pid);
				data.putInt("num",7);
				intt.putExtra("data", data);
				DialogBox.alertIntent(this,"添加成功",intt);
			}
		}else if(code == 20840){
			// The upload result string is what the add request sends as sgImgUrl.
			setloadpath(result);
		}
	}

	@Override
	public void onFailure(Object obj, int code) {
		setLoadingDiaLog(false);
		sumbittype = true;
		// Only the upload has its own message; a failed number load or add falls back to the
		// generic text.
		if(code == 20840){
			ToastUtils.showShortToast(this, "图片上传失败，请重试！");
		}else{
			ToastUtils.showShortToast(this, Config.RequestFailure);
		}
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_material_addpurchase_main);
	}

	@Override
	protected String setTitleString() {
		return "新增申购";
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
		switch(v.getId()){
			case R.id.update_tijiao:
				if(sumbittype){
					sumbittype = false;
					// The upload is started whether or not images were chosen; only the loading
					// text depends on the count.
					if(mSelectView.getResults().size() > 0){
						setLoadingContent("上传图片中");
					}
					setLoadingDiaLog(true);
					_Volley().volleyUpload(mSelectView.getResults(), 20840, this);
				}
				break;
			case R.id.startDate_bt:
				inrs =1;
				startDialog.show();
				break;
			case R.id.stopDate_bt:
				inrs =2;
				startDialog.show();
				break;
		}
	}

	public void setloadpath(String avatars){
		if(mSelectView.getResults().size() > 0){
			setLoadingContent("数据提交中");
		}
		String remarks = matebeizhu_ed.getText().toString();
		String sday = startBtn.getText().toString();
		String eday = stopDate_bt.getText().toString();
		// The dates are checked only after the upload has finished, so a missing date ends the
		// submit here and clears the flag to allow a retry.
		if(sday.equals("请选择") || eday.equals("请选择")){
			ToastUtils.showShortToast(this, "请选择日期");
			setLoadingDiaLog(false); sumbittype = true; return;
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("bz", remarks);
		map.put("djDate",sday);// 开始日期
		map.put("jhdata",eday);// 结束日期
		map.put("djNum",djNum);//单据号
		map.put("sgImgUrl",avatars);
		// Only pId varies in the URL; the other query values are fixed.
		_Volley().volleyStringRequest_POST("/mobileHandle/materialapply/AddApply.ashx?action=add&phoneType=ios&djId=-1&ids=&nums=&pId="+pid, 20872, map, this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick is ignored, so the previous selection stays.
		if (requestCode == 732 && resultCode == RESULT_OK){
			ArrayList<String> mResults = data.getStringArrayListExtra("selector_results");
			assert mResults != null;
			mSelectView.setResults(mResults);
		}
	}

	/**
	 * 初始化日期查询
	 */
	private void inItFind(){
		// Today's date sets the picker's start value and, through setMinDate, the earliest date
		// either field can take.
		final Calendar c = Calendar.getInstance();
		int mYear = c.get(Calendar.YEAR);
		int mMonth = c.get(Calendar.MONTH);
		int mDay = c.get(Calendar.DAY_OF_MONTH);
		//预加载特定的开始日期
		startDialog = new DatePickerDialog(this,R.style.DatePickerDialog, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
								  int dayOfMonth) {
				// The callback's month is zero-based, so it is shifted by one, and both parts are
				// zero-padded: monthOfYear 2 and dayOfMonth 5 give 03 and 05.
				DecimalFormat format = new DecimalFormat("00");
				String month = format.format(monthOfYear + 1);
				String day = format.format(dayOfMonth);
				if(inrs ==1){
					startBtn.setText(year + "-" + month + "-" + day);
				}else if(inrs ==2){
					stopDate_bt.setText(year + "-" + month + "-" + day);
				}

			}
		}, mYear, mMonth, mDay);
		startDialog.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);//日期不能直接输入编辑
		startDialog.getDatePicker().setMinDate(c.getTimeInMillis());//当前天之后可以选
	}

}
