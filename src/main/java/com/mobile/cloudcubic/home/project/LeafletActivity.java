/*
 * Shows one project's dispatch details in one of three modes chosen by the launcher's index: 0
 * shows an accept button, 2 turns the screen into a dispatch form with date pickers and three
 * personnel pickers, and any other value hides the button and adds an operation that opens the
 * project summary. onCreate binds the views and sends a GET with request code 355. onSuccess
 * routes each response by code: 355 fills the views through Bind, while 357 (accept) and 20872
 * (dispatch) reopen the dispatch list on status 200. Picker results come back through
 * onActivityResult and set the ids that the dispatch POST sends. The date dialog writes into
 * static fields, so onClick sets num before showing it.
 */
package com.mobile.cloudcubic.home.project;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.AllModularListActivity;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.ipmobile.DialPhoneConstants;
import com.mobile.cloudcubic.home.project.dynamic.activity.ProjectSummaryActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 派工详情界面：根据 index 进行接受、派工或查看工地
 */
@SuppressLint("HandlerLeak")
public class LeafletActivity extends BaseActivity implements View.OnClickListener {
	// 详细信息
	private View leaf_view, gongcj_view;
	private TextView leafdate_text, leafjl_text, leafdw_text,custname_text,
			custphone_text, custdanwei_text, custtime_text, custgenjin_text, custbeizhu_text, gongcjl_text;
	private Button cust_genz;
	private LinearLayout lea_time, leatime_linear, learemark_lienar;
	/**
	 * index is read once in onCreate and also steers onClick and Bind, so the mode cannot change
	 * after the screen opens.
	 */
	private int id, index;//id代表项目的id号，index判断从哪一个界面跳进来
	private String title;
	/**
	 * These ids stay empty strings until a picker returns one; dispatch validation treats an empty
	 * string as "not chosen".
	 */
	private String exId="", gcId="", amaldarId="";
	//新计划派工
	private SetDateDialog datetime;	//设置时间
	private EditText identbeizhu_ed;
	/**
	 * clientMobile is set only in Bind, so a phone tap before the 355 response arrives passes null
	 * to the dialer helper.
	 */
	private String url, clientMobile;
	//三个说明的布局
	private TextView projectExTx, projectGcTx, projectJlTx;
	private View learemarkview, leatimeview;
	private TextView projectamaldarText;
	private View projectamaldarView;
    private RelativeLayout alloperationRela;
    private Button alloperationBtn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		// The launcher has to supply a "data" bundle; without it the next line throws a
		// NullPointerException.
		Bundle data = this.getIntent().getBundleExtra("data");
		this.title = data.getString("title");
		this.id = data.getInt("id");
		this.index = data.getInt("index");//0 接受  2 派工  其他 查看工地
		leafdate_text = (TextView) findViewById(R.id.leafdate_text);
		custname_text = (TextView) findViewById(R.id.custname_text);
		custphone_text = (TextView) findViewById(R.id.custphone_text);
		custdanwei_text = (TextView) findViewById(R.id.custdanwei_text);
		custtime_text = (TextView) findViewById(R.id.custtime_text);
		custgenjin_text = (TextView) findViewById(R.id.custgenjin_text);
		leafdw_text = (TextView) findViewById(R.id.leafdw_text);//公司部门
		leafjl_text = (TextView) findViewById(R.id.leafjl_text);//项目经理
		projectamaldarText = (TextView) findViewById(R.id.projectamaldar_text);
		custbeizhu_text = (TextView) findViewById(R.id.custbeizhu_text);
		cust_genz = (Button) findViewById(R.id.cust_genz);
		//派工
		this.start_time = (TextView) findViewById(R.id.start_time);
		this.end_time = (TextView) findViewById(R.id.end_time);
		this.gongcjl_text = (TextView) findViewById(R.id.gongcjl_text);
		this.identbeizhu_ed = (EditText) findViewById(R.id.identbeizhu_ed);
		//布局
		this.lea_time = (LinearLayout) findViewById(R.id.lea_time);
		this.learemark_lienar = (LinearLayout) findViewById(R.id.learemark_lienar);
		this.leatime_linear = (LinearLayout) findViewById(R.id.leatime_linear);
		this.leaf_view = findViewById(R.id.leaf_view);
		this.gongcj_view = findViewById(R.id.gongcj_view);
		this.learemarkview = findViewById(R.id.learemarkview);
		this.leatimeview = findViewById(R.id.leatimeview);
		this.projectamaldarView = findViewById(R.id.projectamaldar_view);
		//顶部title
		this.projectExTx = (TextView) findViewById(R.id.project_ex_tx);
		this.projectJlTx = (TextView) findViewById(R.id.project_jl_tx);
		this.projectGcTx = (TextView) findViewById(R.id.project_gc_tx);
		this.projectExTx.setText(Utils.getCustomName(this, "custom_params_exStr"));
		this.projectJlTx.setText(Utils.getCustomName(this, "custom_params_jlStr"));
		this.projectGcTx.setText(Utils.getCustomName(this, "custom_params_gcStr"));
		setTitleContent(title);
		// The same endpoint is reused in onClick with action=update for accept and action=add for
		// dispatch.
		url = "/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=list&projectId=" + id;
		// Dispatch mode hides the remark and time rows, shows the picker rows, and makes the three
		// name fields tappable.
		if (index == 2) {
			datetime = new SetDateDialog();
			cust_genz.setText("派工");
			this.leatimeview.setVisibility(View.GONE);
			this.learemarkview.setVisibility(View.GONE);
			this.learemark_lienar.setVisibility(View.GONE);
			this.leatime_linear.setVisibility(View.GONE);
			lea_time.setVisibility(View.VISIBLE);
			leaf_view.setVisibility(View.VISIBLE);
			gongcj_view.setVisibility(View.VISIBLE);
			this.projectamaldarView.setVisibility(View.VISIBLE);
			start_time.setOnClickListener(this);
			end_time.setOnClickListener(this);
			leafjl_text.setOnClickListener(this);
			gongcjl_text.setOnClickListener(this);
			projectamaldarText.setOnClickListener(this);
		} else
		if (index == 0) {
			cust_genz.setText("接受");
		} else {
			// View mode hides the main button and shows an 80dp-wide operation area whose tap
			// reaches onIntentClick.
			cust_genz.setVisibility(View.GONE);
            setOperationContent("查看工地");
            alloperationRela = (RelativeLayout) findViewById(R.id.alloperation_rela);
            alloperationBtn = (Button) findViewById(R.id.all_operation_btn);
            DynamicView.dynamicSizeRela(ViewUtils.dip2px(this, 80.0F), RelativeLayout.LayoutParams.WRAP_CONTENT, alloperationRela);
            DynamicView.dynamicSizeRela(ViewUtils.dip2px(this, 80.0F), RelativeLayout.LayoutParams.WRAP_CONTENT, alloperationBtn);
		}
		cust_genz.setOnClickListener(this);
		custphone_text.setOnClickListener(this);
		// The loading dialog stays up until onSuccess or onFailure hides it.
		setLoadingDiaLog(true);
		this._Volley().volleyRequest_GET(url, 355, this);
	}
	
	/**
	 * 返回选择结果
	 */
	@Override
	protected
	void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result counts only with result code 256, and the request code ties it to the field
		// tapped in onClick: 16 for the manager, 257 for the engineer, 258 for the supervisor. Any
		// other result leaves the stored ids unchanged.
		if (requestCode == 16 && resultCode == 256) {
			exId = data.getStringExtra("addId");
			leafjl_text.setText(data.getStringExtra("addName"));
		} else if (requestCode == 257 && resultCode == 256) {
			gcId = data.getStringExtra("addId");
			gongcjl_text.setText(data.getStringExtra("addName"));
		} else if (requestCode == 258 && resultCode == 256) {
			amaldarId = data.getStringExtra("addId");
			projectamaldarText.setText(data.getStringExtra("addName"));
		}
	}
	
	// Volley请求的回调函数
	@Override
	public void onSuccess(String result, int code) {
		setLoadingDiaLog(false);
		// On status 200 the raw result string is handed to Bind, which parses it again to get the
		// nested data object.
		if (code == 355) {
			JSONObject josnobj = Utils.jsonIsTrue(result);
			if (josnobj.getIntValue("status") == 200) {
				Bind(result);
			} else {
				DialogBox.alert(LeafletActivity.this, josnobj.getString("msg"));
			}
		}else if (code == 357) { //接受项目响应
			JSONObject jsonobj = Utils.jsonIsTrue(result);
			// Any status other than 200 shows the server message and stays on this screen.
			if (jsonobj.getIntValue("status") != 200) {
				DialogBox.alert(LeafletActivity.this, jsonobj.getString("msg"));
				return;
			}
			// Any existing list screen is removed first; the new one is built with fixed tab
			// labels and handed to the alert together with the server message.
			SysApplication.getInstance().removeActivity(AllModularListActivity.class);
			Intent intt = new Intent(LeafletActivity.this, AllModularListActivity.class);
			Bundle data = new Bundle();
			data.putString("title", "派工管理");
			data.putString("left", "未派工");
			data.putString("center", "未接工");
			data.putString("right", "已接工");
			intt.putExtra("data", data);
			
			DialogBox.alertIntent(LeafletActivity.this, jsonobj.getString("msg"), intt);
		}else if (code == 20872) {// 项目派工
			JSONObject jsonobj = Utils.jsonIsTrue(result);
			if (jsonobj.getIntValue("status") == 200) {
				SysApplication.getInstance().removeActivity(AllModularListActivity.class);
				Intent intt = new Intent(LeafletActivity.this, AllModularListActivity.class);
				Bundle data = new Bundle();
				data.putString("title", "派工管理");
				data.putString("left", "未派工");
				data.putString("center", "未接工");
				data.putString("right", "已接工");
				intt.putExtra("data", data);
				
				DialogBox.alertIntent(LeafletActivity.this, jsonobj.getString("msg"), intt);
			} else {
				DialogBox.alert(LeafletActivity.this, jsonobj.getString("msg"));
			}
		} 
	}
	
	// Volley错误回调函数
	@Override
	public void onFailure(Object obj, int code) {
		// Every failed request, whatever its code, ends up here with a generic toast.
		setLoadingDiaLog(false);
		ToastUtils.showShortToast(this, Config.RequestFailure);
	}

	@Override
	protected void onDestroy() {
		// The static references are cleared only while they still point at this activity's view,
		// so destroying an old instance does not wipe fields that a newer instance set.
		if (start_time == findViewById(R.id.start_time)) {
			start_time = null;
			end_time = null;
		}
		super.onDestroy();
	}
	/**
	 * 初始化当前试图
	 */
	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_project_leaflets_main);
	}
	@Override
	protected String setTitleString() {
		// Returns no title because onCreate sets the title directly from the bundle.
		return null;
	}
	
	/**
	 * 重写onBack事件
	 */
	@Override
	protected
	void onBackClick(View v) {
		finish();
	}
	
	/**
	 * 重写onIntent事件
	 */
	@Override
	protected
	void onIntentClick(View v) {
		// 跳转到项目总结界面
        Intent mIntentProject = new Intent(LeafletActivity.this, ProjectSummaryActivity.class);
        // CLEAR_TOP reuses an existing summary screen in the task instead of stacking another
        // copy.
        mIntentProject.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mIntentProject.putExtra("projectId", id);
        startActivity(mIntentProject);
	}
	
	// 事件监听
	@Override
	public void onClick(View v) {
		// 为了派工等页面的跳转
		Intent intent = new Intent(LeafletActivity.this, XZPersonnelActivity.class);
		Bundle data = new Bundle();
		switch (v.getId()) {
		case R.id.start_time: // 开始时间
			// num tells the shared dialog which static field onDateSet should fill: 1 means start,
			// any other value means end.
			num = 1;
			datetime.show(getFragmentManager(), "datePicker");
			break;
		case R.id.end_time: // 结束时间
			num = 2;
			datetime.show(getFragmentManager(), "datePicker");
			break;
		case R.id.custphone_text: // 拨打电话
			DialPhoneConstants.getInstance().setDial(LeafletActivity.this, clientMobile);
			break;
		case R.id.cust_genz: // 派工, 接受
			// For index 0 this accepts the project with a GET (code 357); any other index reaching
			// here sends a dispatch, since the button is hidden outside modes 0 and 2.
			if (index == 0) {
				setLoadingDiaLog(true);
				this._Volley().volleyRequest_GET("/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=update&projectId=" + id, 357, this);
			} else {
				// A date counts as unset while its field still shows the placeholder text; each
				// failed check alerts and breaks out before anything is sent.
				if (start_time.getText().toString().equals("请选择时间")) {
					DialogBox.alert(LeafletActivity.this, "开始日期不能为空！");
					break;
				} else if (end_time.getText().toString().equals("请选择时间")) {
					DialogBox.alert(LeafletActivity.this, "结束日期不能为空！");
					break;
				} else if (exId.equals("") && amaldarId.equals("")) {
					DialogBox.alert(LeafletActivity.this, Utils.getCustomName(LeafletActivity.this, "custom_params_exStr")
							+ "或" +  Utils.getCustomName(LeafletActivity.this, "custom_params_jlStr") + "必须选择一个！");
					break;
				}else if(gcId.equals("")){
					DialogBox.alert(LeafletActivity.this, Utils.getCustomName(LeafletActivity.this, "custom_params_gcStr") + "不能为空！");
					break;
				}
				// Dates and the remark text go in the POST body, while the project id and the
				// three person ids go in the query string.
				Map<String, String> params = new HashMap<String, String>();
				// 派工
				params.put("beginDatTime", start_time.getText().toString());
				params.put("endDateTime", end_time.getText().toString());
				params.put("contract", identbeizhu_ed.getText().toString());
				setLoadingDiaLog(true);
				_Volley().volleyStringRequest_POST("/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=add&projectId=" + id + 
						"&exId=" + exId + "&gcId=" + gcId + "&jlid=" + amaldarId, 20872, params, this);
			}
			break;
		case R.id.leafjl_text: // 经理
			data.putInt("num", 5);
			data.putInt("id", id);
			intent.putExtra("data", data);
			startActivityForResult(intent, 16);
			break;
		case R.id.projectamaldar_text: //监理
			data.putInt("num", 2);
			data.putInt("id", id);
			intent.putExtra("data", data);
			startActivityForResult(intent, 258);
			break;
		case R.id.gongcjl_text: //工程师列表
			data.putInt("num", 2);
			data.putInt("id", id);
			intent.putExtra("data", data);
			startActivityForResult(intent, 257);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Static so that the static nested dialog can reach them; every instance of this screen shares
	 * them.
	 */
	private static TextView start_time, end_time;
	private static int num;
	
	/**
	 * Opens a date picker at today's date and writes the chosen date as year-month-day, zero
	 * padded. The month is incremented because DatePicker months start at 0, so month index 2 with
	 * day 5 becomes "03" and "05".
	 */
	public static class SetDateDialog extends DialogFragment implements
			DatePickerDialog.OnDateSetListener {
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			Calendar c = Calendar.getInstance();
			int year = c.get(Calendar.YEAR);
			int month = c.get(Calendar.MONTH);
			int day = c.get(Calendar.DAY_OF_MONTH);
			DatePickerDialog dataPick = new DatePickerDialog(getActivity(),
					this, year, month, day);
			return dataPick;
		}
		
		@Override
		public void onDateSet(DatePicker view, int year, int month, int day) {
			// num is 0 until a date field is tapped, and that also falls to the end-date branch.
			if (num == 1) {
				start_time.setText(isDate(year) + "-" + isDate(month + 1) + "-"
						+ isDate(day));
			} else {
				end_time.setText(isDate(year) + "-" + isDate(month + 1) + "-"
						+ isDate(day));
			}
		}
	}
	
	/**
	 * Pads a single digit to two characters: 7 gives "07", while 12 stays "12".
	 */
	public static String isDate(int num) {
		return num < 10 ? "0" + num : "" + num;
	}
	
	/**
	 * Parses the whole response and then its "data" field as a nested object. Several getters run
	 * with their results unused; the camera address is set to property, floor and room joined with
	 * no separator.
	 */
	public void Bind(String json) {
		JSONObject jsonobj = JSON.parseObject(json);
		JSONObject jsondata = JSON.parseObject(jsonobj.getString("data"));
		jsondata.getIntValue("projectId");
		String propertyName = jsondata.getString("propertyName");
		String floorCode = jsondata.getString("floorCode");
		String roomCode = jsondata.getString("roomCode");
		Config.setCameraProjectAddress(this,propertyName + floorCode + roomCode);
		// 备注信息
		String remark = jsondata.getString("remark");
		String projectmaster = jsondata.getString("projectmaster");
		jsondata.getString("imgPath");
		// 详细信息
		String clientname = jsondata.getString("clientname");
		String gcName = jsondata.getString("gcName");
		String jlName = jsondata.getString("jlName");
		clientMobile = jsondata.getString("clientMobile");
		String createTime = jsondata.getString("createTime");
		jsondata.getString("isaccept");
		jsondata.getString("contract");
		jsondata.getJSONArray("imagesrows");
		String companyname = jsondata.getString("companyname");//公司名称
		
		// 绑定详细信息列表
		if (index != 2) {
			leafdate_text.setText(createTime);
			leafjl_text.setText(projectmaster);
			gongcjl_text.setText(gcName);
			projectamaldarText.setText(jlName);
		}else{
			leafjl_text.setText("请选择");
			gongcjl_text.setText("请选择");
			projectamaldarText.setText("请选择");
		}
		// Concatenating with "" shows a missing value as the text "null" instead of throwing.
		custname_text.setText("" + clientname);
		custphone_text.setText("" + clientMobile);
		custdanwei_text.setText("" + propertyName);
		custtime_text.setText("" + floorCode);
		custgenjin_text.setText("" + roomCode);
		leafdw_text.setText("" + companyname);
		custbeizhu_text.setText("" + remark);
		// The remark also prefills the editable field, whose text is sent as "contract" when
		// dispatching.
		identbeizhu_ed.setText("" + remark);
	}
}
