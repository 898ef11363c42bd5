/*
 * Shows one customer's details in one of two modes picked by the "num" extra: 1 for a project
 * client with three tabs (basic info, partner companies, intention update) and 2 for a commission
 * record. onCreate reads the launch bundle, wires the views, builds the request paths and sends
 * one detail GET. onSuccess then routes each response by its request code: 357 goes to Bind or
 * commissionBind, 355 goes to accountBind, and 20872 reports the update POST. The bind methods
 * fill fields such as contactMobile, phone and isanonymity, which the click handlers read later.
 * culeft_btn, privacy_linear, radio_group and cloudurl are assigned only when num is 1.
 */
package com.mobile.cloudcubic.home.customer;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.customer.adapter.CustomerDetailsAdapter;
import com.mobile.cloudcubic.home.customer.entity.CustomerDetails;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.ViewPagerNer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能:客户详情
 */
public class CustomerDetailsActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Path for the detail GET, chosen in onCreate by mode; it stays null when num is neither 1 nor
	 * 2.
	 */
	private String url;
	/**
	 * Guard so the image pager receives its URLs only once. Bind sets it to 1 after the first
	 * non-empty image list.
	 */
	private int inxz = 0;
	private String cloudurl;
	private LinearLayout click_rela;
	private LinearLayout privacy_linear;
	/**
	 * num selects the mode (1 client, 2 commission). iscloud is read only in mode 1, and it picks
	 * both the partner query and which fields accountBind reads from each row.
	 */
	private int num, iscloud;
	private Button cust_genz, culeft_btn, curight_btn, curupdate_btn,cust_update;
	private TextView custname_text, custphone_text, custdanwei_text,
			custtime_text, custgenjin_text, custhuxing_text, custmianji_text,
			rigxian_tx, gentitle_tx4, gentitle_tx5, gentitle_tx6, gentitle_tx7;
	private FrameLayout img_rela;
	/**
	 * Image paths from the "imagesrows" array, in array order.
	 */
	private String[] mImageRes;
	private int id;
	/**
	 * contactMobile is the number dialled in mode 1 and phone the one in mode 2. Both are set only
	 * by the bind methods, so they are null until the detail response arrives.
	 */
	private String title, phone,contactMobile;
	private LinearLayout add_viewlinear;
	private ViewPagerNer kanner;
	private ListViewScroll gencenter_list;
	/**
	 * Partner rows for the list. The partner tab replaces this with a fresh list before each
	 * fetch, and the item click listener reads it by position.
	 */
	private List<CustomerDetails> accountDe; // 往来单位
	/**
	 * "1" means anonymous and "0" real name. It is set from the detail response and by the radio
	 * group, then sent with the update POST.
	 */
	private String isanonymity;
	private EditText yix_edit;
	/**
	 * True while no update POST is in flight. It is cleared on submit and set back in both the
	 * 20872 success branch and onFailure, so double taps send only one request.
	 */
	private boolean sumbittype = true;
	private RadioGroup  radio_group;
	private RadioButton raButtonone, raButtontwo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		// The launching intent must carry a "data" bundle holding title, id and num; the following
		// reads depend on it.
		Bundle data = getIntent().getBundleExtra("data");
		title = data.getString("title");
		id = data.getInt("id");
		num = data.getInt("num");
		custname_text = (TextView) findViewById(R.id.custname_text);
		custphone_text = (TextView) findViewById(R.id.custphone_text);
		custdanwei_text = (TextView) findViewById(R.id.custdanwei_text);
		custtime_text = (TextView) findViewById(R.id.custtime_text);
		custgenjin_text = (TextView) findViewById(R.id.custgenjin_text);
		custhuxing_text = (TextView) findViewById(R.id.custhuxing_text);
		custmianji_text = (TextView) findViewById(R.id.custmianji_text);
		add_viewlinear = (LinearLayout) findViewById(R.id.add_viewlinear);
		cust_genz = (Button) findViewById(R.id.cust_genz);
		img_rela = (FrameLayout) findViewById(R.id.img_rela);
		setTitleContent(title);
		accountDe = new ArrayList<CustomerDetails>();
		// Client mode: the detail path uses projectInfoId, and the tab buttons and update panel
		// views are looked up only here.
		if (num == 1) {
			iscloud = data.getInt("iscloud");

			url = "/mobileHandle/project/clientdetail.ashx?projectInfoId=" + id;
			culeft_btn = (Button) findViewById(R.id.culeft_btn);
			curight_btn = (Button) findViewById(R.id.curight_btn);
			curupdate_btn = (Button) findViewById(R.id.curupdate_btn);
			privacy_linear = (LinearLayout) findViewById(R.id.privacy_linear);
			radio_group = (RadioGroup) findViewById(R.id.radio_group);
			raButtonone = (RadioButton) findViewById(R.id.radio_anony);
			raButtontwo = (RadioButton) findViewById(R.id.radio_real);
			yix_edit = (EditText) findViewById(R.id.yix_edit);
			cust_update = (Button) findViewById(R.id.cust_update);
			rigxian_tx = (TextView) findViewById(R.id.rigxian_tx);
			culeft_btn.setOnClickListener(this);
			curight_btn.setOnClickListener(this);
			curupdate_btn.setOnClickListener(this);
			gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
			// With iscloud 0 the partner query adds action=detail, the update tab and rigxian_tx
			// are hidden, and the second tab is relabelled. Any value other than 0 or 1 leaves
			// cloudurl null.
			if (iscloud == 1) {
				cloudurl = "/mobileHandle/project/clientdetail.ashx?projectInfoId="
						+ id + "&tabIndex=1&iscloud=" + iscloud;
			} else if ((iscloud == 0)) {
				cloudurl = "/mobileHandle/project/clientdetail.ashx?projectInfoId="
						+ id + "&tabIndex=1&action=detail";
				rigxian_tx.setVisibility(View.GONE);
				curight_btn.setText("合作单位");
				curupdate_btn.setVisibility(View.GONE);
			}
		} else if (num == 2) {
			// Commission mode hides click_rela and shows the info block at once, since there are
			// no tabs to switch.
			url = "/mobileHandle/project/commissiondetail.ashx?id=" + id;
			gentitle_tx4 = (TextView) findViewById(R.id.gentitle_tx4);
			gentitle_tx5 = (TextView) findViewById(R.id.gentitle_tx5);
			gentitle_tx6 = (TextView) findViewById(R.id.gentitle_tx6);
			gentitle_tx7 = (TextView) findViewById(R.id.gentitle_tx7);
			click_rela = (LinearLayout) findViewById(R.id.click_rela);
			click_rela.setVisibility(View.GONE);
			add_viewlinear.setVisibility(View.VISIBLE);
		}

		cust_genz.setOnClickListener(this);
		custphone_text.setOnClickListener(this);
		kanner = (ViewPagerNer) findViewById(R.id.kanner);
		// The only detail request; its answer comes back in onSuccess with code 357.
		getData(this, url);
	}

	@Override
	public void onSuccess(String json, int requestCode) {
		// The loading dialog is closed for every request code before branching.
		setLoadingDiaLog(false);
		// 355 is the partner list from getDatarows. The status is checked here, and accountBind
		// then parses the raw string again.
		if (requestCode == 355) {
			JSONObject josnobj = Utils.jsonIsTrue(json);
			if (josnobj.getIntValue("status") == 200) {
				accountBind(json);
			} else {
				DialogBox.alert(this, josnobj.getString("msg"));
			}
		} else if (requestCode == 357) {
			JSONObject josnobj = Utils.jsonIsTrue(json);
			if (josnobj.getIntValue("status") == 200) {
				if (num == 1) {
					Bind(json, this);
				} else if (num == 2) {
					commissionBind(json, this);
				}
			} else {
				DialogBox.alert(this, josnobj.getString("msg"));
			}

		}else if(requestCode==20872){
			sumbittype=true;
			JSONObject josnobj=JSON.parseObject(json);
			if(josnobj.getIntValue("status")==200){
				DialogBox.alertFins(this, josnobj.getString("msg"));
			}else{
				DialogBox.alert(this, josnobj.getString("msg"));
			}
		}
	}

	@Override
	public void onFailure(Object json, int requestCode) {
		// Any failed request also re-enables submission, whatever its request code.
		sumbittype=true;
		setLoadingDiaLog(false);
		ToastUtils.showShortToast(this, Config.RequestFailure);
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_customer_customerde_main);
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
	public void onClick(View v) {
		// The three tab buttons act as one segmented control. The chosen one gets colour wuse6,
		// background acust_left and 15sp text; the others get wuse4, acust_right and 13sp. Each
		// case shows only its own panel.
		Resources res = getResources();
		switch (v.getId()) {
		case R.id.culeft_btn:
			culeft_btn.setTextColor(res.getColor(R.color.wuse6));
			culeft_btn.setBackgroundResource(R.drawable.acust_left);
			culeft_btn.setTextSize(15f);
			curight_btn.setTextSize(13f);
			curight_btn.setTextColor(res.getColor(R.color.wuse4));
			curight_btn.setBackgroundResource(R.drawable.acust_right);
			curupdate_btn.setTextSize(13f);
			curupdate_btn.setTextColor(res.getColor(R.color.wuse4));
			curupdate_btn.setBackgroundResource(R.drawable.acust_right);
			add_viewlinear.setVisibility(View.VISIBLE);
			cust_genz.setVisibility(View.VISIBLE);
			privacy_linear.setVisibility(View.GONE);
			cust_update.setVisibility(View.GONE);
			gencenter_list.setVisibility(View.GONE);
			break;
		case R.id.curight_btn:
			curupdate_btn.setTextColor(res.getColor(R.color.wuse4));
			curupdate_btn.setBackgroundResource(R.drawable.acust_right);
			culeft_btn.setTextColor(res.getColor(R.color.wuse4));
			culeft_btn.setBackgroundResource(R.drawable.acust_right);
			curight_btn.setTextColor(res.getColor(R.color.wuse6));
			curight_btn.setBackgroundResource(R.drawable.acust_left);
			culeft_btn.setTextSize(13f);
			curupdate_btn.setTextSize(13f);
			curight_btn.setTextSize(15f);
			gencenter_list.setVisibility(View.VISIBLE);
			add_viewlinear.setVisibility(View.GONE);
			cust_genz.setVisibility(View.GONE);
			privacy_linear.setVisibility(View.GONE);
			cust_update.setVisibility(View.GONE);
			
			// Clearing the list before refetching keeps rows from an earlier visit out of the
			// adapter that accountBind builds.
			accountDe = new ArrayList<CustomerDetails>();
			getDatarows(this, cloudurl);

			break;
		case R.id.curupdate_btn:
			culeft_btn.setTextColor(res.getColor(R.color.wuse4));
			culeft_btn.setBackgroundResource(R.drawable.acust_right);
			curight_btn.setTextColor(res.getColor(R.color.wuse4));
			curight_btn.setBackgroundResource(R.drawable.acust_right);
			curupdate_btn.setTextColor(res.getColor(R.color.wuse6));
			curupdate_btn.setBackgroundResource(R.drawable.acust_left);
			culeft_btn.setTextSize(13f);
			curight_btn.setTextSize(13f);
			curupdate_btn.setTextSize(15f);
			add_viewlinear.setVisibility(View.GONE);
			cust_genz.setVisibility(View.GONE);
			gencenter_list.setVisibility(View.GONE);
			privacy_linear.setVisibility(View.VISIBLE);
			cust_update.setVisibility(View.VISIBLE);
			// These listeners are attached again on every visit to the update tab, each time
			// replacing the previous one.
			cust_update.setOnClickListener(this);
			radio_group
					.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(RadioGroup group, int checkid) {
					// raButtonone is reassigned to the checked button, so the first test always
					// passes and sets "1". The second test then overrides it to "0" when
					// raButtontwo is the checked one.
					raButtonone = (RadioButton) radio_group
							.findViewById(checkid);
					if (raButtonone.getId() == checkid) {
						isanonymity = "1";
					}
					if (raButtontwo.getId() == checkid) {
						isanonymity = "0";
					}
				}
			});
			break;

		// The dialog title and dialled number depend on mode. ACTION_CALL dials straight away and
		// needs the CALL_PHONE permission; the negative button just closes the dialog.
		case R.id.custphone_text:
			if (num == 1) {
				new AlertDialog(this).builder().setTitle(contactMobile)
						.setPositiveButton("呼叫", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								String telphone = "tel:" + contactMobile;
								Intent inte = new Intent("android.intent.action.CALL",
										Uri.parse(telphone));
								startActivity(inte);
							}
						})
						.setNegativeButton("取消", new View.OnClickListener() {
							@Override
							public void onClick(View v) {

							}
						}).show();
			} else if (num == 2) {
				new AlertDialog(this).builder().setTitle(phone)
						.setPositiveButton("呼叫", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								String telphone = "tel:" + phone;
								Intent inte = new Intent("android.intent.action.CALL",
										Uri.parse(telphone));
								startActivity(inte);
							}
						})
						.setNegativeButton("取消", new View.OnClickListener() {
							@Override
							public void onClick(View v) {

							}
						}).show();
			}

			break;
		// Opens the tracking log for this customer id with num 1 and a fixed title.
		case R.id.cust_genz:
			Intent intent = new Intent(CustomerDetailsActivity.this,
					DocumentaryLogActivity.class);
			Bundle indata = new Bundle();
			indata.putString("title", "客户跟踪");
			indata.putInt("id", id);
			indata.putInt("num", 1);
			intent.putExtra("data", indata);
			startActivity(intent);
			break;
		
			case R.id.cust_update:
				// The flag gates the POST until onSuccess or onFailure sets it back. The form
				// sends the typed intention text and the current isanonymity value.
				if(sumbittype){
					sumbittype=false;
					String  joinintention=yix_edit.getText().toString();
					Map<String,String> params=new HashMap<String,String>();
					params.put("joinintention", joinintention);
					params.put("isanonymity", isanonymity);
					_Volley().volleyStringRequest_POST("/mobileHandle/project/addclient.ashx?action=update&projectId="
							+ id+"&phoneType=ios", 20872, params, this);
				}
				
				break;
		default:
			break;
		}
	}


	/**
	 * Request code 355 is how onSuccess tells the partner list apart from the detail response
	 * (357).
	 */
	private void getDatarows(Context context, String url) {
		setLoadingDiaLog(true);
		_Volley().volleyRequest_GET(url, 355, this);
	}

	/**
	 * Sends the detail GET with code 357 and shows the loading dialog until a callback closes it.
	 */
	private void getData(Context context, String url) {
		setLoadingDiaLog(true);
		_Volley().volleyRequest_GET(url, 357, this);
	}

	/**
	 * Client-mode binder: fills the header views from the "data" object and stores contactMobile
	 * and isanonymity for the click handlers.
	 */
	public void Bind(String json, Context context) {
		JSONObject jsonobj = JSON.parseObject(json);
		if (jsonobj.getIntValue("status") == 200) {
			JSONObject jsondata = JSON.parseObject(jsonobj
					.getString("data"));
			int page = jsondata.getIntValue("page");
			int total = jsondata.getIntValue("total");
			int records = jsondata.getIntValue("records");
			String name = jsondata.getString("name");
			contactMobile = jsondata.getString("contactMobile");
			String company = jsondata.getString("company");
			String createtime = jsondata.getString("createtime");
			String state = jsondata.getString("state");
			String conpany = jsondata.getString("conpany");
			String area = jsondata.getString("area");
			String joinintention = jsondata.getString("joinintention");
			isanonymity = jsondata.getString("isanonymity");
			String housetype = jsondata.getString("housetype");
			JSONArray imagesrows = jsondata.getJSONArray("imagesrows");
			// A missing array leaves img_rela unchanged and an empty one hides it. Otherwise one
			// "path" is collected per entry; for example, two entries give mImageRes a length of
			// 2.
			if (imagesrows != null) {
				if (imagesrows.size() > 0) {
					img_rela.setVisibility(View.VISIBLE);
					mImageRes = new String[imagesrows.size()];
					for (int j = 0; j < imagesrows.size(); j++) {
						JSONObject jsobj = JSON.parseObject(imagesrows.get(j)
								.toString());
						mImageRes[j] = jsobj.getString("path");
					}
					if (inxz == 0) {
						inxz = 1;
						kanner.setImagesUrl(mImageRes, null);
					}
				} else {
					img_rela.setVisibility(View.GONE);
				}
			}
			custname_text.setText("" + name);
			custphone_text.setText("" + contactMobile);
			custdanwei_text.setText("" + company);
			custtime_text.setText("" + createtime);
			custgenjin_text.setText("" + state);
			custhuxing_text.setText("" + housetype);
			custmianji_text.setText("" + area);
			// "0" checks the real-name button. Any other value, including "1", checks the
			// anonymous one, and this only happens in client mode.
			if (isanonymity.equals("0")) {
				if (num == 1) {
					raButtontwo.setChecked(true);
				}
			} else {
				if (num == 1) {
					raButtonone.setChecked(true);
				}
			}
			add_viewlinear.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Commission-mode binder: it reuses the client layout, relabelling rows four to seven and
	 * putting price and commission into the house-type and area views.
	 */
	public void commissionBind(String json, Context context) {
		JSONObject jsonobj = JSON.parseObject(json);
		if (jsonobj.getIntValue("status") == 200) {
			JSONObject jsondata = JSON.parseObject(jsonobj
					.getString("data"));
			int id = jsondata.getIntValue("id");
			String companyname = jsondata.getString("companyname");
			phone = jsondata.getString("phone");
			String name = jsondata.getString("name");
			String date = jsondata.getString("date");
			String status = jsondata.getString("status");
			String price = jsondata.getString("price");
			String commssion = jsondata.getString("commssion");
			String propertyName = jsondata.getString("propertyName");
			String floorCode = jsondata.getString("floorCode");
			String roomCode = jsondata.getString("roomCode");

			gentitle_tx4.setText("签单日期：");
			gentitle_tx5.setText("跟进状态：");
			gentitle_tx6.setText("合同造价：");
			gentitle_tx7.setText("代理佣金：");
			custname_text.setText("" + name);
			custphone_text.setText("" + phone);
			custdanwei_text.setText("" + companyname);
			custtime_text.setText("" + date);
			Resources res = getResources();
			custgenjin_text.setText("" + status);
			// Only the exact substrings are removed: "1500.00000" becomes "1500", while
			// "1500.50000" is shown unchanged. Commission strips ".0000", so "200.0000" becomes
			// "200".
			custhuxing_text.setText("" + price.replace(".00000", ""));
			custmianji_text.setText("" + commssion.replace(".0000", ""));
			custgenjin_text.setTextColor(res.getColor(R.color.wuse7));
			custhuxing_text.setTextColor(res.getColor(R.color.wuse7));
			custmianji_text.setTextColor(res.getColor(R.color.wuse7));
		}
	}

	/**
	 * 数据绑定合作单位
	 * 
	 * @param json
	 */
	private void accountBind(String json) {
		// Appends one entry per non-null row to accountDe. Rows are read with the same iscloud
		// value that built the query.
		JSONObject jsonobj = JSON.parseObject(json);
		if (jsonobj.getIntValue("status") == 200) {
			JSONObject data = JSON
					.parseObject(jsonobj.getString("data"));
			JSONArray rows = JSON.parseArray(data.getString("rows"));
			if (rows != null && rows.size() > 0) {
				for (int i = 0; i < rows.size(); i++) {
					JSONObject obj = JSON.parseObject(rows.get(i).toString());
					if (obj == null) {
						continue;
					}
					// Cloud rows also carry joinintention and isanonymity and use the six-argument
					// constructor. When iscloud is neither 1 nor 0, no row is added.
					if (iscloud == 1) {
						String projectId = obj.getString("projectId");
						String companyName = obj.getString("companyName");
						String companyCode = obj.getString("companyCode");
						String companyAddress = obj.getString("companyAddress");
						String joinintention = obj.getString("joinintention");
						String isanonymity = obj.getString("isanonymity");
						CustomerDetails entity = new CustomerDetails(projectId,
								companyName, companyCode, companyAddress,
								joinintention, isanonymity);
						accountDe.add(entity);
					} else if (iscloud == 0) {
						String projectId = obj.getString("projectId");
						String companyName = obj.getString("companyName");
						String companyCode = obj.getString("companyCode");
						String companyAddress = obj.getString("companyAddress");
						CustomerDetails entity = new CustomerDetails(projectId,
								companyName, companyCode, companyAddress);
						accountDe.add(entity);
					}

				}
			}
			// An empty result shows the list's empty state; otherwise a new adapter and click
			// listener are attached on each fetch.
			if (accountDe.size() == 0) {
				ScrollConstants.setListViewEmpty(gencenter_list, this);
			} else {
				gencenter_list.setAdapter(new CustomerDetailsAdapter(this,
						accountDe, R.layout.home_customer_custdetails_item));
				gencenter_list
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								// Opens the project-status log with num 4 and a fixed id of 55,
								// passing the row's projectId and its companyCode under the key
								// "cloud".
								CustomerDetails cu = accountDe.get(position);
								Intent intent = new Intent(
										CustomerDetailsActivity.this,
										DocumentaryLogActivity.class);
								Bundle indata = new Bundle();
								indata.putString("title", "项目状态");
								indata.putInt("id", 55);
								indata.putInt("num", 4);
								indata.putString("projectId", cu.getProjectId());
								indata.putString("cloud", cu.getCompanyCode());
								intent.putExtra("data", indata);
								startActivity(intent);

							}
						});
			}

		}
	}
}
