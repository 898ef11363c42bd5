/*
 * Shows one project's details: it fetches them with a GET request (code 355), fills the sale and
 * construction panels, and builds an image carousel with indicator dots. The carousel advances
 * every 5 seconds through a Handler while isRunning is true. The update-address button asks for
 * confirmation, takes a location fix, and sends it as the project's coordinates (code 357). After
 * a successful update, the details are fetched again so the new coordinates show.
 */
package com.mobile.cloudcubic.home.project;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.ipmobile.DialPhoneConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目详情
 */
@SuppressLint("HandlerLeak")
public class IProjectActivity extends BaseActivity implements View.OnClickListener {
	private Button culeft_btn, curight_btn;
	private LinearLayout sale_linear,construction_linear;
	private TextView salename_text, proaddress_text, ownername_text, ownerphone_text, paymentzt_text, decoration_text,latlongText,
			promanager_text, engineering_text,salesman_text,designer_text,custbeizhu_text; 	
	private LinearLayout root_point,bottomBtnLinear;
	private ViewPager viewpage01;
	private List<ImageView> imageViews; // 滚动图片
	private String url;
	/**
	 * Index of the indicator dot that is currently enabled, so the next page change can disable
	 * it.
	 */
	private int prevPosition;
	private RelativeLayout img_rela;
	private Button updateaddressBtn ;
	private String title;
	/**
	 * id is the project id used in both request URLs, and num selects which detail URL is used.
	 */
	private int id,num;
	/**
	 * Keeps the autoplay loop going: each handled message schedules the next one only while this
	 * is true.
	 */
	private boolean isRunning=false;
	private Button owSelectionBtn;
	private String contactMobile;
	
