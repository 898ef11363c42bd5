/*
 * Shows a single income or expense record from either the wallet or the points ledger, picked by
 * the title passed in the "data" bundle. onCreate builds the detail URL from id, genre and a type
 * suffix that depends on the title, then sends a GET with request code 355. onSuccess passes the
 * body to Bind, which fills the text views; onFailure only shows a toast. Bind reads the title
 * field again to decide how amounts are formatted and which labels are set.
 */
package com.mobile.cloudcubic.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.math.BigDecimal;

public class IntegraDetailsActivity extends BaseActivity{
	
	private int id;
	private String url,genre,title,type;
	private TextView typename_tx,integrea_text,timedate_text,type_text,details_text,remarks_text;
	private LinearLayout remark_linear;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		
		Bundle bdle = getIntent().getBundleExtra("data");
		id = bdle.getInt("id");
		genre = bdle.getString("genre");
		title = bdle.getString("title");
		// The URL is built in two steps: this base here, and the query values appended once the
		// views are found. With id 7, genre "g" and the "钱包明细" title it ends in
		// detailId=7&genre=g&type=yunbi.
		url = "/mobileHandle/financial/myyunbi.ashx?action=szdetail&detailId=";
		if(title.equals("钱包明细")){
			type = "&type=yunbi";
			// Wallet records have no remarks row, so that row is hidden.
			remark_linear = (LinearLayout)findViewById(R.id.remark_linear);
			remark_linear.setVisibility(View.GONE);
		}else if(title.equals("积分明细")){
			type = "&type=record";
		}
		
		typename_tx = (TextView)findViewById(R.id.typename_tx);
		integrea_text = (TextView)findViewById(R.id.integrea_text);
		timedate_text = (TextView)findViewById(R.id.timedate_text);
		type_text = (TextView)findViewById(R.id.type_text);
		details_text = (TextView)findViewById(R.id.details_text);
		remarks_text = (TextView)findViewById(R.id.remarks_text);
		
		setTitleContent(title);
		
		url += id +"&genre="+genre+type;
		_Volley().volleyRequest_GET(url, 355, this);
	}
	
	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.mine_integreade_main);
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
	public void onSuccess(String result, int code) {
		setLoadingDiaLog(false);
		Bind(result);
	}

	@Override
	public void onFailure(Object result, int code) {
		setLoadingDiaLog(false);
		ToastUtils.showShortToast(IntegraDetailsActivity.this, Config.RequestFailure);
	}
	
	
	/**
	 * Expects {status, msg, data:{items:[...]}}, and any other status shows msg in an alert. Every
	 * item writes into the same views, so when there are several items the last one is what stays
	 * on screen.
	 */
	public void Bind(String result){
		JSONObject jsonobj =  JSON.parseObject(result);
		int status = jsonobj.getIntValue("status");
		if(status == 200){
			JSONArray items = JSON.parseObject(jsonobj.getString("data")).getJSONArray("items");
			if(null != items && items.size()>0){
				for (int i = 0; i < items.size(); i++) {
					JSONObject obj =JSON.parseObject(items.get(i).toString());
					if(null !=obj){
						String money = obj.getString("money");
						String type = obj.getString("type");
						String createtime = obj.getString("createtime");
						String balance = obj.getString("balance");
						String remarks = obj.getString("remarks");
						
						if(title.equals("钱包明细")){
							typename_tx.setText("云币");
						
							// Wallet amounts are rounded half-up to two places before display:
							// "12.345" becomes 12.35, while "12.5" becomes 12.50 but prints as
							// 12.5 once converted to a float. A value that is not numeric makes
							// the BigDecimal constructor throw.
							BigDecimal b  =   new   BigDecimal(money);
						    float  f1  =  b.setScale(2,BigDecimal.ROUND_HALF_UP).floatValue(); 
							integrea_text.setText(""+f1);
							
							BigDecimal a  =   new   BigDecimal(balance);
							float  f2  =  a.setScale(2,BigDecimal.ROUND_HALF_UP).floatValue(); 
							details_text.setText(""+f2);
							
						}else if(title.equals("积分明细")){
							typename_tx.setText("积分");
							// Points values are shown exactly as received, with no rounding.
							remarks_text.setText(""+remarks);
							integrea_text.setText(""+money);
							details_text.setText(""+balance);
						}
						
						timedate_text.setText(""+createtime);
						type_text.setText(""+type);
						
					}
				}
			}
		}else{
			DialogBox.alert(IntegraDetailsActivity.this, jsonobj.getString("msg"));
		}
	}
}
