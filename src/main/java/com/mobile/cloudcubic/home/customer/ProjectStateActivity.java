/*
 * Shows the progress of one customer project across nine workflow stages. onCreate reads the
 * project id from the launching intent, finds the nine text views and sends one GET request tagged
 * 355 while a loading dialog is shown. onSuccess hides the dialog. For a 355 reply whose status is
 * 200, it passes the raw text to Bind, which fills each text view from one field of the reply's
 * data object; any other status shows the server's msg in a dialog. onFailure hides the dialog and
 * shows a short toast.
 */
package com.mobile.cloudcubic.home.customer;

import android.os.Bundle;
import android.view.View;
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

public class ProjectStateActivity extends BaseActivity {
	
	private TextView celiang_tx;//测量流程
	private TextView yixiangshu_tx;//意向书流程
	private TextView fangan_tx;//方案设计流程
	private TextView gaisuan_tx;//概算书流程
	private TextView hetong_tx;//设计合同流程
	private TextView shigong_tx;//施工合同流程
	private TextView paidan_tx;//派单流程
	private TextView jindu_tx;//进度报表流程
	private TextView jungong_tx;//竣工验收流程
	private int id;
	private String url;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		// The launching intent must carry a Bundle under "data"; Bundle.getInt gives 0 when "id"
		// is absent, and the request then asks for project 0.
		id = getIntent().getBundleExtra("data").getInt("id");
		celiang_tx = (TextView) findViewById(R.id.celiang_tx);
		yixiangshu_tx = (TextView) findViewById(R.id.yixiangshu_tx);
		fangan_tx = (TextView) findViewById(R.id.fangan_tx);
		gaisuan_tx = (TextView) findViewById(R.id.gaisuan_tx);
		hetong_tx = (TextView) findViewById(R.id.hetong_tx);
		shigong_tx = (TextView) findViewById(R.id.shigong_tx);
		paidan_tx = (TextView) findViewById(R.id.paidan_tx);
		jindu_tx = (TextView) findViewById(R.id.jindu_tx);
		jungong_tx = (TextView) findViewById(R.id.jungong_tx);
		// The path is relative and the id is appended as text, e.g. id 42 gives ...?projectid=42.
		url = "/mobileHandle/client/myclientprojectStatu.ashx?projectid="+id;
		setLoadingDiaLog(true);
		// Code 355 is handed back to onSuccess and onFailure so this reply can be recognised
		// there.
		_Volley().volleyRequest_GET(url, 355, this);
	}
	@Override
	public void onSuccess(String result, int code) {
		setLoadingDiaLog(false);
		// Replies with any other code are ignored, though the loading dialog has already been
		// hidden.
		if(code == 355){
		JSONObject josnobj = Utils.jsonIsTrue(result);
            int status = josnobj.getIntValue("status");
            if(status == 200){
            	Bind(result);
            }else{
            	DialogBox.alert(this, josnobj.getString("msg"));
			}
		}
	}

	@Override
	public void onFailure(Object obj, int code) {
		setLoadingDiaLog(false);
		ToastUtils.showShortToast(this, Config.RequestFailure);
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_customer_state_pro_main);
	}

	@Override
	protected String setTitleString() {
		return "项目状态";
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onIntentClick(View v) {
		
	}
	
	public void Bind(String json){
		com.alibaba.fastjson.JSONObject jsonobj = JSON.parseObject(json);
		int status = jsonobj.getIntValue("status");
			if(status == 200){
				// The data value is read back as text and parsed again into its own object.
				com.alibaba.fastjson.JSONObject jsonrows = JSON.parseObject(jsonobj.getString("data"));
				jsonrows.getIntValue("projectId");
				jsonrows.getString("clientname");
				String celiang = jsonrows.getString("MeasurementFlow");
				String yixiangshu = jsonrows.getString("LetterFlow");
				String fangan = jsonrows.getString("DesignSchemeFlow");
				String gaisuan = jsonrows.getString("ProposedBookFlow");
				String hetong = jsonrows.getString("DesignContractFlow");
				jsonrows.getString("DetailedDesignFlow");
				jsonrows.getString("BudgetBookFlow");
				String shigong = jsonrows.getString("ConstructionContractFlow");
				String paidan = jsonrows.getString("OrdersFlow");
				String jindu = jsonrows.getString("ConstructionScheduleFlow");
				String jungong = jsonrows.getString("AcceptanceFlow");
				// Concatenating with "" turns a missing field (null) into the text "null" instead
				// of throwing.
				celiang_tx.setText(""+celiang);
				yixiangshu_tx.setText(""+yixiangshu);
				fangan_tx.setText(""+fangan);
				gaisuan_tx.setText(""+gaisuan);
				hetong_tx.setText(""+hetong);
				shigong_tx.setText(""+shigong);
				paidan_tx.setText(""+paidan);
				jindu_tx.setText(""+jindu);
				jungong_tx.setText(""+jungong);
			}else{
				DialogBox.alert(this, jsonobj.getString("msg"));
			}
		
	}
}