	/**
	 * Drives the carousel autoplay through message 1; each message moves to the next page and
	 * re-posts itself after 5000 ms while isRunning is true.
	 */
	@SuppressLint("HandlerLeak")
	private Handler hander=new Handler(){
		// The modulo wraps the last page back to the first. With 3 images, page 2 goes to (2+1)%3
		// = 0.
		@Override
		public void handleMessage(Message msg) {
			//更新viewpager
			viewpage01.setCurrentItem((viewpage01.getCurrentItem()+1)%imageViews.size());
			if(isRunning==true){
				hander.sendEmptyMessageDelayed(1, 5000);
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
	
		// Resets the dot tracker before any images exist; Bind resets it again on every reload.
		prevPosition = 0;
		// 接收标题
		Bundle data = getIntent().getBundleExtra("data");
		title= data.getString("title");// 标题名称
		id = data.getInt("id");
		num=data.getInt("num");
		salename_text = (TextView) findViewById(R.id.salename_text);
		proaddress_text = (TextView) findViewById(R.id.proaddress_text);
		ownername_text = (TextView) findViewById(R.id.ownername_text);
		ownerphone_text = (TextView) findViewById(R.id.ownerphone_text);
		paymentzt_text = (TextView) findViewById(R.id.paymentzt_text);
		decoration_text = (TextView) findViewById(R.id.decoration_text);
		latlongText = (TextView) findViewById(R.id.latlong_text);
		promanager_text=(TextView)findViewById(R.id.promanager_text);
		engineering_text=(TextView)findViewById(R.id.engineering_text);
		salesman_text=(TextView)findViewById(R.id.salesman_text);
		designer_text=(TextView)findViewById(R.id.designer_text);
		custbeizhu_text=(TextView)findViewById(R.id.custbeizhu_text);
		sale_linear=(LinearLayout)findViewById(R.id.sale_linear);
		construction_linear=(LinearLayout)findViewById(R.id.construction_linear);
		img_rela=(RelativeLayout)findViewById(R.id.img_rela);
		updateaddressBtn=(Button)findViewById(R.id.updateaddress_btn);
		owSelectionBtn=(Button)findViewById(R.id.owner_selection_btn);
		bottomBtnLinear=(LinearLayout)findViewById(R.id.bottomBtn_linear);
		setTitleContent(title);
		culeft_btn = (Button) findViewById(R.id.culeft_btn);
		curight_btn = (Button) findViewById(R.id.curight_btn);
		// The detail URL is assigned only when num is 1.
		if(num==1){
			url="/mobileHandle/myproject/myprojectdetail.ashx?projectId="+id;//我管理的项目
		}
		culeft_btn.setOnClickListener(this);
		curight_btn.setOnClickListener(this);
		ownerphone_text.setOnClickListener(this);
		updateaddressBtn.setOnClickListener(this);
		owSelectionBtn.setOnClickListener(this);
		// 滚动图片
		imageViews = new ArrayList<ImageView>();
		viewpage01 = (ViewPager) findViewById(R.id.viewpage01);
		root_point = (LinearLayout) findViewById(R.id.root_point);
		// The loading dialog stays up until onSuccess or onFailure clears it.
		setLoadingDiaLog(true);
		// Request code 355 sends the response to Bind through onSuccess.
		_Volley().volleyRequest_GET(url,355,this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the flag stops the autoplay from re-posting, and removing the listener stops
		// location updates once the screen is gone.
		isRunning=false;
		if (locationManager != null) {
			locationManager.removeUpdates(mLocationListener);
		}
	}
	
	@Override
	public void onSuccess(String result, int code) {
		setLoadingDiaLog(false);
		// Code 355 is the detail load; code 357 is the coordinate update sent by
		// updateWithNewLocation.
		if(code==355){
			JSONObject josnobj = Utils.jsonIsTrue(result);
			int status = josnobj.getIntValue("status");
			if (status == 200) {
				Bind(result);// 基本信息
			}else{
			
			DialogBox.alert(IProjectActivity.this,josnobj.getString("msg"));
	 	}
		}else if(code == 357){
			JSONObject josnobj = Utils.jsonIsTrue(result);
			int status = josnobj.getIntValue("status");
			if (status == 200) {
				DialogBox.alert(IProjectActivity.this,josnobj.getString("msg"));
				// Fetches the details again after a successful coordinate update so latlongText
				// shows the stored values.
				_Volley().volleyRequest_GET(url,355,this);
			}else{
				
				DialogBox.alert(IProjectActivity.this,josnobj.getString("msg"));
			}
		}
		
	}

	@Override
	public void onFailure(Object obj, int code) {
		setLoadingDiaLog(false);
		// Both request codes share this handler, so a failed load and a failed coordinate update
		// show the same toast.
		ToastUtils.showShortToast(IProjectActivity.this,Config.RequestFailure);
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_project_myproject_main);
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
		Resources res=getResources();
		switch (v.getId()) {
		// The left tab shows the sale panel and the bottom button bar, and swaps colours,
		// backgrounds and text sizes (15 for active, 13 for inactive) with the right tab.
		case R.id.culeft_btn:
			bottomBtnLinear.setVisibility(View.VISIBLE);
			culeft_btn.setTextColor(res.getColor(R.color.wuse6));
			culeft_btn.setBackgroundResource(R.drawable.acust_left);
			culeft_btn.setTextSize(15);
			curight_btn.setTextSize(13);
			curight_btn.setTextColor(res.getColor(R.color.wuse4));
			curight_btn.setBackgroundResource(R.drawable.acust_right);
			sale_linear.setVisibility(View.VISIBLE);
			construction_linear.setVisibility(View.GONE);
			break;
		// The right tab shows the construction panel and hides the bottom button bar.
		case R.id.curight_btn:
			bottomBtnLinear.setVisibility(View.GONE);
			culeft_btn.setTextColor(res.getColor(R.color.wuse4));
			culeft_btn.setBackgroundResource(R.drawable.acust_right);
			curight_btn.setTextColor(res.getColor(R.color.wuse6));
			curight_btn.setBackgroundResource(R.drawable.acust_left);
			culeft_btn.setTextSize(13);
			curight_btn.setTextSize(15);
			sale_linear.setVisibility(View.GONE);
			construction_linear.setVisibility(View.VISIBLE);
			
			break;
		case R.id.ownerphone_text://联系电话
			// contactMobile is set only in Bind, so before the details load it is still null.
			DialPhoneConstants.getInstance().setDial(this,contactMobile);			
			break;
		case R.id.updateaddress_btn:
			new AlertDialog(IProjectActivity.this).builder().setTitle("["+getResources().getString(R.string.activity_name)+"]").setMsg("该操作会将当前定位地址设为项目坐标地址，是否确定要更新？")
			.setCancelable(false).setPositiveButton("确定", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Clearing the flag lets the next location fix send one coordinate
							// update request.
							isLostion=false;
							getLocationInfo();
						}
					}).setNegativeButton("取消",new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					}).show();	 
			break;
		default:
			break;
		}
	}

	@SuppressWarnings("deprecation")
	public void Bind(String json) {
		JSONObject jsonobj = Utils.jsonIsTrue(json);
		int status = jsonobj.getIntValue("status");
		if (status == 200) {
			JSONObject jsondata = JSON.parseObject(jsonobj.getString("data"));
			@SuppressWarnings("unused")
			int projectId=jsondata.getIntValue("projectId");//项目id
			String propertyName=jsondata.getString("propertyName");//楼盘名称
			String floorCode=jsondata.getString("floorCode");//楼盘号
			String roomCode=jsondata.getString("roomCode");//房间号
			@SuppressWarnings("unused")
			String pic=jsondata.getString("imgPath");//项目图片
			String clientname=jsondata.getString("clientname");//业主姓名
			contactMobile=jsondata.getString("contactMobile");//业主联系方式
			String payType=jsondata.getString("payType");//付款状态
			String clientDescription=jsondata.getString("clientDescription");//备注信息
			JSONArray  imagesrows = jsondata.getJSONArray("imagesrows");// 加载项目图片
			if(imagesrows!=null){
				if (imagesrows.size() > 0) {
					// Clearing the pager, the image list and the dots first keeps a reload (after
					// code 357) from adding a second set of pages and dots.
					viewpage01.removeAllViews();
					// 重新加载时清除旧的图片和点点
					imageViews.clear();
					root_point.removeAllViews();
					prevPosition = 0;
					for (int j = 0; j <imagesrows.size(); j++) {
						JSONObject jsobj = JSON.parseObject(imagesrows.get(j).toString());
						String path = jsobj.getString("path");// 图片地址
						ImageActi imageView = new ImageActi(this);
						// 显示图片
						ImagerLoaderUtil.getInstance(this).displayMyImage(path, imageView,R.drawable.defaultproject);
						// 设置显示图片类型
						imageView.setScaleType(ImageView.ScaleType.FIT_XY);
						imageViews.add(imageView);
						// 图片对应的点点
						ImageView point = new ImageView(this);
						// Each dot is 15×15 with a 15 right margin; only the first starts enabled,
						// matching page 0.
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(15, 15);
						lp.rightMargin = 15;
						point.setLayoutParams(lp);
						point.setBackgroundResource(R.drawable.point_state);
						root_point.addView(point);
						if (j == 0) {
							point.setEnabled(true);
						} else {
							point.setEnabled(false);
						}
					}
					MyAdapter adapter = new MyAdapter();
					viewpage01.setAdapter(adapter);
					viewpage01.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
						@Override
						public void onPageSelected(int position) {
							
							// Maps the page to its dot and moves the enabled state from
							// prevPosition to it. With 3 images, going from page 0 to page 1
							// enables dot 1 and disables dot 0.
							int pm = position % imageViews.size();
							root_point.getChildAt(pm).setEnabled(true);
							root_point.getChildAt(prevPosition).setEnabled(false);
							prevPosition = pm;
						}
						@Override
						public void onPageScrolled(int arg0, float arg1,int arg2) {

						}
						@Override
						public void onPageScrollStateChanged(int arg0) {

						}
					});
					viewpage01.setCurrentItem(0);
					root_point.getChildAt(0).setEnabled(true);
					isRunning=true;
					// Removing any pending message before posting keeps a reload from starting a
					// second autoplay loop that would double the paging speed.
					hander.removeMessages(1);
					hander.sendEmptyMessageDelayed(1, 5000);
				}else{
					img_rela.setVisibility(View.GONE);
				}
			}
			String companyname=jsondata.getString("companyname");//装修公司
			String externalstaffuserName=jsondata.getString("externalstaffuserName");//外勤名称
			String clerkName=jsondata.getString("clerkName");//业务名称
			String designerName=jsondata.getString("designerName");//设计师名称
			String gcsupervisionName=jsondata.getString("gcsupervisionName");//工程监理名称
			// Concatenating with "" turns a null field into the text "null" rather than passing
			// null to setText.
			salename_text.setText(""+propertyName);
			proaddress_text.setText(""+propertyName+" "+floorCode+"  "+roomCode);
			ownername_text.setText(""+clientname);
			ownerphone_text.setText(""+contactMobile);
			paymentzt_text.setText(""+payType);
			decoration_text.setText(""+companyname);
			String x=jsondata.getString("x");
			String y=jsondata.getString("y");
			// Coordinates are shown only when both are non-empty; otherwise latlongText keeps
			// whatever it showed before.
			if(x!=null&&y!=null&&!x.equals("")&&!y.equals("")){
				latlongText.setText(""+x+","+y);
			}
			promanager_text.setText(""+externalstaffuserName);
			engineering_text.setText(""+gcsupervisionName);
			salesman_text.setText(""+clerkName);
			designer_text.setText(""+designerName);
			custbeizhu_text.setText(""+clientDescription);
		} else {
			DialogBox.alert(IProjectActivity.this,jsonobj.getString("msg"));
		}
	}

	/**
	 * Serves the pages straight from imageViews; each page's view is the key returned by
	 * instantiateItem, which is why isViewFromObject compares by identity.
	 */
	private final class MyAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return imageViews.size();
		}
		@Override
		public boolean isViewFromObject(View view, Object obj) {
			return view == obj;
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			if (imageViews != null) {
				container.addView(imageViews.get(position% imageViews.size()));
			}
			// Returns the same ImageView that was added, so isViewFromObject can match it;
			// getCount already bounds position, so the modulo leaves it unchanged.
			return (imageViews!=null)?imageViews.get(position% imageViews.size()):0;
		}
	}

	// 获取在地图上的位置信息
	private LocationManager locationManager;
	private double longitude;
	private double latitude;
	/**
	 * Set to true after the first fix sends an update request, so further fixes do not send it
	 * again until the confirmation dialog clears it.
	 */
	private boolean isLostion;
	/**
	 * Picks an enabled provider for a coarse, low-power fix, uses the last known location at once
	 * if there is one, then listens for a fresh fix.
	 */
	private void getLocationInfo() {
		if (locationManager == null) {
			locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		}
		String bestProvider = LocationManager.NETWORK_PROVIDER;
		Criteria c = new Criteria();
		c.setAccuracy(Criteria.ACCURACY_COARSE); // 低精度
		c.setAltitudeRequired(false); // 不需要高度信息
		c.setBearingRequired(false);
		c.setCostAllowed(true);
		c.setPowerRequirement(Criteria.POWER_LOW); // 低功耗
		try {
			// If getBestProvider throws, the network provider set above stays as the choice.
			bestProvider = locationManager.getBestProvider(c, true);
		} catch (Exception e) {

		}
		// No enabled provider: passing null makes updateWithNewLocation show the permission/GPS
		// alert.
		if (bestProvider == null) {
			updateWithNewLocation(null);
			return;
		}
		Location location = locationManager.getLastKnownLocation(bestProvider);
		// A cached fix sends the update straight away; the fix that arrives later only refreshes
		// latitude and longitude, because isLostion is then already true.
		if (location != null) {
			updateWithNewLocation(location);
		}
		// 监听位置移动刷新此位置移动状态
		locationManager.requestLocationUpdates(bestProvider,1000, 2,mLocationListener);
	}

	// 更新位置移动事件
	LocationListener mLocationListener = new LocationListener() {
		@Override
		public void onStatusChanged(String provider, int status,Bundle extras) {

		}
		// 定位开启，调用此函数
		@Override
		public void onProviderEnabled(String provider) {

		}
		// 定位取消，调用此函数
		@Override
		public void onProviderDisabled(String provider) {

		}
		// 当moving，调用此函数
		@Override
		public void onLocationChanged(Location location) {
			// 移除指定此类位置更新
			if (locationManager != null) {
				// 找到位置管理器
				locationManager.removeUpdates(mLocationListener);
			}
			// Removing the updates before handling the fix makes the listener fire only once per
			// request.
			updateWithNewLocation(location);
		}

	};

	// 更新地址
	@SuppressWarnings("deprecation")
	private void updateWithNewLocation(Location location) {
		// 根据定位得到具体位置，可能条件未达到所以为空
		if (location != null) {
			// 经纬度
			latitude = location.getLatitude();
			longitude= location.getLongitude();
			// Sends longitude as x and latitude as y with request code 357, matching the x,y order
			// Bind shows in latlongText.
			if(!isLostion){
				isLostion=true;
				_Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?action=updatexy&projectid="+id+"&x="+longitude+"&y="+latitude,357,IProjectActivity.this);
			}
		} else {
			// Reached only when there is no provider; a null last-known location is skipped before
			// this method is called.
			DialogBox.alert(IProjectActivity.this, "无法获取位置信息,请检查权限或是否打开GPS(高精度模式)");
		}
	}
}
