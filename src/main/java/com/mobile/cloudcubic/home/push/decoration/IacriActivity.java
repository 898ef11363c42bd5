/*
 * Shows a company's business-registration record. onCreate reads the company id from the "data"
 * bundle, binds eleven text views, and sends a GET for the regInfo action. onSuccess hands
 * status-200 answers to Bind, which copies eleven string fields into the views after passing each
 * through Utils.isContentNull. Any other status shows the server's msg in a dialog, and a failed
 * request shows a short toast.
 */
package com.mobile.cloudcubic.home.push.decoration;

import android.annotation.SuppressLint;
import android.content.Intent;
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

/**
 * 工商注册信息
 * 
 */
@SuppressLint("HandlerLeak")
public class IacriActivity extends BaseActivity {
	private TextView companyname_tx, enterprisetype_tx, regaddress_tx,
			iacrireg_tx, legal_tx, regprice_tx, operperiod_tx, dataofest_tx,
			business_tx, aistime_tx, regnumber_tx;
	private String url;
	private int id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		Intent inIntent = getIntent();
		Bundle data = inIntent.getBundleExtra("data");
		// The launcher must supply a "data" bundle; without one, getBundleExtra returns null and
		// this call throws.
		this.id = data.getInt("id");

		// init must assign the views before any response can reach Bind.
		init();
		// Ends in "id=" so that getData can append the company id.
		this.url = "/mobileHandle/company/company.ashx?action=regInfo&id=";
		getData(url);
	}

	void init() {
		companyname_tx = (TextView) findViewById(R.id.companyname_tx);
		enterprisetype_tx = (TextView) findViewById(R.id.enterprisetype_tx);
		regaddress_tx = (TextView) findViewById(R.id.regaddress_tx);
		regprice_tx = (TextView) findViewById(R.id.regprice_tx);
		operperiod_tx = (TextView) findViewById(R.id.operperiod_tx);
		dataofest_tx = (TextView) findViewById(R.id.dataofest_tx);
		iacrireg_tx = (TextView) findViewById(R.id.iacrireg_tx);
		business_tx = (TextView) findViewById(R.id.business_tx);
		aistime_tx = (TextView) findViewById(R.id.aistime_tx);
		regnumber_tx = (TextView) findViewById(R.id.regnumber_tx);
		legal_tx = (TextView) findViewById(R.id.legal_tx);
	}

	private void getData(String url) {
		setLoadingDiaLog(true);
		// The answer comes back through onSuccess or onFailure; neither callback checks the 355
		// code.
		_Volley().volleyRequest_GET(url + id,   355, this);
	}

	@Override
	public void onSuccess(String result, int code) {
		setLoadingDiaLog(false);
		// Only status 200 reaches Bind; any other status shows the server's msg and leaves the
		// views untouched.
		com.alibaba.fastjson.JSONObject josnobj = Utils.jsonIsTrue(result);
		if (josnobj.getIntValue("status") == 200) {
			this.Bind(result);
		} else {
			DialogBox.alert(this, josnobj.getString("msg"));
		}
	}

	@Override
	public void onFailure(Object obj, int code) {
		setLoadingDiaLog(false);
		ToastUtils.showShortToast(this, Config.RequestFailure);
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_push_decoration_iacri_main);
	}

	@Override
	protected String setTitleString() {
		return "工商注册信息";
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onIntentClick(View v) {

	}

	

	/**
	 * Parses the raw string again rather than reusing the object built in onSuccess, then reads
	 * "data" as a nested object.
	 */
	public void Bind(String json) {
		JSONObject jsonobj = JSON.parseObject(json);
		JSONObject data = JSON.parseObject(jsonobj.getString("data"));
		data.getIntValue("id");
		String companyName = data.getString("companyName");
		String companyType = data.getString("companyType");
		String address = data.getString("address");
		String regprice = data.getString("regprice");
		String businessLimit = data.getString("businessLimit");
		String createTime = data.getString("createTime");
		String regurganization = data.getString("regurganization");
		String businessscope = data.getString("businessscope");
		String annualTime = data.getString("annualTime");
		String regNumber = data.getString("regNumber");
		String legalPerson = data.getString("legalPerson");

		// Each response field goes to one view by key, always through Utils.isContentNull before
		// setText.
		companyname_tx.setText(Utils.isContentNull(companyName));
		enterprisetype_tx.setText(Utils.isContentNull(companyType));
		regaddress_tx.setText(Utils.isContentNull(address));
		regprice_tx.setText(Utils.isContentNull(regprice));
		operperiod_tx.setText(Utils.isContentNull(businessLimit));
		dataofest_tx.setText(Utils.isContentNull(createTime));
		iacrireg_tx.setText(Utils.isContentNull(regurganization));
		business_tx.setText(Utils.isContentNull(businessscope));
		aistime_tx.setText(Utils.isContentNull(annualTime));
		regnumber_tx.setText(Utils.isContentNull(regNumber));
		legal_tx.setText(Utils.isContentNull(legalPerson));

	}
}
